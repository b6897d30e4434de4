/*
 * Holds sessions, users, carts, orders and pending card links in in-memory maps, and answers
 * account, address, card, notification, favourite, catalogue, cart, order and billing requests
 * from them, with store data read through the Catalog it is built with. A bearer token maps to a
 * Session, which gives the user and the guest token; needUser throws HttpError 401 when there is
 * no user, and a cart needs at least a guest token, which can be the bearer itself. Carts are kept
 * per store and guest token and are priced again on each read by cartView, which also lists what
 * the order still lacks. Placing an order stores that priced view in an Order under the cart's
 * orderId, then either empties the cart or, when payment comes first, returns the billing page's
 * link and keeps the cart until pay empties it. Sign-in, placing, cancelling and paying add a
 * notification at the front of the user's list, and a card is linked only through its transaction
 * id, which is removed on first use.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import stubs.server.StoreServer.Call;
import stubs.server.StoreServer.HttpError;
import stubs.server.StoreServer.Page;

import static stubs.server.Catalog.blank;
import static stubs.server.Catalog.list;
import static stubs.server.Catalog.money;
import static stubs.server.Catalog.num;
import static stubs.server.Catalog.obj;
import static stubs.server.Catalog.outer;
import static stubs.server.Catalog.page;
import static stubs.server.Catalog.round2;
import static stubs.server.Catalog.str;

/** The stand-in server's state (sessions, users, carts, orders, cards, notifications) and the endpoints that use it. */
final class Shop {

    /** Serialised as the UserModel; transient fields stay on the server. */
    static final class User {
        String name = "", phone = "", birthday = "", lang = "ru", langName = "Русский";
        int verifiedAge;
        boolean subscribeNews;
        transient String userId = UUID.randomUUID().toString(), authKey;
        transient Set<String> favouriteProducts = new HashSet<>(), favouriteStores = new HashSet<>(), deviceTokens = new HashSet<>();
        transient Map<String, Address> addresses = new LinkedHashMap<>();
        transient List<Card> cards = new ArrayList<>();
        transient List<Note> notes = new ArrayList<>();
    }

    /** A DeliveryAddress. */
    static final class Address {
        String addressId = "", addressName = "", apartment = "", cityId = "", cityName = "", comment = "", countryId = "", countryName = "",
                countryCode = "", geoPoint = "", house = "";
        boolean main;
        int sort;
        String street = "", shippingAddress = "";
    }

    /** A PaymentCard. */
    static final class Card {
        String cardId = UUID.randomUUID().toString(), pan;
        boolean main;
    }

    /** A NotificationModel. */
    static final class Note {
        String message, name;
        @SerializedName("new")
        boolean unread = true;
        String notificationId = UUID.randomUUID().toString(), storeId, storeLogoUrl, storeName;
        long timestampSend = System.currentTimeMillis() / 1000;
        String url;
    }

    static final class Cart {
        String orderId = UUID.randomUUID().toString(), comment = "", contactPhone = "", promocode = "", shippingType = "", shippingAddressId = "",
                shippingAddress = "", shippingAddressName = "", deliveryTimeId = "", paySystemId = "", cardId = "";
        final Map<String, Item> items = new LinkedHashMap<>();
    }

    static final class Item {
        String offerId, comment = "";
        double quantity;
        JsonArray options = new JsonArray();
    }

    /** An order: the priced cart (a CartModel view) at the time it was placed, and its state. */
    static final class Order {
        String orderId, userId, storeId, cartKey, number, status, paySystemId, payComment = "";
        boolean payError;
        long created = System.currentTimeMillis() / 1000;
        Map<String, Object> cart;
    }

    private record Session(String userId, String guestToken) {
    }

    private static final Map<String, String> STATUS = Map.of("new", "Новый", "awaitingPayment", "Ожидает оплаты", "paid", "Оплачен", "canceled", "Отменён");

    final Catalog cat;
    private final String base;
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Cart> carts = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, String> cardLinks = new HashMap<>();
    private final Map<String, String> lastViews = new HashMap<>();
    private int orderNumber = 1000, cardNumber = 4241;

    Shop(Catalog cat) {
        this.cat = cat;
        this.base = cat.base;
    }

    // ---- identity ----

    private User user(Call c) {
        Session s = c.token == null ? null : sessions.get(c.token);
        return s == null ? null : users.get(s.userId);
    }

    private User needUser(Call c) {
        return needUser(user(c));
    }

    private static User needUser(User u) {
        if (u == null) throw new HttpError(401, "Войдите в аккаунт", "Нужен вход");
        return u;
    }

    /** The guest token: the guestToken query value, else the one the access token was issued with, else the bearer itself. */
    private String guest(Call c) {
        if (!blank(c.q("guestToken"))) return c.q("guestToken");
        Session s = c.token == null ? null : sessions.get(c.token);
        return s != null ? s.guestToken : c.token;
    }

    private String who(Call c) {
        User u = user(c);
        return u != null ? u.userId : guest(c);
    }

    List<Card> cardsOf(Call c) {
        User u = user(c);
        return u == null ? List.of() : u.cards;
    }

    private Catalog.Ctx ctx(Call c, JsonObject s) {
        User u = user(c);
        Map<String, Double> inCart = new HashMap<>();
        Cart cart = carts.get(cartKey(c, s));
        if (cart != null) cart.items.values().forEach(i -> inCart.put(i.offerId, i.quantity));
        return new Catalog.Ctx(u == null ? Set.of() : u.favouriteProducts, inCart);
    }

    /** A cart is kept per store and guest token. */
    private String cartKey(Call c, JsonObject s) {
        return str(s, "storeId") + "|" + guest(c);
    }

    private static Map<String, Object> done(String message) {
        return obj("message", message, "result", true);
    }

