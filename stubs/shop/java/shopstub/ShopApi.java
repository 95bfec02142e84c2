/*
 * Each request goes through call, which looks up the user for the token whenever a user id or
 * token is sent or the script is in USER_SCRIPTS, uses INR unless currency_code is USD, and hands
 * the request to the one handler for that script name; the handlers read and change the maps the
 * constructor filled. Checkout depends on call order: getCheckoutShippingDetails.php stores the
 * address, getCheckoutPaymentDetails.php stores the shipping method, and placeOrder.php needs both
 * and then clears them along with the cart. pay reports an order as paid only after markPaid has
 * been called for it.
 */
package shopstub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * Stand-in for the shop's PHP scripts: the shop's state in memory (users, tokens, catalogue, carts,
 * wishlists, addresses, orders, reviews and the rest), seeded from shop-data.json, and one method
 * per script. Every reply is a JSON object with "response" ("true"/"false") and "message", plus the
 * fields the app's screens read. All methods run under this object's lock.
 */
class ShopApi {

    /** Scripts that act for a logged-in user: they need a valid token even when none is sent. */
    private static final Set<String> USER_SCRIPTS = Set.of("getWishlistDetails.php", "addToWishlistDetails.php",
            "removeWishlistDetails.php", "addToCartDetails.php", "getCartList.php", "removeCartListDetails.php",
            "editUserProfileDetails.php", "getAddress.php", "editAddress.php", "deleteAddress.php",
            "getOrderList.php", "getOrderDetail.php", "addProductReview.php", "priceOnRequest.php",
            "getCheckoutAddressDetails.php", "getCheckoutShippingDetails.php", "getCheckoutPaymentDetails.php",
            "resetPassword.php", "addRemoveArtistsFavorite.php", "addNotifyMe.php", "placeOrder.php",
            "productViewHistory.php");

    /** Read from the data file's users by Gson; the transient fields are the user's state. */
    private static class User {
        String id, email, password, mobile;
        @SerializedName("first_name") String first;
        @SerializedName("last_name") String last;
        transient String middle = "", otp, checkoutAddress, checkoutShipping;
        transient boolean newsLetter;
        final transient Set<String> wishlist = new LinkedHashSet<>(), follows = new LinkedHashSet<>(), notify = new LinkedHashSet<>();
        final transient Map<String, String> cart = new LinkedHashMap<>(); // product_item_id -> product id
        final transient Map<String, JsonObject> addresses = new LinkedHashMap<>();
        final transient Map<String, String> history = new LinkedHashMap<>(); // product id -> view date, oldest first

        String name() {
            return first + " " + last;
        }
    }

    /** Read from the data file's products by Gson; ratingTotal and reviews change as reviews come in. */
    private static class Product {
        String id, name, artist, medium, description;
        List<String> categories;
        double height, width, inr, usd;
        @SerializedName("sale_inr") double saleInr;
        @SerializedName("sale_usd") double saleUsd;
        int year, stock;
        @SerializedName("price_hide") int priceHide;
        @SerializedName("rating") int seedRating;
        @SerializedName("reviews") int reviewCount;
        transient double ratingTotal;
        final transient List<JsonObject> reviews = new ArrayList<>();

        /** The list price: the product_actual_price that the screens show, sorted, filtered and charged by. */
        double list(String cur) {
            return cur.equals("USD") ? usd : inr;
        }

        /** The sale price where there is one: product_special_price and the discounted sort. */
        double sale(String cur) {
            double sale = cur.equals("USD") ? saleUsd : saleInr;
            return sale > 0 ? sale : list(cur);
        }

        int rating() {
            return reviewCount == 0 ? seedRating : (int) Math.round(ratingTotal / reviewCount);
        }
    }

    private static class Order {
        String id, incrementId, userId, status, date, currency, address, shippingMethod, paymentMethod, encRequest;
        double subtotal, shipping, tax, total;
        boolean paid;
        final JsonArray items = new JsonArray();
    }

    private final JsonObject data, texts;
    private final String base;
    private final Path otpFile;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>(); // token -> user id
    private final Map<String, Product> products = new LinkedHashMap<>();
    private final Map<String, JsonObject> categories = new LinkedHashMap<>(); // 118, collections, sub-categories
    private final Map<String, String> parents = new HashMap<>(); // sub-category id -> collection id
    private final Map<String, JsonObject> artists = new LinkedHashMap<>();
    private final Map<String, String> countries = new LinkedHashMap<>(); // code -> name
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final List<JsonObject> priceRequests = new ArrayList<>();
    private int nextUser = 1, nextItem = 1, nextAddress = 1, nextOrder = 1;

    ShopApi(Path dataFile, String base, Path otpFile) throws IOException {
        this.base = base;
        this.otpFile = otpFile;
        try (Reader in = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(in).getAsJsonObject(); // lenient: skips the // comments
        }
        texts = data.getAsJsonObject("texts");
        JsonObject top = data.getAsJsonObject("top_category");
        categories.put(s(top, "id"), top);
        for (JsonElement e : data.getAsJsonArray("collections")) {
            JsonObject c = e.getAsJsonObject();
            categories.put(s(c, "id"), c);
            for (JsonElement sub : c.getAsJsonArray("sub_categories")) {
                categories.put(s(sub.getAsJsonObject(), "id"), sub.getAsJsonObject());
                parents.put(s(sub.getAsJsonObject(), "id"), s(c, "id"));
            }
        }
        for (JsonElement e : data.getAsJsonArray("artists"))
            artists.put(s(e.getAsJsonObject(), "id"), e.getAsJsonObject());
        for (JsonElement e : data.getAsJsonArray("countries"))
            countries.put(e.getAsJsonArray().get(0).getAsString(), e.getAsJsonArray().get(1).getAsString());
        Gson gson = new Gson();
        for (JsonElement e : data.getAsJsonArray("products")) {
            Product p = gson.fromJson(e, Product.class);
            p.ratingTotal = p.seedRating * p.reviewCount;
            products.put(p.id, p);
        }
        for (JsonElement e : data.getAsJsonArray("users")) {
            User u = gson.fromJson(e, User.class);
            for (JsonElement a : e.getAsJsonObject().getAsJsonArray("addresses")) {
                JsonObject address = a.getAsJsonObject().deepCopy();
                address.addProperty("address_id", String.valueOf(nextAddress++));
                u.addresses.put(s(address, "address_id"), address);
            }
            users.put(u.id, u);
            nextUser = Math.max(nextUser, Integer.parseInt(u.id) + 1);
        }
    }

