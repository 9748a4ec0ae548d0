// Replacement for the app's backend, written for this project: a small HTTP server with its own in-memory state, loaded fresh from backend/seed.json at every start.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Serves the 35 endpoints of the app's WebService plus the seed's images at /images/NAME.png.
 * Every answer is the envelope {"Response", "Message", "Result"}: "Success", "token_expire" for
 * an unknown or logged-out access_token, or "Failure" with a message. List endpoints always send
 * an array in Result, object endpoints an object. A request is identified by its access_token;
 * the user_id sent beside it is not needed.
 */
public class BackendServer {

    /**
     * The three values the envelope's "Response" field can take. Every handler answers through ok,
     * fail or expired, so each answer carries exactly one of them.
     */
    private static final String SUCCESS = "Success";
    private static final String TOKEN_EXPIRE = "token_expire";
    private static final String FAILURE = "Failure";

    /** Branch distances are in miles. */
    private static final double EARTH_RADIUS_MILES = 3958.8;

    /** Reward points: one point earned per whole dollar of an order's price; 10 points pay $1. */
    private static final double DOLLARS_PER_POINT = 0.10;

    /**
     * The only user fields that userJson copies out. Stored password, features and allergens never
     * leave the server this way. A key the stored user lacks goes out as JSON null, because Gson's
     * add stores a null value as JsonNull.
     */
    private static final String[] USER_KEYS = {"user_id", "first_name", "last_name", "email", "phone_no",
            "address", "city", "state", "state_name", "reward_point", "notification", "fb_id"};
    /**
     * The stored branch fields that branchJson copies as they are. A key absent from the seed
     * branch is sent as null rather than left out.
     */
    private static final String[] BRANCH_KEYS = {"branch_id", "resturant_id", "branch_name", "branch_address",
            "branch_description", "branch_telno", "branch_latitude", "branch_longitude", "branch_delivery_time",
            "branch_delivery_price", "branch_min_order", "branch_status", "restaurant_reservation"};
    /**
     * The restaurant fields merged into every branch answer. resturant_image and resturant_images
     * are not in this list because branchJson rewrites them into full URLs.
     */
    private static final String[] RESTAURANT_KEYS = {"admin_id", "resturant_name", "resturant_description",
            "resturant_address", "resturant_types", "resturant_telno", "resturant_comission", "resturant_sale"};
    /**
     * These keys are read from branchJson's output, not from the stored branch. So resturant_image
     * and resturant_images reach an order already as full URLs. branch_rating and the feature and
     * allergen lists are not included.
     */
    private static final String[] ORDER_BRANCH_KEYS = {"admin_id", "resturant_comission", "resturant_id", "branch_id",
            "branch_name", "branch_address", "branch_telno", "branch_description", "branch_latitude",
            "branch_longitude", "branch_min_order", "branch_delivery_time", "resturant_name", "resturant_address",
            "resturant_telno", "resturant_description", "resturant_image", "resturant_images", "resturant_sale"};
    /**
     * These keys are copied from the stored order. order_id, pay_key, delivery_address,
     * reward_point, dine_person and any paid or rating mark stay on the server.
     */
    private static final String[] ORDER_KEYS = {"user_id", "user_fname", "user_lname", "user_email", "user_phoneno",
            "user_address", "order_type", "order_price", "sales_tax", "branch_delivery_price",
            "order_delivery_time", "order_status"};

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer server;
    private final String url;

    /**
     * These five values are taken from the seed once and only read afterwards. No endpoint changes
     * states, cities, features, allergens or coupons.
     */
    private final JsonArray states;
    private final JsonObject cities;
    private final JsonArray features;
    private final JsonArray allergens;
    private final JsonArray coupons;
    /**
     * Keyed by resturant_id. Each branch points at its restaurant through the same id, and
     * restaurantOf gives null when no restaurant has it.
     */
    private final Map<String, JsonObject> restaurants = new LinkedHashMap<>();
    /** In seed order, the order of ties in "relevance". */
    private final Map<String, JsonObject> branches = new LinkedHashMap<>();
    /**
     * Holds the seed users plus every account made by createUser and demoLogin. Each lookup by
     * email or id is a linear scan of this list.
     */
    private final List<JsonObject> users = new ArrayList<>();
    /** access_token to user; a login adds one, logout removes it. */
    private final Map<String, JsonObject> sessions = new HashMap<>();
    /**
     * Each record here carries a user_id string. Records are appended, so the newest is last, and
     * the listing endpoints that want newest first walk the list backwards.
     */
    private final List<JsonObject> favourites = new ArrayList<>();
    private final List<JsonObject> checkins = new ArrayList<>();
    private final List<JsonObject> reviews = new ArrayList<>();
    private final List<JsonObject> reservations = new ArrayList<>();
    private final List<JsonObject> orders = new ArrayList<>();
    private final List<JsonObject> notifications = new ArrayList<>();
    /**
     * One counter gives ids to users, reservations and orders alike, so no two records of any kind
     * get the same number. For example, an order that takes 100 is followed by a user with 101.
     */
    private int nextId = 100;

    /**
     * All seed data is loaded before the server starts, so the first request already sees the full
     * state.
     */
    private BackendServer(int port) throws IOException {
        InputStream in = BackendServer.class.getResourceAsStream("/backend/seed.json");
        JsonObject seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        in.close();
        states = seed.getAsJsonArray("states");
        cities = seed.getAsJsonObject("cities");
        features = seed.getAsJsonArray("features");
        allergens = seed.getAsJsonArray("allergens");
        coupons = seed.getAsJsonArray("coupons");
        // If two seed restaurants share an id, LinkedHashMap keeps the later object but the first
        // one's position. The branch map below behaves the same way.
        for (JsonElement e : seed.getAsJsonArray("restaurants")) {
            restaurants.put(str(e.getAsJsonObject(), "resturant_id"), e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("branches")) {
            branches.put(str(e.getAsJsonObject(), "branch_id"), e.getAsJsonObject());
        }
        // Seed users always start with empty features and allergens arrays, and any in the seed
        // are replaced. relevance and choiceList rely on these arrays to read a user's choices.
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            u.add("features", new JsonArray());
            u.add("allergens", new JsonArray());
            users.add(u);
        }
        for (JsonElement e : seed.getAsJsonArray("reviews")) {
            reviews.add(e.getAsJsonObject());
        }

        // The server binds only to the loopback interface, so it is reachable only from the same
        // machine.
        InetAddress loopback = InetAddress.getLoopbackAddress();
        // A backlog of 0 lets the system choose the queue length for pending connections.
        server = HttpServer.create(new InetSocketAddress(loopback, port), 0);
        // One context at "/" receives every path. serve then decides between images, the method
        // check and the route table.
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.start();
        // The port is read back from the bound socket, so a request for port 0 still yields the
        // real port chosen by the system.
        url = "http://" + loopback.getHostAddress() + ":" + server.getAddress().getPort();
    }