    private void notify(User u, JsonObject s, String name, String message, String url) {
        Note n = new Note();
        n.name = name;
        n.message = message;
        n.storeId = str(s, "storeId");
        n.storeName = str(s, "storeName");
        n.storeLogoUrl = cat.img(str(s, "logo"));
        n.url = url;
        u.notes.add(0, n);
    }

    // ---- tokens, sign-in, profile ----

    Object token(Call c) {
        return obj("guestToken", UUID.randomUUID().toString(), "googleClientId", "stub-google-client-id",
                "googleClientSecret", "stub-google-client-secret", "googleClientCallback", base + "oauth/callback");
    }

    /** POST user/auth {"data": AuthModel | AppleAuthModel}: any non-blank authToken signs in; the same provider and e-mail (or token) is the same user. */
    Object auth(Call c) {
        JsonObject d = c.body("data");
        String provider = blank(str(d, "authProvider")) ? "host" : str(d, "authProvider"), token = str(d, "authToken"), email = str(d, "email");
        if (blank(token)) throw new HttpError(401, "Неверный токен входа", "Вход не выполнен");
        String key = provider + ":" + (blank(email) ? token : email);
        User u = users.values().stream().filter(x -> key.equals(x.authKey)).findFirst().orElse(null);
        if (u == null) {
            u = new User();
            u.authKey = key;
            u.name = blank(str(d, "username")) ? "Покупатель" : str(d, "username");
            users.put(u.userId, u);
            JsonObject s = cat.stores.get(0);
            notify(u, s, "Добро пожаловать!", "Спасибо, что вы с нами. Загляните в раздел «Акции».", base + str(s, "storeCode"));
        }
        String access = "at-" + UUID.randomUUID(), guest = guest(c);
        sessions.put(access, new Session(u.userId, blank(guest) ? UUID.randomUUID().toString() : guest));
        return obj("accessToken", access, "user", u);
    }

    Object profile(Call c) {
        return needUser(c);
    }

    /** PUT user/profile {"user": UserRequest}: every field present is changed (age sets verifiedAge, language sets lang and langName). */
    Object updateProfile(Call c) {
        User u = needUser(c);
        JsonObject r = c.body("user");
        if (r.has("name")) u.name = str(r, "name");
        if (r.has("phone")) u.phone = str(r, "phone");
        if (r.has("birthday")) u.birthday = str(r, "birthday");
        if (r.has("subscribeNews")) u.subscribeNews = r.get("subscribeNews").getAsBoolean();
        if (r.has("verifiedAge")) u.verifiedAge = r.get("verifiedAge").getAsInt();
        if (r.has("age")) u.verifiedAge = r.get("age").getAsInt();
        if (r.has("language")) {
            JsonObject lang = list(cat.data, "languages").stream().filter(l -> str(l, "lang").equals(str(r, "language"))).findFirst()
                    .orElseThrow(() -> new HttpError(422, "Язык не поддерживается"));
            u.lang = str(lang, "lang");
            u.langName = str(lang, "langName");
        }
        return u;
    }

    Object deleteProfile(Call c) {
        User u = needUser(c);
        users.remove(u.userId);
        sessions.values().removeIf(s -> s.userId.equals(u.userId));
        return done("Аккаунт удалён");
    }

    // ---- addresses, cards, notifications, device tokens, favourites ----

    private List<Address> addressList(User u) {
        List<Address> out = new ArrayList<>(u.addresses.values());
        out.sort(Comparator.comparingInt(a -> a.sort));
        return out;
    }

    Object addresses(Call c) {
        return addressList(needUser(c));
    }

    /** PUT user/shippingAddresses {"address": DeliveryAddress}: adds it (blank addressId) or changes it; main=true makes it the only main one. */
    Object saveAddress(Call c) {
        User u = needUser(c);
        Address a = StoreServer.GSON.fromJson(c.body("address"), Address.class);
        Address old = blank(a.addressId) ? null : u.addresses.get(a.addressId);
        if (blank(a.street) && blank(a.geoPoint)) throw new HttpError(422, "Укажите улицу или точку на карте", "Адрес");
        // an unknown id is a new address under the id the app chose
        if (blank(a.addressId)) a.addressId = UUID.randomUUID().toString();
        a.sort = old != null ? old.sort : u.addresses.values().stream().mapToInt(x -> x.sort + 1).max().orElse(0);
        a.main |= u.addresses.isEmpty() || (old != null && old.main);
        for (JsonObject x : list(cat.data, "countries")) {
            if (str(x, "countryId").equals(a.countryId)) {
                a.countryName = str(x, "countryName");
                a.countryCode = str(x, "countryCode");
            }
        }
        for (JsonObject x : list(cat.data, "cities")) if (str(x, "cityId").equals(a.cityId)) a.cityName = str(x, "cityName");
        List<String> parts = new ArrayList<>();
        for (String p : new String[]{a.cityName, a.street, a.house, blank(a.apartment) ? "" : "кв. " + a.apartment}) if (!blank(p)) parts.add(p);
        a.shippingAddress = parts.isEmpty() ? "Точка на карте: " + a.geoPoint : String.join(", ", parts);
        if (a.main) u.addresses.values().forEach(x -> x.main = false);
        u.addresses.put(a.addressId, a);
        return a;
    }

    Object deleteAddress(Call c) {
        User u = needUser(c);
        Address a = u.addresses.remove(c.seg(2));
        if (a == null) throw new HttpError(404, "Адрес не найден");
        if (a.main && !u.addresses.isEmpty()) addressList(u).get(0).main = true;
        return done("Адрес удалён");
    }

