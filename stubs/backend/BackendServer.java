// Stand-in for the app's backend, the API hosts backend.example, api.toyshop.example and
// catalog-api.example that api/ApiInterface calls: a small HTTP server on the JDK's
// com.sun.net.httpserver that answers every route of ApiInterface from the data file beside it
// (products.json), computing each answer from that file and the request's query. The app's
// requests reach it through the JVM's proxy properties (pointProxyAt), so they arrive with an
// absolute URI; any other host or path (product images, shop pages) gets 404.
// Data file: {"default": the Mobiledefaultvalues answer, "products": [products in the JSON shape of
// model/Product, each with a "retired" flag, which the app does not read]}.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class BackendServer {

    private static final List<String> API_HOSTS = Arrays.asList("backend.example", "api.toyshop.example", "catalog-api.example");
    /** The shops of the domestic (Korean) list. */
    private static final List<String> KR_SHOPS = Arrays.asList("legokr", "trukr", "emart", "homeplus");

    private final HttpServer server;
    private final JsonObject defaults;
    private final List<JsonObject> products = new ArrayList<>();

    private BackendServer(Path dataFile) throws IOException {
        try (Reader in = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            JsonObject data = new JsonParser().parse(in).getAsJsonObject();
            defaults = data.getAsJsonObject("default");
            for (JsonElement p : data.getAsJsonArray("products")) {
                products.add(p.getAsJsonObject());
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
    }

    /** Reads the data file and serves it on 127.0.0.1 at a free port. */
    public static BackendServer start(Path dataFile) throws IOException {
        BackendServer backend = new BackendServer(dataFile);
        backend.server.start();
        return backend;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Sends the JVM's HTTP and HTTPS requests through 127.0.0.1:port. start() does not call this. */
    public static void pointProxyAt(int port) {
        for (String scheme : new String[] {"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", String.valueOf(port));
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String host = uri.getHost();
        if (host == null) {
            String header = exchange.getRequestHeaders().getFirst("Host");
            host = header == null ? "" : header.replaceFirst(":\\d+$", "");
        }
        JsonElement body = API_HOSTS.contains(host.toLowerCase()) ? answer(uri.getPath(), query(uri.getRawQuery())) : null;
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }

    /** The answer for one API path, or null (404) for a path that is not a route. */
    private JsonElement answer(String path, Map<String, String> q) {
        switch (path) {
            case "/apiv3/mobile/default":
                return defaults;
            case "/apiv3/mobile/products/list":      // popular list: alert-flagged products, at most pageitems
                return wrap(limit(alerted(q), q.get("pageitems")));
            case "/apiv2/watcher/watchlist":         // the same list, the size named paginate
                return wrap(limit(alerted(q), q.get("paginate")));
            case "/apiv3/mobile/products/customlist": { // the products with the given ids, in the ids' order
                List<JsonObject> found = new ArrayList<>();
                for (String id : q.getOrDefault("ids", "").split(",")) {
                    found.addAll(select(p -> str(p, "_id").equals(id.trim())));
                }
                return wrap(found);
            }
            case "/apiv2/mobile/newitems":           // not retired, newest registered date (rd) first
                return wrap(limit(sorted(select(p -> !isRetired(p)), byStr("rd").reversed()), q.get("itemnum")));
            case "/apiv2/mobile/retireditems":       // retired, newest registered date (rd) first
                return wrap(limit(sorted(select(BackendServer::isRetired), byStr("rd").reversed()), q.get("itemnum")));
            case "/lego-products/discount-items":
                return wrap(discounts(q));
            case "/lego-products/warehouse-items": { // orderby "shop.field": products with that shop, newest (greatest as text) first
                String orderBy = q.getOrDefault("orderby", "amazonuswd.updated");
                String shop = orderBy.split("\\.")[0];
                return wrap(limit(sorted(select(p -> p.has(shop)), byStr(orderBy).reversed()), q.get("itemnum")));
            }
            case "/apiv2/mobile/product-detail":     // that product alone; empty for an unknown id
                return wrap(select(p -> str(p, "_id").equals(q.get("pid"))));
            case "/apiv2/mobile/search-products": {  // name or id contains the term, ignoring case
                String term = q.getOrDefault("term", "").trim().toLowerCase();
                return wrap(select(p -> !term.isEmpty()
                        && (str(p, "name").toLowerCase().contains(term) || str(p, "_id").toLowerCase().contains(term))));
            }
            case "/apiv2/kr-products/list":
                return krList(q);
            case "/mobile/apiv3/retired-items":
                return wrap(page(sorted(select(BackendServer::isRetired), retiredOrder(q.get("order"))), q));
            default:
                return null;
        }
    }

    /** alert=true keeps the products flagged for alerts; without it, every product. */
    private List<JsonObject> alerted(Map<String, String> q) {
        boolean onlyAlerts = "true".equals(q.get("alert"));
        return select(p -> !onlyAlerts || bool(p, "alert"));
    }

    /**
     * Products whose price is at least baseprice and that market sells at least minrate percent
     * below it, highest rate first. For the keys of discountMarketItemKeys (amazonus, amazonuk,
     * amazonde, amazonfr, amazonit, amazones, amazonjp, walmart, targetus, truus, legous) the rate
     * is (price - market.price) / price, as DiscountItem computes it; for "us" (the US list) it is
     * currentdeal.discountrate.
     */
    private List<JsonObject> discounts(Map<String, String> q) {
        double base = Double.parseDouble(q.getOrDefault("baseprice", "0"));
        double minRate = Double.parseDouble(q.getOrDefault("minrate", "0")) / 100;
        String market = q.getOrDefault("market", "");
        List<JsonObject> found = select(p -> num(p, "price") >= base && rate(p, market) >= minRate - 1e-9);
        found.sort(Comparator.comparingDouble((JsonObject p) -> rate(p, market)).reversed());
        return found;
    }

    /** The discount rate (a fraction) at market for p, or -1 when market has no price for p. */
    private static double rate(JsonObject p, String market) {
        if (market.equals("us")) {
            return p.has("currentdeal") ? num(p, "currentdeal.discountrate") : -1;
        }
        double price = num(p, "price");
        double sale = num(p, market + ".price");
        return (sale > 0 && price > 0) ? (price - sale) / price : -1;
    }

    /**
     * Korean-market products that the shop market (one of KR_SHOPS) lists, as KRProducts: name is
     * krName (name when missing) and price is krPrice, in won. Orders, the keys of
     * discountDomesticSortTypeKeys: dcrate = highest discount rate at the shop first, price =
     * lowest price at the shop first, updated = newest shop update first. Other orders keep the
     * data file's order, as do ties.
     */
    private JsonElement krList(Map<String, String> q) {
        String market = q.getOrDefault("market", "");
        Comparator<JsonObject> order = null;
        switch (q.getOrDefault("order", "")) {
            case "dcrate":
                order = Comparator.comparingDouble((JsonObject p) -> num(p, market + ".dcrate")).reversed();
                break;
            case "price":
                order = Comparator.comparingDouble((JsonObject p) -> num(p, market + ".price"));
                break;
            case "updated":
                order = byStr(market + ".updated").reversed();
                break;
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : page(sorted(select(p -> KR_SHOPS.contains(market) && p.has(market)), order), q)) {
            JsonObject kr = new JsonObject();
            kr.add("_id", p.get("_id"));
            kr.add("name", p.has("krName") ? p.get("krName") : p.get("name"));
            kr.add("price", p.get("krPrice"));
            for (String shop : KR_SHOPS) {
                if (p.has(shop)) {
                    kr.add(shop, p.get(shop));
                }
            }
            list.add(kr);
        }
        return wrap(list);
    }

    /**
     * Orders of the retired list, the keys of retiredListSortTypeKeys: rd = newest retired
     * (registered) first, price = lowest price first, name = A-Z ignoring case. Other orders keep
     * the data file's order.
     */
    private static Comparator<JsonObject> retiredOrder(String key) {
        switch (key == null ? "" : key) {
            case "rd": return byStr("rd").reversed();
            case "price": return Comparator.comparingDouble((JsonObject p) -> num(p, "price"));
            case "name": return Comparator.comparing((JsonObject p) -> str(p, "name"), String.CASE_INSENSITIVE_ORDER);
            default: return null;
        }
    }

    private List<JsonObject> select(Predicate<JsonObject> keep) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : products) {
            if (keep.test(p)) {
                found.add(p);
            }
        }
        return found;
    }

    /** Sorts in place (a stable sort, so ties keep the data file's order); null leaves the order. */
    private static List<JsonObject> sorted(List<JsonObject> list, Comparator<JsonObject> order) {
        if (order != null) {
            list.sort(order);
        }
        return list;
    }

    /** The first n items; all of them when n is missing. */
    private static List<JsonObject> limit(List<JsonObject> list, String n) {
        return n == null ? list : list.subList(0, Math.min(list.size(), Math.max(0, Integer.parseInt(n))));
    }

    /** Page "page" (from 1) of size "pageitems": items (page-1)*pageitems up to page*pageitems. */
    private static List<JsonObject> page(List<JsonObject> list, Map<String, String> q) {
        int size = Integer.parseInt(q.getOrDefault("pageitems", "20"));
        int from = (Integer.parseInt(q.getOrDefault("page", "1")) - 1) * size;
        if (size <= 0 || from < 0 || from >= list.size()) {
            return new ArrayList<>();
        }
        return list.subList(from, Math.min(list.size(), from + size));
    }

    private static JsonObject wrap(List<JsonObject> list) {
        JsonArray array = new JsonArray();
        for (JsonObject p : list) {
            array.add(p);
        }
        JsonObject answer = new JsonObject();
        answer.add("products", array);
        return answer;
    }

    private static boolean isRetired(JsonObject p) {
        return bool(p, "retired");
    }

    private static Comparator<JsonObject> byStr(String path) {
        return Comparator.comparing((JsonObject p) -> str(p, path));
    }

    /** The value at a dotted path such as "amazonuswd.updated", or null when missing. */
    private static JsonElement at(JsonObject p, String path) {
        JsonElement e = p;
        for (String key : path.split("\\.")) {
            e = (e != null && e.isJsonObject()) ? e.getAsJsonObject().get(key) : null;
        }
        return (e == null || e.isJsonNull()) ? null : e;
    }

    private static String str(JsonObject p, String path) {
        JsonElement e = at(p, path);
        return e == null ? "" : e.getAsString();
    }

    private static double num(JsonObject p, String path) {
        JsonElement e = at(p, path);
        return e == null ? 0 : e.getAsDouble();
    }

    private static boolean bool(JsonObject p, String path) {
        JsonElement e = at(p, path);
        return e != null && e.getAsBoolean();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                q.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return q;
    }
}
