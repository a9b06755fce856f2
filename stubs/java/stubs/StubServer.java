package stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * Stand-in for the servers the app calls, which can't be reached here. It serves them on
 * 127.0.0.1 from stubs/data/markets.json, each under its own host name: the app reaches
 * https://HOST/PATH as http://127.0.0.1:PORT/HOST/PATH while the "belvovik.server" setting
 * (com.belvovik.ApiHost) points at it.
 *
 * Prices are worked out from the data file: a crypto's toman price is its USD price times the
 * dollar's (fiat 24201) toman price, a fiat's USD price is its toman price over the dollar's, and a
 * change is the move across the range's window of daily closes. The coin list widget's API numbers
 * the coins apart from the market API: there a crypto's id is its list_id.
 *
 * The app's own API (api.example) answers only the access tokens this server issued: the app gets
 * its tokens from the JavaScript side, so the host's part asks issueSession() for a pair. A
 * portfolio's values are its holdings (stubs/data/portfolios.json) at the last prices. The
 * watchlists (stubs/data/watchlists.json) are listed in pages and give their coin ids, whose
 * prices come from the single-market route.
 *
 * Start it alone with: mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=stubs.StubServer
 */
public final class StubServer {
    public static final String SETTING = "belvovik.server";
    static final int DOLLAR_ID = 24201;

    private static StubServer running;

    private final HttpServer http;
    private final List<JsonObject> markets = new ArrayList<>();
    private final Set<String> deviceTokens = ConcurrentHashMap.newKeySet();
    private final JsonArray portfolios;
    private final JsonArray watchlists;
    private final Set<String> accessTokens = ConcurrentHashMap.newKeySet();
    private final Set<String> refreshTokens = ConcurrentHashMap.newKeySet();

