// Stand-in for the shop's web service behind BravevoCoreWS (see the class comment).
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the shop's web service (the server behind the app's BravevoCoreWS), used by the tests and by the start.
 * It runs on the JDK's HTTP server at 127.0.0.1 on a free port, keeps its data in memory, seeded from seed.json beside
 * this class, and answers every call in the app's RestResult shape: isSuccess, data, errors, warnings, messages.
 * Calls for a user's own data need the token that login gave, sent as the Authorization header.
 */
public final class BackendServer {
    private static final Gson GSON = new Gson();
    private final JsonObject db;
    /** Token to user id. */
    private final Map<String, String> tokens = new HashMap<>();
    private final HttpServer server;

    private BackendServer() throws IOException {
        try (Reader in = new InputStreamReader(BackendServer.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
            db = GSON.fromJson(in, JsonObject.class);
        }
        for (Map.Entry<String, JsonElement> addresses : db.getAsJsonObject("addresses").entrySet())
            for (JsonElement address : addresses.getValue().getAsJsonArray()) fillGeoNames(address.getAsJsonObject());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static BackendServer start() throws IOException {
        return new BackendServer();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Requests are handled one at a time on the server's own thread, so the data needs no locks. */
    private void handle(HttpExchange exchange) throws IOException {
        JsonObject result = new JsonObject();
        JsonArray errors = new JsonArray();
        int status = 200;
        try (Reader in = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            String path = exchange.getRequestURI().getPath();
            JsonElement data = route(exchange.getRequestMethod() + " " + path, query(exchange.getRequestURI().getRawQuery()),
                    GSON.fromJson(in, JsonObject.class), tokens.get(exchange.getRequestHeaders().getFirst("Authorization")));
            if (data == null) {
                status = 404;
                errors.add("Bilinmeyen istek: " + path);
            }
            result.add("data", data);
        } catch (IllegalArgumentException e) {
            errors.add(e.getMessage());
        }
        result.addProperty("isSuccess", errors.size() == 0);
        result.add("errors", errors);
        result.add("warnings", new JsonArray());
        result.add("messages", new JsonArray());
        byte[] bytes = GSON.toJson(result).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Answers the data of a call, null for an unknown one; a refused call throws IllegalArgumentException. */
    private JsonElement route(String call, Map<String, String> query, JsonObject body, String userId) {
        switch (call) {
            case "POST /login": {
                JsonObject user = userByEmail(str(body, "username"));
                if (user == null || !str(user, "Password").equals(str(body, "password")))
                    throw new IllegalArgumentException("E-posta adresi veya şifre hatalı.");
                return newToken(str(user, "Id"));
            }
            case "POST /password/forgot":
                if (userByEmail(str(body, "email")) == null)
                    throw new IllegalArgumentException("Bu e-posta adresiyle kayıtlı kullanıcı yok.");
                return new JsonPrimitive("Şifre yenileme bağlantısı " + str(body, "email") + " adresine gönderildi.");
            case "POST /user/password": {
                JsonObject user = user(userId);
                String password = str(body, "Password");
                if (!str(user, "Password").equals(str(body, "OldPassword")))
                    throw new IllegalArgumentException("Mevcut şifre hatalı.");
                if (password.length() < 6 || !password.equals(str(body, "PasswordConfirmation")))
                    throw new IllegalArgumentException("Yeni şifre en az 6 karakter olmalı ve tekrarıyla aynı olmalı.");
                user.addProperty("Password", password);
                tokens.values().removeIf(userId::equals);
                return newToken(userId);
            }
            case "GET /user": {
                JsonObject user = user(userId).deepCopy();
                user.remove("Password");
                return user;
            }
            case "GET /shops":
                return db.get("shops");
            case "GET /shops/id": {
                JsonObject shop = shopServing(query.get("geoId"));
                return new JsonPrimitive(shop == null ? "" : str(shop, "id"));
            }
            case "GET /places": {
                String shopId = query.get("shopId"), geoId = query.get("geoId");
                JsonObject shop = isEmpty(shopId) ? null : find(array("shops"), "id", shopId);
                JsonArray places = new JsonArray();
                for (JsonElement place : array("places"))
                    if ((shop == null || shop.getAsJsonArray("geoIds").contains(place.getAsJsonObject().get("geoNameId")))
                            && (isEmpty(geoId) || indexOf(place.getAsJsonObject().getAsJsonArray("geoNames"), "id", geoId) >= 0))
                        places.add(place);
                return places;
            }
            case "GET /addresses": {
                String shopId = query.get("shopId");
                JsonArray addresses = new JsonArray();
                for (JsonElement address : own("addresses", userId)) {
                    JsonObject shop = shopServing(str(address.getAsJsonObject(), "geoNameId"));
                    if (isEmpty(shopId) || shop != null && str(shop, "id").equals(shopId)) addresses.add(address);
                }
                return addresses;
            }
            case "POST /addresses": {
                JsonArray addresses = own("addresses", userId);
                fillGeoNames(body);
                body.addProperty("id", UUID.randomUUID().toString());
                addresses.add(body);
                return body;
            }
            case "PUT /addresses": {
                JsonArray addresses = own("addresses", userId);
                addresses.set(require(addresses, "id", str(body, "id")), fillGeoNames(body));
                return body;
            }
            case "DELETE /addresses": {
                JsonArray addresses = own("addresses", userId);
                int index = indexOf(addresses, "id", query.get("id"));
                if (index >= 0) addresses.remove(index);
                return new JsonPrimitive(index >= 0);
            }
            case "GET /orders":
                return own("orders", userId);
            case "GET /orders/details":
                return find(own("orders", userId), "id", query.get("id"));
            case "POST /orders/delivery-time": {
                JsonObject order = find(own("orders", userId), "id", query.get("orderId"));
                if (isEmpty(query.get("timeSlot"))) throw new IllegalArgumentException("Teslimat saati seçilmedi.");
                order.addProperty("deliveryAt", query.get("timeSlot"));
                return order;
            }
            case "GET /promotions":
                return db.get("promotions");
            case "GET /promotions/details":
                return find(array("promotions"), "id", query.get("id"));
            case "GET /promotions/products": {
                JsonArray products = new JsonArray();
                for (JsonElement id : find(array("promotions"), "id", query.get("id")).getAsJsonArray("productIds"))
                    products.add(find(array("products"), "id", id.getAsString()));
                return products;
            }
            case "GET /cart":
                return cartView(userId);
            case "POST /cart/products": {
                JsonArray items = cart(userId).getAsJsonArray("items");
                String productId = str(body, "productId");
                double amount = body.get("amount").getAsDouble();
                find(array("products"), "id", productId);
                int index = indexOf(items, "id", productId);
                JsonObject item = index < 0 ? new JsonObject() : items.get(index).getAsJsonObject();
                item.addProperty("id", productId);
                item.addProperty("amount", amount);
                if (index < 0 && amount > 0) items.add(item);
                if (index >= 0 && amount <= 0) items.remove(index);
                return cartView(userId);
            }
            case "GET /config":
                return db.get("config");
            default:
                return null;
        }
    }

    /**
     * The cart with its products and totals: product and campaign reductions (price before reduction minus price),
     * the coupon if it can be used, and the service fee, waived from the free-shipping limit on.
     */
    private JsonObject cartView(String userId) {
        JsonObject cart = cart(userId), view = new JsonObject(), cartHead = new JsonObject();
        JsonArray items = cart.getAsJsonArray("items"), products = new JsonArray(), discounts = new JsonArray();
        double subtotal = 0, campaignDiscount = 0, productDiscount = 0, couponDiscount = 0;
        for (JsonElement item : items) {
            JsonObject product = find(array("products"), "id", str(item.getAsJsonObject(), "id")).deepCopy();
            double amount = item.getAsJsonObject().get("amount").getAsDouble(), price = product.get("price").getAsDouble();
            double saved = (product.get("priceWithoutReduction").getAsDouble() - price) * amount;
            product.addProperty("quantity", amount);
            product.addProperty("currentAmount", amount);
            products.add(product);
            subtotal += price * amount;
            if (product.get("isCampaignProduct").getAsBoolean()) campaignDiscount += saved;
            else productDiscount += saved;
        }
        for (JsonElement promotion : array("promotions"))
            for (JsonElement productId : promotion.getAsJsonObject().getAsJsonArray("productIds"))
                if (indexOf(items, "id", productId.getAsString()) >= 0) {
                    JsonObject discount = new JsonObject();
                    discount.add("discountId", promotion.getAsJsonObject().get("id"));
                    discount.add("label", promotion.getAsJsonObject().get("name"));
                    discount.add("description", promotion.getAsJsonObject().get("description"));
                    discount.addProperty("isApplied", true);
                    discounts.add(discount);
                    break;
                }
        String couponId = str(cart, "idUserCoupon");
        if (!couponId.isEmpty()) {
            JsonObject coupon = find(array("coupons"), "couponId", couponId);
            if (coupon.get("couponIsActive").getAsBoolean() && coupon.get("couponIsApplicable").getAsBoolean()) {
                couponDiscount = Math.min(coupon.get("amount").getAsDouble(), subtotal);
                JsonObject applied = new JsonObject();
                applied.add("name", coupon.get("couponTitle"));
                applied.add("label", coupon.get("couponDescription"));
                view.add("appliedCoupon", applied);
            }
        }
        JsonObject config = db.getAsJsonObject("config");
        double fee = items.size() == 0 ? 0 : Double.parseDouble(str(config, "serviceFee"));
        double shippingDiscount = subtotal >= Double.parseDouble(str(config, "freeShippingLimit")) ? fee : 0;
        cartHead.add("id", cart.get("id"));
        cartHead.add("idUserCoupon", cart.get("idUserCoupon"));
        view.add("cart", cartHead);
        view.add("products", products);
        view.add("selectedDiscounts", discounts);
        view.add("appliedDiscounts", discounts);
        money(view, "serviceFee", fee);
        money(view, "campaignDiscountTotal", campaignDiscount);
        money(view, "productTotalDiscount", productDiscount);
        money(view, "couponDiscountTotal", couponDiscount);
        money(view, "shippingTotalDiscount", shippingDiscount);
        money(view, "totalFinalDiscount", campaignDiscount + productDiscount + couponDiscount + shippingDiscount);
        money(view, "total", subtotal - couponDiscount + fee - shippingDiscount);
        return view;
    }

    private JsonPrimitive newToken(String userId) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, userId);
        return new JsonPrimitive(token);
    }

    private JsonObject user(String userId) {
        if (userId == null) throw new IllegalArgumentException("Bu işlem için giriş yapmalısınız.");
        return find(array("users"), "Id", userId);
    }

    private JsonObject userByEmail(String email) {
        for (JsonElement user : array("users"))
            if (str(user.getAsJsonObject(), "Email").equalsIgnoreCase(email)) return user.getAsJsonObject();
        return null;
    }

    /** The signed-in user's list under key (addresses, orders). */
    private JsonArray own(String key, String userId) {
        return db.getAsJsonObject(key).getAsJsonArray(str(user(userId), "Id"));
    }

    private JsonObject cart(String userId) {
        return db.getAsJsonObject("carts").getAsJsonObject(str(user(userId), "Id"));
    }

    private JsonObject shopServing(String geoId) {
        for (JsonElement shop : array("shops"))
            if (shop.getAsJsonObject().getAsJsonArray("geoIds").contains(new JsonPrimitive(String.valueOf(geoId))))
                return shop.getAsJsonObject();
        return null;
    }

    /** Copies the names of the address's place, widest first, into the address. */
    private JsonObject fillGeoNames(JsonObject address) {
        address.add("geoNames", find(array("places"), "geoNameId", str(address, "geoNameId")).get("geoNames").deepCopy());
        return address;
    }

    private JsonArray array(String key) {
        return db.getAsJsonArray(key);
    }

    private static JsonObject find(JsonArray array, String field, String value) {
        return array.get(require(array, field, value)).getAsJsonObject();
    }

    private static int require(JsonArray array, String field, String value) {
        int index = indexOf(array, field, value);
        if (index < 0) throw new IllegalArgumentException("Kayıt bulunamadı: " + value);
        return index;
    }

    private static int indexOf(JsonArray array, String field, String value) {
        for (int i = 0; i < array.size(); i++)
            if (str(array.get(i).getAsJsonObject(), field).equals(value)) return i;
        return -1;
    }

    private static String str(JsonObject object, String key) {
        return object != null && object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : "";
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    private static void money(JsonObject object, String key, double value) {
        object.addProperty(key, Math.round(value * 100) / 100.0);
    }

    private static Map<String, String> query(String rawQuery) throws UnsupportedEncodingException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null)
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                query.put(URLDecoder.decode(equals < 0 ? pair : pair.substring(0, equals), "UTF-8"),
                        equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
        return query;
    }
}
