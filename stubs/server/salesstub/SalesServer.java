/*
 * Routes each request by path: login takes a URL-encoded form and sets a session cookie, while
 * every other call takes a JSON body (an empty one counts as {}) and goes through answer. An
 * unknown path gives 404, and any runtime failure gives 400 with the exception text. List calls
 * sort the orders of one kind, keep those that FilterTree matches against fields, and return one
 * page from slice together with the full match count. Actions find an order by number or id and
 * change its items' status members in the one shared data object.
 */
package salesstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the sales back end (not served by any registry here): an HTTP server on 127.0.0.1
 * that answers every call of com.gartatec.api.ApiImpl from the data of seed.json, in the shapes of
 * the app's beans. Actions change the data in memory, so the next list shows them; the file is
 * never written. Seed dates are numbers of days before today, so the data keeps its place in the
 * screens' default one-month range on any day. The Ticket header is not checked.
 */
public class SalesServer {
    private static final String[] QUOTATION = {"待报价", "不报价", "已报价", "已订购", "已取消", "已失效"};
    private static final String[] AUDIT = {"待提交", "待审核", "已审核"};
    private static final String[] RESOLVE = {"待审核", "已回复", "已取消", "已处理"};
    private static final double TAX_RATE = 0.13;
    private static final DateTimeFormatter SERVER_DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    private final JsonObject data;
    private HttpServer server;