    /** Runs one script. A request that sends a user id or a token must carry a valid token for that user. */
    synchronized JsonObject call(String script, Map<String, String> p, String token) {
        String userId = p.getOrDefault("user_id", "");
        User u = null;
        if (!userId.isEmpty() || !token.isEmpty() || USER_SCRIPTS.contains(script)) {
            u = users.get(tokens.get(token));
            if (u == null || (!userId.isEmpty() && !userId.equals(u.id)))
                return fail("invalid_token");
        }
        String cur = "USD".equalsIgnoreCase(p.get("currency_code")) ? "USD" : "INR";
        switch (script) {
            case "Registration.php": return register(p);
            case "Login.php": return login(p);
            case "forgotPassword.php": return forgotPassword(p);
            case "verifyOTP.php": return verifyOtp(p);
            case "resetPassword.php": return resetPassword(u, p);
            case "editUserProfileDetails.php": return editProfile(u, p);
            case "homepage.php": return homepage(u, cur);
            case "menu.php": return menu();
            case "getArtistsList.php": return artistsList();
            case "getCategoryProductList.php": return categoryProducts(u, p, cur);
            case "getFilterData.php": return filterData(p, cur);
            case "getProductDetails.php": return productDetails(u, p, cur);
            case "searchBox.php": return search(p);
            case "addToWishlistDetails.php": return addToWishlist(u, p);
            case "removeWishlistDetails.php": return removeFromWishlist(u, p);
            case "getWishlistDetails.php": return wishlist(u, cur);
            case "addToCartDetails.php": return addToCart(u, p);
            case "getCartList.php": return cart(u, cur);
            case "removeCartListDetails.php": return removeFromCart(u, p, cur);
            case "getAddress.php": return addresses(u);
            case "editAddress.php": return editAddress(u, p);
            case "deleteAddress.php": return deleteAddress(u, p);
            case "getCountry.php": return countryList();
            case "getState.php": return stateList(p);
            case "getCheckoutAddressDetails.php": return checkoutAddresses(u);
            case "getCheckoutShippingDetails.php": return checkoutShipping(u, p, cur);
            case "getCheckoutPaymentDetails.php": return checkoutPayment(u, p, cur);
            case "placeOrder.php": return placeOrder(u, p, cur);
            case "getOrderList.php": return orderList(u);
            case "getOrderDetail.php": return orderDetail(u, p);
            case "addProductReview.php": return addReview(u, p);
            case "priceOnRequest.php": return priceRequest(u, p);
            case "addNotifyMe.php": return notifyMe(u, p);
            case "addRemoveArtistsFavorite.php": return follow(u, p);
            case "productViewHistory.php": return viewHistory(u);
            default: return fail("unknown_script");
        }
    }

    // ---------------------------------------------------------------- users

    private JsonObject register(Map<String, String> p) {
        if (missing(p, "first_name", "last_name", "email", "password", "mobile") || !p.get("email").contains("@"))
            return fail("missing_fields");
        if (userByLogin(p.get("email")) != null)
            return fail("email_taken");
        User u = new User();
        u.id = String.valueOf(nextUser++);
        u.first = p.get("first_name").trim();
        u.middle = p.getOrDefault("middle_name", "").trim();
        u.last = p.get("last_name").trim();
        u.email = p.get("email").trim();
        u.password = p.get("password");
        u.mobile = p.get("mobile").trim();
        u.newsLetter = "true".equals(p.get("news_letter"));
        users.put(u.id, u);
        return ok("registered");
    }

    private JsonObject login(Map<String, String> p) {
        User u = userByLogin(p.getOrDefault("email", ""));
        if (u == null || !u.email.equalsIgnoreCase(p.get("email").trim()) || !u.password.equals(p.get("password")))
            return fail("login_failed");
        return ok("login_ok", "user_id", u.id, "securetoken", newToken(u), "user_name", u.name(),
                "user_email", u.email, "user_mobile", u.mobile, "news_letter", String.valueOf(u.newsLetter));
    }