    /**
     * Starts a server with fresh seed data on the port (0 = any free port).
     */
    public static BackendServer start(int port) {
        // The IOException from binding or reading the seed is rethrown unchecked, so callers need
        // no throws clause.
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The server's base address, e.g. http://127.0.0.1:8080 (no trailing slash). */
    public String url() {
        return url;
    }

    public void stop() {
        // A delay of 0 stops the server without waiting for exchanges still in progress.
        server.stop(0);
    }

    /** A copy of the last order placed as stored, with the fields the app sent (null if none). */
    public synchronized JsonObject lastOrder() {
        // A deep copy is returned, so a caller cannot change the stored order that later listings,
        // details and payment checks read.
        return orders.isEmpty() ? null : orders.get(orders.size() - 1).deepCopy();
    }

    /** Runs the server on the port in args[0] (default 8080) until the process ends. */
    public static void main(String[] args) {
        // An argument that is not a number makes Integer.parseInt throw, and then no server is
        // started.
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        BackendServer backend = start(port);
        System.out.println("Backend running at " + backend.url());
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            // Image paths are handled before the body is read and before the method check, so an
            // image can be fetched with any HTTP method.
            if (path.startsWith("/images/")) {
                serveImage(exchange, path.substring("/images/".length()));
                return;
            }
            // The whole body is read first, and then parsed as multipart or as URL-encoded form
            // data depending on the Content-Type header. A missing header counts as form data.
            byte[] body = readAll(exchange.getRequestBody());
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            Map<String, String> p;
            if (contentType != null && contentType.startsWith("multipart/form-data")) {
                p = Multipart.parse(contentType, body);
            } else {
                p = parseForm(new String(body, StandardCharsets.UTF_8));
            }
            // Only /users/getStates expects GET; every other path expects POST. For example, GET
            // /users/loginUser gets 405. The method is checked before the path, so an unknown path
            // sent with POST gets 404, but the same path sent with GET gets 405.
            boolean get = path.equals("/users/getStates");
            if (!method.equals(get ? "GET" : "POST")) {
                send(exchange, 405, "text/plain", "Method not allowed".getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject answer;
            // Every handler reads and changes the shared lists and maps without locking of its
            // own. This lock lets only one route run at a time, and lastOrder takes the same lock.
            synchronized (this) {
                answer = route(path, p);
            }
            // route gives null only for a path that is not in its table.
            if (answer == null) {
                send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            // Any runtime error in parsing or in a handler, such as a malformed percent escape in
            // the form body, becomes a 500 whose body is the exception's text. The finally block
            // still closes the exchange.
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    /**
     * Paths are matched exactly and case-sensitively. /Orders/addOrder and /Orders/orderListing
     * start with a capital O, while /orders/orderDetail and /orders/verifyPayment are lower case,
     * and a request has to use each spelling as written here.
     */
    private JsonObject route(String path, Map<String, String> p) {
        switch (path) {
            case "/users/createUser": return createUser(p);
            case "/users/loginUser": return loginUser(p);
            case "/users/fbLoginUser": return fbLoginUser(p);
            case "/users/demoLogin": return demoLogin();
            case "/users/logout": return logout(p);
            case "/users/forgotPassword": return forgotPassword(p);
            case "/users/changePassword": return changePassword(p);
            case "/users/updateUser": return updateUser(p);
            case "/users/pushOnOff": return pushOnOff(p);
            case "/users/savePreferences": return savePreferences(p);
            case "/users/notificationListing": return notificationListing(p);
            // This is the one endpoint that needs no access_token.
            case "/users/getStates": return ok("", states);
            case "/users/getCities": return getCities(p);
            case "/users/checkRewardPoint": return checkRewardPoint(p);
            case "/branches/resturantBranchesList": return branchesList(p);
            case "/branches/searchRestaurant": return searchRestaurant(p);
            case "/branches/branchInfo": return branchInfo(p);
            case "/branches/branchMenu": return branchMenu(p);
            case "/branches/reserveBranch": return reserveBranch(p);
            case "/branches/branchRating": return branchRating(p);
            // The same handler serves both choice lists. The last argument names the user's array
            // that marks the ticked entries.
            case "/branchFeatures/featureLists": return choiceList(p, features, "features");
            case "/branchAllergens/allergenLists": return choiceList(p, allergens, "allergens");
            case "/favourites/addFavourites": return addFavourite(p);
            case "/favourites/listFavourites": return listFavourites(p);
            case "/favourites/removeFavourites": return removeFavourite(p);
            case "/checkin/addCheckins": return addCheckin(p);
            case "/checkin/listCheckins": return listCheckins(p);
            case "/reviews/addReviews": return addReview(p);
            case "/reviews/listReviews": return listReviews(p);
            case "/reviews/listUserReviews": return listUserReviews(p);
            case "/Orders/addOrder": return addOrder(p);
            case "/Orders/orderListing": return orderListing(p);
            case "/orders/orderDetail": return orderDetail(p);
            case "/orders/verifyPayment": return verifyPayment(p);
            case "/coupons/checkCoupon": return checkCoupon(p);
            default: return null;
        }
    }

    private void serveImage(HttpExchange exchange, String name) throws IOException {
        // The name must be only letters, digits and underscores followed by .png before any
        // resource is looked up. For example, "a/b.png" or "../x.png" gets 404 without a lookup.
        InputStream in = name.matches("[A-Za-z0-9_]+\\.png")
                ? BackendServer.class.getResourceAsStream("/backend/images/" + name) : null;
        if (in == null) {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, "image/png", readAll(in));
            in.close();
        }
        exchange.close();
    }

    /**
     * The length is passed up front, so the response has a fixed Content-Length. By the HttpServer
     * contract, a length of 0 switches to chunked encoding, so an empty body is sent chunked.
     */
    private static void send(HttpExchange exchange, int code, String type, byte[] data) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, data.length);
        OutputStream out = exchange.getResponseBody();
        out.write(data);
        out.close();
    }

    /**
     * Reads until read stops returning bytes, and keeps the whole stream in memory.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * Splits on '&' and decodes each key and value as UTF-8, with '+' becoming a space. A pair
     * without '=' maps to "", and a repeated key keeps its last value. For example,
     * "email=a%40b.com&x&email=c" gives {email: "c", x: ""}.
     */
    private static Map<String, String> parseForm(String body) throws UnsupportedEncodingException {
        Map<String, String> p = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            p.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return p;
    }

    // ---------------------------------------------------------------- envelope and helpers

    private static JsonObject envelope(String status, String message, JsonElement result) {
        JsonObject o = new JsonObject();
        o.addProperty("Response", status);
        o.addProperty("Message", message);
        o.add("Result", result);
        return o;
    }

    private static JsonObject ok(String message, JsonElement result) {
        return envelope(SUCCESS, message, result);
    }

    private static JsonObject fail(String message, JsonElement result) {
        return envelope(FAILURE, message, result);
    }

    /**
     * Callers pass an empty value of the same shape the endpoint returns on success, an array or
     * an object, so Result keeps its type even when the session has expired.
     */
    private static JsonObject expired(JsonElement result) {
        return envelope(TOKEN_EXPIRE, "Your session has expired, please sign in again.", result);
    }

    /**
     * Gives null both when no token is sent and when the token is unknown or logged out. Every
     * handler that needs a user answers null with expired.
     */
    private JsonObject session(Map<String, String> p) {
        String token = p.get("access_token");
        return token == null ? null : sessions.get(token);
    }

    private String newSession(JsonObject user) {
        // The token is a random UUID with its dashes removed, which leaves 32 hex characters.
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, user);
        return token;
    }

    private String newId() {
        // Post-increment hands out the current value, so the first id is "100".
        return String.valueOf(nextId++);
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        // Gives null for a missing key or a JSON null. A number comes back as its text, for
        // example 5 becomes "5".
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static String text(Map<String, String> p, String key) {
        String value = p.get(key);
        // Surrounding spaces are removed and a missing key becomes "". So "   " counts as empty in
        // every isEmpty check.
        return value == null ? "" : value.trim();
    }

    /**
     * Any failure gives 0, including null, because the NullPointerException from trim is a
     * RuntimeException too. For example, number(" 2.5 ") is 2.5, and number(null) and
     * number("abc") are both 0.
     */
    private static float number(String value) {
        try {
            return Float.parseFloat(value.trim());
        } catch (RuntimeException e) {
            return 0f;
        }
    }

    /**
     * Only a whole number parses. "2.0", "" and null all give null, which the callers treat as
     * missing or invalid.
     */
    private static Integer integer(String value) {
        try {
            return Integer.valueOf(value.trim());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String money(double value) {
        // Locale.US forces '.' as the decimal separator and always two decimals. For example, 7.5
        // becomes "7.50".
        return String.format(Locale.US, "%.2f", value);
    }

    private static String now(String pattern) {
        // Formats the current time in the JVM's default time zone.
        return new SimpleDateFormat(pattern, Locale.US).format(Calendar.getInstance().getTime());
    }

    private String imageUrl(String path) {
        // Turns a seed path relative to the server root into an absolute URL. For example,
        // "images/NAME.png" becomes url + "/images/NAME.png".
        return url + "/" + path;
    }

    private JsonObject userByEmail(String email) {
        for (JsonObject u : users) {
            // Emails are compared ignoring case, and an empty email never matches. So guest
            // accounts, which store "", are never found by email.
            if (!email.isEmpty() && email.equalsIgnoreCase(str(u, "email"))) {
                return u;
            }
        }
        return null;
    }

    private JsonObject userById(String id) {
        for (JsonObject u : users) {
            if (id.equals(str(u, "user_id"))) {
                return u;
            }
        }
        return null;
    }

    /** The user as the app's User: the stored fields plus the session's token. */
    private static JsonObject userJson(JsonObject u, String token) {
        JsonObject o = new JsonObject();
        for (String key : USER_KEYS) {
            // The token passed in is the one for this request. changePassword and updateUser pass
            // the caller's own token back, so the app keeps its session.
            o.add(key, u.get(key));
        }
        o.addProperty("access_token", token);
        return o;
    }

    private JsonObject branch(Map<String, String> p) {
        String id = p.get("branch_id");
        return id == null ? null : branches.get(id);
    }

    private JsonObject restaurantOf(JsonObject branch) {
        return restaurants.get(str(branch, "resturant_id"));
    }

    /** Average of the branch's ratings as "4.3", or null while it has none. */
    private static String rating(JsonObject branch) {
        JsonArray ratings = branch.getAsJsonArray("ratings");
        // Every stored branch needs a "ratings" array here. For example, [4, 5, 4] averages 13 / 3
        // = 4.333, which formats as "4.3".
        if (ratings.size() == 0) {
            return null;
        }
        double sum = 0;
        for (JsonElement r : ratings) {
            sum += r.getAsDouble();
        }
        return String.format(Locale.US, "%.1f", sum / ratings.size());
    }

    /** The branch as the app's Branch, with its restaurant's fields and full image URLs. */
    private JsonObject branchJson(JsonObject b) {
        JsonObject r = restaurantOf(b);
        JsonObject o = new JsonObject();
        for (String key : BRANCH_KEYS) {
            o.add(key, b.get(key));
        }
        for (String key : RESTAURANT_KEYS) {
            o.add(key, r.get(key));
        }
        // addProperty with a null string stores JSON null, so an unrated branch has branch_rating
        // null.
        o.addProperty("branch_rating", rating(b));
        o.addProperty("resturant_image", imageUrl(str(r, "resturant_image")));
        JsonArray images = new JsonArray();
        for (JsonElement e : r.getAsJsonArray("resturant_images")) {
            images.add(imageUrl(e.getAsString()));
        }
        o.add("resturant_images", images);
        // every feature/allergen, ticked where the branch has it
        o.add("branch_allergens", choices(allergens, b.getAsJsonArray("allergens")));
        o.add("branch_features", choices(features, b.getAsJsonArray("features")));
        return o;
    }

    /** AdvanceSearchModel items: each name, checked when it is among the chosen names. */
    private static JsonArray choices(JsonArray names, JsonArray chosen) {
        JsonArray list = new JsonArray();
        // The full name list keeps its own order. contains uses JsonElement equality, so "Wifi"
        // and "wifi" count as different names.
        for (JsonElement name : names) {
            JsonObject item = new JsonObject();
            item.add("name", name);
            item.addProperty("checked", chosen.contains(name));
            list.add(item);
        }
        return list;
    }

    private static double miles(double lat1, double lng1, double lat2, double lng2) {
        // Great-circle distance by the haversine formula. One degree of latitude gives 2 × 3958.8
        // × asin(sin 0.5°), about 69.1 miles.
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_MILES * Math.asin(Math.sqrt(a));
    }

    /** RestautantsWrapper: the branches split into open ones and closed ones, order kept. */
    private JsonObject wrapper(List<JsonObject> list) {
        JsonArray open = new JsonArray();
        JsonArray closed = new JsonArray();
        for (JsonObject b : list) {
            // Only a branch_status of exactly "open" counts as open. Any other value, or none,
            // puts the branch in closeResturant.
            if ("open".equals(str(b, "branch_status"))) {
                open.add(branchJson(b));
            } else {
                closed.add(branchJson(b));
            }
        }
        JsonObject o = new JsonObject();
        o.add("openResturant", open);
        o.add("closeResturant", closed);
        return o;
    }

    private JsonObject emptyWrapper() {
        // Failure and expired answers from the list endpoints use this, so Result still has both
        // arrays.
        return wrapper(new ArrayList<JsonObject>());
    }

    // ---------------------------------------------------------------- accounts

    private JsonObject createUser(Map<String, String> p) {
        String email = text(p, "email");
        String fbId = text(p, "fb_id");
        // Checks run in this order: email present, email not used by anyone (ignoring case), then
        // either the Facebook id not yet linked or a password of at least six characters.
        if (email.isEmpty()) {
            return fail("Please provide your email.", new JsonObject());
        }
        if (userByEmail(email) != null) {
            return fail("This email is already registered.", new JsonObject());
        }
        if (!fbId.isEmpty()) {
            for (JsonObject u : users) {
                if (fbId.equals(str(u, "fb_id"))) {
                    return fail("This Facebook account is already registered.", new JsonObject());
                }
            }
        } else if (text(p, "password").length() < 6) {
            return fail("Please provide 6 character password minimum.", new JsonObject());
        }
        JsonObject u = new JsonObject();
        u.addProperty("user_id", newId());
        for (String key : new String[]{"first_name", "last_name", "phone_no", "state", "state_name", "city", "address"}) {
            u.addProperty(key, text(p, key));
        }
        u.addProperty("email", email);
        // A Facebook account stores an empty password, and loginUser refuses empty passwords, so
        // such an account can only sign in through fbLoginUser.
        u.addProperty("password", fbId.isEmpty() ? text(p, "password") : "");
        // A null string is stored as JSON null, so an account without Facebook shows fb_id null.
        u.addProperty("fb_id", fbId.isEmpty() ? null : fbId);
        u.addProperty("reward_point", "0");
        u.addProperty("notification", "on");
        u.add("features", new JsonArray());
        u.add("allergens", new JsonArray());
        users.add(u);
        // A new account is signed in at once, and its first token comes back with it.
        return ok("Your account has been created.", userJson(u, newSession(u)));
    }

    private JsonObject loginUser(Map<String, String> p) {
        JsonObject u = userByEmail(text(p, "email"));
        String password = p.get("password");
        // The password is compared exactly as sent, without trimming. Any account that stores an
        // empty password, whether Facebook or guest, can never pass here.
        if (u == null || password == null || password.isEmpty() || !password.equals(str(u, "password"))) {
            return fail("Invalid email or password.", new JsonObject());
        }
        return ok("Welcome back, " + str(u, "first_name") + "!", userJson(u, newSession(u)));
    }

    private JsonObject fbLoginUser(Map<String, String> p) {
        String fbId = text(p, "fb_id");
        for (JsonObject u : users) {
            if (!fbId.isEmpty() && fbId.equals(str(u, "fb_id"))) {
                // Each login makes a new token. Earlier tokens of the same user stay valid,
                // because only logout removes one.
                return ok("Welcome back, " + str(u, "first_name") + "!", userJson(u, newSession(u)));
            }
        }
        return fail("No account is linked to this Facebook profile.", new JsonObject());
    }

    /** A new guest account with a fresh token for browsing without signing in. */
    private JsonObject demoLogin() {
        JsonObject u = new JsonObject();
        u.addProperty("user_id", newId());
        u.addProperty("first_name", "Guest");
        for (String key : new String[]{"last_name", "email", "password", "phone_no", "address", "city", "state", "state_name"}) {
            u.addProperty(key, "");
        }
        u.add("fb_id", null);
        u.addProperty("reward_point", "0");
        u.addProperty("notification", "on");
        u.add("features", new JsonArray());
        u.add("allergens", new JsonArray());
        users.add(u);
        return ok("", userJson(u, newSession(u)));
    }

    private JsonObject logout(Map<String, String> p) {
        if (session(p) == null) {
            return expired(new JsonObject());
        }
        // Only the token sent is removed. Other sessions of the same user keep working.
        sessions.remove(p.get("access_token"));
        return ok("You have been logged out.", new JsonObject());
    }

    private JsonObject forgotPassword(Map<String, String> p) {
        // This only checks that the email exists; it changes nothing and sends nothing.
        if (userByEmail(text(p, "email")) == null) {
            return fail("No account found with this email.", new JsonObject());
        }
        return ok("A password reset email has been sent.", new JsonObject());
    }

    private JsonObject changePassword(Map<String, String> p) {
        JsonObject u = session(p);
        if (u == null) {
            return expired(new JsonObject());
        }
        String oldPassword = p.get("old_password");
        // Both the old and the new password are taken as sent, without trimming. The new one needs
        // at least six characters.
        if (oldPassword == null || !oldPassword.equals(str(u, "password"))) {
            return fail("Your old password is not correct.", new JsonObject());
        }
        String newPassword = p.get("new_password");
        if (newPassword == null || newPassword.length() < 6) {
            return fail("Please provide 6 character password minimum.", new JsonObject());
        }
        u.addProperty("password", newPassword);
        return ok("Your password has been changed.", userJson(u, p.get("access_token")));
    }

    private JsonObject updateUser(Map<String, String> p) {
        JsonObject u = session(p);
        if (u == null) {
            return expired(new JsonObject());
        }
        String email = text(p, "email");
        JsonObject owner = userByEmail(email);
        // The email may stay the user's own or change to one no other account uses. It is compared
        // ignoring case.
        if (owner != null && owner != u) {
            return fail("This email is already registered.", new JsonObject());
        }
        // a part the app leaves out (state unless re-picked) keeps the stored value
        for (String key : new String[]{"first_name", "last_name", "email", "phone_no", "state", "state_name", "city", "address"}) {
            if (p.containsKey(key)) {
                u.addProperty(key, text(p, key));
            }
        }
        return ok("Your profile has been updated.", userJson(u, p.get("access_token")));
    }

    private JsonObject pushOnOff(Map<String, String> p) {
        JsonObject u = session(p);
        if (u == null) {
            return expired(new JsonObject());
        }
        String status = text(p, "push_status");
        // After trimming, only lower-case "on" and "off" are accepted.
        if (!status.equals("on") && !status.equals("off")) {
            return fail("Unknown push status.", new JsonObject());
        }
        u.addProperty("notification", status);
        return ok("Notifications turned " + status + ".", new JsonObject());
    }

    /**
     * features / allergens: a JSON array of the ticked {name, checked} items, or "{}" to reset.
     * A field the app leaves out keeps the saved choice.
     */
    private JsonObject savePreferences(Map<String, String> p) {
        JsonObject u = session(p);
        if (u == null) {
            return expired(new JsonObject());
        }
        // features and allergens are handled one after the other. If allergens cannot be parsed
        // after features was saved, the features change stays while the answer is a failure.
        for (String key : new String[]{"features", "allergens"}) {
            if (!p.containsKey(key)) {
                continue;
            }
            JsonArray chosen = new JsonArray();
            JsonElement sent;
            try {
                sent = JsonParser.parseString(p.get(key));
            } catch (RuntimeException e) {
                return fail("Could not read your " + key + ".", new JsonObject());
            }
            // Any item that has a "name" is kept, whatever its "checked" says. A value that is not
            // an array, such as "{}", clears the choice. For example,
            // '[{"name":"Wifi","checked":true}]' saves ["Wifi"].
            if (sent.isJsonArray()) {
                for (JsonElement item : sent.getAsJsonArray()) {
                    if (item.isJsonObject() && item.getAsJsonObject().has("name")) {
                        chosen.add(item.getAsJsonObject().get("name"));
                    }
                }
            }
            u.add(key, chosen);
        }
        return ok("Your preferences have been saved.", new JsonObject());
    }

    private JsonObject notificationListing(Map<String, String> p) {
        JsonObject u = session(p);
        if (u == null) {
            return expired(new JsonArray());
        }
        JsonArray list = new JsonArray();
        // Walks backwards, so the newest notification comes first. Only the five listed keys go
        // out; user_id stays behind.
        for (int i = notifications.size() - 1; i >= 0; i--) {
            JsonObject n = notifications.get(i);
            if (str(u, "user_id").equals(str(n, "user_id"))) {
                JsonObject item = new JsonObject();
                for (String key : new String[]{"notification_text", "notification_type", "branch_id", "resturant_id", "order_id"}) {
                    item.add(key, n.get(key));
                }
                list.add(item);
            }
        }
        return ok(list.size() == 0 ? "You have no notifications." : "", list);
    }

    private JsonObject getCities(Map<String, String> p) {
        JsonArray list = new JsonArray();
        // getAsJsonArray gives null for a state code the seed lacks. The answer is then still
        // Success, with an empty list and a message.
        JsonArray names = cities.getAsJsonArray(text(p, "state_code"));
        if (names != null) {
            for (JsonElement name : names) {
                JsonObject city = new JsonObject();
                city.add("city", name);
                list.add(city);
            }
        }
        return ok(list.size() == 0 ? "No cities found for this state." : "", list);
    }

    // ---------------------------------------------------------------- places

    /**
     * Branches within radius miles of latitude/longitude, sorted by sorting_key (relevance: the
     * asking user's saved choices, ties in seed order) and split into open and closed.
     */
    private JsonObject branchesList(Map<String, String> p) {
        JsonObject u = session(p);
        if (u == null) {
            return expired(emptyWrapper());
        }
        double lat;
        double lng;
        try {
            // An empty or non-numeric coordinate throws NumberFormatException. That is answered as
            // a failure with an empty wrapper.
            lat = Double.parseDouble(text(p, "latitude"));
            lng = Double.parseDouble(text(p, "longitude"));
        } catch (NumberFormatException e) {
            return fail("Please set your location.", emptyWrapper());
        }
        // A radius that is not a whole number gives null, and then no branch matches. For example,
        // with radius "5", a branch 4.9 miles away is kept and one 5.1 miles away is dropped.
        Integer radius = integer(text(p, "radius"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject b : branches.values()) {
            // Branch coordinates go through number, so an unparseable value is read as 0.
            double distance = miles(lat, lng, number(str(b, "branch_latitude")), number(str(b, "branch_longitude")));
            if (radius != null && distance <= radius) {
                found.add(b);
            }
        }
        // An unknown or empty sorting_key gives null here, and the branches stay in seed order.
        Comparator<JsonObject> order = sorting(text(p, "sorting_key"), u);
        if (order != null) {
            // Collections.sort is stable, so branches that compare equal keep their seed order.
            Collections.sort(found, order);
        }
        return ok(found.isEmpty() ? "No restaurants found within " + radius + " miles." : "", wrapper(found));
    }

    private Comparator<JsonObject> sorting(String key, final JsonObject user) {
        // text never gives null, so switching on the key cannot throw.
        switch (key) {
            case "relevance":
                return new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        // Compares b before a, so the highest score comes first. For example, if a
                        // scores 2 and b scores 0, Integer.compare(0, 2) is negative and a is
                        // placed first.
                        return Integer.compare(relevance(b, user), relevance(a, user));
                    }
                };
            case "rating":
                return new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        String ra = rating(a);
                        String rb = rating(b);
                        // An unrated branch counts as -1, so it sorts after every rated one.
                        // Ratings are compared as their one-decimal strings, so averages of 4.34
                        // and 4.26 both read "4.3" and tie.
                        return Float.compare(rb == null ? -1 : number(rb), ra == null ? -1 : number(ra));
                    }
                };
            case "min_order":
                // These three keys sort in ascending order. A value that will not parse counts as
                // 0 and sorts first.
                return byNumber("branch_min_order");
            case "delivery_time":
                return byNumber("branch_delivery_time");
            case "delivery_price":
                return byNumber("branch_delivery_price");
            case "alpha":
                return new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        // Sorts by restaurant name, then branch name, ignoring case.
                        String na = str(restaurantOf(a), "resturant_name") + " " + str(a, "branch_name");
                        String nb = str(restaurantOf(b), "resturant_name") + " " + str(b, "branch_name");
                        return na.compareToIgnoreCase(nb);
                    }
                };
            default:
                return null;
        }
    }

    /** The user's saved features the branch has, less the user's saved allergens it lists. */
    private static int relevance(JsonObject branch, JsonObject user) {
        // For example, a user with features [Wifi, Parking] and allergens [Nuts], and a branch
        // with features [Wifi] and allergens [Nuts], scores 1 − 1 = 0.
        int score = 0;
        for (JsonElement feature : user.getAsJsonArray("features")) {
            score += branch.getAsJsonArray("features").contains(feature) ? 1 : 0;
        }
        for (JsonElement allergen : user.getAsJsonArray("allergens")) {
            score -= branch.getAsJsonArray("allergens").contains(allergen) ? 1 : 0;
        }
        return score;
    }

    private static Comparator<JsonObject> byNumber(final String key) {
        return new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Float.compare(number(str(a, key)), number(str(b, key)));
            }
        };
    }

    /** Branches whose names, address, description or kitchen types contain search_text. */
    private JsonObject searchRestaurant(Map<String, String> p) {
        if (session(p) == null) {
            return expired(emptyWrapper());
        }
        // Matching is a case-insensitive substring test. An empty search_text is contained in
        // every string, so it returns every branch.
        String search = text(p, "search_text").toLowerCase(Locale.US);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject b : branches.values()) {
            JsonObject r = restaurantOf(b);
            String haystack = (str(r, "resturant_name") + " " + str(b, "branch_name") + " " + str(b, "branch_address")
                    + " " + str(b, "branch_description") + " " + str(r, "resturant_description") + " "
                    + str(r, "resturant_types")).toLowerCase(Locale.US);
            if (haystack.contains(search)) {
                found.add(b);
            }
        }
        return ok(found.isEmpty() ? "No restaurants match your search." : "", wrapper(found));
    }

    private JsonObject branchInfo(Map<String, String> p) {
        if (session(p) == null) {
            return expired(new JsonObject());
        }
        JsonObject b = branch(p);
        if (b == null) {
            return fail("Restaurant not found.", new JsonObject());
        }
        return ok("", branchJson(b));
    }

    private JsonObject branchMenu(Map<String, String> p) {
        if (session(p) == null) {
            return expired(new JsonArray());
        }
        JsonObject b = branch(p);
        if (b == null) {
            return fail("Restaurant not found.", new JsonArray());
        }
        JsonArray menu = new JsonArray();
        for (JsonElement e : restaurantOf(b).getAsJsonArray("menu")) {
            // A deep copy is needed because item_quantity is added to every item. Without it the
            // stored menu that addOrder copies from would change.
            JsonObject group = e.getAsJsonObject().deepCopy();
            for (JsonElement item : group.getAsJsonArray("catItem")) {
                item.getAsJsonObject().addProperty("item_quantity", 0);
            }
            menu.add(group);
        }
        return ok(menu.size() == 0 ? "No menu yet." : "", menu);
    }

    /** featureLists / allergenLists: every name, checked where the user saved it. */
    private JsonObject choiceList(Map<String, String> p, JsonArray names, String saved) {
        JsonObject u = session(p);
        if (u == null) {
            return expired(new JsonArray());
        }
        // The full list of names goes out, with the user's saved names marked as checked.
        return ok("", choices(names, u.getAsJsonArray(saved)));
    }

    private JsonObject reserveBranch(Map<String, String> p) {
        JsonObject u = session(p);
        if (u == null) {
            return expired(new JsonObject());
        }
        JsonObject b = branch(p);
        if (b == null) {
            return fail("Restaurant not found.", new JsonObject());
        }
        // Only a restaurant_reservation of exactly "yes" takes bookings.
        if (!"yes".equals(str(b, "restaurant_reservation"))) {
            return fail("This restaurant does not take reservations.", new JsonObject());
        }
        Integer persons = integer(text(p, "no_of_person"));
        // The person count must be a whole number of at least 1. reservation_time and the contact
        // fields are stored as sent, only trimmed.
        if (persons == null || persons < 1) {
            return fail("Please enter the number of persons.", new JsonObject());
        }
        JsonObject reservation = new JsonObject();
        reservation.addProperty("reservation_id", newId());
        reservation.addProperty("user_id", str(u, "user_id"));
        for (String key : new String[]{"branch_id", "name", "email", "phone", "reservation_time", "no_of_person"}) {
            reservation.addProperty(key, text(p, key));
        }
        reservations.add(reservation);
        return ok("Your table for " + persons + " is reserved for " + text(p, "reservation_time") + ".", new JsonObject());
    }

    /** A rating 1-5, at most once per order; the branch's rating is the average of all. */
    private JsonObject branchRating(Map<String, String> p) {
        JsonObject u = session(p);
        if (u == null) {
            return expired(new JsonObject());
        }
        JsonObject b = branch(p);
        if (b == null) {
            return fail("Restaurant not found.", new JsonObject());
        }
        Integer rating = integer(text(p, "rating"));
        if (rating == null || rating < 1 || rating > 5) {
            return fail("Please give a rating from 1 to 5.", new JsonObject());
        }
        // When order_id matches none of this user's orders, nothing is marked and the rating is
        // still counted.
        JsonObject order = order(u, text(p, "order_id"));
        if (order != null) {
            // The mark is stored on the order itself, so a second rating for the same order is
            // refused.
            if (order.has("rating")) {
                return fail("You have already rated this order.", new JsonObject());
            }
            order.addProperty("rating", rating);
        }
        // Each rating is added to the branch's list, and rating() averages the whole list.
        b.getAsJsonArray("ratings").add(rating);
        return ok("Thank you for your rating.", new JsonObject());
    }

    // ---------------------------------------------------------------- favourites, check-ins, reviews

    private JsonObject findFavourite(JsonObject u, String branchId) {
        for (JsonObject f : favourites) {
            // A favourite is identified by the pair of user id and branch id.
            if (str(u, "user_id").equals(str(f, "user_id")) && branchId.equals(str(f, "branch_id"))) {
                return f;
            }
        }
        return null;
    }

    private JsonObject addFavourite(Map<String, String> p) {
        JsonObject u = session(p);
        if (u == null) {
            return expired(new JsonObject());
        }
        JsonObject b = branch(p);
        if (b == null) {
            return fail("Restaurant not found.", new JsonObject());
        }
        // The same user cannot add the same branch twice.
        if (findFavourite(u, str(b, "branch_id")) != null) {
            return fail("This restaurant is already in your favourites.", new JsonObject());
        }
        JsonObject f = new JsonObject();
        f.addProperty("user_id", str(u, "user_id"));
        f.addProperty("branch_id", str(b, "branch_id"));
        favourites.add(f);
        return ok("Added to your favourites.", new JsonObject());
    }

    private JsonObject listFavourites(Map<String, String> p) {
        JsonObject u = session(p);
        if (u == null) {
            return expired(new JsonArray());
        }
        JsonArray list = new JsonArray();
        // Walks forwards, so favourites come out oldest first, unlike check-ins and reviews.
        for (JsonObject f : favourites) {
            if (str(u, "user_id").equals(str(f, "user_id"))) {
                JsonObject b = branches.get(str(f, "branch_id"));
                JsonObject item = new JsonObject();
                item.addProperty("branch_id", str(b, "branch_id"));
                item.addProperty("resturantName", str(restaurantOf(b), "resturant_name"));
                item.addProperty("branchName", str(b, "branch_name"));
                item.addProperty("resturantImage", imageUrl(str(restaurantOf(b), "resturant_image")));
                list.add(item);
            }
        }
        return ok(list.size() == 0 ? "You have no favourites yet." : "", list);
    }

    private JsonObject removeFavourite(Map<String, String> p) {
        JsonObject u = session(p);
        if (u == null) {
            return expired(new JsonObject());
        }
        // Only the branch_id text is matched against the user's favourites; the branch itself is
        // not looked up.
        JsonObject f = findFavourite(u, text(p, "branch_id"));
        if (f == null) {
            return fail("This restaurant is not in your favourites.", new JsonObject());
        }
        favourites.remove(f);
        return ok("Removed from your favourites.", new JsonObject());
    }

    private JsonObject addCheckin(Map<String, String> p) {
        JsonObject u = session(p);
        if (u == null) {
            return expired(new JsonObject());
        }
        JsonObject b = branch(p);
        if (b == null) {
            return fail("Restaurant not found.", new JsonObject());
        }
        JsonObject c = new JsonObject();
        c.addProperty("user_id", str(u, "user_id"));
        c.addProperty("branch_id", str(b, "branch_id"));
        // Takes the app's time when one is sent, otherwise the current server time. The same
        // branch can be checked into any number of times.
        c.addProperty("checkin", text(p, "checkin").isEmpty() ? now("yyyy-MM-dd HH:mm:ss") : text(p, "checkin"));
        checkins.add(c);
        return ok("You have checked in at " + str(restaurantOf(b), "resturant_name") + " - " + str(b, "branch_name") + ".", new JsonObject());
    }

    private JsonObject listCheckins(Map<String, String> p) {
        JsonObject u = session(p);
        if (u == null) {
            return expired(new JsonArray());
        }
        JsonArray list = new JsonArray();
        for (int i = checkins.size() - 1; i >= 0; i--) {
            JsonObject c = checkins.get(i);
            if (str(u, "user_id").equals(str(c, "user_id"))) {
                JsonObject b = branches.get(str(c, "branch_id"));
                JsonObject item = new JsonObject();
                item.addProperty("resturantName", str(restaurantOf(b), "resturant_name"));
                item.addProperty("branchName", str(b, "branch_name"));
                item.addProperty("resturantImage", imageUrl(str(restaurantOf(b), "resturant_image")));
                item.addProperty("checkin", str(c, "checkin"));
                list.add(item);
            }
        }
        return ok(list.size() == 0 ? "You have no check-ins yet." : "", list);
    }

    private JsonObject addReview(Map<String, String> p) {
        JsonObject u = session(p);
        if (u == null) {
            return expired(new JsonObject());
        }
        JsonObject b = branch(p);
        if (b == null) {
            return fail("Restaurant not found.", new JsonObject());
        }
        JsonObject r = new JsonObject();
        r.addProperty("user_id", str(u, "user_id"));
        r.addProperty("branch_id", str(b, "branch_id"));
        r.addProperty("resturant_id", str(b, "resturant_id"));
        // The review text may be empty. The review's time is always set by the server.
        r.addProperty("review", text(p, "review"));
        r.addProperty("created", now("yyyy-MM-dd HH:mm:ss"));
        reviews.add(r);
        return ok("Thank you for your review.", new JsonObject());
    }

    /** The branch's reviews, newest first. */
    private JsonObject listReviews(Map<String, String> p) {
        if (session(p) == null) {
            return expired(new JsonArray());
        }
        JsonArray list = new JsonArray();
        // Walks backwards for newest first. Seed reviews and new ones are listed together.
        for (int i = reviews.size() - 1; i >= 0; i--) {
            JsonObject r = reviews.get(i);
            if (text(p, "branch_id").equals(str(r, "branch_id"))) {
                JsonObject author = userById(str(r, "user_id"));
                JsonObject item = new JsonObject();
                item.addProperty("firstName", str(author, "first_name"));
                item.addProperty("lastName", str(author, "last_name"));
                item.addProperty("review", str(r, "review"));
                item.addProperty("created", str(r, "created"));
                list.add(item);
            }
        }
        return ok(list.size() == 0 ? "No reviews yet." : "", list);
    }

    private JsonObject listUserReviews(Map<String, String> p) {
        JsonObject u = session(p);
        if (u == null) {
            return expired(new JsonArray());
        }
        JsonArray list = new JsonArray();
        for (int i = reviews.size() - 1; i >= 0; i--) {
            JsonObject r = reviews.get(i);
            if (str(u, "user_id").equals(str(r, "user_id"))) {
                JsonObject restaurant = restaurantOf(branches.get(str(r, "branch_id")));
                JsonObject item = new JsonObject();
                item.addProperty("resturantName", str(restaurant, "resturant_name"));
                item.addProperty("review", str(r, "review"));
                item.addProperty("resturantImage", imageUrl(str(restaurant, "resturant_image")));
                list.add(item);
            }
        }
        return ok(list.size() == 0 ? "You have not written any reviews yet." : "", list);
    }

    // ---------------------------------------------------------------- orders

    private JsonObject order(JsonObject u, String orderId) {
        for (JsonObject o : orders) {
            // The order id and the owner must both match, so an id belonging to another user finds
            // nothing.
            if (str(o, "order_id").equals(orderId) && str(o, "user_id").equals(str(u, "user_id"))) {
                return o;
            }
        }
        return null;
    }

    /** The order as the app's OrderWrapper (there is no order_id key in it). */
    private JsonObject orderJson(JsonObject order) {
        // Branch details are rebuilt when the order is read, so they show the branch as it is now,
        // not as it was when ordered.
        JsonObject branch = branchJson(branches.get(str(order, "branch_id")));
        JsonObject o = new JsonObject();
        for (String key : ORDER_BRANCH_KEYS) {
            o.add(key, branch.get(key));
        }
        for (String key : ORDER_KEYS) {
            o.add(key, order.get(key));
        }
        o.add("order_items", order.get("order_items"));
        return o;
    }

    /**
     * Stores the order with its items looked up in the restaurant's menu and answers its id and
     * pay key ("" when nothing is left to pay). Reward points: reward_point (if sent, at most the
     * balance) is deducted, then one point per whole dollar of order_price is earned; the new
     * balance comes back as reward_points. The user gets a notification about the order.
     */
    private JsonObject addOrder(Map<String, String> p) {
        JsonObject u = session(p);
        if (u == null) {
            // The shapes here are arrays, because a successful answer carries a one-element array.
            return expired(new JsonArray());
        }
        JsonObject b = branch(p);
        if (b == null) {
            return fail("Restaurant not found.", new JsonArray());
        }
        JsonObject r = restaurantOf(b);
        // A closed branch is refused before any items are read.
        if (!"open".equals(str(b, "branch_status"))) {
            return fail("This restaurant is closed now.", new JsonArray());
        }
        String type = text(p, "order_type");
        if (!type.equals("dinein") && !type.equals("ordertogo") && !type.equals("delivery")) {
            return fail("Please choose an order type.", new JsonArray());
        }
        JsonArray items = new JsonArray();
        try {
            // A missing order_items makes parseString fail. So do malformed JSON, a non-array, and
            // an element that is not an object. The catch turns each of these into the same
            // failure.
            for (JsonElement e : JsonParser.parseString(p.get("order_items")).getAsJsonArray()) {
                JsonObject sent = e.getAsJsonObject();
                JsonObject menuItem = menuItem(r, str(sent, "item_id"));
                Integer quantity = integer(str(sent, "item_quantity"));
                // Each item_id must be on this restaurant's menu, and each quantity must be a
                // whole number of at least 1. The first bad item refuses the whole order.
                if (menuItem == null || quantity == null || quantity < 1) {
                    return fail("Your order has an item that is not on the menu.", new JsonArray());
                }
                // Names and prices come from a copy of the menu item, not from what the app sent;
                // only the quantity comes from the request.
                JsonObject item = menuItem.deepCopy();
                item.addProperty("item_quantity", quantity);
                items.add(item);
            }
        } catch (RuntimeException e) {
            return fail("Could not read your order items.", new JsonArray());
        }
        if (items.size() == 0) {
            return fail("Your order has no items.", new JsonArray());
        }
        // The price is the app's order_price and is not worked out from the items. An unparseable
        // value counts as 0.
        float price = number(text(p, "order_price"));
        int balance = integer(str(u, "reward_point")) == null ? 0 : integer(str(u, "reward_point"));
        int used = 0;
        if (!text(p, "reward_point").isEmpty()) {
            Integer points = integer(text(p, "reward_point"));
            // All checks that can refuse the order run before this point, so a refused order
            // leaves the balance untouched.
            if (points == null || points < 0 || points > balance) {
                return fail("You do not have enough reward points.", new JsonArray());
            }
            used = points;
        }
        // For example, a balance of 120, 50 points used and a price of 23.99 gives 120 − 50 + 23 =
        // 93.
        balance = balance - used + (int) Math.floor(price);
        u.addProperty("reward_point", String.valueOf(balance));

        JsonObject order = new JsonObject();
        String orderId = newId();
        order.addProperty("order_id", orderId);
        order.addProperty("user_id", str(u, "user_id"));
        order.addProperty("branch_id", str(b, "branch_id"));
        order.addProperty("user_fname", text(p, "user_fname"));
        order.addProperty("user_lname", text(p, "user_lname"));
        order.addProperty("user_email", text(p, "user_email"));
        order.addProperty("user_phoneno", text(p, "user_phoneno"));
        order.addProperty("user_address", text(p, "user_address"));
        order.addProperty("delivery_address", text(p, "delivery_address"));
        order.addProperty("order_type", type);
        order.addProperty("order_price", text(p, "order_price"));
        order.addProperty("sales_tax", text(p, "sales_tax").isEmpty() ? "0" : text(p, "sales_tax"));
        // The delivery price falls back to the branch's own price when the app sends none.
        // sales_tax falls back to "0".
        order.addProperty("branch_delivery_price", text(p, "delivery_price").isEmpty() ? str(b, "branch_delivery_price") : text(p, "delivery_price"));
        order.addProperty("reward_point", String.valueOf(used));
        // A dine-in time is the app's date and time joined by a space. Other orders get the
        // current time plus the branch's delivery minutes as HH:mm; for example, 18:50 with 30
        // minutes gives "19:20".
        if (type.equals("dinein")) {
            order.addProperty("order_delivery_time", text(p, "dine_date") + " " + text(p, "dine_time"));
            order.addProperty("dine_person", text(p, "dine_person"));
        } else {
            Calendar ready = Calendar.getInstance();
            ready.add(Calendar.MINUTE, (int) number(str(b, "branch_delivery_time")));
            order.addProperty("order_delivery_time", new SimpleDateFormat("HH:mm", Locale.US).format(ready.getTime()));
        }
        order.add("order_items", items);
        // The pay key is "AP-" followed by 17 upper-case hex characters. A price of 0 or less
        // gives no key, and the order is accepted at once; otherwise it stays pending until
        // verifyPayment.
        String payKey = price > 0 ? "AP-" + UUID.randomUUID().toString().replace("-", "").substring(0, 17).toUpperCase(Locale.US) : "";
        order.addProperty("pay_key", payKey);
        order.addProperty("order_status", payKey.isEmpty() ? "accepted" : "pending");
        orders.add(order);

        // The notification is stored for notificationListing, which shows it to this user first.
        JsonObject note = new JsonObject();
        note.addProperty("user_id", str(u, "user_id"));
        note.addProperty("notification_text", "Your order #" + orderId + " at " + str(r, "resturant_name") + " - "
                + str(b, "branch_name") + " has been placed.");
        note.addProperty("notification_type", "order");
        note.addProperty("branch_id", str(b, "branch_id"));
        note.addProperty("resturant_id", str(b, "resturant_id"));
        note.addProperty("order_id", orderId);
        notifications.add(note);

        JsonObject answer = new JsonObject();
        answer.addProperty("order_id", orderId);
        answer.addProperty("branch_id", str(b, "branch_id"));
        answer.addProperty("resturant_id", str(b, "resturant_id"));
        answer.addProperty("pay_key", payKey);
        answer.addProperty("reward_points", String.valueOf(balance));
        JsonArray result = new JsonArray();
        result.add(answer);
        return ok("Your order has been placed.", result);
    }

    private static JsonObject menuItem(JsonObject restaurant, String itemId) {
        // Searches every menu group and takes the first item with a matching id. The stored object
        // is returned, and the caller copies it before changing anything.
        for (JsonElement group : restaurant.getAsJsonArray("menu")) {
            for (JsonElement item : group.getAsJsonObject().getAsJsonArray("catItem")) {
                if (str(item.getAsJsonObject(), "item_id").equals(itemId)) {
                    return item.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** The user's orders of one type, newest first. */
    private JsonObject orderListing(Map<String, String> p) {
        JsonObject u = session(p);
        if (u == null) {
            return expired(new JsonArray());
        }
        JsonArray list = new JsonArray();
        for (int i = orders.size() - 1; i >= 0; i--) {
            JsonObject o = orders.get(i);
            // type must equal order_type exactly: "dinein", "ordertogo" or "delivery".
            if (str(u, "user_id").equals(str(o, "user_id")) && text(p, "type").equals(str(o, "order_type"))) {
                list.add(orderJson(o));
            }
        }
        return ok(list.size() == 0 ? "You have no orders of this type." : "", list);
    }

    private JsonObject orderDetail(Map<String, String> p) {
        JsonObject u = session(p);
        if (u == null) {
            return expired(new JsonArray());
        }
        JsonObject o = order(u, text(p, "order_id"));
        if (o == null) {
            return fail("Order not found.", new JsonArray());
        }
        JsonArray list = new JsonArray();
        // A single order still goes out inside an array, the same shape as orderListing.
        list.add(orderJson(o));
        return ok("", list);
    }

    /** Asks the billing service about the order's pay key; a paid order is accepted. */
    private JsonObject verifyPayment(Map<String, String> p) {
        JsonObject u = session(p);
        if (u == null) {
            return expired(new JsonObject());
        }
        JsonObject o = order(u, text(p, "order_id"));
        // Both order_id and pay_key must match the user's order. Any mismatch gives the same "not
        // found" answer.
        if (o == null || !text(p, "pay_key").equals(str(o, "pay_key"))) {
            return fail("Order not found.", new JsonObject());
        }
        if (!PayPalStandIn.isPaid(str(o, "pay_key"))) {
            return fail("Your payment has not been completed.", new JsonObject());
        }
        o.addProperty("paid", true);
        // Calling this again after payment just sets the same two fields again.
        o.addProperty("order_status", "accepted");
        return ok("Your payment has been received.", new JsonObject());
    }

    /** discount_amount = the amount left to pay after the coupon's percent. */
    private JsonObject checkCoupon(Map<String, String> p) {
        if (session(p) == null) {
            return expired(new JsonObject());
        }
        String code = text(p, "coupon_code");
        for (JsonElement e : coupons) {
            JsonObject coupon = e.getAsJsonObject();
            // Codes match ignoring case. expires is compared with today as a yyyy-MM-dd string,
            // where text order equals date order, so a coupon still works on its expiry day.
            if (code.equalsIgnoreCase(str(coupon, "coupon_code"))) {
                if (str(coupon, "expires").compareTo(now("yyyy-MM-dd")) < 0) {
                    return fail("This coupon has expired.", new JsonObject());
                }
                float percent = number(str(coupon, "percent"));
                JsonObject discount = new JsonObject();
                discount.addProperty("percent", str(coupon, "percent"));
                // For example, an amount of 40 with 25 percent gives 40 × 75 / 100 = 30, sent as
                // "30.00".
                discount.addProperty("discount_amount", money(number(text(p, "amount")) * (100 - percent) / 100));
                return ok("Coupon applied.", discount);
            }
        }
        return fail("Invalid coupon code.", new JsonObject());
    }

    /**
     * discount_amount = the amount left to pay when the points (at most the balance; 10 points pay
     * $1) are used. The balance changes only when the order is placed.
     */
    private JsonObject checkRewardPoint(Map<String, String> p) {
        JsonObject u = session(p);
        if (u == null) {
            return expired(new JsonObject());
        }
        Integer points = integer(text(p, "point"));
        Integer balance = integer(str(u, "reward_point"));
        // At least one point must be asked for here, while addOrder also accepts 0. A balance that
        // does not parse counts as too little.
        if (points == null || points < 1) {
            return fail("Please enter the points to use.", new JsonObject());
        }
        if (balance == null || points > balance) {
            return fail("You do not have enough reward points.", new JsonObject());
        }
        float amount = number(text(p, "amount"));
        // For example, 30 points on 12.50 is 3.00 off, leaving 9.50, and the percent is round(3 ×
        // 100 / 12.5) = 24. Asking for 200 points is 20.00 off, which leaves 0 and gives a percent
        // of 100.
        double left = Math.max(0, amount - points * DOLLARS_PER_POINT);
        JsonObject discount = new JsonObject();
        discount.addProperty("percent", amount > 0 ? String.valueOf(Math.round((amount - left) * 100 / amount)) : "0");
        discount.addProperty("discount_amount", money(left));
        return ok("Reward points applied.", discount);
    }
}