    /** PUT user/shippingAddresses/sort {"addresses": [{addressId, sort}]}. */
    Object sortAddresses(Call c) {
        User u = needUser(c);
        for (JsonObject e : list(c.body(), "addresses")) {
            Address a = u.addresses.get(str(e, "addressId"));
            if (a == null) throw new HttpError(404, "Адрес не найден");
            a.sort = e.get("sort").getAsInt();
        }
        return addressList(u);
    }

    Object cards(Call c) {
        return needUser(c).cards;
    }

    /** PUT user/cards/add: a card-linking page of this server; reaching billing/linking_card_success?transactionId= links the card. */
    Object addCard(Call c) {
        String tx = UUID.randomUUID().toString();
        cardLinks.put(tx, needUser(c).userId);
        return obj("paymentLink", base + "billing/card/" + tx);
    }

    Object removeCard(Call c) {
        User u = needUser(c);
        Card card = u.cards.stream().filter(k -> k.cardId.equals(c.seg(2))).findFirst().orElseThrow(() -> new HttpError(404, "Карта не найдена"));
        u.cards.remove(card);
        if (card.main && !u.cards.isEmpty()) u.cards.get(0).main = true;
        return done("Карта удалена");
    }

    Page cardPage(String tx) {
        if (!cardLinks.containsKey(tx)) throw new HttpError(404, "Привязка карты не найдена");
        String link = base + "billing/linking_card_";
        return Page.html("Привязка карты", "<p>Тестовая карта •••• " + cardNumber + "</p><p><a href=\"" + link + "success?transactionId=" + tx
                + "\">Привязать карту</a></p><p><a href=\"" + link + "fail?transactionId=" + tx + "\">Отказаться</a></p>");
    }

    Page linkCard(String tx) {
        User u = users.get(cardLinks.remove(tx));
        if (u == null) throw new HttpError(404, "Привязка карты не найдена");
        Card card = new Card();
        card.pan = "**** **** **** " + cardNumber++;
        card.main = u.cards.isEmpty();
        u.cards.add(card);
        return Page.html("Карта привязана", "<p>" + card.pan + "</p>");
    }

    private List<Note> notes(Call c) {
        String storeId = blank(c.q("storeId")) ? null : str(cat.store(c.q("storeId")), "storeId");
        return needUser(c).notes.stream().filter(n -> storeId == null || n.storeId.equals(storeId)).toList();
    }

    Object notifications(Call c) {
        List<Note> all = notes(c);
        int offset = c.qi("offset", 0), limit = c.qi("limit", 20);
        Map<String, Object> m = outer(page(all, offset, limit), offset, limit, all.size());
        m.put("new", all.stream().filter(n -> n.unread).count());
        return m;
    }

    /** PUT user/notifications {new, notificationId}: sets the read state. */
    Object readNotification(Call c) {
        JsonObject r = c.body();
        Note n = needUser(c).notes.stream().filter(x -> x.notificationId.equals(str(r, "notificationId"))).findFirst()
                .orElseThrow(() -> new HttpError(404, "Уведомление не найдено"));
        n.unread = r.has("new") && r.get("new").getAsBoolean();
        return n;
    }

    Object notificationCount(Call c) {
        return obj("count", notes(c).stream().filter(n -> n.unread).count());
    }

    Object deviceToken(Call c) {
        User u = needUser(c);
        String token = str(c.body(), "deviceToken");
        if (blank(token)) throw new HttpError(422, "Пустой токен устройства");
        u.deviceTokens.add(token);
        return obj("result", "ok");
    }

    /** PUT user/productFavorite {"data": [{productId, favorite}]} and user/storeFavorite {"data": [{storeId, favorite}]} → the new states. */
    Object favourites(Call c, boolean stores) {
        User u = needUser(c);
        String key = stores ? "storeId" : "productId";
        Set<String> set = stores ? u.favouriteStores : u.favouriteProducts;
        List<Object> out = new ArrayList<>();
        for (JsonObject d : list(c.body(), "data")) {
            String id = stores ? str(cat.store(str(d, key)), key) : str(d, key);
            if (!stores && cat.stores.stream().noneMatch(s -> list(s, "products").stream().anyMatch(p -> str(p, key).equals(id)))) {
                throw new HttpError(404, "Товар не найден");
            }
            boolean on = d.has("favorite") ? d.get("favorite").getAsBoolean() : !set.contains(id);
            if (on) set.add(id);
            else set.remove(id);
            out.add(obj(key, id, "favorite", on));
        }
        return out;
    }

    // ---- stores and catalogue ----

    Object storeView(Call c, JsonObject s) {
        String id = str(s, "storeId");
        if (!blank(who(c))) lastViews.put(who(c), id);
        User u = user(c);
        int favourites = u == null ? 0 : (int) list(s, "products").stream().filter(p -> u.favouriteProducts.contains(str(p, "productId"))).count();
        return cat.storeView(s, u != null && u.favouriteStores.contains(id), favourites, cardsOf(c));
    }

    Object lastView(Call c) {
        String id = blank(who(c)) ? null : lastViews.get(who(c));
        return obj("url", base + str(id == null ? cat.stores.get(0) : cat.store(id), "storeCode"));
    }

    Object mainPage(Call c) {
        JsonObject s = cat.store(c.seg(1));
        List<Object> all = cat.mainSections(s, ctx(c, s));
        int offset = c.qi("offset", 0), limit = c.qi("limit", 20);
        List<Object> items = page(all, offset, limit);
        return obj("total", all.size(), "count", items.size(), "offset", offset, "limit", limit, "items", items);
    }

