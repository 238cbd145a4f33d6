/*
 * No setters: all five members come from the constructor, so a node is fixed once it is built.
 */
package com.gartatec.bean;

import java.util.List;

/**
 * One node of a list query's filter. A leaf names field, operator (eq, contains, gte, lte) and
 * value; a group has no field and joins its filters with logic ("and" or "or"). A node with both
 * must match its own condition and its group. Screens turn it into JSON with a default Gson, which
 * leaves out the null members, so a leaf carries no logic and a group no field.
 */
public class FilterItem {
    private String field;
    private String operator;
    /**
     * A String, or a Boolean for flags such as deleted; Gson writes it by its runtime type.
     */
    private Object value;
    private String logic;
    /**
     * Nested nodes may themselves be groups, so the and/or tree can go to any depth.
     */
    private List<FilterItem> filters;

    public FilterItem(String field, String operator, Object value, String logic, List<FilterItem> filters) {
        this.field = field;
        this.operator = operator;
        this.value = value;
        this.logic = logic;
        this.filters = filters;
    }
}