    /** Makes a six-digit one-time password and "sends" it: into the OTP file and to stdout. */
    private JsonObject forgotPassword(Map<String, String> p) {
        User u = userByLogin(p.getOrDefault("email_id", ""));
        if (u == null)
            return fail("no_account");
        u.otp = String.format("%06d", random.nextInt(1_000_000));
        try {
            Files.createDirectories(otpFile.toAbsolutePath().getParent());
            Files.write(otpFile, (u.email + " " + u.otp + "\n").getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        System.out.println("Shop stand-in: one-time password for " + u.email + " is " + u.otp);
        return ok("otp_sent");
    }

    private JsonObject verifyOtp(Map<String, String> p) {
        User u = userByLogin(p.getOrDefault("email_id", ""));
        if (u == null || u.otp == null || !u.otp.equals(p.getOrDefault("otp", "").trim()))
            return fail("otp_wrong");
        u.otp = null;
        return ok("ok", "user_id", u.id, "user_email", u.email, "securetoken", newToken(u));
    }

    private JsonObject resetPassword(User u, Map<String, String> p) {
        if (missing(p, "password"))
            return fail("missing_fields");
        u.password = p.get("password");
        return ok("password_reset");
    }

    private JsonObject editProfile(User u, Map<String, String> p) {
        if (missing(p, "user_firstname", "user_lastname", "user_email", "user_mobile") || !p.get("user_email").contains("@"))
            return fail("missing_fields");
        User other = userByLogin(p.get("user_email"));
        if (other != null && other != u)
            return fail("email_taken");
        u.first = p.get("user_firstname").trim();
        u.middle = p.getOrDefault("user_middlename", "").trim();
        u.last = p.get("user_lastname").trim();
        u.email = p.get("user_email").trim();
        u.mobile = p.get("user_mobile").trim();
        return ok("profile_saved", "user_name", u.name(), "user_email", u.email, "user_mobile", u.mobile);
    }

    /** A user by email (any case) or mobile number. */
    private User userByLogin(String login) {
        String l = login.trim();
        return users.values().stream().filter(u -> u.email.equalsIgnoreCase(l) || u.mobile.equals(l))
                .findFirst().orElse(null);
    }

    private String newToken(User u) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder token = new StringBuilder();
        for (byte x : b)
            token.append(String.format("%02x", x));
        tokens.put(token.toString(), u.id);
        return token.toString();
    }

    // ---------------------------------------------------------------- catalogue

    private JsonObject homepage(User u, String cur) {
        JsonObject r = ok("ok");
        r.addProperty("cart_count", u == null ? 0 : u.cart.size());
        r.addProperty("cart_total", money(cur, u == null ? 0 : totals(u, cur)[0]));
        r.add("artist_data", map(new ArrayList<>(artists.values()),
                a -> obj("artist_id", s(a, "id"), "artist_name", s(a, "name"), "artist_image", img("artist-" + s(a, "id")))));
        JsonArray items = new JsonArray();
        for (JsonObject c : categories.values()) {
            if (parents.containsKey(s(c, "id")))
                continue; // rows for 118 and the collections only
            JsonObject row = obj("cat_id", s(c, "id"), "cat_name", s(c, "title"));
            row.add("product_data", map(inCategory(s(c, "id")).stream().limit(8).toList(), p -> summary(p, u, cur)));
            row.add("sub_cat_data", subCategories(c));
            items.add(row);
        }
        r.add("item_data", items);
        r.add("banner_data", map(objects("banners"), b -> obj("banner_url", img(s(b, "image")), "banner_text", s(b, "text"))));
        return r;
    }

    /** The drawer: "Collection" holds the collections with their sub-categories; the last artist entry opens the full list. */
    private JsonObject menu() {
        JsonObject r = ok("ok");
        JsonObject top = categories.get(s(data.getAsJsonObject("top_category"), "id"));
        r.add("painting_data", one(obj("id", s(top, "id"), "title", s(top, "title"))));
        JsonObject collection = obj("title", "Collection");
        collection.add("sub_cat", map(objects("collections"), c -> {
            JsonObject o = obj("id", s(c, "id"), "title", s(c, "title"));
            o.add("sub_cat", subCategories(c));
            return o;
        }));
        r.add("collection_data", one(collection));
        JsonArray artistData = map(new ArrayList<>(artists.values()), a -> obj("id", s(a, "id"), "title", s(a, "name")));
        artistData.add(obj("id", "", "title", "View All Artists"));
        r.add("artist_data", artistData);
        return r;
    }

    private JsonObject artistsList() {
        JsonObject r = ok("ok");
        r.add("artists_data", map(new ArrayList<>(artists.values()),
                a -> obj("artists_id", s(a, "id"), "artists_name", s(a, "name"), "artists_image", img("artist-" + s(a, "id")))));
        return r;
    }

    /**
     * One page (page_no from 1, size) of a category's products after filter_data, min_price and
     * max_price, in the sortby order. An artist's id works as a category id.
     */
    private JsonObject categoryProducts(User u, Map<String, String> p, String cur) {
        String catId = p.getOrDefault("cat_id", "");
        JsonObject artist = artists.get(catId), category = categories.get(catId);
        if (artist == null && category == null)
            return fail("no_category");
        List<Product> list = filtered(inCategory(catId), p, cur);
        sort(list, p.getOrDefault("sortby", ""), cur);
        int total = list.size();
        int size = Math.max(1, number(p.get("size"), Math.max(total, 1)));
        int from = Math.min(total, (Math.max(1, number(p.get("page_no"), 1)) - 1) * size);
        JsonObject r = ok("ok", "total_product_count", String.valueOf(total), "category_name",
                artist != null ? s(artist, "name") : s(category, "title"), "category_description", s(artist != null ? artist : category, "description"));
        if (artist != null) {
            r.addProperty("category_image", img("artist-" + catId));
            r.addProperty("artists_favorite", u != null && u.follows.contains(catId) ? "remove" : "add");
        }
        r.add("product_data", map(list.subList(from, Math.min(total, from + size)), pr -> summary(pr, u, cur)));
        return r;
    }

    private JsonObject filterData(Map<String, String> p, String cur) {
        String catId = p.getOrDefault("cat_id", "");
        if (!artists.containsKey(catId) && !categories.containsKey(catId))
            return fail("no_category");
        List<Product> list = inCategory(catId);
        double min = list.stream().filter(x -> x.priceHide == 0).mapToDouble(x -> x.list(cur)).min().orElse(0);
        double max = list.stream().filter(x -> x.priceHide == 0).mapToDouble(x -> x.list(cur)).max().orElse(0);
        JsonObject r = ok("ok", "min_price", plain(Math.floor(min)), "max_price", plain(Math.ceil(max)));
        JsonArray groups = new JsonArray();
        for (String code : List.of("Artist", "Medium")) {
            Map<String, Integer> counts = new TreeMap<>();
            for (Product x : list)
                if (!filterValue(x, code).isEmpty())
                    counts.merge(filterValue(x, code), 1, Integer::sum);
            JsonArray options = new JsonArray();
            counts.forEach((id, qty) -> options.add(obj("id", id,
                    "name", code.equals("Artist") ? s(artists.get(id), "name") : id, "qty", String.valueOf(qty))));
            if (options.size() > 0) {
                JsonObject g = obj("filter_code", code);
                g.add("sub_data", options);
                groups.add(g);
            }
        }
        r.add("filter_data", groups);
        return r;
    }

    private JsonObject productDetails(User u, Map<String, String> p, String cur) {
        Product pr = products.get(p.getOrDefault("product_id", ""));
        if (pr == null)
            return fail("no_product");
        if (u != null) {
            u.history.remove(pr.id);
            u.history.put(pr.id, new SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.US).format(new Date()));
        }
        JsonObject r = ok("ok");
        summary(pr, u, cur).entrySet().forEach(e -> r.add(e.getKey(), e.getValue()));
        r.addProperty("product_code", "GM-" + pr.id);
        r.addProperty("product_artists", artists.containsKey(pr.artist) ? s(artists.get(pr.artist), "name") : "");
        r.addProperty("product_artists_id", pr.artist);
        r.addProperty("product_total_review", pr.reviewCount);
        r.addProperty("product_description", pr.description);
        JsonArray ids = new JsonArray();
        pr.categories.forEach(ids::add);
        r.add("product_category_ids", ids);
        boolean reviewed = u != null && pr.reviews.stream().anyMatch(x -> s(x, "user_id").equals(u.id));
        r.addProperty("product_review_flag", String.valueOf(u != null && !reviewed));
        JsonArray specs = new JsonArray();
        if (artists.containsKey(pr.artist))
            specs.add(obj("label", "Artist", "value", s(artists.get(pr.artist), "name")));
        specs.add(obj("label", "Medium", "value", pr.medium));
        specs.add(obj("label", "Height (inches)", "value", plain(pr.height)));
        specs.add(obj("label", "Width (inches)", "value", plain(pr.width)));
        specs.add(obj("label", "Year", "value", String.valueOf(pr.year)));
        r.add("product_specifications", specs);
        JsonArray reviews = new JsonArray();
        for (JsonObject review : pr.reviews) {
            JsonObject o = review.deepCopy();
            o.remove("user_id");
            reviews.add(o);
        }
        r.add("review_data", reviews);
        JsonArray images = one(obj("image_url", img("product-" + pr.id + "-1")));
        images.add(obj("image_url", img("product-" + pr.id + "-2")));
        r.add("image_data", images);
        List<Product> related = products.values().stream().filter(x -> x != pr
                && (x.artist.equals(pr.artist) && !x.artist.isEmpty() || x.categories.contains(pr.categories.get(pr.categories.size() - 1))))
                .limit(6).toList();
        r.add("related_product_data", map(related, x -> summary(x, u, cur)));
        r.addProperty("art_flag", wallArt(pr) ? "1" : "0");
        return r;
    }