    Object categories(Call c) {
        JsonObject s = cat.store(c.seg(1));
        String parent = blank(c.q("categoryId")) ? "" : c.q("categoryId");
        List<Object> all = new ArrayList<>();
        for (JsonObject k : cat.children(s, parent)) all.add(cat.categoryView(s, k, true));
        int offset = c.qi("offset", 0), limit = c.qi("limit", 20);
        Map<String, Object> m = outer(page(all, offset, limit), offset, limit, all.size());
        if (!parent.isEmpty()) m.put("category", cat.categoryView(s, cat.category(s, parent), true));
        return m;
    }

    /** The filter of products and search: category (and its subcategories), favourites, sale, main page, price range, query. */
    private List<JsonObject> filtered(Call c, JsonObject s, Catalog.Ctx ctx, String query) {
        String category = c.q("categoryId");
        if (!blank(category)) cat.category(s, category);
        Set<String> favourites = ctx.favourites();
        boolean onFavorite = c.qi("onFavorite", 0) == 1, onSale = c.qi("onSale", 0) == 1, onMain = c.qi("onMain", 0) == 1;
        int from = c.qi("priceFrom", 0), to = c.qi("priceTo", 0);
        String q = blank(query) ? null : query.trim().toLowerCase(Catalog.RU);
        // the categories whose name holds the query, found once for all products
        List<String> named = q == null ? List.of() : list(s, "categories").stream()
                .filter(k -> str(k, "name").toLowerCase(Catalog.RU).contains(q)).map(k -> str(k, "categoryId")).toList();
        return cat.products(s, p -> (blank(category) || cat.inCategory(s, p, category))
                && (!onFavorite || favourites.contains(str(p, "productId"))) && (!onSale || Catalog.onSale(p)) && (!onMain || p.has("onMain"))
                && (from <= 0 || num(p, "price") >= from) && (to <= 0 || num(p, "price") <= to)
                && (q == null || (str(p, "name") + " " + str(p, "description")).toLowerCase(Catalog.RU).contains(q)
                    || named.stream().anyMatch(id -> cat.inCategory(s, p, id))),
                c.q("productSortOrder"));
    }

    /**
     * GET store/{id}/products: filtered, sorted, paged products (items). Asked for a category that has subcategories
     * with no productSortOrder and no favourites filter, it pages the subcategories instead, each with its first
     * products (categories), as the subcategories screen shows them.
     */
    Object products(Call c) {
        JsonObject s = cat.store(c.seg(1));
        String category = c.q("categoryId");
        int offset = c.qi("offset", 0), limit = c.qi("limit", 20);
        Catalog.Ctx ctx = ctx(c, s);
        Map<String, Object> m;
        List<JsonObject> subs = blank(category) ? List.of() : cat.children(s, category);
        if (!subs.isEmpty() && blank(c.q("productSortOrder")) && c.qi("onFavorite", 0) != 1) {
            List<Object> groups = new ArrayList<>();
            for (JsonObject sub : page(subs, offset, limit)) groups.add(cat.categoryWithProducts(s, sub, ctx));
            m = outer(List.of(), offset, limit, subs.size());
            m.put("count", groups.size());
            m.put("categories", groups);
        } else {
            List<JsonObject> all = filtered(c, s, ctx, null);
            m = outer(cat.views(s, page(all, offset, limit), ctx), offset, limit, all.size());
        }
        if (!blank(category)) m.put("category", cat.categoryView(s, cat.category(s, category), true));
        return m;
    }

    Object product(Call c) {
        JsonObject s = cat.store(c.seg(1));
        return cat.productDetails(s, cat.product(s, c.seg(3)), ctx(c, s));
    }

    /** GET store/{id}/search: the products whose name or description holds q, or that stand in a category whose name holds it, with their categories. */
    Object search(Call c) {
        JsonObject s = cat.store(c.seg(1));
        String q = blank(c.q("q")) ? "" : c.q("q");
        Catalog.Ctx ctx = ctx(c, s);
        List<JsonObject> all = filtered(c, s, ctx, q);
        int offset = c.qi("offset", 0), limit = c.qi("limit", 20);
        Map<String, Object> categories = new LinkedHashMap<>();
        for (JsonObject p : all) {
            for (JsonElement e : p.getAsJsonArray("categoryIds")) categories.computeIfAbsent(e.getAsString(), id -> cat.categoryView(s, cat.category(s, id), false));
        }
        String url = base + str(s, "storeCode") + "/search?q=" + URLEncoder.encode(q, StandardCharsets.UTF_8);
        return obj("resultUrl", url, "categories", categories.values(), "products", outer(cat.views(s, page(all, offset, limit), ctx), offset, limit, all.size()),
                "searchUrl", url);
    }

    Object complain(Call c) {
        JsonObject s = cat.store(c.seg(1)), d = c.body("data");
        cat.product(s, str(d, "productId"));
        if (list(cat.data, "complainReasons").stream().noneMatch(r -> str(r, "complainId").equals(str(d, "complainId")))) {
            throw new HttpError(422, "Выберите причину жалобы");
        }
        return done("Спасибо! Жалоба отправлена");
    }

    // ---- carts ----

    private Cart cart(Call c, JsonObject s) {
        if (blank(guest(c))) throw new HttpError(401, "Нет гостевого токена");
        return carts.computeIfAbsent(cartKey(c, s), k -> new Cart());
    }

    Object getCart(Call c, boolean clear) {
        JsonObject s = cat.store(c.seg(1));
        Cart k = cart(c, s);
        if (clear) {
            k.items.clear();
            k.promocode = "";
        }
        return cartView(user(c), s, k, new ArrayList<>());
    }

    /** POST store/{id}/cart/promocode {promocode}: a known code applies (result true); an unknown one answers result false with a message. */
    Object addPromocode(Call c) {
        JsonObject s = cat.store(c.seg(1));
        String code = str(c.body(), "promocode");
        JsonObject promo = cat.promoByCode(s, code);
        if (promo == null) return obj("message", blank(code) ? "Введите промокод" : "Промокод «" + code + "» не найден", "result", false);
        cart(c, s).promocode = str(promo, "promocode");
        return done("Промокод применён");
    }

