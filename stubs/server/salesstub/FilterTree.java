package salesstub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * Stand-in for the sales back end's query filter (part of SalesServer): matches one record against
 * the filter tree the screens send, which is the Gson form of com.gartatec.bean.FilterItem.
 */
final class FilterTree {

    /**
     * What a record holds for a filter field: every value counts (an order holds the statuses of
     * all its items); null when the record has no such field, which leaves the condition out.
     */
    interface Fields {
        List<String> values(String field);
    }

    private FilterTree() {
    }

    /**
     * A node with a field is a leaf; a node with filters is a group joined by its logic ("or", or
     * else "and"). A node with both must match both. An empty group, or no filter, matches all.
     */
    static boolean matches(JsonElement node, Fields record) {
        if (node == null || !node.isJsonObject()) {
            return true;
        }
        JsonObject o = node.getAsJsonObject();
        if (o.has("field") && !o.get("field").isJsonNull() && !leaf(o, record)) {
            return false;
        }
        if (!o.has("filters") || !o.get("filters").isJsonArray() || o.getAsJsonArray("filters").size() == 0) {
            return true;
        }
        boolean or = o.has("logic") && "or".equalsIgnoreCase(o.get("logic").getAsString());
        for (JsonElement child : o.getAsJsonArray("filters")) {
            boolean m = matches(child, record);
            if (or && m) {
                return true;
            }
            if (!or && !m) {
                return false;
            }
        }
        return !or;
    }

    private static boolean leaf(JsonObject o, Fields record) {
        List<String> values = record.values(o.get("field").getAsString());
        if (values == null) {
            return true;
        }
        String op = o.has("operator") ? o.get("operator").getAsString() : "eq";
        String want = o.has("value") && !o.get("value").isJsonNull() ? o.get("value").getAsString() : "";
        for (String v : values) {
            if (v != null && test(op, v, want)) {
                return true;
            }
        }
        return false;
    }

    private static boolean test(String op, String v, String want) {
        if ("contains".equals(op)) {
            return v.toLowerCase().contains(want.toLowerCase());
        } else if ("gte".equals(op)) {
            return compare(v, want) >= 0;
        } else if ("lte".equals(op)) {
            return compare(v, want) <= 0;
        }
        return v.equals(want);
    }

    /**
     * Dates compare by their yyyy-MM-dd day, numbers by value, anything else as text.
     */
    private static int compare(String a, String b) {
        String da = SalesServer.day(a);
        String db = SalesServer.day(b);
        if (da != null && db != null) {
            return da.compareTo(db);
        }
        try {
            return Double.compare(Double.parseDouble(a), Double.parseDouble(b));
        } catch (NumberFormatException e) {
            return a.compareTo(b);
        }
    }
}