    private JsonObject search(Map<String, String> p) {
        String text = p.getOrDefault("search_text", "").trim();
        List<Product> found = products.values().stream()
                .filter(x -> !text.isEmpty() && x.name.toLowerCase(Locale.ROOT).contains(text.toLowerCase(Locale.ROOT))).toList();
        if (found.isEmpty())
            return fail("no_products");
        JsonObject r = ok("ok");
        r.add("search_data", map(found, x -> obj("search_text", text, "search_title", x.name,
                "search_cat_id", s(collectionOf(x), "id"), "search_product_id", x.id,
                "search_product_image", img("product-" + x.id + "-1"), "search_cat_title", s(collectionOf(x), "title"))));
        return r;
    }

    /** The products of a category (a collection includes its sub-categories) or of an artist, in data order. */
    private List<Product> inCategory(String id) {
        List<Product> list = new ArrayList<>();
        for (Product p : products.values())
            if (p.artist.equals(id) || p.categories.contains(id) || p.categories.stream().anyMatch(c -> id.equals(parents.get(c))))
                list.add(p);
        return list;
    }

    /**
     * Applies min_price/max_price (price-on-request products drop out when the bounds leave out a
     * priced product of the list, not for the slider's full range) and
     * filter_data: [{"filter_code": code, "sub_data": [{"id": value}, ...]}, ...], where sub_data may
     * also come as a string holding that array. Values within a group are alternatives; groups all
     * apply. Empty codes and ids are ignored.
     */
    private List<Product> filtered(List<Product> list, Map<String, String> p, String cur) {
        double min = decimal(p.get("min_price"), -1), max = decimal(p.get("max_price"), -1);
        Map<String, Set<String>> filters = new HashMap<>();
        try {
            JsonElement parsed = JsonParser.parseString(p.getOrDefault("filter_data", ""));
            for (JsonElement e : parsed.isJsonArray() ? parsed.getAsJsonArray() : new JsonArray()) {
                JsonObject g = e.getAsJsonObject();
                JsonElement sub = g.get("sub_data");
                if (sub != null && sub.isJsonPrimitive())
                    sub = JsonParser.parseString(sub.getAsString());
                for (JsonElement id : sub != null && sub.isJsonArray() ? sub.getAsJsonArray() : new JsonArray())
                    if (!s(g, "filter_code").isEmpty() && !s(id.getAsJsonObject(), "id").isEmpty())
                        filters.computeIfAbsent(s(g, "filter_code"), k -> new LinkedHashSet<>()).add(s(id.getAsJsonObject(), "id"));
            }
        } catch (RuntimeException e) {
            filters.clear(); // not the filter dialog's JSON: no filter
        }
        Predicate<Product> outside = x -> min >= 0 && x.list(cur) < min || max >= 0 && x.list(cur) > max;
        boolean narrowed = list.stream().anyMatch(x -> x.priceHide == 0 && outside.test(x));
        List<Product> out = new ArrayList<>();
        for (Product x : list) {
            if (x.priceHide == 1 ? narrowed : outside.test(x))
                continue;
            if (filters.entrySet().stream().allMatch(f -> f.getValue().contains(filterValue(x, f.getKey()))))
                out.add(x);
        }
        return out;
    }