    /**
     * PUT store/{id}/cart/update {"data": CartRequest}: each item sets quantity (absolute; 0 removes) or adds delta,
     * and its comment and (additional) options; every other non-null field changes the cart. More than in stock is cut
     * down to the stock, with a "cartItem" warning in error.
     */
    Object updateCart(Call c) {
        JsonObject s = cat.store(c.seg(1)), r = c.body("data");
        Cart k = cart(c, s);
        User u = user(c);
        List<Object> errors = new ArrayList<>();
        for (JsonObject o : has(r, "items") ? list(r, "items") : List.<JsonObject>of()) {
            String offerId = str(o, "offerId");
            JsonObject[] po = cat.offer(s, offerId);
            Item it = k.items.get(offerId);
            if (!has(o, "quantity") && !has(o, "delta") && it == null) continue;
            double q = has(o, "quantity") ? num(o, "quantity") : (it == null ? 0 : it.quantity) + num(o, "delta"), stock = num(po[1], "stock");
            if (q > stock) {
                String message = stock > 0 ? "Доступно только " + Catalog.fmt(stock) + " " + Catalog.unit(po[0]) : "Товар закончился";
                errors.add(obj("code", "cartItem", "items", List.of(obj("message", message, "offerId", offerId, "productId", str(po[0], "productId"), "quantity", stock)),
                        "message", message, "title", str(po[0], "name"), "type", "warning"));
                q = stock;
            }
            if (q <= 0) {
                k.items.remove(offerId);
                continue;
            }
            if (it == null) {
                it = new Item();
                it.offerId = offerId;
                k.items.put(offerId, it);
            }
            it.quantity = q;
            if (has(o, "comment")) it.comment = str(o, "comment");
            if (has(o, "options")) it.options = o.getAsJsonArray("options");
        }
        if (has(r, "comment")) k.comment = str(r, "comment");
        if (has(r, "contactPhone")) k.contactPhone = str(r, "contactPhone");
        if (has(r, "promocode")) {
            JsonObject promo = cat.promoByCode(s, str(r, "promocode"));
            if (promo == null && !blank(str(r, "promocode"))) throw new HttpError(422, "Промокод «" + str(r, "promocode") + "» не найден", "Промокод");
            k.promocode = promo == null ? "" : str(promo, "promocode");
        }
        if (has(r, "deliveryTimeId")) {
            if (!blank(str(r, "deliveryTimeId"))) cat.slot(s, str(r, "deliveryTimeId"));
            k.deliveryTimeId = str(r, "deliveryTimeId");
        }
        if (has(r, "geoPoint")) {
            k.shippingType = "deliveryToAddress";
            k.shippingAddressId = "geo-" + UUID.nameUUIDFromBytes(str(r, "geoPoint").getBytes(StandardCharsets.UTF_8));
            k.shippingAddress = "Точка на карте: " + str(r, "geoPoint");
            k.shippingAddressName = "Точка на карте";
        }
        if (has(r, "shippingType") || has(r, "shippingAddressId")) setShipping(s, k, u, str(r, "shippingType"), str(r, "shippingAddressId"));
        if (has(r, "paySystemId")) {
            k.paySystemId = str(cat.paySystem(s, str(r, "paySystemId")), "paySystemId");
            k.cardId = "";
        }
        if (has(r, "cardId")) k.cardId = card(u, str(r, "cardId")).cardId;
        return cartView(u, s, k, errors);
    }

    private static boolean has(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull();
    }

    private Card card(User u, String cardId) {
        return needUser(u).cards.stream().filter(x -> x.cardId.equals(cardId)).findFirst().orElseThrow(() -> new HttpError(422, "Карта не найдена", "Способ оплаты"));
    }

    /** Pickup takes a pickupId of the store (blank: the first), delivery to an address one of the user's address ids (blank: the main one). */
    private void setShipping(JsonObject s, Cart k, User u, String type, String addressId) {
        if (blank(type)) type = list(s, "pickupOptions").stream().anyMatch(p -> str(p, "pickupId").equals(addressId)) ? "pickup" : "deliveryToAddress";
        JsonObject settings = s.getAsJsonObject("settings");
        if (!settings.has(type) || !settings.get(type).getAsBoolean()) throw new HttpError(422, "Этот способ доставки недоступен", "Доставка");
        if (type.equals("pickup")) {
            JsonObject p = list(s, "pickupOptions").stream().filter(x -> blank(addressId) || str(x, "pickupId").equals(addressId)).findFirst()
                    .orElseThrow(() -> new HttpError(422, "Пункт самовывоза не найден", "Доставка"));
            k.shippingAddressId = str(p, "pickupId");
            k.shippingAddress = str(p, "pickupName");
            k.shippingAddressName = "Самовывоз";
        } else if (type.equals("deliveryToCity")) {
            k.shippingAddressId = str(settings, "cityId");
            k.shippingAddress = str(settings, "cityName");
            k.shippingAddressName = "Доставка по городу";
        } else if (!(addressId.startsWith("geo-") && addressId.equals(k.shippingAddressId))) {
            Address a = needUser(u).addresses.values().stream().filter(x -> blank(addressId) ? x.main : x.addressId.equals(addressId)).findFirst()
                    .orElseThrow(() -> new HttpError(422, "Выберите адрес доставки", "Доставка"));
            k.shippingAddressId = a.addressId;
            k.shippingAddress = a.shippingAddress;
            k.shippingAddressName = blank(a.addressName) ? "Доставка по адресу" : a.addressName;
        }
        k.shippingType = type;
    }

