/*
 * A working stand-in for the store's HTTP API server (the one src/main/java/api/*.java talks to),
 * which can't be had. It serves every endpoint of those Retrofit interfaces from its own data file
 * (store-data.json beside this class) and keeps carts, orders, users and the rest in memory.
 * It listens on the loopback address only, on the port the caller chooses (0 = any free port).
 *
 * Identity: "Authorization: Bearer <token>" carries the signed-in user's access token (from
 * POST user/auth) or else the guest token (from POST tokens). user/* and orders* need an access
 * token (401 otherwise). Carts are keyed by store and guest token (the guestToken query value, or
 * the guest token the bearer stands for).
 *
 * Besides the API it serves a few pages of its own: the billing service (billing/order/{id} is
 * the payment page and receipt; GET billing/pay/{id} pays the order, billing/fail/{id} declines it), the
 * card-linking pages (billing/card/{tx}, billing/linking_card_success?transactionId={tx}) and
 * plain placeholder images (img/{name}.png).
 *
 * In-process: StoreServer.start(port), url(), requests(), stop(). On its own: main([port]).
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StoreServer {

    /** One request as it reached the server; path has no leading "/", header names are lower case. */
    public record Request(String method, String path, Map<String, String> query, Map<String, String> headers, String body) {
        public String header(String name) {
            return headers.get(name.toLowerCase(Locale.ROOT));
        }
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    private final String url;
    private final Shop shop;
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<>());
    private final List<Route> routes = new ArrayList<>();

    private StoreServer(int port) throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        http = HttpServer.create(new InetSocketAddress(loopback, port), 0);
        String host = loopback.getHostAddress();
        url = "http://" + (host.contains(":") ? "[" + host + "]" : host) + ":" + http.getAddress().getPort() + "/";
        shop = new Shop(new Catalog(url));
        routes();
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    public static StoreServer start(int port) throws IOException {
        return new StoreServer(port);
    }

    /** The base URL, with a trailing "/". */
    public String url() {
        return url;
    }

    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        StoreServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Store API stand-in listening at " + server.url());
        Thread.currentThread().join();
    }

    private void routes() {
        Shop s = shop;
        on("POST", "tokens", s::token);
        on("POST", "user/auth", s::auth);
        on("GET", "user/profile", s::profile);
        on("PUT", "user/profile", s::updateProfile);
        on("DELETE", "user/profile", s::deleteProfile);
        on("GET", "user/shippingAddresses", s::addresses);
        on("PUT", "user/shippingAddresses", s::saveAddress);
        on("PUT", "user/shippingAddresses/sort", s::sortAddresses);
        on("DELETE", "user/shippingAddresses/*", s::deleteAddress);
        on("GET", "user/cards", s::cards);
        on("PUT", "user/cards/add", s::addCard);
        on("DELETE", "user/cards/*", s::removeCard);
        on("GET", "user/notifications/count", s::notificationCount);
        on("GET", "user/notifications", s::notifications);
        on("PUT", "user/notifications", s::readNotification);
        on("POST", "user/deviceToken", s::deviceToken);
        on("PUT", "user/productFavorite", c -> s.favourites(c, false));
        on("PUT", "user/storeFavorite", c -> s.favourites(c, true));
        on("GET", "lang", c -> s.cat.data.get("languages"));
        on("GET", "complain", c -> s.cat.data.get("complainReasons"));
        on("POST", "analytics/event/*", c -> Map.of());
        on("POST", "analytics/event/store/*/*", c -> Map.of());
        on("GET", "location/getCountries", c -> s.cat.located("countries", "countryName", x -> true, c.q("q")));
        on("GET", "location/getCities", c -> s.cat.located("cities", "cityName", x -> Catalog.blank(c.q("countryId")) || Catalog.str(x, "countryId").equals(c.q("countryId")), c.q("q")));
        on("GET", "store/lastview", s::lastView);
        on("GET", "store/profile", c -> s.storeView(c, s.cat.store(c.need("storeCode"))));
        on("GET", "store/*/profile", c -> s.storeView(c, s.cat.store(c.seg(1))));
        on("GET", "store/*/mainpage", s::mainPage);
        on("GET", "store/*/paymentSystems", c -> s.cat.paySystems(s.cat.store(c.seg(1)), s.cardsOf(c)));
        on("GET", "store/*/promo/*", c -> s.cat.promoView(s.cat.store(c.seg(1)), c.seg(3)));
        on("GET", "store/*/deliveryTime", c -> s.cat.deliveryTimes(s.cat.store(c.seg(1))));
        on("GET", "store/*/info/*", c -> s.cat.infoDetails(s.cat.store(c.seg(1)), c.seg(3)));
        on("GET", "store/*/cart", c -> s.getCart(c, false));
        on("PUT", "store/*/cart/update", s::updateCart);
        on("DELETE", "store/*/cart/clear", c -> s.getCart(c, true));
        on("POST", "store/*/cart/promocode", s::addPromocode);
        on("GET", "store/*/categories", s::categories);
        on("GET", "store/*/categories/*", c -> { JsonObject st = s.cat.store(c.seg(1)); return s.cat.categoryView(st, s.cat.category(st, c.seg(3)), true); });
        on("GET", "store/*/search", s::search);
        on("GET", "store/*/search/index", c -> s.cat.hints(s.cat.store(c.seg(1)), c.q("q")));
        on("GET", "store/*/products", s::products);
        on("GET", "store/*/products/*", s::product);
        on("PUT", "store/*/products/complain", s::complain);
        on("POST", "orders", c -> s.placeOrder(c, false));
        on("POST", "orders/payment", c -> s.placeOrder(c, true));
        on("GET", "orders", s::orders);
        on("GET", "orders/*", c -> s.orderDetails(s.myOrder(c)));
        on("PUT", "orders/*", s::paymentComment);
        on("PUT", "orders/*/cancel", s::cancelOrder);
        on("GET", "orders/*/waitingPayment", s::paymentStatus);
        on("GET", "orders/*/help", s::orderHelp);
        on("GET", "billing/order/*", c -> s.orderPage(c.seg(2)));
        on("GET", "billing/pay/*", c -> s.pay(c.seg(2), true));
        on("GET", "billing/fail/*", c -> s.pay(c.seg(2), false));
        on("GET", "billing/card/*", c -> s.cardPage(c.seg(2)));
        on("GET", "billing/linking_card_success", c -> s.linkCard(c.need("transactionId")));
        on("GET", "billing/linking_card_fail", c -> Map.of("error", true, "result", "Банк отклонил привязку карты"));
        on("GET", "img/*", c -> Page.png(c.seg(1).replaceFirst("\\.png$", "")));
    }

    // ---- plumbing ----

    interface Handler {
        Object handle(Call call);
    }

    private record Route(String method, String[] pattern, Handler handler) {
        boolean matches(String[] seg) {
            if (seg.length != pattern.length) return false;
            for (int i = 0; i < seg.length; i++) {
                if (!pattern[i].equals("*") && !pattern[i].equals(seg[i])) return false;
            }
            return true;
        }
    }

    private void on(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern.split("/"), handler));
    }

    /** A failed call: the status and the message (and a title) of the JSON error body. */
    static final class HttpError extends RuntimeException {
        final int status;
        final String title;

        HttpError(int status, String message) {
            this(status, message, "Ошибка");
        }

        HttpError(int status, String message, String title) {
            super(message);
            this.status = status;
            this.title = title;
        }
    }

    /** A non-JSON answer (an HTML page or an image). */
    record Page(String type, byte[] bytes) {
        static Page html(String title, String body) {
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                    + title + "</h1>" + body + "</body></html>";
            return new Page("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }

        private static final Map<String, Page> PNGS = new java.util.concurrent.ConcurrentHashMap<>();

        /** A plain placeholder: one solid square whose colour follows the name (drawn once per name). */
        static Page png(String name) {
            return PNGS.computeIfAbsent(name, Page::draw);
        }

        private static Page draw(String name) {
            try {
                java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB);
                java.awt.Graphics g = image.getGraphics();
                g.setColor(java.awt.Color.getHSBColor((name.hashCode() & 0xffff) / 65535f, 0.45f, 0.85f));
                g.fillRect(0, 0, 64, 64);
                g.dispose();
                java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
                javax.imageio.ImageIO.write(image, "png", out);
                return new Page("image/png", out.toByteArray());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** What a handler reads of one request. */
    static final class Call {
        final String[] seg;
        final Map<String, String> query;
        final String body;
        final String token;

        Call(String[] seg, Map<String, String> query, String body, String token) {
            this.seg = seg;
            this.query = query;
            this.body = body;
            this.token = token;
        }

        String seg(int i) {
            return seg[i];
        }

        String q(String name) {
            return query.get(name);
        }

        String need(String name) {
            String v = q(name);
            if (v == null || v.isBlank()) throw new HttpError(400, "Не задан параметр " + name);
            return v;
        }

        int qi(String name, int def) {
            String v = q(name);
            if (v == null || v.isBlank()) return def;
            try {
                return (int) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                throw new HttpError(400, "Неверное значение параметра " + name);
            }
        }

        JsonObject body() {
            if (body.isBlank()) throw new HttpError(400, "Пустое тело запроса");
            return JsonParser.parseString(body).getAsJsonObject();
        }

        /** The object under key in the body ({"data": …}, {"user": …}, …). */
        JsonObject body(String key) {
            JsonElement e = body().get(key);
            if (e == null || !e.isJsonObject()) throw new HttpError(400, "В теле запроса нет " + key);
            return e.getAsJsonObject();
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            Map<String, String> query = new LinkedHashMap<>();
            String raw = ex.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    if (pair.isEmpty()) continue;
                    int eq = pair.indexOf('=');
                    String k = eq < 0 ? pair : pair.substring(0, eq);
                    query.put(URLDecoder.decode(k, StandardCharsets.UTF_8), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
            Map<String, String> headers = new LinkedHashMap<>();
            ex.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(Locale.ROOT), String.join(",", v)));
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            requests.add(new Request(method, path, Collections.unmodifiableMap(query), Collections.unmodifiableMap(headers), body));

            String auth = headers.getOrDefault("authorization", "").trim();
            String token = auth.regionMatches(true, 0, "Bearer ", 0, 7) ? auth.substring(7).trim() : auth;
            String[] seg = path.split("/");
            int status = 200;
            Object result;
            try {
                Route route = null;
                boolean pathKnown = false;
                for (Route r : routes) {
                    if (r.matches(seg)) {
                        pathKnown = true;
                        if (r.method.equals(method)) {
                            route = r;
                            break;
                        }
                    }
                }
                if (route == null) throw new HttpError(pathKnown ? 405 : 404, pathKnown ? "Метод не поддерживается" : "Не найдено");
                Call call = new Call(seg, query, body, token.isEmpty() ? null : token);
                synchronized (shop) {
                    result = route.handler.handle(call);
                }
            } catch (HttpError e) {
                status = e.status;
                result = error(status, e.getMessage(), e.title);
            } catch (JsonParseException | IllegalStateException | ClassCastException | UnsupportedOperationException e) {
                status = 400;
                result = error(400, "Неверное тело запроса", "Ошибка");
            } catch (RuntimeException e) {
                status = 500;
                result = error(500, "Внутренняя ошибка сервера: " + e, "Ошибка");
            }
            Page page = result instanceof Page p ? p
                    : new Page("application/json; charset=utf-8", GSON.toJson(result).getBytes(StandardCharsets.UTF_8));
            ex.getResponseHeaders().set("Content-Type", page.type);
            ex.sendResponseHeaders(status, page.bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(page.bytes);
            }
        } finally {
            ex.close();
        }
    }

    private static Map<String, Object> error(int status, String message, String title) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", String.valueOf(status));
        m.put("message", message);
        m.put("title", title);
        return m;
    }
}