    private static String filterValue(Product x, String code) {
        return code.equals("Artist") ? x.artist : code.equals("Medium") ? x.medium : "";
    }

    /** The sort dialog's values: lowtohigh, hightolow, position (data order, also the default), fresh, discounted. */
    private static void sort(List<Product> list, String sortBy, String cur) {
        Comparator<Product> hiddenLast = Comparator.comparingInt(x -> x.priceHide);
        switch (sortBy) {
            case "lowtohigh":
                list.sort(hiddenLast.thenComparingDouble(x -> x.list(cur)));
                break;
            case "hightolow":
                list.sort(hiddenLast.thenComparing(Comparator.comparingDouble((Product x) -> x.list(cur)).reversed()));
                break;
            case "fresh":
                list.sort(Comparator.comparingInt((Product x) -> Integer.parseInt(x.id)).reversed());
                break;
            case "discounted":
                list.sort(Comparator.comparingDouble((Product x) -> (x.list(cur) - x.sale(cur)) / x.list(cur)).reversed());
                break;
            default:
                break;
        }
    }

    /** The fields of a product card (ProductModel and the same keys in the other product lists). */
    private JsonObject summary(Product p, User u, String cur) {
        JsonObject o = obj("product_id", p.id, "product_name", p.name, "product_image", img("product-" + p.id + "-1"));
        o.addProperty("product_in_stock", p.stock > 0);
        o.addProperty("product_actual_price", p.priceHide == 1 ? "" : money(cur, p.list(cur)));
        o.addProperty("product_special_price", p.priceHide == 1 ? "" : money(cur, p.sale(cur)));
        o.addProperty("product_is_favourite", u != null && u.wishlist.contains(p.id));
        o.addProperty("product_rating", p.rating());
        o.addProperty("product_price_hide", p.priceHide);
        return o;
    }

    private JsonObject collectionOf(Product p) {
        for (String c : p.categories)
            if (parents.containsKey(c))
                return categories.get(parents.get(c));
        return categories.get(p.categories.get(0));
    }

    private boolean wallArt(Product p) {
        JsonObject c = collectionOf(p);
        return !c.has("wall_art") || c.get("wall_art").getAsBoolean();
    }

    private JsonArray subCategories(JsonObject category) {
        JsonArray subs = new JsonArray();
        if (category.has("sub_categories"))
            category.getAsJsonArray("sub_categories").forEach(e -> subs.add(e.getAsJsonObject().deepCopy()));
        return subs;
    }

    // ---------------------------------------------------------------- wishlist, cart

    private JsonObject addToWishlist(User u, Map<String, String> p) {
        Product pr = products.get(p.getOrDefault("product_id", ""));
        if (pr == null)
            return fail("no_product");
        u.wishlist.add(pr.id);
        return ok("wishlist_added");
    }

    private JsonObject removeFromWishlist(User u, Map<String, String> p) {
        return u.wishlist.remove(p.getOrDefault("product_id", "")) ? ok("wishlist_removed") : fail("not_in_wishlist");
    }

    /** Without products there is no product_data: the screen then shows the message. */
    private JsonObject wishlist(User u, String cur) {
        if (u.wishlist.isEmpty())
            return ok("wishlist_empty");
        JsonObject r = ok("ok");
        r.add("product_data", map(u.wishlist.stream().map(products::get).toList(), pr -> {
            JsonObject o = obj("product_id", pr.id, "product_item_id", "GM-" + pr.id, "product_name", pr.name,
                    "product_image", img("product-" + pr.id + "-1"), "product_in_stock", String.valueOf(pr.stock > 0),
                    "product_actual_price", pr.priceHide == 1 ? "" : money(cur, pr.list(cur)),
                    "product_special_price", pr.priceHide == 1 ? "" : money(cur, pr.sale(cur)));
            o.addProperty("product_rating", pr.rating());
            return o;
        }));
        return r;
    }

    private JsonObject addToCart(User u, Map<String, String> p) {
        Product pr = products.get(p.getOrDefault("product_id", ""));
        if (pr == null)
            return fail("no_product");
        if (pr.priceHide == 1)
            return fail("price_on_request");
        if (pr.stock <= 0)
            return fail("out_of_stock");
        if (u.cart.containsValue(pr.id))
            return fail("in_cart_already");
        u.cart.put(String.valueOf(nextItem++), pr.id);
        return ok("cart_added");
    }