    /** The CartModel: items with prices, totals, the promo discount, delivery, shipping and payment. */
    Map<String, Object> cartView(User u, JsonObject s, Cart k, List<Object> errors) {
        List<Object> items = new ArrayList<>();
        double sum = 0;
        for (Item it : k.items.values()) {
            JsonObject[] po = cat.offer(s, it.offerId);
            JsonObject p = po[0], o = po[1];
            double price = Catalog.price(p, o), old = Catalog.oldPrice(p, o), line = round2(price * it.quantity);
            sum += line;
            // The offer's own choices and the additional (multi) ones, as "Размер: M, Упаковка: Подарочная упаковка"
            JsonArray picked = o.has("options") ? o.getAsJsonArray("options").deepCopy() : new JsonArray();
            picked.addAll(it.options);
            List<String> described = new ArrayList<>();
            for (JsonObject opt : list(p, "options")) {
                for (JsonObject ch : list(opt, "choices")) {
                    JsonObject pair = new JsonObject();
                    pair.addProperty("attributeId", str(opt, "attributeId"));
                    pair.addProperty("choiceId", str(ch, "choiceId"));
                    if (picked.contains(pair)) described.add(str(opt, "name") + ": " + str(ch, "name"));
                }
            }
            Map<String, Object> m = obj("cartItemId", it.offerId, "cartOptionsDescription", String.join(", ", described), "comment", it.comment,
                    "discounts", outer(List.of(), 0, 0, 0), "enabled", true, "name", str(p, "name"), "offerId", it.offerId, "options", List.of());
            Catalog.putPrices(m, price, old);
            m.remove("priceDiscountPercent");
            m.remove("priceDiscountPercentFormated");
            m.putAll(obj("cashbackCart", 0, "cashbackCartFormated", "", "productId", str(p, "productId"), "quantity", it.quantity,
                    "quantityMin", Catalog.quantity(p, "quantityMin"), "quantityStep", Catalog.quantity(p, "quantityStep"), "quantityStock", num(o, "stock"),
                    "quantityOrder", it.quantity, "thumbnailUrl", cat.img(Catalog.image(p, o)), "unit", Catalog.unit(p), "contactPhone", k.contactPhone,
                    "sumFormated", money(line)));
            items.add(m);
        }
        double without = round2(sum);
        JsonObject promo = cat.promoByCode(s, k.promocode), settings = s.getAsJsonObject("settings");
        double discount = promo == null ? 0 : round2(without * num(promo, "discountPercent") / 100), subtotal = round2(without - discount);
        double delivery = k.items.isEmpty() || !k.shippingType.startsWith("delivery") || subtotal >= num(s, "freeDeliveryFrom") ? 0 : num(s, "deliveryPrice");
        if (!k.items.isEmpty() && subtotal < num(settings, "minimumOrderSubtotal")) {
            errors.add(obj("code", "subtotal", "items", List.of(), "message", "Минимальная сумма заказа — " + money(num(settings, "minimumOrderSubtotal")),
                    "title", "Сумма заказа", "type", "fatal"));
        }
        // What the order still lacks, each shown on the screen where it is filled in.
        if (!k.items.isEmpty()) {
            if (blank(k.contactPhone)) errors.add(lacking("contactPhone", "Телефон", "Укажите телефон"));
            if (blank(k.shippingType)) errors.add(lacking("delivery", "Доставка", "Выберите адрес доставки или пункт самовывоза"));
            if (blank(k.paySystemId)) errors.add(lacking("paySystem", "Оплата", "Выберите способ оплаты"));
            if (blank(k.comment) && settings.has("orderCommentsRequired") && settings.get("orderCommentsRequired").getAsBoolean()) {
                errors.add(lacking("comment", "Комментарий", "Напишите комментарий к заказу"));
            }
        }
        JsonObject ps = blank(k.paySystemId) ? null : cat.paySystem(s, k.paySystemId);
        List<Card> card = (u == null ? List.<Card>of() : u.cards).stream().filter(x -> blank(k.cardId) ? x.main : x.cardId.equals(k.cardId)).toList();
        String[] slot = blank(k.deliveryTimeId) ? new String[]{"", ""} : cat.slot(s, k.deliveryTimeId);
        return obj("orderId", k.orderId, "delivery", delivery, "deliveryDate", slot[0], "deliveryFormated", money(delivery), "deliveryTime", slot[1],
                "deliveryTimeId", k.deliveryTimeId, "discount", discount, "discountFormated", money(discount), "error", errors, "items", items,
                "itemsDisabled", List.of(), "paySystemId", k.paySystemId,
                "shipping", obj("shippingAddress", k.shippingAddress, "shippingAddressId", k.shippingAddressId,
                        "shippingType", blank(k.shippingType) ? null : k.shippingType, "shippingAddressName", k.shippingAddressName),
                "subtotal", subtotal, "contactPhone", k.contactPhone, "subtotalFormated", money(subtotal), "subtotalWithoutDiscountFormated", money(without),
                "total", round2(subtotal + delivery), "totalFormated", money(round2(subtotal + delivery)), "cashbackTotal", 0, "cashbackTotalFormated", "",
                "comment", k.comment, "payment", ps == null ? null : cat.paySystemView(ps, str(ps, "paySystemCode").equals("cardWoopkassa") ? card : List.of()),
                "mustBePayed", ps != null && ps.has("mustBePayed"), "promocode", k.promocode,
                "coupons", promo == null ? List.of() : List.of(obj("promocode", str(promo, "promocode"), "description", str(promo, "name"))));
    }

    private static Map<String, Object> lacking(String code, String title, String message) {
        return obj("code", code, "items", List.of(), "message", message, "title", title, "type", "fatal");
    }

    // ---- orders ----