    private StubServer(int port) throws IOException {
        for (var item : JsonParser.parseString(Files.readString(dataFile("markets.json"))).getAsJsonArray()) {
            markets.add(item.getAsJsonObject());
        }
        portfolios = JsonParser.parseString(Files.readString(dataFile("portfolios.json"))).getAsJsonArray();
        watchlists = JsonParser.parseString(Files.readString(dataFile("watchlists.json"))).getAsJsonArray();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", exchange -> {
            try {
                route(exchange);
            } catch (RuntimeException e) {
                send(exchange, 500, "{\"status\":\"error\",\"message\":\"" + e + "\"}");
            } finally {
                exchange.close();
            }
        });
        http.start();
    }

    /** Starts the server once for this process, and points the app's setting at it. */
    public static synchronized String start() throws IOException {
        if (running == null) {
            running = new StubServer(0);
        }
        String base = "http://127.0.0.1:" + running.http.getAddress().getPort();
        System.setProperty(SETTING, base);
        return base;
    }

    /** A signed-in session, as the app's sign-in gives one: {access token, refresh token}. */
    public static synchronized String[] issueSession() throws IOException {
        start();
        return running.issue();
    }

    private String[] issue() {
        String[] pair = {"access-" + UUID.randomUUID(), "refresh-" + UUID.randomUUID()};
        accessTokens.add(pair[0]);
        refreshTokens.add(pair[1]);
        return pair;
    }

    public static void main(String[] args) throws IOException {
        StubServer server = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stub server on http://127.0.0.1:" + server.http.getAddress().getPort());
    }

    static Path dataFile(String name) {
        Path here = Path.of("stubs", "data", name);
        return Files.exists(here) ? here : Path.of(System.getProperty("user.dir")).resolve("../stubs/data").resolve(name);
    }

    private void route(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange);
        String method = exchange.getRequestMethod();
        if (method.equals("POST") && path.equals("/data.widget-api.example/dev/app/v1/device")) {
            String token = UUID.randomUUID().toString();
            deviceTokens.add(token);
            send(exchange, 200, "{\"status\":\"success\",\"data\":{\"device_token\":\"" + token + "\"}}");
        } else if (method.equals("GET") && path.equals("/data.widget-api.example/dev/app/v1/market-data")) {
            if (!deviceTokens.contains(String.valueOf(exchange.getRequestHeaders().getFirst("x-device-token")))) {
                send(exchange, 401, "{\"status\":\"error\",\"message\":\"unknown device token\"}");
                return;
            }
            JsonArray crypto = new JsonArray();
            for (JsonObject market : first(type("crypto"), intParam(query, "widget", 10))) {
                JsonObject coin = new JsonObject();
                coin.addProperty("id", String.valueOf(market.get("list_id").getAsInt()));
                coin.addProperty("name", market.get("name").getAsString());
                coin.addProperty("rank", market.get("rank").getAsInt());
                coin.addProperty("slug", market.get("slug").getAsString());
                coin.addProperty("symbol", market.get("symbol").getAsString());
                coin.addProperty("d1", number(change(usdHistory(market), window("1d"))));
                coin.addProperty("usd", number(last(usdHistory(market))));
                coin.addProperty("toman", number(Math.round(last(tomanHistory(market)))));
                crypto.add(coin);
            }
            JsonObject data = new JsonObject();
            data.add("crypto", crypto);
            send(exchange, 200, success(data));
        } else if (method.equals("GET") && path.equals("/api.market.example/app/api/v1/pub/widgets")) {
            String range = query.getOrDefault("range", "1d");
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject market : first(type("crypto"), intParam(query, "widgets", 10))) {
                items.add(apiItem(market, range));
            }
            JsonObject body = new JsonObject();
            body.add("data", new Gson().toJsonTree(items));
            send(exchange, 200, body.toString());
        } else if (method.equals("GET") && path.startsWith("/api.market.example/app/api/v1/pub/market/")) {
            JsonObject market = market(intParam(Map.of("id", path.substring(path.lastIndexOf('/') + 1)), "id", -1));
            if (market == null) {
                send(exchange, 404, "{\"status\":\"error\",\"message\":\"no such market\"}");
                return;
            }
            send(exchange, 200, success(apiItem(market, query.getOrDefault("range", "1d"))));
        } else if (method.equals("GET") && path.equals("/market-data.example/app/api/v1/pub/market")) {
            String search = query.getOrDefault("search", "").trim().toLowerCase(Locale.ROOT);
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject market : type(query.getOrDefault("type", "crypto"))) {
                String words = (market.get("name").getAsString() + " " + market.get("faname").getAsString() + " "
                        + market.get("symbol").getAsString() + " " + market.get("slug").getAsString()).toLowerCase(Locale.ROOT);
                if (words.contains(search)) {
                    found.add(apiItem(market, "1d"));
                }
            }
            int limit = Math.max(1, intParam(query, "limit", 100));
            int page = Math.max(1, intParam(query, "page", 1));
            int from = Math.min(found.size(), (page - 1) * limit);
            send(exchange, 200, success(found.subList(from, Math.min(found.size(), from + limit))));
        } else if (method.equals("GET") && path.equals("/api.market.example/app/api/v1/pub/ranges")) {
            // The timeframe list of the selection screen: the ranges that window() tells apart
            send(exchange, 200, success(RANGES));
        } else if (method.equals("GET") && path.matches("/cdn\\.(icons|sample)\\.example/img/id/assets/[^/]+/\\d+x\\d+\\.png")) {
            String[] parts = path.split("/");
            sendIcon(exchange, parts[parts.length - 2], Integer.parseInt(parts[parts.length - 1].split("x")[0]));
        } else if (method.equals("POST") && path.equals("/accounts.example/account/v1/refresh-token")) {
            // A refresh token is good for one refresh, which gives a new pair
            if (!refreshTokens.remove(bearer(exchange))) {
                send(exchange, 401, "{\"status\":\"error\",\"message\":\"unknown refresh token\"}");
                return;
            }
            String[] pair = issue();
            send(exchange, 200, success(Map.of("access_token", pair[0], "refresh_token", pair[1])));
        } else if (method.equals("GET") && path.startsWith("/api.example/app/api/v1/portfolio")) {
            if (!accessTokens.contains(bearer(exchange))) {
                send(exchange, 401, "{\"status\":\"error\",\"message\":\"unknown access token\"}");
                return;
            }
            // The list of portfolios, or one: by id, or the default one (?is_default=true)
            String id = path.startsWith("/api.example/app/api/v1/portfolio/") ? path.substring(path.lastIndexOf('/') + 1) : null;
            boolean listing = id == null && !"true".equals(query.get("is_default"));
            JsonArray list = new JsonArray();
            for (var item : portfolios) {
                JsonObject portfolio = item.getAsJsonObject();
                boolean isDefault = portfolio.has("is_default") && portfolio.get("is_default").getAsBoolean();
                if (listing) {
                    JsonObject entry = new JsonObject();
                    entry.add("id", portfolio.get("id"));
                    entry.add("name", portfolio.get("name"));
                    entry.addProperty("is_default", isDefault);
                    list.add(entry);
                } else if (id != null ? portfolio.get("id").getAsString().equals(id) : isDefault) {
                    send(exchange, 200, success(portfolio(portfolio)));
                    return;
                }
            }
            if (listing) {
                send(exchange, 200, success(list));
            } else {
                send(exchange, 404, "{\"status\":\"error\",\"message\":\"no such portfolio\"}");
            }
        } else if (method.equals("GET") && path.startsWith("/api.example/app/api/v1/watchlist")) {
            if (!accessTokens.contains(bearer(exchange))) {
                send(exchange, 401, "{\"status\":\"error\",\"message\":\"unknown access token\"}");
                return;
            }
            // A page of the list of watchlists (?page=N), or one with its coin ids: by id, or the
            // default one (?is_default=true)
            String id = path.startsWith("/api.example/app/api/v1/watchlist/") ? path.substring(path.lastIndexOf('/') + 1) : null;
            if (id == null && !"true".equals(query.get("is_default"))) {
                int from = (Math.max(1, intParam(query, "page", 1)) - 1) * WATCHLIST_PAGE;
                JsonArray page = new JsonArray();
                for (int i = from; i < Math.min(watchlists.size(), from + WATCHLIST_PAGE); i++) {
                    JsonObject watchlist = watchlists.get(i).getAsJsonObject();
                    JsonObject entry = new JsonObject();
                    entry.add("id", watchlist.get("id"));
                    entry.add("name", watchlist.get("name"));
                    entry.addProperty("is_default", watchlist.has("is_default"));
                    page.add(entry);
                }
                send(exchange, 200, success(page));
                return;
            }
            for (var item : watchlists) {
                JsonObject watchlist = item.getAsJsonObject();
                if (id != null ? watchlist.get("id").getAsString().equals(id) : watchlist.has("is_default")) {
                    JsonObject body = new JsonObject();
                    body.add("id", watchlist.get("id"));
                    body.add("name", watchlist.get("name"));
                    JsonArray coins = new JsonArray();
                    for (var coin : watchlist.getAsJsonArray("coins")) {
                        JsonObject entry = new JsonObject();
                        entry.add("id", coin);
                        coins.add(entry);
                    }
                    body.add("coins", coins);
                    send(exchange, 200, success(body));
                    return;
                }
            }
            send(exchange, 404, "{\"status\":\"error\",\"message\":\"no such watchlist\"}");
        } else {
            send(exchange, 404, "{\"status\":\"error\",\"message\":\"no such route: " + method + " " + path + "\"}");
        }
    }

    /**
     * One market in the API's item form, its changes (percentages to two decimals) and chart taken
     * over the range's window.
     */
    JsonObject apiItem(JsonObject market, String range) {
        double[] usd = usdHistory(market);
        double[] toman = tomanHistory(market);
        JsonObject item = new JsonObject();
        for (String key : new String[] {"id", "name", "faname", "rank", "slug", "symbol", "is_stable"}) {
            item.add(key, market.get(key));
        }
        item.addProperty("price_change", Math.round(change(usd, window(range)) * 100) / 100.0);
        item.addProperty("price_change_irt", Math.round(change(toman, window(range)) * 100) / 100.0);
        item.addProperty("usd", number(last(usd)));
        item.addProperty("toman", number(Math.round(last(toman))));
        item.add("coin_history", new Gson().toJsonTree(tail(usd, window(range))));
        return item;
    }

    /** How many watchlists one page of the list holds. */
    static final int WATCHLIST_PAGE = 2;

    static final String[] VALUE_KEYS = {"value_usd", "value_irt", "pnl_usd", "pnl_irt"};

    /** A portfolio with its assets, largest first, valued at the last USD and toman prices. */
    JsonObject portfolio(JsonObject portfolio) {
        List<JsonObject> assets = new ArrayList<>();
        double[] total = new double[VALUE_KEYS.length];
        for (var item : portfolio.getAsJsonArray("holdings")) {
            JsonObject holding = item.getAsJsonObject();
            JsonObject market = market(holding.get("asset_id").getAsInt());
            double amount = holding.get("amount").getAsDouble();
            double usd = amount * last(usdHistory(market));
            double irt = Math.round(amount * last(tomanHistory(market)));
            double[] values = {usd, irt, usd - holding.get("cost_usd").getAsDouble(), irt - holding.get("cost_irt").getAsDouble()};
            JsonObject asset = new JsonObject();
            asset.add("asset_id", holding.get("asset_id"));
            asset.add("symbol", market.get("symbol"));
            asset.addProperty("amount", amount);
            asset.addProperty("usd", last(usdHistory(market)));
            for (int i = 0; i < VALUE_KEYS.length; i++) {
                asset.addProperty(VALUE_KEYS[i], Double.parseDouble(number(values[i])));
                total[i] += values[i];
            }
            assets.add(asset);
        }
        assets.sort((a, b) -> Double.compare(b.get("value_usd").getAsDouble(), a.get("value_usd").getAsDouble()));
        JsonObject body = new JsonObject();
        body.add("id", portfolio.get("id"));
        body.add("name", portfolio.get("name"));
        for (int i = 0; i < VALUE_KEYS.length; i++) {
            body.addProperty(VALUE_KEYS[i], Double.parseDouble(number(total[i])));
        }
        body.add("assets", new Gson().toJsonTree(assets));
        return body;
    }

    static String bearer(HttpExchange exchange) {
        String authorization = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization"));
        return authorization.startsWith("Bearer ") ? authorization.substring(7) : "";
    }

    /** The markets of one type ("crypto" or "fiat"), by rank. */
    List<JsonObject> type(String type) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject market : markets) {
            if (market.get("type").getAsString().equals(type)) {
                found.add(market);
            }
        }
        found.sort((a, b) -> Integer.compare(a.get("rank").getAsInt(), b.get("rank").getAsInt()));
        return found;
    }

    static <T> List<T> first(List<T> list, int count) {
        return list.subList(0, Math.max(0, Math.min(count, list.size())));
    }

    JsonObject market(int id) {
        for (JsonObject market : markets) {
            if (market.get("id").getAsInt() == id) {
                return market;
            }
        }
        return null;
    }

    /** Daily closes in USD, oldest first. */
    double[] usdHistory(JsonObject market) {
        if (market.has("usd_history")) {
            return doubles(market.getAsJsonArray("usd_history"));
        }
        double[] toman = tomanHistory(market);
        double[] dollar = tomanHistory(market(DOLLAR_ID));
        double[] usd = new double[toman.length];
        for (int i = 0; i < usd.length; i++) {
            usd[i] = toman[i] / dollar[i];
        }
        return usd;
    }

    /** Daily closes in toman, oldest first. */
    double[] tomanHistory(JsonObject market) {
        if (market.has("toman_history")) {
            return doubles(market.getAsJsonArray("toman_history"));
        }
        double[] usd = usdHistory(market);
        double[] dollar = tomanHistory(market(DOLLAR_ID));
        double[] toman = new double[usd.length];
        for (int i = 0; i < toman.length; i++) {
            toman[i] = usd[i] * dollar[i];
        }
        return toman;
    }

    static final String[] RANGES = {"1d", "7d", "30d"};

    /** How many daily closes a range spans: a day is two closes, a week eight, a month all. */
    static int window(String range) {
        switch (range == null ? "" : range.toLowerCase(Locale.ROOT)) {
            case "1d": case "24h": return 2;
            case "7d": case "1w": return 8;
            default: return Integer.MAX_VALUE;
        }
    }

    static double[] tail(double[] series, int window) {
        int from = Math.max(0, series.length - window);
        double[] part = new double[series.length - from];
        System.arraycopy(series, from, part, 0, part.length);
        return part;
    }

    /** Percent change from the first to the last close of the window. */
    static double change(double[] series, int window) {
        double[] part = tail(series, window);
        return part.length < 2 || part[0] == 0 ? 0 : (part[part.length - 1] - part[0]) / part[0] * 100;
    }

    static double last(double[] series) {
        return series[series.length - 1];
    }

    private static double[] doubles(JsonArray array) {
        double[] values = new double[array.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = array.get(i).getAsDouble();
        }
        return values;
    }

    /** A number as the servers write it: plain digits, at most eight decimals, no trailing zeros. */
    static String number(double value) {
        return new java.math.BigDecimal(value).setScale(value >= 10 || value <= -10 ? 2 : 8, java.math.RoundingMode.HALF_UP)
                .stripTrailingZeros().toPlainString();
    }

    static String success(Object data) {
        JsonObject body = new JsonObject();
        body.addProperty("status", "success");
        body.add("data", new Gson().toJsonTree(data));
        return body.toString();
    }

    static int intParam(Map<String, String> query, String name, int fallback) {
        try {
            return Integer.parseInt(query.get(name));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> params = new LinkedHashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A PNG of one solid colour, picked from the id, size by size pixels. */
    static void sendIcon(HttpExchange exchange, String id, int size) throws IOException {
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
        int rgb = Color.HSBtoRGB((id.hashCode() & 0xff) / 255f, 0.6f, 0.85f);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, png.size());
        try (OutputStream out = exchange.getResponseBody()) {
            png.writeTo(out);
        }
    }
}