    private JsonObject cart(User u, String cur) {
        if (u.cart.isEmpty())
            return fail("cart_empty");
        JsonObject r = cartTotals("ok", u, cur);
        JsonArray items = new JsonArray();
        u.cart.forEach((itemId, productId) -> {
            Product pr = products.get(productId);
            items.add(obj("product_id", pr.id, "product_item_id", itemId, "product_name", pr.name,
                    "product_image", img("product-" + pr.id + "-1"), "product_price", money(cur, pr.list(cur))));
        });
        r.add("cart_data", items);
        return r;
    }

    private JsonObject removeFromCart(User u, Map<String, String> p, String cur) {
        if (u.cart.remove(p.getOrDefault("product_item_id", "")) == null)
            return fail("not_in_cart");
        return cartTotals("cart_removed", u, cur);
    }

    private JsonObject cartTotals(String text, User u, String cur) {
        double[] t = totals(u, cur);
        return ok(text, "cart_shipping", money(cur, t[1]), "cart_tax", money(cur, t[2]),
                "cart_sub_total", money(cur, t[0]), "cart_grand_total", money(cur, t[3]));
    }

    /** Sub total, shipping (of the chosen method, else 0), tax and grand total of the user's cart. */
    private double[] totals(User u, String cur) {
        double sub = u.cart.values().stream().mapToDouble(id -> products.get(id).list(cur)).sum();
        JsonObject method = u.checkoutShipping == null ? null : shippingMethod(u.checkoutShipping);
        double shipping = method == null || u.cart.isEmpty() ? 0 : method.get(cur.equals("USD") ? "usd" : "inr").getAsDouble();
        double tax = Math.round(sub * data.get("tax_percent").getAsDouble()) / 100.0;
        return new double[]{sub, shipping, tax, sub + shipping + tax};
    }

    // ---------------------------------------------------------------- addresses

    private JsonObject addresses(User u) {
        if (u.addresses.isEmpty())
            return ok("no_address");
        JsonObject r = ok("ok");
        r.add("address_data", map(new ArrayList<>(u.addresses.values()), a -> {
            JsonObject o = a.deepCopy();
            List<String> states = stateCodes(s(a, "country"));
            o.addProperty("state", Math.max(0, states.indexOf(s(a, "state"))));
            o.addProperty("country", countries.get(s(a, "country")));
            return o;
        }));
        return r;
    }

    /** One script for both: an address_id means edit, else (address_type "new") add. */
    private JsonObject editAddress(User u, Map<String, String> p) {
        String id = p.getOrDefault("address_id", "");
        if (!id.isEmpty() && !u.addresses.containsKey(id))
            return fail("address_not_found");
        if (missing(p, "first_name", "last_name", "telephone", "street_address1", "street_address2", "pincode", "city", "country", "state"))
            return fail("missing_fields");
        if (!countries.containsKey(p.get("country")) || !stateCodes(p.get("country")).contains(p.get("state")))
            return fail("bad_country");
        JsonObject a = obj("address_id", id.isEmpty() ? String.valueOf(nextAddress++) : id);
        for (String key : List.of("first_name", "last_name", "telephone", "street_address1", "street_address2", "city", "pincode", "country", "state"))
            a.addProperty(key, p.get(key).trim());
        u.addresses.put(s(a, "address_id"), a);
        return ok("address_saved");
    }

    private JsonObject deleteAddress(User u, Map<String, String> p) {
        String id = p.getOrDefault("address_id", "");
        if (u.addresses.remove(id) == null)
            return fail("address_not_found");
        if (id.equals(u.checkoutAddress))
            u.checkoutAddress = null;
        return ok("address_deleted");
    }

    private JsonObject countryList() {
        JsonObject r = ok("ok");
        JsonArray list = new JsonArray();
        countries.forEach((code, name) -> list.add(obj("country_id", code, "country_name", name)));
        r.add("country_data", list);
        return r;
    }

    private JsonObject stateList(Map<String, String> p) {
        String country = p.getOrDefault("country_id", "");
        if (!countries.containsKey(country))
            return fail("bad_country");
        JsonObject r = ok("ok");
        JsonArray list = new JsonArray();
        for (JsonElement e : states(country))
            list.add(obj("state_id", e.getAsJsonArray().get(0).getAsString(), "state_name", e.getAsJsonArray().get(1).getAsString()));
        r.add("state_data", list);
        return r;
    }

    /** A country's states as [code, name] pairs; a country without a list has the one entry "Other". */
    private JsonArray states(String country) {
        JsonObject all = data.getAsJsonObject("states");
        if (all.has(country))
            return all.getAsJsonArray(country);
        JsonArray other = new JsonArray();
        JsonArray pair = new JsonArray();
        pair.add("0");
        pair.add("Other");
        other.add(pair);
        return other;
    }

    private List<String> stateCodes(String country) {
        List<String> codes = new ArrayList<>();
        states(country).forEach(e -> codes.add(e.getAsJsonArray().get(0).getAsString()));
        return codes;
    }

    private String stateName(String country, String code) {
        for (JsonElement e : states(country))
            if (e.getAsJsonArray().get(0).getAsString().equals(code))
                return e.getAsJsonArray().get(1).getAsString();
        return code;
    }

    // ---------------------------------------------------------------- checkout, orders, billing

    private JsonObject checkoutAddresses(User u) {
        if (u.addresses.isEmpty())
            return ok("no_address");
        JsonObject r = ok("ok");
        r.add("delivery_address", map(new ArrayList<>(u.addresses.values()), a -> obj("address_id", s(a, "address_id"),
                "street_address1", s(a, "street_address1"), "street_address2", s(a, "street_address2"), "city", s(a, "city"),
                "state", stateName(s(a, "country"), s(a, "state")), "country", countries.get(s(a, "country")),
                "pincode", s(a, "pincode"))));
        return r;
    }