    /**
     * POST orders and POST orders/payment {"order": PostOrderRequest}: the order is made from the cart of the store and
     * guest token (its id is the cart's orderId); the request's non-blank fields override the cart's. POST orders empties
     * the cart; POST orders/payment keeps it until the order is paid and answers the billing page's link.
     */
    Object placeOrder(Call c, boolean payFirst) {
        User u = needUser(c);
        JsonObject r = c.body("order"), s = cat.store(blank(str(r, "storeId")) ? c.need("storeId") : str(r, "storeId"));
        Cart k = cart(c, s);
        if (k.items.isEmpty()) throw new HttpError(422, "Корзина пуста", "Заказ не оформлен");
        if (!blank(str(r, "shippingType")) || !blank(str(r, "shippingAddressId"))) setShipping(s, k, u, str(r, "shippingType"), str(r, "shippingAddressId"));
        if (!blank(str(r, "paySystemId"))) k.paySystemId = str(cat.paySystem(s, str(r, "paySystemId")), "paySystemId");
        if (!blank(str(r, "cardId"))) k.cardId = card(u, str(r, "cardId")).cardId;
        if (!blank(str(r, "deliveryTimeId"))) k.deliveryTimeId = str(r, "deliveryTimeId");
        if (!blank(str(r, "comment"))) k.comment = str(r, "comment");
        if (!blank(str(r, "contactPhone"))) k.contactPhone = str(r, "contactPhone");
        String missing = blank(k.shippingType) ? "Выберите способ доставки" : blank(k.contactPhone) ? "Укажите телефон" : blank(k.paySystemId) ? "Выберите способ оплаты" : null;
        if (missing != null) throw new HttpError(422, missing, "Заказ не оформлен");
        List<Object> errors = new ArrayList<>();
        Map<String, Object> view = cartView(u, s, k, errors);
        if (!errors.isEmpty()) throw new HttpError(422, (String) ((Map<?, ?>) errors.get(0)).get("message"), "Заказ не оформлен");
        Order o = orders.get(k.orderId);
        if (o == null) {
            o = new Order();
            o.orderId = k.orderId;
            o.number = String.valueOf(++orderNumber);
            orders.put(o.orderId, o);
            notify(u, s, "Заказ №" + o.number + " оформлен", "Магазин «" + str(s, "storeName") + "» получил ваш заказ на " + view.get("totalFormated") + ".",
                    base + "orders/#" + o.orderId);
        }
        o.userId = u.userId;
        o.storeId = str(s, "storeId");
        o.cartKey = cartKey(c, s);
        o.paySystemId = k.paySystemId;
        o.cart = view;
        o.status = str(cat.paySystem(s, k.paySystemId), "paySystemCode").equals("cash") ? "new" : "awaitingPayment";
        if (payFirst) return obj("paymentLink", base + "billing/order/" + o.orderId);
        return obj("order", orderDetails(o), "cart", cartView(u, s, emptyCart(o.cartKey), new ArrayList<>()));
    }

    private Cart emptyCart(String key) {
        Cart fresh = new Cart();
        fresh.contactPhone = carts.get(key).contactPhone;
        carts.put(key, fresh);
        return fresh;
    }

    Order myOrder(Call c) {
        User u = needUser(c);
        Order o = orders.get(c.seg(1));
        if (o == null || !o.userId.equals(u.userId)) throw new HttpError(404, "Заказ не найден");
        return o;
    }

    private static boolean cancelable(Order o) {
        return o.status.equals("new") || o.status.equals("awaitingPayment");
    }

