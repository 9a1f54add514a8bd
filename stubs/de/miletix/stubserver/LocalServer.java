/*
 * Stands in for the app's servers, on one local port: the news backend (/articles, /topics), the
 * offers/BC JSON:API (/bc/toplist_index, /bc/toplist, /bc/apps/v1/grouped_offers), the product
 * API (/bc/product), the CMS rates buttons (/rates_button), the image hosts (/img/..., merchant
 * logos, the resizing /imgserver/WxH?src=) and the Permutive API (/v2.0/users, identify, events).
 * It answers from the files in stubs/data (system property "miletix.data" names another folder),
 * where "{base}" stands for this server's base URL, and filters, sorts and pages as asked.
 * Permutive users, identifies and events are kept in memory. Anything else answers 404.
 */
package de.miletix.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class LocalServer {

    private static final Pattern PRODUCT = Pattern.compile("/bc/product/([^/]+)");
    private static final Pattern MERCHANT_IMAGE = Pattern.compile("/image/merchant/([^/]+)/hd");
    private static final Pattern IMAGE_SERVER = Pattern.compile("/imgserver/\\d+x\\d+");
    private static final Pattern IMAGE_FILE = Pattern.compile("/img/(?:[\\w-]+/)*([\\w-]+\\.png)");
    private static final String MERCHANT_LOGO = "bar.png";

    private final HttpServer http;
    private final String base;
    private final Path data;
    private final JsonObject news;
    private final JsonObject offers;
    private final JsonObject products;
    private final JsonArray ratesButtons;
    private final List<String> users = new ArrayList<>();
    private final List<JsonObject> identifies = new ArrayList<>();
    private final List<JsonObject> events = new ArrayList<>();

    private LocalServer(HttpServer http) throws IOException {
        this.http = http;
        this.base = "http://127.0.0.1:" + http.getAddress().getPort();
        this.data = Paths.get(System.getProperty("miletix.data", "stubs/data"));
        this.news = load("news.json").getAsJsonObject();
        this.offers = load("offers.json").getAsJsonObject();
        this.products = load("products.json").getAsJsonObject();
        this.ratesButtons = load("rates_button.json").getAsJsonArray();
    }

    /** Binds 127.0.0.1 on the given port (0 = a free one) and starts answering. */
    public static LocalServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        LocalServer server = new LocalServer(http);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "LocalServer");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", server::handle);
        http.start();
        return server;
    }

    /** "http://127.0.0.1:PORT", without a trailing slash. */
    public String baseUrl() {
        return base;
    }

    public void stop() {
        http.stop(0);
    }

    /** Permutive user ids made by POST /v2.0/users, oldest first. */
    public synchronized List<String> users() {
        return new ArrayList<>(users);
    }

    /** Bodies of POST /v2.0/identify as received. */
    public synchronized List<JsonObject> identifies() {
        return new ArrayList<>(identifies);
    }

    /** Events of POST /v2.0/events: user_id, name, properties and the id this server gave them. */
    public synchronized List<JsonObject> events() {
        return new ArrayList<>(events);
    }

    /** Start command: java -cp CLASSES de.miletix.stubserver.LocalServer [PORT] */
    public static void main(String[] args) throws Exception {
        LocalServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.baseUrl());
        new CountDownLatch(1).await();
    }

    private JsonElement load(String name) throws IOException {
        String text = new String(Files.readAllBytes(data.resolve(name)), StandardCharsets.UTF_8);
        return JsonParser.parseString(text.replace("{base}", base));
    }

    private static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Reply json(int status, JsonElement json) {
            return new Reply(status, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
        }

        static Reply error(int status, String message) {
            JsonObject o = new JsonObject();
            o.addProperty("error", message);
            return json(status, o);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            String path = ex.getRequestURI().getRawPath();
            Map<String, String> query = query(ex.getRequestURI().getRawQuery());
            switch (ex.getRequestMethod()) {
                case "GET": reply = get(path, query); break;
                case "POST": reply = post(path, ex); break;
                default: reply = null;
            }
            if (reply == null) reply = Reply.error(404, "not found");
        } catch (IllegalArgumentException | IllegalStateException | JsonParseException e) {
            reply = Reply.error(400, String.valueOf(e.getMessage()));
        } catch (RuntimeException e) {
            reply = Reply.error(500, String.valueOf(e));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    /** Keys and values are decoded, so brackets may come raw or as %5B/%5D; empty parts are skipped. */
    private static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null) return q;
        for (String part : raw.split("&")) {
            if (part.isEmpty()) continue;
            int eq = part.indexOf('=');
            String key = eq < 0 ? part : part.substring(0, eq);
            String value = eq < 0 ? "" : part.substring(eq + 1);
            q.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return q;
    }

    private Reply get(String path, Map<String, String> q) throws IOException {
        switch (path) {
            case "/articles": return Reply.json(200, data(articles(q)));
            case "/topics": return Reply.json(200, data(news.getAsJsonArray("topics")));
            case "/rates_button": return Reply.json(200, ratesButtons);
            case "/bc/toplist_index": return Reply.json(200, data(categories(q)));
            case "/bc/toplist": return Reply.json(200, data(toplist(q)));
            case "/bc/apps/v1/grouped_offers": return groupedOffers(q);
            case "/bc/product": return productsReply(byGtin(q.get("filter[gtins.eq]")), q.get("include"));
            default:
        }
        Matcher m = PRODUCT.matcher(path);
        if (m.matches()) {
            JsonObject product = find(products.getAsJsonArray("product"), m.group(1));
            return product == null ? null : productsReply(List.of(product), q.get("include"));
        }
        if (IMAGE_SERVER.matcher(path).matches()) {
            String src = q.get("src");
            // The width and height in the path are ignored: the image named by src comes back at
            // its stored size and is never scaled.
            return src == null ? null : image(URI.create(src).getPath());
        }
        return image(path);
    }

    private static JsonObject data(JsonArray items) {
        JsonObject o = new JsonObject();
        o.add("data", items);
        return o;
    }

    // ---- News backend

    private JsonArray articles(Map<String, String> q) {
        Set<String> asked = new HashSet<>();
        for (String t : q.getOrDefault("topics", "").split(",")) {
            if (!t.trim().isEmpty()) asked.add(t.trim());
        }
        Map<String, JsonObject> topics = new HashMap<>();
        for (JsonElement t : news.getAsJsonArray("topics")) {
            topics.put(t.getAsJsonObject().get("name").getAsString(), t.getAsJsonObject());
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : news.getAsJsonArray("articles")) {
            JsonObject article = e.getAsJsonObject().deepCopy();
            JsonArray full = new JsonArray();
            boolean match = false;
            for (JsonElement name : article.getAsJsonArray("topics")) {
                match |= asked.contains(name.getAsString());
                full.add(topics.get(name.getAsString()));
            }
            article.add("topics", full);
            if (match) found.add(article);
        }
        String number = q.containsKey("number") ? q.get("number") : q.get("limit");
        return page(found, q.get("offset"), number);
    }

    // ---- Offers API (JSON:API)

    private JsonArray categories(Map<String, String> q) {
        String parentEq = q.get("filter[toplist_index.parentId.eq]");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : offers.getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject();
            boolean hasParent = c.has("parentId");
            if (q.containsKey("filter[parentId.exists]") && hasParent != Boolean.parseBoolean(q.get("filter[parentId.exists]"))) continue;
            if (q.containsKey("filter[-parentId.exists]") && hasParent == Boolean.parseBoolean(q.get("filter[-parentId.exists]"))) continue;
            if (parentEq != null && !(hasParent && parentEq.equals(c.get("parentId").getAsString()))) continue;
            JsonObject attributes = new JsonObject();
            attributes.add("name", c.get("name"));
            if (hasParent) attributes.add("parentId", c.get("parentId"));
            found.add(resource("toplist_index", c.get("id").getAsString(), attributes));
        }
        return page(found, q.get("page[offset]"), q.get("page[limit]"));
    }

    /** Entries of one toplist, named after it, with the product's name and images and its cheapest offer. */
    private JsonArray toplist(Map<String, String> q) {
        String toplistId = q.get("filter[toplist.toplistId.eq]");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : offers.getAsJsonArray("toplist")) {
            JsonObject attributes = e.getAsJsonObject().deepCopy();
            String id = attributes.remove("id").getAsString();
            if (toplistId != null && !toplistId.equals(attributes.get("toplistId").getAsString())) continue;
            JsonObject category = find(offers.getAsJsonArray("categories"), attributes.get("toplistId").getAsString());
            for (String key : new String[] {"name", "description", "link", "rssLink", "parentId"}) {
                if (category != null && category.has(key)) attributes.add(key, category.get(key));
            }
            String productId = attributes.get("productId").getAsString();
            JsonObject product = find(products.getAsJsonArray("product"), productId);
            if (product != null) {
                attributes.add("productName", product.get("name"));
                JsonArray images = new JsonArray();
                for (JsonElement i : product.getAsJsonArray("images")) {
                    JsonObject src = i.getAsJsonObject().getAsJsonObject("src");
                    JsonObject urls = new JsonObject();
                    urls.addProperty("gallery", base + "/img/product" + src.get("large").getAsString());
                    for (String size : new String[] {"small", "medium", "large"}) {
                        urls.addProperty(size, base + "/img/product" + src.get(size).getAsString());
                    }
                    images.add(urls);
                }
                attributes.add("images", images);
            }
            List<JsonObject> productOffers = offersOf(Set.of(productId));
            if (!productOffers.isEmpty()) {
                attributes.add("priceMin", productOffers.get(0).get("price"));
                attributes.add("trackingLink", productOffers.get(0).get("appsTrackingUrl"));
            }
            found.add(resource("toplist", id, attributes));
        }
        sort(found, q.get("sort"));
        return page(found, q.get("page[offset]"), q.get("page[limit]"));
    }

    private List<JsonObject> offersOf(Set<String> productIds) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : offers.getAsJsonArray("offers")) {
            if (productIds.contains(e.getAsJsonObject().get("productId").getAsString())) found.add(e.getAsJsonObject());
        }
        found.sort(Comparator.comparingDouble(o -> o.get("price").getAsDouble()));
        return found;
    }

    private Reply groupedOffers(Map<String, String> q) {
        String ids = q.get("filter[product.id.in]");
        if (ids == null) throw new IllegalArgumentException("filter[product.id.in] missing");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject o : offersOf(new HashSet<>(Arrays.asList(ids.split(","))))) {
            JsonObject attributes = o.deepCopy();
            String id = attributes.remove("id").getAsString();
            attributes.remove("productId");
            String merchant = attributes.remove("merchant").getAsString();
            JsonObject offer = resource("offer", id, attributes);
            offer.add("relationships", relationship("merchant", merchant));
            found.add(offer);
        }
        sort(found, q.getOrDefault("sort", "price"));
        JsonArray page = page(found, q.get("page[offset]"), q.get("page[limit]"));
        JsonObject body = data(page);
        if (includes(q.get("include")).contains("merchant")) {
            JsonArray included = new JsonArray();
            Set<String> seen = new HashSet<>();
            for (JsonElement offer : page) {
                String merchant = offer.getAsJsonObject().getAsJsonObject("relationships").getAsJsonObject("merchant")
                        .getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsString();
                JsonObject m = find(offers.getAsJsonArray("merchants"), merchant);
                if (m != null && seen.add(merchant)) included.add(asResource("merchant", m));
            }
            body.add("included", included);
        }
        return Reply.json(200, body);
    }

    // ---- Product API (JSON:API)

    private List<JsonObject> byGtin(String gtin) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : products.getAsJsonArray("product")) {
            if (gtin == null || e.getAsJsonObject().getAsJsonArray("gtins").contains(new JsonPrimitive(gtin))) {
                found.add(e.getAsJsonObject());
            }
        }
        return found;
    }

    /** Products with their relationships as arrays, and the included resources of the asked types. */
    private Reply productsReply(List<JsonObject> found, String include) {
        List<String> asked = includes(include);
        JsonArray data = new JsonArray();
        JsonArray included = new JsonArray();
        for (JsonObject p : found) {
            JsonObject attributes = p.deepCopy();
            String id = attributes.remove("id").getAsString();
            JsonObject relationships = new JsonObject();
            for (String type : new String[] {"editorial", "testdata", "category"}) {
                if (!attributes.has(type)) continue;
                String ref = attributes.remove(type).getAsString();
                relationships.add(type, relationship(type, ref).get(type));
                JsonObject target = find(products.getAsJsonArray(type), ref);
                if (asked.contains(type) && target != null) included.add(asResource(type, target));
            }
            JsonObject product = resource("product", id, attributes);
            product.add("relationships", relationships);
            data.add(product);
        }
        JsonObject body = data(data);
        if (!asked.isEmpty()) body.add("included", included);
        body.add("meta", new JsonObject());
        return Reply.json(200, body);
    }

    // ---- JSON:API helpers

    private static List<String> includes(String include) {
        return include == null ? Collections.emptyList() : Arrays.asList(include.split(","));
    }

    private static JsonObject resource(String type, String id, JsonObject attributes) {
        JsonObject r = new JsonObject();
        r.addProperty("type", type);
        r.addProperty("id", id);
        r.add("attributes", attributes);
        return r;
    }

    private static JsonObject asResource(String type, JsonObject item) {
        JsonObject attributes = item.deepCopy();
        return resource(type, attributes.remove("id").getAsString(), attributes);
    }

    /** {type: {"data": [{"type", "id"}]}}: relationship data is always an array. */
    private static JsonObject relationship(String type, String id) {
        JsonObject ref = new JsonObject();
        ref.addProperty("type", type);
        ref.addProperty("id", id);
        JsonArray refs = new JsonArray();
        refs.add(ref);
        JsonObject data = new JsonObject();
        data.add("data", refs);
        JsonObject r = new JsonObject();
        r.add(type, data);
        return r;
    }

    private static JsonObject find(JsonArray items, String id) {
        for (JsonElement e : items) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    /** sort=a,-b on attributes (a leading '-' = descending); missing values go last. */
    private static void sort(List<JsonObject> items, String sort) {
        if (sort == null || sort.isEmpty()) return;
        Comparator<JsonObject> order = null;
        for (String key : sort.split(",")) {
            boolean descending = key.startsWith("-");
            String field = descending ? key.substring(1) : key;
            Comparator<JsonObject> c = (a, b) -> {
                JsonElement x = a.getAsJsonObject("attributes").get(field);
                JsonElement y = b.getAsJsonObject("attributes").get(field);
                if (x == null || y == null) return x == null ? (y == null ? 0 : 1) : -1;
                int r = x.getAsJsonPrimitive().isNumber()
                        ? Double.compare(x.getAsDouble(), y.getAsDouble())
                        : x.getAsString().compareTo(y.getAsString());
                return descending ? -r : r;
            };
            order = order == null ? c : order.thenComparing(c);
        }
        items.sort(order);
    }

    /** A limit of "all", -1 or none means no limit; offset -1 or none means 0. */
    private static JsonArray page(List<JsonObject> items, String offset, String limit) {
        int from = offset == null || offset.isEmpty() ? 0 : Math.max(0, Integer.parseInt(offset));
        int count = limit == null || limit.isEmpty() || limit.equals("all") ? -1 : Integer.parseInt(limit);
        int to = count < 0 ? items.size() : Math.min(items.size(), from + count);
        JsonArray page = new JsonArray();
        for (int i = from; i < to; i++) page.add(items.get(i));
        return page;
    }

    // ---- Images

    private Reply image(String path) throws IOException {
        String file = null;
        Matcher m = MERCHANT_IMAGE.matcher(path);
        if (m.matches() && find(offers.getAsJsonArray("merchants"), m.group(1)) != null) {
            // Every known merchant gets the same logo file here, not one picture per merchant.
            file = MERCHANT_LOGO;
        }
        // Only the file name picks the picture from the img folder and the folders in the path are
        // ignored, so two image paths that end in the same file name give the same bytes.
        m = IMAGE_FILE.matcher(path);
        if (m.matches()) file = m.group(1);
        Path png = file == null ? null : data.resolve("img").resolve(file);
        if (png == null || !Files.isRegularFile(png)) return null;
        return new Reply(200, "image/png", Files.readAllBytes(png));
    }

    // ---- Permutive API

    private Reply post(String path, HttpExchange ex) {
        if (!path.startsWith("/v2.0/")) return null;
        String key = ex.getRequestHeaders().getFirst("X-API-Key");
        // Any non-empty X-API-Key is accepted: the key itself is never checked.
        if (key == null || key.trim().isEmpty()) return Reply.error(401, "X-API-Key missing");
        JsonObject body = new Gson().fromJson(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
        if (body == null) body = new JsonObject();
        JsonObject answer = new JsonObject();
        synchronized (this) {
            switch (path) {
                case "/v2.0/users":
                    String id = UUID.randomUUID().toString();
                    users.add(id);
                    answer.addProperty("id", id);
                    break;
                case "/v2.0/identify":
                    if (!body.has("user_id") || body.get("user_id").isJsonNull()) return Reply.error(400, "user_id missing");
                    identifies.add(body);
                    answer.add("user_id", body.get("user_id"));
                    break;
                case "/v2.0/events":
                    if (!body.has("name") || body.get("name").isJsonNull()) return Reply.error(400, "name missing");
                    body.addProperty("id", UUID.randomUUID().toString());
                    events.add(body);
                    answer = body.deepCopy();
                    break;
                default:
                    return null;
            }
        }
        return Reply.json(200, answer);
    }
}