    /** Step 1: remembers the chosen address and offers the shipping methods. */
    private JsonObject checkoutShipping(User u, Map<String, String> p, String cur) {
        String id = p.getOrDefault("address_id", "");
        if (!u.addresses.containsKey(id))
            return fail("address_not_found");
        u.checkoutAddress = id;
        JsonObject r = ok("ok");
        r.add("shipping_methods", map(objects("shipping_methods"), m -> obj("name", s(m, "name"),
                "rate", money(cur, m.get(cur.equals("USD") ? "usd" : "inr").getAsDouble()), "code", s(m, "code"))));
        return r;
    }

    /** Step 2: remembers the shipping method (an unknown or empty one counts as none) and gives payment methods and totals. */
    private JsonObject checkoutPayment(User u, Map<String, String> p, String cur) {
        if (u.cart.isEmpty())
            return fail("cart_empty");
        u.checkoutShipping = shippingMethod(p.getOrDefault("shipping_method", "")) == null ? null : p.get("shipping_method");
        double[] t = totals(u, cur);
        JsonObject r = ok("ok", "sub_total", money(cur, t[0]), "shipping_cost", money(cur, t[1]),
                "tax", money(cur, t[2]), "grand_total", money(cur, t[3]));
        r.add("payment_methods", map(objects("payment_methods"), m -> obj("name", s(m, "name"), "code", s(m, "code"))));
        return r;
    }

    /** Step 3: turns the cart into an order ("Pending") and answers with the billing page and its fields. */
    private JsonObject placeOrder(User u, Map<String, String> p, String cur) {
        JsonObject payment = objects("payment_methods").stream()
                .filter(m -> s(m, "code").equals(p.getOrDefault("payment_method", ""))).findFirst().orElse(null);
        if (u.cart.isEmpty())
            return fail("cart_empty");
        if (u.checkoutAddress == null || !u.addresses.containsKey(u.checkoutAddress))
            return fail("choose_address");
        if (u.checkoutShipping == null)
            return fail("choose_shipping");
        if (payment == null)
            return fail("choose_payment");
        JsonObject a = u.addresses.get(u.checkoutAddress);
        double[] t = totals(u, cur);
        Order o = new Order();
        o.id = String.valueOf(nextOrder++);
        o.incrementId = String.valueOf(100000000 + Integer.parseInt(o.id));
        o.userId = u.id;
        o.status = "Pending";
        o.date = new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(new Date());
        o.currency = cur;
        o.address = s(a, "first_name") + " " + s(a, "last_name") + ", " + s(a, "street_address1") + ", "
                + s(a, "street_address2") + ", " + s(a, "city") + ", " + stateName(s(a, "country"), s(a, "state")) + ", "
                + countries.get(s(a, "country")) + " - " + s(a, "pincode") + ", Tel: " + s(a, "telephone");
        o.shippingMethod = s(shippingMethod(u.checkoutShipping), "name");
        o.paymentMethod = s(payment, "name");
        o.subtotal = t[0];
        o.shipping = t[1];
        o.tax = t[2];
        o.total = t[3];
        for (String productId : u.cart.values()) {
            Product pr = products.get(productId);
            o.items.add(obj("item_id", "GM-" + pr.id, "product_name", pr.name,
                    "product_image", img("product-" + pr.id + "-1"), "product_price", money(cur, pr.list(cur))));
        }
        o.encRequest = Base64.getEncoder().encodeToString(("order_id=" + o.incrementId + "&amount=" + plain(o.total)
                + "&currency=" + cur + "&nonce=" + newNonce()).getBytes(StandardCharsets.UTF_8));
        orders.put(o.id, o);
        u.cart.clear();
        u.checkoutAddress = null;
        u.checkoutShipping = null;
        JsonObject r = ok("order_placed", "increment_id", o.incrementId, "order_id", o.id);
        JsonObject ccavenue = obj("redirect_url", base + "/pay/" + o.id);
        ccavenue.add("field", obj("encRequest", o.encRequest, "access_code", s(data, "access_code")));
        r.add("ccavenuepay", ccavenue);
        return r;
    }

    /** Orders newest first; none answers "false" (the screen shows its empty state). */
    private JsonObject orderList(User u) {
        List<Order> mine = new ArrayList<>();
        for (Order o : orders.values())
            if (o.userId.equals(u.id))
                mine.add(0, o);
        if (mine.isEmpty())
            return fail("no_orders");
        JsonObject r = ok("ok");
        r.add("order_data", map(mine, o -> obj("order_id", o.id, "increment_id", o.incrementId,
                "order_status", o.status, "order_date", o.date)));
        return r;
    }

    /** Amounts stay in the currency the order was placed in. */
    private JsonObject orderDetail(User u, Map<String, String> p) {
        Order o = orders.get(p.getOrDefault("order_id", ""));
        if (o == null || !o.userId.equals(u.id))
            return fail("no_order");
        JsonObject j = obj("order_id", o.id, "increment_id", o.incrementId, "order_status", o.status,
                "order_date", o.date, "shipping_address", o.address, "subtotal", money(o.currency, o.subtotal),
                "shipping_amount", money(o.currency, o.shipping), "tax_amount", money(o.currency, o.tax),
                "grand_total", money(o.currency, o.total), "shipping_method", o.shippingMethod,
                "payment_method", o.paymentMethod);
        j.add("item_data", o.items.deepCopy());
        JsonObject r = ok("ok");
        r.add("order_data", j);
        return r;
    }