    private static Map<String, Object> copy(Map<?, ?> from, String... keys) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : keys) m.put(k, from.get(k));
        return m;
    }

    /** PostOrderResponseOrder. */
    Map<String, Object> orderDetails(Order o) {
        JsonObject s = cat.store(o.storeId), ps = cat.paySystem(s, o.paySystemId);
        JsonObject settings = ps.has("settings") ? ps.getAsJsonObject("settings") : new JsonObject();
        String code = str(ps, "paySystemCode"), page = base + "billing/order/" + o.orderId;
        boolean paid = o.status.equals("paid"), canPay = !paid && !o.status.equals("canceled") && !code.equals("cash");
        List<Object> items = new ArrayList<>();
        for (Object i : (List<?>) o.cart.get("items")) {
            Map<String, Object> m = copy((Map<?, ?>) i, "productId", "name", "thumbnailUrl", "quantity", "quantityOrder", "priceFormated", "sumFormated",
                    "cartOptionsDescription", "offerId", "comment", "unit", "cashbackCartFormated");
            m.putAll(obj("deltaSumFormated", "", "deltaSum", 0.0));
            items.add(m);
        }
        Map<String, Object> pay = copy((Map<?, ?>) o.cart.get("payment"), "paySystemId", "paySystemImage", "paySystemImageDark", "paySystemName", "paySystemCode", "params");
        pay.putAll(obj("paySumFormated", o.cart.get("totalFormated"), "payed", paid, "paySum", o.cart.get("total"), "comment", o.payComment,
                "settings", obj("value", str(settings, "value"), "description", str(settings, "description"), "url", code.equals("cardWoopkassa") && canPay ? page : null)));
        Map<String, Object> m = obj("orderId", o.orderId, "storeId", o.storeId, "storeCode", str(s, "storeCode"), "storeName", str(s, "storeName"),
                "storeLogoUrl", cat.img(str(s, "logo")), "orderNumber", o.number, "statusName", STATUS.get(o.status), "statusSystemCode", o.status);
        m.putAll(copy(o.cart, "subtotalFormated", "discountFormated", "deliveryFormated", "cashbackTotalFormated", "totalFormated", "deliveryDate", "deliveryTime"));
        m.putAll(obj("verifyCode", String.valueOf(1000 + Math.abs(o.orderId.hashCode()) % 9000), "canBeCanceled", cancelable(o),
                "shipping", copy((Map<?, ?>) o.cart.get("shipping"), "shippingType", "shippingAddress", "shippingAddressId"),
                "payment", obj("payed", paid, "canByPayed", canPay, "canBePayed", canPay, "items", List.of(pay)),
                "items", items, "comment", o.cart.get("comment"), "checkUrl", page, "createDate", String.valueOf(o.created),
                "receipts", paid ? List.of(obj("type", "products", "status", "ready", "url", page, "title", "Чек", "description", "Кассовый чек за заказ №" + o.number)) : List.of()));
        return m;
    }

    /** GET orders (storeId, offset, limit): the user's orders, newest first, as OrderModels. */
    Object orders(Call c) {
        User u = needUser(c);
        String storeId = blank(c.q("storeId")) ? null : str(cat.store(c.q("storeId")), "storeId");
        List<Object> all = new ArrayList<>();
        for (Order o : orders.values()) {
            if (!o.userId.equals(u.userId) || (storeId != null && !storeId.equals(o.storeId))) continue;
            Map<String, Object> d = orderDetails(o), m = copy(o.cart, "delivery", "deliveryDate", "deliveryFormated", "deliveryTime", "discount", "discountFormated",
                    "shipping", "storeId", "subtotal", "subtotalFormated", "total", "totalFormated");
            m.putAll(copy(d, "canBeCanceled", "createDate", "orderId", "orderNumber", "statusName", "storeId", "storeName", "verifyCode"));
            m.put("payed", o.status.equals("paid"));
            all.add(0, m);
        }
        int offset = c.qi("offset", 0), limit = c.qi("limit", 20);
        return outer(page(all, offset, limit), offset, limit, all.size());
    }

    /** PUT orders/{id} {"payment": {comment}}: the "paid" comment; it does not pay the order. */
    Object paymentComment(Call c) {
        Order o = myOrder(c);
        o.payComment = str(c.body("payment"), "comment");
        return orderDetails(o);
    }

    Object cancelOrder(Call c) {
        Order o = myOrder(c);
        if (!cancelable(o)) return obj("message", "Заказ №" + o.number + " уже нельзя отменить", "result", false);
        o.status = "canceled";
        Cart k = carts.get(o.cartKey);
        if (k != null && k.orderId.equals(o.orderId)) k.orderId = UUID.randomUUID().toString();
        JsonObject s = cat.store(o.storeId);
        notify(users.get(o.userId), s, "Заказ №" + o.number + " отменён", "Заказ в магазине «" + str(s, "storeName") + "» отменён.", base + "orders/#" + o.orderId);
        return done("Заказ №" + o.number + " отменён");
    }

    /** PaymentStatusResponse: result false until the billing page pays (or declines) the order. */
    Object paymentStatus(Call c) {
        Order o = myOrder(c);
        boolean paid = o.status.equals("paid"), canceled = o.status.equals("canceled");
        return obj("result", paid || canceled || o.payError, "isError", !paid && (canceled || o.payError),
                "message", paid ? "Заказ оплачен" : canceled ? "Заказ отменён" : o.payError ? "Платёж отклонён" : "Ожидаем оплату");
    }

    Object orderHelp(Call c) {
        Order o = myOrder(c);
        JsonObject s = cat.store(o.storeId);
        return obj("text", obj("description", "Если с заказом №" + o.number + " что-то не так, свяжитесь с магазином «" + str(s, "storeName") + "».", "pageUrl", ""),
                "contacts", s.get("contacts"));
    }

    // ---- billing pages ----

    private Order order(String id) {
        Order o = orders.get(id);
        if (o == null) throw new HttpError(404, "Заказ не найден");
        return o;
    }

    /** billing/order/{id}: the payment page (and the receipt): the items, the total, the status and, while unpaid, the pay and decline links. */
    Page orderPage(String id) {
        Order o = order(id);
        StringBuilder b = new StringBuilder("<ul>");
        for (Object e : (List<?>) o.cart.get("items")) {
            Map<?, ?> i = (Map<?, ?>) e;
            b.append("<li>").append(i.get("name")).append(" × ").append(Catalog.fmt((Double) i.get("quantity"))).append(" — ").append(i.get("sumFormated")).append("</li>");
        }
        b.append("</ul><p>Итого: ").append(o.cart.get("totalFormated")).append("</p><p>").append(STATUS.get(o.status)).append("</p>");
        if (cancelable(o)) b.append("<p><a href=\"").append(base).append("billing/pay/").append(id).append("\">Оплатить</a></p><p><a href=\"")
                .append(base).append("billing/fail/").append(id).append("\">Отказаться</a></p>");
        return Page.html("Заказ №" + o.number, b.toString());
    }

    /** billing/pay/{id} (paid) and billing/fail/{id} (declined). Paying empties the cart the order came from. */
    Page pay(String id, boolean ok) {
        Order o = order(id);
        if (!cancelable(o)) throw new HttpError(409, "Заказ №" + o.number + " не ждёт оплаты");
        o.payError = !ok;
        if (!ok) return Page.html("Платёж отклонён", "<p>Заказ №" + o.number + " не оплачен.</p>");
        o.status = "paid";
        Cart k = carts.get(o.cartKey);
        if (k != null && k.orderId.equals(o.orderId)) emptyCart(o.cartKey);
        User u = users.get(o.userId);
        if (u != null) notify(u, cat.store(o.storeId), "Заказ №" + o.number + " оплачен", "Оплата " + o.cart.get("totalFormated") + " получена.", base + "orders/#" + o.orderId);
        return Page.html("Оплата прошла успешно", "<p>Заказ №" + o.number + " оплачен.</p>");
    }
}
