/*
 * Gson-filled holder with no accessors; an absent key leaves total at 0 and rows at null.
 */
package com.gartatec.bean;

import java.util.List;

/**
 * Reply of the quoted item list: one page of an order's lines, in the same shape as
 * QuoteItemHeader.Item, and the count of all lines that match. total is not tied to rows.size().
 * The screens only wait for the reply and read none of it yet.
 */
public class QuoteItem {
    private int total;
    private List<QuoteItemHeader.Item> rows;
}