    /**
     * The billing page's answer to a posted encRequest and access_code: true (paid) when a test has
     * marked the order paid, else false, and the order's state follows; null when the request does
     * not match the order.
     */
    synchronized Boolean pay(String orderId, String encRequest, String accessCode) {
        Order o = orders.get(orderId);
        if (o == null || !o.encRequest.equals(encRequest) || !s(data, "access_code").equals(accessCode))
            return null;
        o.status = o.paid ? "Processing" : "Payment Failed";
        return o.paid;
    }

    synchronized boolean markPaid(String orderId) {
        Order o = orders.get(orderId);
        if (o != null)
            o.paid = true;
        return o != null;
    }

    // ---------------------------------------------------------------- reviews, requests, artists, history

    private JsonObject addReview(User u, Map<String, String> p) {
        Product pr = products.get(p.getOrDefault("product_id", ""));
        if (pr == null)
            return fail("no_product");
        double rating = decimal(p.get("rating"), 0);
        if (rating <= 0 || rating > 5)
            return fail("bad_rating");
        if (missing(p, "review"))
            return fail("missing_fields");
        JsonObject review = obj("user_id", u.id, "name", u.name(), "title", p.getOrDefault("title", "").trim(),
                "review", p.get("review").trim(), "date", new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(new Date()));
        review.addProperty("rating", rating);
        pr.reviews.add(review);
        pr.ratingTotal += rating;
        pr.reviewCount++;
        return ok("review_saved");
    }

    private JsonObject priceRequest(User u, Map<String, String> p) {
        if (!products.containsKey(p.getOrDefault("product_id", "")))
            return fail("no_product");
        if (missing(p, "name", "email", "city", "mobile", "message"))
            return fail("missing_fields");
        JsonObject request = obj("user_id", u.id);
        for (String key : List.of("product_id", "name", "email", "city", "mobile", "message"))
            request.addProperty(key, p.get(key).trim());
        priceRequests.add(request);
        return ok("price_request_saved");
    }

    private JsonObject notifyMe(User u, Map<String, String> p) {
        if (!products.containsKey(p.getOrDefault("product_id", "")))
            return fail("no_product");
        u.notify.add(p.get("product_id"));
        return ok("notify_saved");
    }

    private JsonObject follow(User u, Map<String, String> p) {
        String artist = p.getOrDefault("artist_id", "");
        if (!artists.containsKey(artist))
            return fail("no_artist");
        switch (p.getOrDefault("flag", "")) {
            case "add":
                u.follows.add(artist);
                return ok("followed");
            case "remove":
                u.follows.remove(artist);
                return ok("unfollowed");
            default:
                return fail("missing_fields");
        }
    }

    /** Products the user opened, newest first; none answers "false" (the screen shows its empty text). */
    private JsonObject viewHistory(User u) {
        if (u.history.isEmpty())
            return fail("no_history");
        List<String> ids = new ArrayList<>(u.history.keySet());
        Collections.reverse(ids);
        JsonObject r = ok("ok");
        r.add("product_data", map(ids, id -> obj("product_id", id, "product_name", products.get(id).name,
                "product_image", img("product-" + id + "-1"), "product_view_date", u.history.get(id))));
        return r;
    }

    // ---------------------------------------------------------------- helpers

    static JsonObject reply(boolean ok, String message) {
        return obj("response", ok ? "true" : "false", "message", message);
    }

    /** A JSON object of text fields: obj("a", "1", "b", "2") gives {"a":"1","b":"2"}. */
    private static JsonObject obj(String... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2)
            o.addProperty(keysAndValues[i], keysAndValues[i + 1]);
        return o;
    }

    /** A "true" reply with the message of that text key, plus the given text fields. */
    private JsonObject ok(String text, String... keysAndValues) {
        JsonObject r = reply(true, s(texts, text));
        obj(keysAndValues).entrySet().forEach(e -> r.add(e.getKey(), e.getValue()));
        return r;
    }

    private JsonObject fail(String text) {
        return reply(false, s(texts, text));
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static boolean missing(Map<String, String> p, String... keys) {
        for (String key : keys)
            if (p.getOrDefault(key, "").trim().isEmpty())
                return true;
        return false;
    }

    private static int number(String value, int otherwise) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    private static double decimal(String value, double otherwise) {
        try {
            return Double.parseDouble(value.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    private String img(String name) {
        return base + "/img/" + name + ".png";
    }

    /** "₹ 85,000" or "$ 1,020.50". */
    private static String money(String cur, double amount) {
        NumberFormat f = NumberFormat.getNumberInstance(Locale.US);
        f.setMinimumFractionDigits(amount % 1 == 0 ? 0 : 2);
        f.setMaximumFractionDigits(2);
        return (cur.equals("USD") ? "$ " : "\u20B9 ") + f.format(amount);
    }

    /** A number without a trailing ".0": 36.0 gives "36". */
    private static String plain(double d) {
        return d % 1 == 0 ? String.valueOf((long) d) : String.valueOf(d);
    }

    private String newNonce() {
        return Long.toHexString(random.nextLong());
    }

    private static JsonArray one(JsonObject o) {
        JsonArray a = new JsonArray();
        a.add(o);
        return a;
    }

    private static <T> JsonArray map(List<T> list, Function<T, JsonObject> f) {
        JsonArray a = new JsonArray();
        list.forEach(x -> a.add(f.apply(x)));
        return a;
    }

    /** The objects of one of the data file's arrays. */
    private List<JsonObject> objects(String key) {
        List<JsonObject> list = new ArrayList<>();
        data.getAsJsonArray(key).forEach(e -> list.add(e.getAsJsonObject()));
        return list;
    }

    private JsonObject shippingMethod(String code) {
        return objects("shipping_methods").stream().filter(m -> s(m, "code").equals(code)).findFirst().orElse(null);
    }
}