    public SalesServer(File seedJson) {
        try {
            data = JsonParser.parseString(new String(Files.readAllBytes(seedJson.toPath()), StandardCharsets.UTF_8))
                    .getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Listens on 127.0.0.1 (port 0 takes any free one) and returns the port. Requests are served
     * one at a time on the server's own thread.
     */
    public int start(int port) {
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int code = 200;
        JsonObject reply;
        try {
            String text = read(exchange.getRequestBody());
            if ("/Account/Login".equals(path)) {
                reply = login(form(text));
                // The session cookie the app's cookie jar keeps; it outlives a restart.
                if (reply.has("ticket")) {
                    exchange.getResponseHeaders().add("Set-Cookie", "SalesSession=" + str(reply, "ticket") + "; Max-Age=604800; Path=/");
                }
            } else {
                reply = answer(path, text.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject());
            }
            if (reply == null) {
                code = 404;
                reply = message("no such call: " + path);
            }
        } catch (RuntimeException e) {
            code = 400;
            reply = message(String.valueOf(e));
        }
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, out.length);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        os.close();
    }

    /**
     * Every JSON call of ApiImpl by its path (api/URLs.java); null for an unknown path.
     */
    private JsonObject answer(String path, JsonObject body) {
        switch (path) {
            case "/Account/Logout":
                return succeeded(true);
            case "/ResolvedOrder/List":
                return resolvedOrders(body);
            case "/ResolvedItem/List":
                return resolvedItems(body);
            case "/ResolvedOrder/Get":
                return resolvedOrder(body);
            case "/ResolvedItem/Audit":
                return moveResolved(body, 1, 2);
            case "/ResolvedItem/Reject":
                return moveResolved(body, 1, 0);
            case "/ResolvedItem/Save":
                return storeResolved(body, false);
            case "/ResolvedItem/Submit":
                return storeResolved(body, true);
            case "/QuotedOrder/List":
                return quotedOrders(body);
            case "/QuotedOrder/Get":
                return quotedOrder(body);
            case "/QuotedItem/List":
                return quotedItems(body);
            case "/QuotedItem/Save":
                storeQuoted(quoted(body), body);
                return succeeded(true);
            case "/QuotedItem/Submit":
                storeQuoted(quoted(body), body);
                return idList(move(quoted(body), body, "auditStatus", 0, 1, null, 0));
            case "/QuotedItem/Audit":
                return idList(move(quoted(body), body, "auditStatus", 1, 2, null, 0));
            case "/QuotedItem/Reject":
                return idList(move(quoted(body), body, "auditStatus", 1, 0, null, 0));
            case "/QuotedItem/Resolve":
                return succeeded(move(quoted(body), body, "resolveStatus", -1, 0, "quotationStatus", 0).size() > 0);
            case "/PurchasedOrder/Confirm":
                return succeeded(move(quoted(body), body, "quotationStatus", 2, 3, "auditStatus", 2).size() > 0);
            default:
                return null;
        }
    }

    /**
     * Status 2 and a new ticket for a known account with its password, status 1 otherwise.
     */
    private JsonObject login(Map<String, String> form) {
        for (JsonObject account : list(data, "accounts")) {
            if (str(account, "account").equals(form.get("account")) && str(account, "password").equals(form.get("password"))) {
                return json("status", 2, "ticket", UUID.randomUUID().toString());
            }
        }
        return json("status", 1);
    }

    // ---- resolved orders ----

    private JsonObject resolvedOrders(JsonObject body) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject order : orders("resolvedOrders")) {
            if (FilterTree.matches(body.get("filter"), fields(order, list(order, "items")))) {
                found.add(order);
            }
        }
        JsonArray rows = new JsonArray();
        for (JsonObject order : slice(found, body)) {
            rows.add(resolvedRow(order));
        }
        return listReply(found.size(), rows);
    }

    private JsonObject resolvedRow(JsonObject order) {
        double total = 0;
        int toSubmit = 0;
        int toAudit = 0;
        JsonArray items = new JsonArray();
        for (JsonObject item : list(order, "items")) {
            JsonObject p = obj(item, "product");
            total += subtotal(item);
            toSubmit += status(item, "auditStatus") == 0 ? 1 : 0;
            toAudit += status(item, "auditStatus") == 1 ? 1 : 0;
            items.add(json("customCode", str(p, "customCode"), "productCode", str(p, "code"), "productName", str(p, "name"),
                    "imageUrl", str(p, "imageUrl"), "quantity", integer(item, "quantity"),
                    "brandCode", brandCode(str(p, "brandId")), "productSeriesId", integer(p, "productSeriesId"),
                    "published", bool(p, "published")));
        }
        return json("number", str(order, "number"), "quotationNumber", str(order, "quotationNumber"),
                "newCustomer", bool(order, "newCustomer"), "department", str(order, "department"),
                "inquirer", str(order, "inquirer"), "quotedOn", date(order, "quotedOn"), "resolvedOn", date(order, "resolvedOn"),
                "totalWithTax", round(total),
                "itemsQuantity", json("total", items.size(), "waitingForSubmit", toSubmit, "waitingForAudit", toAudit),
                "items", items);
    }

    private JsonObject resolvedItems(JsonObject body) {
        List<JsonObject[]> found = new ArrayList<JsonObject[]>();
        for (JsonObject order : orders("resolvedOrders")) {
            for (JsonObject item : list(order, "items")) {
                if (FilterTree.matches(body.get("filter"), fields(order, Collections.singletonList(item)))) {
                    found.add(new JsonObject[]{order, item});
                }
            }
        }
        JsonArray rows = new JsonArray();
        for (JsonObject[] pair : slice(found, body)) {
            rows.add(resolvedItem(pair[0], pair[1]));
        }
        return listReply(found.size(), rows);
    }

    private JsonObject resolvedItem(JsonObject order, JsonObject item) {
        JsonObject p = obj(item, "product");
        JsonObject product = json("productId", integer(p, "productId"), "customCode", str(p, "customCode"),
                "imageUrl", str(p, "imageUrl"), "name", str(p, "name"), "published", bool(p, "published"), "code", str(p, "code"));
        if (!str(p, "brandId").isEmpty()) {
            product.add("brand", json("brandId", str(p, "brandId"), "code", brandCode(str(p, "brandId"))));
        }
        JsonArray histories = new JsonArray();
        for (JsonObject h : list(item, "histories")) {
            histories.add(json("auditedOn", date(h, "auditedOn"),
                    "supplier", json("supplierId", str(h, "supplierId"), "name", supplierName(str(h, "supplierId"))),
                    "quantity", integer(h, "quantity"), "unitPriceWithTax", num(h, "unitPriceWithTax"),
                    "supply", json("productCode", str(h, "productCode"), "unitPrice", num(h, "unitPrice"), "withTax", bool(h, "withTax"))));
        }
        JsonObject row = json("resolvedItemId", integer(item, "id"), "customCode", str(p, "customCode"),
                "quotedOn", date(order, "quotedOn"), "resolvedOn", date(order, "resolvedOn"),
                "quotationOrderNumber", str(order, "quotationNumber"), "resolvedOrderNumber", str(order, "number"),
                "inquiry", json("attachmentUrl", str(item, "attachmentUrl"), "person", str(order, "inquirer"),
                        "onlyDispatchDays", bool(item, "onlyDispatchDays"), "quantity", integer(item, "quantity"),
                        "remark", json("customer", str(item, "customerRemark"), "inside", str(item, "salesRemark"))),
                "product", product,
                "quotation", json("auditedOn", date(item, "auditedOn"), "submittedOn", date(item, "submittedOn"),
                        "department", json("name", str(order, "department"), "departmentId", str(order, "departmentId")),
                        "unitPriceWithTax", num(item, "unitPriceWithTax"), "subtotalWithTax", subtotal(item),
                        "status", named(QUOTATION, status(item, "quotationStatus")), "whether", bool(item, "whether"),
                        "profitRate", num(item, "profitRate"), "dispatchDays", integer(item, "dispatchDays")),
                "auditStatus", named(AUDIT, status(item, "auditStatus")),
                "resolvedHistories", histories, "subResolvedItems", new JsonArray());
        if (item.has("supplier") && item.get("supplier").isJsonObject()) {
            JsonObject s = obj(item, "supplier");
            row.add("supplier", s);
            row.add("supply", json("productCode", str(s, "productCode"), "unitPrice", num(s, "unitPrice"), "withTax", bool(s, "withTax")));
        }
        return row;
    }

    /**
     * The EditResolve reply: the order's header, and the supplier list when needSuppliers is set.
     */
    private JsonObject resolvedOrder(JsonObject body) {
        JsonObject order = resolved(str(body, "resolvedOrderNumber"));
        JsonObject reply = json("resolvedOrder", json("number", str(order, "number"),
                "departmentName", str(order, "department"), "Inquirer", str(order, "inquirer"),
                "quotedOn", date(order, "quotedOn"), "newCustomer", bool(order, "newCustomer"),
                "quotationOrderNumber", str(order, "quotationNumber"), "resolvedOn", date(order, "resolvedOn")));
        if (bool(body, "needSuppliers")) {
            reply.add("suppliers", data.get("suppliers"));
        }
        return reply;
    }

    /**
     * Audit and reject: the listed items of the order that stand at audit status from go to to.
     */
    private JsonObject moveResolved(JsonObject body, int from, int to) {
        JsonObject order = resolved(str(body, "resolvedOrderNumber"));
        Set<Integer> ids = ids(array(body, "resolvedItemIdList"), "resolvedItemId");
        int changed = 0;
        for (JsonObject item : list(order, "items")) {
            if (ids.contains(integer(item, "id")) && status(item, "auditStatus") == from) {
                item.addProperty("auditStatus", to);
                item.addProperty("auditedOn", to == 2 ? now() : null);
                changed++;
            }
        }
        return succeeded(changed > 0);
    }

    /**
     * Save and submit: the edits of the sent items still 待提交 are stored, and submit moves them to
     * 待审核. Members missing from a sent item keep their stored value.
     */
    private JsonObject storeResolved(JsonObject body, boolean submit) {
        JsonObject order = resolved(str(body, "resolvedOrderNumber"));
        int changed = 0;
        for (JsonObject sent : list(body, "resolvedItems")) {
            JsonObject item = byId(order, integer(sent, "resolvedItemId"));
            if (item == null || status(item, "auditStatus") != 0) {
                continue;
            }
            if (sent.has("supplier") && sent.get("supplier").isJsonObject()) {
                if (!item.has("supplier") || !item.get("supplier").isJsonObject()) {
                    item.add("supplier", new JsonObject());
                }
                copy(obj(sent, "supplier"), obj(item, "supplier"), "id", "name", "productCode", "unitPrice", "withTax");
            }
            JsonObject quotation = obj(sent, "quotation");
            copy(quotation, item, "unitPriceWithTax", "dispatchDays", "whether");
            copyAs(obj(quotation, "status"), "value", item, "quotationStatus");
            copyAs(obj(obj(sent, "inquiry"), "remark"), "inside", item, "salesRemark");
            if (submit) {
                item.addProperty("auditStatus", 1);
                item.addProperty("submittedOn", now());
            }
            changed++;
        }
        return succeeded(changed > 0);
    }

    private JsonObject resolved(String number) {
        for (JsonObject order : list(data, "resolvedOrders")) {
            if (str(order, "number").equals(number)) {
                return order;
            }
        }
        throw new IllegalArgumentException("no resolved order " + number);
    }

    // ---- quoted orders ----

    private JsonObject quotedOrders(JsonObject body) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        double amount = 0;
        for (JsonObject order : orders("quotedOrders")) {
            if (FilterTree.matches(body.get("filter"), fields(order, list(order, "items")))) {
                found.add(order);
                amount += totalWithTax(order);
            }
        }
        JsonArray rows = new JsonArray();
        for (JsonObject order : slice(found, body)) {
            JsonObject purchase = obj(order, "purchaseInformation");
            int[] n = new int[6];
            for (JsonObject item : list(order, "items")) {
                int status = status(item, "quotationStatus");
                int audit = status(item, "auditStatus");
                n[0]++;
                n[1] += audit == 0 ? 1 : 0;
                n[2] += status == 2 && audit == 2 ? 1 : 0;
                n[3] += status == 3 ? 1 : 0;
                n[4] += status(item, "resolveStatus") == 1 ? 1 : 0;
                n[5] += status(item, "resolveStatus") == 0 ? 1 : 0;
            }
            rows.add(json("number", str(order, "number"), "totalWithTax", totalWithTax(order),
                    "itemsQuantity", json("total", n[0], "waitingForSubmit", n[1], "canBuy", n[2], "bought", n[3],
                            "replied", n[4], "waitingForReply", n[5]),
                    "submittedOn", date(order, "quotedOn"), "salesman", str(order, "salesman"),
                    "inputter", str(order, "inputter"), "purchaser", str(purchase, "purchaser"),
                    "purchaseCompany", str(purchase, "company"), "purchaserMobile", str(order, "purchaserMobile"),
                    "newCustomer", bool(order, "newCustomer"), "quotationOrderId", integer(order, "id"),
                    "dataSources", str(order, "dataSources")));
        }
        JsonObject reply = listReply(found.size(), rows);
        reply.addProperty("totalAmount", round(amount));
        return reply;
    }

    /**
     * The QuoteItemHeader reply: the order with its items, and the brand list when needBrands is
     * set. Amounts come from the items.
     */
    private JsonObject quotedOrder(JsonObject body) {
        JsonObject order = quoted(body);
        JsonArray items = new JsonArray();
        boolean canEdit = false;
        for (JsonObject item : list(order, "items")) {
            JsonObject row = quotedItem(item);
            canEdit |= row.get("canEdit").getAsBoolean();
            items.add(row);
        }
        double total = totalWithTax(order);
        double withoutTax = round(total / (1 + TAX_RATE));
        JsonObject header = json("id", integer(order, "id"), "number", str(order, "number"),
                "expiryDate", date(order, "expiryDate"), "quotedOn", date(order, "quotedOn"),
                "customerPurchaseNumber", str(order, "customerPurchaseNumber"), "remark", str(order, "remark"),
                "purchaseInformation", obj(order, "purchaseInformation"), "receiveInformation", obj(order, "receiveInformation"),
                "items", items, "totalWithTax", total, "totalWithoutTax", withoutTax, "tax", round(total - withoutTax),
                "canEdit", canEdit);
        copy(order, header, "shipping", "shippingDiscount", "discount", "knockOff", "freightToBeCollected",
                "amountOfConcessions", "customerId", "salesman", "inputter", "newCustomer");
        JsonObject reply = json("quotedOrder", header);
        if (bool(body, "needBrands")) {
            reply.add("brands", data.get("brands"));
        }
        return reply;
    }

    private JsonObject quotedItems(JsonObject body) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject order : orders("quotedOrders")) {
            for (JsonObject item : list(order, "items")) {
                if (FilterTree.matches(body.get("filter"), fields(order, Collections.singletonList(item)))) {
                    found.add(item);
                }
            }
        }
        JsonArray rows = new JsonArray();
        for (JsonObject item : slice(found, body)) {
            rows.add(quotedItem(item));
        }
        return listReply(found.size(), rows);
    }

    private JsonObject quotedItem(JsonObject item) {
        JsonObject p = obj(item, "product");
        int status = status(item, "quotationStatus");
        int audit = status(item, "auditStatus");
        int resolve = status(item, "resolveStatus");
        double price = num(item, "unitPriceWithTax");
        return json("id", integer(item, "id"), "productSeriesId", integer(p, "productSeriesId"),
                "productCode", str(p, "code"), "imageUrl", str(p, "imageUrl"), "productName", str(p, "name"),
                "customCode", str(p, "customCode"), "brandId", str(p, "brandId"), "published", bool(p, "published"),
                "count", integer(item, "quantity"), "dispatchDays", integer(item, "dispatchDays"),
                "unitPriceWithTax", price, "unitPriceWithoutTax", round(price / (1 + TAX_RATE)),
                "subTotalWithTax", subtotal(item), "supplierDispatchDays", str(item, "supplierDispatchDays"),
                "firstCost", num(item, "firstCost"), "status", status, "statusName", name(QUOTATION, status),
                "noQuotation", status == 1, "remark", str(item, "customerRemark"), "insideRemark", str(item, "salesRemark"),
                "isGift", bool(item, "isGift"), "askPrice", bool(item, "askPrice"), "updatedOn", date(item, "updatedOn"),
                "attachmentUrl", str(item, "attachmentUrl"), "attachmentDownloadUrl", str(item, "attachmentUrl"),
                "auditStatusName", name(AUDIT, audit), "resolveStatus", resolve, "resolveStatusName", name(RESOLVE, resolve),
                "resolveDepartment", str(item, "resolveDepartment"), "canEdit", audit == 0 && status < 3,
                "canResolve", status == 0 && resolve < 0, "canAudit", audit == 1, "canPurchase", status == 2 && audit == 2,
                "isDraft", audit == 0, "audited", audit == 2);
    }

    /**
     * Stores the edits of the sent quotedItems (Item shape) into the order's items still 待提交.
     */
    private void storeQuoted(JsonObject order, JsonObject body) {
        for (JsonObject sent : list(body, "quotedItems")) {
            JsonObject item = byId(order, integer(sent, "id"));
            if (item != null && status(item, "auditStatus") == 0) {
                copy(sent, item, "dispatchDays", "unitPriceWithTax", "isGift");
                copyAs(sent, "status", item, "quotationStatus");
                copyAs(sent, "remark", item, "customerRemark");
                copyAs(sent, "insideRemark", item, "salesRemark");
            }
        }
    }

    /**
     * Moves key from one value to another on the items the call names (itemIdList, or the ids of
     * quotedItems; every item of the order when it names none) that also stand at need = value
     * (when need is given), and returns the ids it changed.
     */
    private JsonArray move(JsonObject order, JsonObject body, String key, int from, int to, String need, int value) {
        Set<Integer> ids = ids(array(body, "itemIdList"), "id");
        ids.addAll(ids(array(body, "quotedItems"), "id"));
        JsonArray changed = new JsonArray();
        for (JsonObject item : list(order, "items")) {
            boolean named = ids.isEmpty() || ids.contains(integer(item, "id"));
            if (named && (need == null || status(item, need) == value) && status(item, key) == from) {
                item.addProperty(key, to);
                item.addProperty("updatedOn", now());
                changed.add(integer(item, "id"));
            }
        }
        return changed;
    }

    private JsonObject quoted(JsonObject body) {
        int id = integer(body, "quotedOrderId");
        for (JsonObject order : list(data, "quotedOrders")) {
            if (integer(order, "id") == id) {
                return order;
            }
        }
        throw new IllegalArgumentException("no quoted order " + id);
    }

    private double totalWithTax(JsonObject order) {
        double goods = 0;
        for (JsonObject item : list(order, "items")) {
            int status = status(item, "quotationStatus");
            goods += status == 2 || status == 3 ? subtotal(item) : 0;
        }
        return round(goods + num(order, "shipping") - num(order, "shippingDiscount") - num(order, "discount")
                - num(order, "knockOff") - num(order, "amountOfConcessions"));
    }

    // ---- shared ----

    /**
     * What an order holds for a filter field. Status fields list the values of the given items, so
     * an order matches when one of its items does; an item list passes its one item.
     */
    private static FilterTree.Fields fields(final JsonObject order, final List<JsonObject> items) {
        return new FilterTree.Fields() {
            @Override
            public List<String> values(String field) {
                List<String> v = new ArrayList<String>();
                if (field.equals("fromQuotedDate") || field.equals("toQuotedDate")) {
                    v.add(date(order, "quotedOn"));
                } else if (field.equals("orderNumber") || field.equals("resolvedOrderNumber")) {
                    v.add(str(order, "number"));
                } else if (field.equals("quotedOrderId")) {
                    v.add(str(order, "id"));
                } else if (field.equals("deleted")) {
                    v.add(String.valueOf(bool(order, "deleted")));
                } else if (field.equals("purchaser")) {
                    v.add(str(obj(order, "purchaseInformation"), "purchaser"));
                } else if (field.equals("purchaseCompany")) {
                    v.add(str(obj(order, "purchaseInformation"), "company"));
                } else if (field.equals("salesman")) {
                    v.add(str(order, "salesman"));
                    v.add(str(order, "inputter"));
                } else if (field.equals("quotationStatus") || field.equals("auditStatus") || field.equals("resolveStatus")) {
                    for (JsonObject item : items) {
                        v.add(String.valueOf(status(item, field)));
                    }
                } else if (field.equals("productSeriesOrCustomCode") || field.equals("productName") || field.equals("supplier")) {
                    for (JsonObject item : items) {
                        JsonObject p = obj(item, "product");
                        if (field.equals("productName")) {
                            v.add(str(p, "name"));
                        } else if (field.equals("supplier")) {
                            v.add(str(obj(item, "supplier"), "name"));
                        } else {
                            v.add(str(p, "code"));
                            v.add(str(p, "customCode"));
                        }
                    }
                } else {
                    return null;
                }
                return v;
            }
        };
    }

    /**
     * The orders of one kind, newest quoted date first, then by number.
     */
    private List<JsonObject> orders(String key) {
        List<JsonObject> orders = list(data, key);
        Collections.sort(orders, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int byDate = date(b, "quotedOn").compareTo(date(a, "quotedOn"));
                return byDate != 0 ? byDate : str(a, "number").compareTo(str(b, "number"));
            }
        });
        return orders;
    }

    /**
     * The page asked for by page (from 1) and pageSize.
     */
    private static <T> List<T> slice(List<T> all, JsonObject body) {
        int size = body.has("pageSize") ? body.get("pageSize").getAsInt() : 30;
        int from = Math.max(0, ((body.has("page") ? body.get("page").getAsInt() : 1) - 1) * size);
        return all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()));
    }

    private static JsonObject listReply(int total, JsonArray rows) {
        return json("total", total, "rows", rows);
    }

    private static JsonObject succeeded(boolean ok) {
        return json("succeeded", ok);
    }

    private static JsonObject idList(JsonArray ids) {
        return json("idList", ids);
    }

    private static JsonObject message(String text) {
        return json("message", text);
    }

    private static JsonObject named(String[] names, int value) {
        return json("name", name(names, value), "value", value);
    }

    private static String name(String[] names, int value) {
        return value >= 0 && value < names.length ? names[value] : "";
    }

    /**
     * A JSON object of key, value pairs; a value is a string, number, boolean, JSON element or null.
     */
    private static JsonObject json(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object v = pairs[i + 1];
            o.add((String) pairs[i], v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v
                    : v instanceof Number ? new JsonPrimitive((Number) v)
                    : v instanceof Boolean ? new JsonPrimitive((Boolean) v) : new JsonPrimitive(v.toString()));
        }
        return o;
    }

    private String brandCode(String brandId) {
        for (JsonObject brand : list(data, "brands")) {
            if (str(brand, "id").equals(brandId)) {
                return str(brand, "code");
            }
        }
        return "";
    }

    private String supplierName(String supplierId) {
        for (JsonObject supplier : list(data, "suppliers")) {
            if (str(supplier, "supplierId").equals(supplierId)) {
                return str(supplier, "name");
            }
        }
        return "";
    }

    private static JsonObject byId(JsonObject order, int id) {
        for (JsonObject item : list(order, "items")) {
            if (integer(item, "id") == id) {
                return item;
            }
        }
        return null;
    }

    /**
     * Ids given as numbers, or as objects holding them under key.
     */
    private static Set<Integer> ids(JsonArray array, String key) {
        Set<Integer> ids = new HashSet<Integer>();
        for (JsonElement e : array) {
            ids.add(e.isJsonObject() ? integer(e.getAsJsonObject(), key) : e.getAsInt());
        }
        return ids;
    }

    private static double subtotal(JsonObject item) {
        return round(num(item, "unitPriceWithTax") * integer(item, "quantity"));
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    /**
     * A stored date: a number of days before today (negative: after) at 10:00, or a date string
     * the server wrote.
     */
    private static String date(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) {
            return null;
        }
        if (e.getAsJsonPrimitive().isNumber()) {
            return LocalDate.now().minusDays(e.getAsLong()).atTime(10, 0).format(SERVER_DATE);
        }
        return e.getAsString();
    }

    private static String now() {
        return LocalDateTime.now().format(SERVER_DATE);
    }

    /**
     * The yyyy-MM-dd day a date string starts with, or null when it starts with none.
     */
    static String day(String text) {
        if (text == null || text.length() < 10) {
            return null;
        }
        try {
            return LocalDate.parse(text.substring(0, 10).replace('/', '-').replace('.', '-')).toString();
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    /**
     * Copies the named members that from holds (not null) into to, under the same name or as.
     */
    private static void copy(JsonObject from, JsonObject to, String... keys) {
        for (String key : keys) {
            copyAs(from, key, to, key);
        }
    }

    private static void copyAs(JsonObject from, String key, JsonObject to, String as) {
        if (from.has(key) && !from.get(key).isJsonNull()) {
            to.add(as, from.get(key));
        }
    }

    /**
     * Status values; a missing resolveStatus is -1 (never sent to resolve), any other missing one 0.
     */
    private static int status(JsonObject item, String key) {
        return item.has(key) ? item.get(key).getAsInt() : ("resolveStatus".equals(key) ? -1 : 0);
    }

    private static List<JsonObject> list(JsonObject o, String key) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement e : array(o, key)) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    private static JsonArray array(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    private static JsonObject obj(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonObject() ? o.getAsJsonObject(key) : new JsonObject();
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static double num(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsDouble() : 0;
    }

    private static int integer(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : 0;
    }

    private static boolean bool(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsBoolean();
    }

    private static Map<String, String> form(String text) {
        Map<String, String> form = new HashMap<String, String>();
        try {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return form;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
