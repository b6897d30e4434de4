package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import stubs.server.StoreServer.HttpError;

/** The stand-in server's store data (store-data.json) and the JSON views of stores, categories and products. */
final class Catalog {

    /** What a view depends on besides the data: the caller's favourites and cart quantities by offer id. */
    record Ctx(Set<String> favourites, Map<String, Double> inCart) {
    }

    static final Locale RU = Locale.forLanguageTag("ru");

    final JsonObject data;
    final String base;
    final List<JsonObject> stores = new ArrayList<>();

    Catalog(String base) {
        this.base = base;
        try (Reader r = new InputStreamReader(Catalog.class.getResourceAsStream("store-data.json"), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(r).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        for (JsonElement e : data.getAsJsonArray("stores")) {
            JsonObject s = e.getAsJsonObject();
            stores.add(s);
            // A product without offers has one: offer-NNNN for prod-NNNN
            for (JsonObject p : list(s, "products")) {
                if (!p.has("offers")) {
                    JsonObject o = new JsonObject();
                    o.addProperty("offerId", "offer-" + str(p, "productId").substring(5));
                    o.addProperty("stock", num(p, "stock"));
                    p.add("offers", new JsonArray());
                    p.getAsJsonArray("offers").add(o);
                }
            }
        }
    }

    // ---- helpers ----

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static double num(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    static List<JsonObject> list(JsonObject o, String k) {
        List<JsonObject> out = new ArrayList<>();
        if (o != null && o.has(k)) o.getAsJsonArray(k).forEach(e -> out.add(e.getAsJsonObject()));
        return out;
    }

    static boolean blank(String s) {
        return s == null || s.isBlank();
    }

    static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /** 1290 → "1 290 ₽", 89.9 → "89,90 ₽". */
    static String money(double v) {
        String s = v == Math.rint(v) ? String.format(Locale.ROOT, "%,d", (long) v) : String.format(Locale.ROOT, "%,.2f", v);
        return s.replace(',', ' ').replace('.', ',') + " ₽";
    }

    /** A quantity: 2.0 → "2", 0.5 → "0,5". */
    static String fmt(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v).replace('.', ',');
    }

    static <T> List<T> page(List<T> all, int offset, int limit) {
        int from = Math.min(Math.max(offset, 0), all.size());
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + (limit > 0 ? limit : 20))));
    }

    /** An OuterModel: one page of items with its place in the whole. */
    static Map<String, Object> outer(List<?> items, int offset, int limit, int total) {
        return obj("count", items.size(), "items", items, "limit", limit, "new", 0, "offset", offset, "total", total);
    }

    String img(String name) {
        return base + "img/" + name + ".png";
    }

    // ---- look-ups ----

    JsonObject store(String idOrCode) {
        for (JsonObject s : stores) {
            if (str(s, "storeId").equals(idOrCode) || str(s, "storeCode").equals(idOrCode)) return s;
        }
        throw new HttpError(404, "Магазин не найден");
    }

    JsonObject category(JsonObject s, String id) {
        for (JsonObject c : list(s, "categories")) if (str(c, "categoryId").equals(id)) return c;
        throw new HttpError(404, "Категория не найдена");
    }

    JsonObject product(JsonObject s, String id) {
        for (JsonObject p : list(s, "products")) if (str(p, "productId").equals(id)) return p;
        throw new HttpError(404, "Товар не найден");
    }

    /** {product, offer} of an offer id. */
    JsonObject[] offer(JsonObject s, String offerId) {
        for (JsonObject p : list(s, "products")) {
            for (JsonObject o : list(p, "offers")) if (str(o, "offerId").equals(offerId)) return new JsonObject[]{p, o};
        }
        throw new HttpError(404, "Товар не найден");
    }

    JsonObject promoByCode(JsonObject s, String code) {
        for (JsonObject p : list(s, "promos")) if (!blank(code) && str(p, "promocode").equalsIgnoreCase(code.trim())) return p;
        return null;
    }

    JsonObject paySystem(JsonObject s, String id) {
        for (JsonElement e : s.getAsJsonArray("paymentSystems")) {
            if (!e.getAsString().equals(id)) continue;
            for (JsonObject ps : list(data, "paymentSystems")) if (str(ps, "paySystemId").equals(id)) return ps;
        }
        throw new HttpError(422, "Этот способ оплаты недоступен", "Способ оплаты");
    }

    List<JsonObject> children(JsonObject s, String parentId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : list(s, "categories")) if (str(c, "parentId").equals(parentId)) out.add(c);
        return out;
    }

    boolean inCategory(JsonObject s, JsonObject p, String categoryId) {
        for (JsonElement e : p.getAsJsonArray("categoryIds")) {
            for (String id = e.getAsString(); !id.isEmpty(); id = str(category(s, id), "parentId")) {
                if (id.equals(categoryId)) return true;
            }
        }
        return false;
    }

    static double price(JsonObject p, JsonObject o) {
        return o.has("price") ? num(o, "price") : num(p, "price");
    }

    static double oldPrice(JsonObject p, JsonObject o) {
        return o.has("oldPrice") ? num(o, "oldPrice") : num(p, "oldPrice");
    }

    static boolean onSale(JsonObject p) {
        return num(p, "oldPrice") > num(p, "price");
    }

    static String unit(JsonObject p) {
        return p.has("unit") ? str(p, "unit") : "шт";
    }

    /** quantityMin or quantityStep, 1 unless the data says otherwise. */
    static double quantity(JsonObject p, String key) {
        return p.has(key) ? num(p, key) : 1.0;
    }

    /** The image of an offer, else the product's first. */
    static String image(JsonObject p, JsonObject o) {
        return o.has("image") ? str(o, "image") : p.getAsJsonArray("images").get(0).getAsString();
    }

    static double stock(JsonObject p) {
        return list(p, "offers").stream().mapToDouble(o -> num(o, "stock")).sum();
    }

    // ---- views ----

    /** Price fields shared by products, offers and cart items. */
    static void putPrices(Map<String, Object> m, double price, double old) {
        boolean sale = old > price;
        long percent = sale ? Math.round((old - price) * 100 / old) : 0;
        m.put("price", price);
        m.put("priceFormated", money(price));
        m.put("oldPrice", sale ? old : 0);
        m.put("oldPriceFormated", sale ? money(old) : "");
        m.put("priceDiscount", sale ? Math.round(old - price) : 0);
        m.put("priceDiscountFormated", sale ? money(Math.round(old - price)) : "");
        m.put("priceDiscountPercent", percent);
        m.put("priceDiscountPercentFormated", sale ? "-" + percent + "%" : "");
    }

    Map<String, Object> categoryView(JsonObject s, JsonObject c, boolean withSubcategories) {
        String id = str(c, "categoryId");
        List<JsonObject> kids = children(s, id);
        List<Object> subs = new ArrayList<>();
        if (withSubcategories) for (JsonObject k : kids) subs.add(categoryView(s, k, false));
        return obj("id", id, "categoryId", id, "categoryUrl", base + str(s, "storeCode") + "/category/" + id,
                "description", str(c, "description"), "enabled", true, "name", str(c, "name"), "parentId", str(c, "parentId"),
                "productSortOrder", "popular", "withSubcategories", !kids.isEmpty(), "subcategories", subs,
                "thumbnailUrl", img(id), "minimumAge", (int) num(c, "minimumAge"), "showMore", false);
    }

    List<Object> offerViews(JsonObject p, Ctx ctx) {
        List<Object> out = new ArrayList<>();
        List<JsonObject> offers = list(p, "offers");
        for (int i = 0; i < offers.size(); i++) {
            JsonObject o = offers.get(i);
            Map<String, Object> m = obj("main", i == 0, "mediaId", image(p, o), "offerId", str(o, "offerId"), "options", o.has("options") ? o.get("options") : new JsonArray());
            putPrices(m, price(p, o), oldPrice(p, o));
            m.putAll(obj("quantityStock", num(o, "stock"), "quantityCart", ctx.inCart().getOrDefault(str(o, "offerId"), 0.0), "sort", i,
                    "enabled", num(o, "stock") > 0, "additionalOptions", List.of()));
            out.add(m);
        }
        return out;
    }

    /** A RecommendedProduct: a product in a list. */
    Map<String, Object> productView(JsonObject s, JsonObject p, Ctx ctx) {
        String id = str(p, "productId");
        JsonObject first = list(p, "offers").get(0);
        Map<String, Object> m = obj("categoryIds", p.get("categoryIds"), "description", str(p, "description"), "enabled", true,
                "favorite", ctx.favourites().contains(id), "name", str(p, "name"), "cashback", 0, "cashbackFormated", "");
        putPrices(m, num(p, "price"), num(p, "oldPrice"));
        m.putAll(obj("productId", id, "productUrl", base + str(s, "storeCode") + "/product/" + id, "sku", "SKU-" + id.substring(id.length() - 4),
                "sort", (int) num(p, "popularity"), "thumbnailUrl", img(image(p, first)), "quantity", ctx.inCart().getOrDefault(str(first, "offerId"), 0.0),
                "offerId", str(first, "offerId"), "unit", unit(p), "quantityMin", quantity(p, "quantityMin"), "quantityStep", quantity(p, "quantityStep"),
                "quantityStock", stock(p), "offers", offerViews(p, ctx)));
        return m;
    }

    /** ProductDetails: the product page. */
    Map<String, Object> productDetails(JsonObject s, JsonObject p, Ctx ctx) {
        Map<String, Object> m = productView(s, p, ctx);
        for (String k : new String[]{"cashback", "cashbackFormated", "thumbnailUrl", "quantity", "offerId"}) m.remove(k);
        String id = str(p, "productId");
        List<Object> attributes = new ArrayList<>(), media = new ArrayList<>(), similar = new ArrayList<>(), additional = new ArrayList<>();
        List<JsonObject> attrs = list(p, "attributes");
        for (int i = 0; i < attrs.size(); i++) {
            attributes.add(obj("attributeId", "attr-" + (i + 1), "name", str(attrs.get(i), "name"), "sort", i, "type", "text", "value", str(attrs.get(i), "value")));
        }
        JsonArray images = p.getAsJsonArray("images");
        for (int i = 0; i < images.size(); i++) {
            String image = images.get(i).getAsString();
            media.add(obj("id", image, "items", List.of(obj("main", i == 0, "sort", i, "type", "image", "value", img(image))), "thumbnailMedia", img(image)));
        }
        String category = p.getAsJsonArray("categoryIds").get(0).getAsString();
        for (JsonObject o : list(s, "products")) {
            if (str(o, "productId").equals(id)) continue;
            if (inCategory(s, o, category)) similar.add(productView(s, o, ctx));
            else if (o.has("onMain") && additional.size() < 6) additional.add(productView(s, o, ctx));
        }
        m.put("additional", outer(additional, 0, additional.size(), additional.size()));
        m.put("attributes", attributes);
        m.put("media", media);
        m.put("mediaId", images.get(0).getAsString());
        m.put("options", p.has("options") ? p.get("options") : new JsonArray());
        m.put("similar", outer(similar, 0, similar.size(), similar.size()));
        return m;
    }

    /** The products of a store that pass the filter, sorted by productSortOrder. */
    List<JsonObject> products(JsonObject s, Predicate<JsonObject> filter, String sortOrder) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : list(s, "products")) if (filter.test(p)) out.add(p);
        Comparator<JsonObject> popular = Comparator.comparingDouble((JsonObject p) -> -num(p, "popularity"));
        Comparator<JsonObject> order = switch (blank(sortOrder) ? "popular" : sortOrder) {
            case "popular" -> popular;
            case "sale" -> Comparator.comparingDouble((JsonObject p) -> onSale(p) ? num(p, "price") / num(p, "oldPrice") : 2).thenComparing(popular);
            case "new" -> Comparator.comparing((JsonObject p) -> str(p, "added")).reversed();
            case "price_asc" -> Comparator.comparingDouble(p -> num(p, "price"));
            case "price_desc" -> Comparator.comparingDouble((JsonObject p) -> -num(p, "price"));
            default -> throw new HttpError(400, "Неизвестная сортировка " + sortOrder);
        };
        out.sort(order);
        return out;
    }

    /** A CatalogWithProductsModel: a subcategory with its first products. */
    Map<String, Object> categoryWithProducts(JsonObject s, JsonObject c, Ctx ctx) {
        String id = str(c, "categoryId");
        List<JsonObject> all = products(s, p -> inCategory(s, p, id), "popular");
        List<Object> shown = views(s, page(all, 0, 4), ctx);
        Map<String, Object> m = categoryView(s, c, false);
        m.remove("id");
        m.remove("subcategories");
        m.put("products", shown);
        m.put("showMore", all.size() > shown.size());
        return m;
    }

    List<String> hints(JsonObject s, String q) {
        Set<String> out = new LinkedHashSet<>();
        if (blank(q)) return new ArrayList<>();
        String needle = q.trim().toLowerCase(RU);
        for (JsonObject p : products(s, p -> true, "popular")) if (str(p, "name").toLowerCase(RU).contains(needle)) out.add(str(p, "name"));
        for (JsonObject c : list(s, "categories")) if (str(c, "name").toLowerCase(RU).contains(needle)) out.add(str(c, "name"));
        return new ArrayList<>(out).subList(0, Math.min(10, out.size()));
    }

    Map<String, Object> promoView(JsonObject s, String promoId) {
        for (JsonObject p : list(s, "promos")) if (str(p, "promoId").equals(promoId)) return promoView(s, p);
        throw new HttpError(404, "Акция не найдена");
    }

    Map<String, Object> promoView(JsonObject s, JsonObject p) {
        String link = base + str(s, "storeCode") + "/promo/" + str(p, "promoId");
        String deeplink = blank(str(p, "deeplink")) ? "" : base + str(s, "storeCode") + "/" + str(p, "deeplink");
        return obj("promoId", str(p, "promoId"), "imageUrl", img(str(p, "promoId")), "name", str(p, "name"), "description", str(p, "description"),
                "promoUrl", link, "promoDeeplink", deeplink, "promocode", str(p, "promocode"), "sort", (int) num(p, "sort"));
    }

    /** A PaymentSystem; card systems list the caller's cards. */
    Map<String, Object> paySystemView(JsonObject ps, List<?> cards) {
        return obj("paySystemCode", str(ps, "paySystemCode"), "paySystemId", str(ps, "paySystemId"), "paySystemName", str(ps, "paySystemName"),
                "paySystemImage", img(str(ps, "image")), "paySystemImageDark", img(str(ps, "image") + "-dark"), "params", cards);
    }

    List<Object> paySystems(JsonObject s, List<?> cards) {
        List<Object> out = new ArrayList<>();
        for (JsonElement e : s.getAsJsonArray("paymentSystems")) {
            JsonObject ps = paySystem(s, e.getAsString());
            out.add(paySystemView(ps, str(ps, "paySystemCode").equals("cardWoopkassa") ? cards : List.of()));
        }
        return out;
    }

    /** The StoreModel. */
    Map<String, Object> storeView(JsonObject s, boolean favourite, int favourites, List<?> cards) {
        String code = str(s, "storeCode");
        List<Object> promos = promoViews(s);
        List<Object> info = new ArrayList<>();
        for (JsonElement group : s.getAsJsonArray("info")) {
            List<Object> items = new ArrayList<>();
            for (JsonElement e : group.getAsJsonArray()) {
                JsonObject i = e.getAsJsonObject();
                items.add(obj("code", str(i, "code"), "infoId", str(i, "infoId"), "name", str(i, "name"), "sort", (int) num(i, "sort"), "type", str(i, "type")));
            }
            info.add(items);
        }
        JsonObject contact = s.getAsJsonObject("contact").deepCopy();
        contact.addProperty("linkContact", base + code);
        List<JsonObject> products = list(s, "products");
        return obj("generalInfo", obj("confirmed", !s.has("confirmed") || s.get("confirmed").getAsBoolean(), "distance", 0.0, "distanceSuffix", "км", "enabled", true, "favorite", favourite,
                        "geoPoint", str(s, "geoPoint"), "storeCode", code, "storeDescription", str(s, "storeDescription"), "storeId", str(s, "storeId"),
                        "storeLogoUrl", img(str(s, "logo")), "storeName", str(s, "storeName"), "storeUrl", base + code),
                "paymentSystems", paySystems(s, cards), "pickupOptions", s.get("pickupOptions"), "promo", promos, "settings", s.get("settings"),
                "catalog", obj("favorite", favourites, "sale", products.stream().filter(Catalog::onSale).count(),
                        "isEmpty", products.isEmpty(), "hasCategories", !list(s, "categories").isEmpty()),
                "info", info, "contact", contact);
    }

    /** The MainPageItems of the main page: promos, root categories, featured, on sale, then each root category. */
    List<Object> mainSections(JsonObject s, Ctx ctx) {
        List<Object> out = new ArrayList<>();
        List<Object> promos = promoViews(s), roots = new ArrayList<>();
        if (!promos.isEmpty()) out.add(section("promo", "Акции", promos, List.of(), List.of()));
        for (JsonObject c : children(s, "")) roots.add(categoryView(s, c, true));
        out.add(section("categories", "Категории", List.of(), List.of(), roots));
        out.add(section("products", "Популярное", List.of(), views(s, products(s, p -> p.has("onMain"), "popular"), ctx), List.of()));
        out.add(section("products", "Скидки", List.of(), views(s, products(s, Catalog::onSale, "sale"), ctx), List.of()));
        for (JsonObject c : children(s, "")) {
            String id = str(c, "categoryId");
            out.add(section("products", str(c, "name"), List.of(), views(s, page(products(s, p -> inCategory(s, p, id), "popular"), 0, 6), ctx), List.of()));
        }
        return out;
    }

    private static Map<String, Object> section(String view, String title, List<?> promo, List<?> products, List<?> categories) {
        return obj("view", view, "title", title, "promo", promo, "products", products, "categories", categories);
    }

    private List<Object> promoViews(JsonObject s) {
        List<Object> out = new ArrayList<>();
        for (JsonObject p : list(s, "promos")) out.add(promoView(s, p));
        return out;
    }

    List<Object> views(JsonObject s, List<JsonObject> products, Ctx ctx) {
        List<Object> out = new ArrayList<>();
        for (JsonObject p : products) out.add(productView(s, p, ctx));
        return out;
    }

    Map<String, Object> infoDetails(JsonObject s, String infoId) {
        for (JsonElement group : s.getAsJsonArray("info")) {
            for (JsonElement e : group.getAsJsonArray()) {
                JsonObject i = e.getAsJsonObject();
                if (!str(i, "infoId").equals(infoId)) continue;
                boolean contacts = str(i, "type").equals("contacts");
                return obj("infoId", infoId, "name", str(i, "name"), "type", str(i, "type"),
                        "content", obj("text", obj("description", str(i, "description"), "pageUrl", ""), "contacts", contacts ? s.get("contacts") : List.of()));
            }
        }
        throw new HttpError(404, "Страница не найдена");
    }

    /** DeliveryTimeModel: the next three days, each with the store's slots; ids are "yyyy-MM-dd_<slot>". */
    List<Object> deliveryTimes(JsonObject s) {
        List<Object> days = new ArrayList<>();
        JsonArray slots = s.getAsJsonArray("deliverySlots");
        for (int d = 1; d <= 3; d++) {
            LocalDate date = LocalDate.now().plusDays(d);
            List<Object> items = new ArrayList<>();
            for (int i = 0; i < slots.size(); i++) {
                items.add(obj("deliveryPrice", money(num(s, "deliveryPrice")), "deliveryTime", slots.get(i).getAsString(), "deliveryTimeId", date + "_" + i, "enabled", true));
            }
            days.add(obj("dateDelivery", date.format(DateTimeFormatter.ofPattern("d MMMM", RU)), "items", items));
        }
        return days;
    }

    /** {date text, slot text} of a delivery time id, or a 422. */
    String[] slot(JsonObject s, String deliveryTimeId) {
        try {
            String[] parts = deliveryTimeId.split("_");
            LocalDate date = LocalDate.parse(parts[0]);
            return new String[]{date.format(DateTimeFormatter.ofPattern("d MMMM", RU)), s.getAsJsonArray("deliverySlots").get(Integer.parseInt(parts[1])).getAsString()};
        } catch (RuntimeException e) {
            throw new HttpError(422, "Неверное время доставки", "Время доставки");
        }
    }

    /** OuterModel of a data list (countries, cities) whose name contains q. */
    Map<String, Object> located(String key, String nameKey, Predicate<JsonObject> filter, String q) {
        List<Object> out = new ArrayList<>();
        for (JsonObject o : list(data, key)) {
            if (!filter.test(o) || (!blank(q) && !str(o, nameKey).toLowerCase(RU).contains(q.trim().toLowerCase(RU)))) continue;
            JsonObject copy = o.deepCopy();
            if (key.equals("cities")) {
                copy.remove("countryId");
                copy.addProperty("realName", 1);
            }
            out.add(copy);
        }
        return outer(out, 0, out.size(), out.size());
    }
}
