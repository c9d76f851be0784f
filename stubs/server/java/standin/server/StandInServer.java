/*
 * Stand-in for the dealer back end (both web APIs of the app), for tests and local runs only.
 * One JDK HTTP server on 127.0.0.1: the current API at "/" (the app replaces the path of its base
 * URL) and the legacy security API at "/legacy/". Catalogue from seed.json on the class path,
 * everything else (accounts, tokens, devices, appointments...) kept in memory.
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

public final class StandInServer {

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    /**
     * These bytes are the whole body of every image and pass download the server answers, so each
     * one gets the same fixed picture whatever file the path names.
     */
    private static final byte[] PLACEHOLDER_PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAGAAAABACAIAAABqVuVZAAAAaUlEQVR42u3QIREAAAgEsO+fEIEgCg3QiN0twVI9HKJAkCBBggQJEiQIQYIECRIkSJAgBAkSJEiQIEGCECRIkCBBggQJEoQgQYIECRIkSBCCBAkSJEiQIEEIEiRIkCBBggQJQpAgQYL+WYhi45SC8dWiAAAAAElFTkSuQmCC");

    private static StandInServer sShared;

    private final HttpServer mServer;
    private final Backend mBackend = new Backend();

    private StandInServer(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/", exchange -> handle(exchange, false));
        mServer.createContext("/legacy/", exchange -> handle(exchange, true));
        mServer.start();
    }

    //region Test-facing API

    /** Starts a new server with fresh seed state on a free port of 127.0.0.1. */
    public static StandInServer start() {
        return start(0);
    }

    public static StandInServer start(int port) {
        try {
            return new StandInServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("Stand-in server could not start", e);
        }
    }

    /**
     * One server per JVM (class loader), started on first use, with the system properties
     * "api.url" and "legacy.api.url" set to it. LegacyWebServices reads its property once, so
     * tests that share a JVM should use this one and call reset() between tests.
     */
    public static synchronized StandInServer shared() {
        if (sShared == null) {
            sShared = start();
        }
        System.setProperty("api.url", sShared.apiUrl());
        System.setProperty("legacy.api.url", sShared.legacyApiUrl());
        return sShared;
    }

    public void stop() {
        mServer.stop(0);
        synchronized (StandInServer.class) {
            if (sShared == this) {
                sShared = null;
            }
        }
    }

    /** Drops all state and reloads the seed. */
    public void reset() {
        synchronized (mBackend) {
            mBackend.load();
        }
    }

    public int port() {
        return mServer.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** Base for WebServices (it replaces the path, so the API lives at the root). */
    public String apiUrl() {
        return baseUrl();
    }

    /** Base for LegacyWebServices (it appends to the string). */
    public String legacyApiUrl() {
        return baseUrl() + "legacy/";
    }

    /** "METHOD /path?query" of every request received, oldest first. */
    public List<String> requests() { synchronized (mBackend) { return new ArrayList<>(mBackend.mRequests); } }

    /** The account's profile (User JSON) by e-mail, or null. */
    public JsonObject account(String email) {
        synchronized (mBackend) {
            Account a = mBackend.accountByEmail(email);
            return a == null ? null : dc(a.user);
        }
    }

    public List<JsonObject> accounts() {
        synchronized (mBackend) {
            List<JsonObject> list = new ArrayList<>();
            for (Account a : mBackend.mAccounts) list.add(dc(a.user));
            return list;
        }
    }

    public String password(String email) {
        synchronized (mBackend) {
            Account a = mBackend.accountByEmail(email);
            return a == null ? null : a.password;
        }
    }

    /** The account's vehicles with their Services, Recalls, ServicePlans and Invoices. */
    public List<JsonObject> vehicles(String email) {
        synchronized (mBackend) {
            Account a = mBackend.accountByEmail(email);
            return a == null ? null : copies(a.vehicles);
        }
    }

    public JsonArray loyalty(String email) {
        synchronized (mBackend) {
            Account a = mBackend.accountByEmail(email);
            return a == null ? null : dc(a.loyalty);
        }
    }

    /** Privacy acceptance by account id or device id, null when never answered. */
    public Boolean privacyAccepted(String accountOrDeviceId) { synchronized (mBackend) { return mBackend.mPrivacy.get(accountOrDeviceId); } }

    public Map<String, Boolean> privacyAcceptances() { synchronized (mBackend) { return new LinkedHashMap<>(mBackend.mPrivacy); } }

    /** Registered devices by DeviceId (registration fields, updated by Device/Update). */
    public Map<String, JsonObject> devices() {
        synchronized (mBackend) {
            Map<String, JsonObject> map = new LinkedHashMap<>();
            for (Map.Entry<String, JsonObject> e : mBackend.mDevices.entrySet()) map.put(e.getKey(), dc(e.getValue()));
            return map;
        }
    }

    public List<JsonObject> appointments() { synchronized (mBackend) { return copies(mBackend.mAppointments); } }

    public List<JsonObject> quotes() { synchronized (mBackend) { return copies(mBackend.mQuotes); } }

    public List<JsonObject> savedSearches() { synchronized (mBackend) { return copies(mBackend.mSavedSearches); } }

    public List<JsonObject> geofenceReports() { synchronized (mBackend) { return copies(mBackend.mGeofenceReports); } }

    /** E-mail addresses of the forgot-password requests, oldest first. */
    public List<String> forgotPasswordRequests() { synchronized (mBackend) { return new ArrayList<>(mBackend.mForgotPasswordRequests); } }

    /** The message of the password rule. */
    public String passwordRuleMessage() { synchronized (mBackend) { return Backend.str(mBackend.mSeed.getAsJsonObject("PasswordRule"), "Message"); } }

    /** Makes every access token issued so far expired (refresh tokens stay valid). */
    public void expireAccessTokens() {
        synchronized (mBackend) {
            for (Token t : mBackend.mAccessTokens.values()) t.expiresAt = 0;
        }
    }

    public void setMinimumVersion(String version) { synchronized (mBackend) { mBackend.mMinimumVersion = version; } }

    //endregion

    public static void main(String[] args) throws Exception {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Stand-in dealer back end: api.url=" + server.apiUrl() + " legacy.api.url=" + server.legacyApiUrl());
        Thread.currentThread().join();
    }

    /** Deep copy (JsonElement.deepCopy is not public in Gson 2.7). */
    @SuppressWarnings("unchecked")
    static <T extends JsonElement> T dc(T e) {
        return e == null ? null : (T) new JsonParser().parse(GSON.toJson(e));
    }

    private static List<JsonObject> copies(List<JsonObject> list) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject o : list) result.add(dc(o));
        return result;
    }

    //region HTTP plumbing

    private void handle(HttpExchange exchange, boolean legacy) throws IOException {
        Reply reply;
        try {
            String path = exchange.getRequestURI().getPath();
            String raw = exchange.getRequestURI().getRawQuery();
            Request req = new Request();
            req.method = exchange.getRequestMethod().toUpperCase(Locale.US);
            req.path = legacy ? path.substring("/legacy/".length()) : path.substring(1);
            req.query = parseForm(raw);
            req.headers = exchange.getRequestHeaders();
            req.body = readAll(exchange.getRequestBody());
            synchronized (mBackend) {
                mBackend.mRequests.add(req.method + " " + path + (raw == null ? "" : "?" + raw));
                if (!legacy && req.path.toLowerCase(Locale.US).startsWith("images/")) {
                    // Any path under images/ gets status 200 and the same PNG, even for a name
                    // that matches no image, whereas a real image host returns the image that was
                    // asked for.
                    reply = new Reply(200, "image/png", PLACEHOLDER_PNG);
                } else if (!legacy && req.path.toLowerCase(Locale.US).startsWith("passes/")) {
                    // A .pkpass download here carries the placeholder PNG bytes under the Wallet
                    // pass content type, whereas a real pass file is a zip archive holding the
                    // pass JSON, its images and a signature.
                    reply = new Reply(200, "application/vnd.apple.pkpass", PLACEHOLDER_PNG);
                } else {
                    reply = legacy ? mBackend.legacy(req) : mBackend.api(req);
                }
            }
        } catch (BadRequest e) {
            reply = Reply.json(e.status, e.body);
        } catch (RuntimeException e) {
            JsonObject o = new JsonObject();
            o.addProperty("Message", "An error has occurred: " + e);
            reply = Reply.json(500, o);
        }
        byte[] bytes = reply.bytes;
        if (reply.contentType.startsWith("application/json")) {
            bytes = new String(bytes, StandardCharsets.UTF_8).replace("{base}", baseUrl()).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    static Map<String, String> parseForm(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            try {
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                map.put(k.trim().toLowerCase(Locale.US), v);
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                // skip malformed pairs
            }
        }
        return map;
    }

    static final class Request {
        String method;
        String path;
        Map<String, String> query;
        com.sun.net.httpserver.Headers headers;
        String body;
        String[] seg;

        String header(String name) {
            return headers.getFirst(name);
        }

        JsonObject json() {
            try {
                JsonElement e = new JsonParser().parse(body);
                if (e.isJsonObject()) return e.getAsJsonObject();
            } catch (RuntimeException e) {
                // falls through
            }
            throw new BadRequest(400, error("invalid_request", "The request body is not a JSON object."));
        }
    }

    static final class Reply {
        final int status;
        final String contentType;
        final byte[] bytes;

        Reply(int status, String contentType, byte[] bytes) {
            this.status = status;
            this.contentType = contentType;
            this.bytes = bytes;
        }

        static Reply json(int status, JsonElement body) {
            return new Reply(status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
        }
    }

    static final class BadRequest extends RuntimeException {
        final int status;
        final JsonObject body;

        BadRequest(int status, JsonObject body) {
            super(body.toString());
            this.status = status;
            this.body = body;
        }
    }

    static JsonObject error(String code, String description) {
        JsonObject o = new JsonObject();
        o.addProperty("error", code);
        o.addProperty("error_description", description);
        o.add("StatusMessage", status(1, description));
        return o;
    }

    static JsonObject status(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("Date", new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US).format(new Date()));
        o.addProperty("Message", message);
        o.addProperty("Status", status);
        o.addProperty("Version", "3.1");
        return o;
    }

    //endregion

    static final class Account {
        JsonObject user;
        String password;
        String facebookCode;
        List<JsonObject> vehicles = new ArrayList<>();
        JsonArray loyalty = new JsonArray();
    }

    static final class Token {
        Account account;
        long expiresAt;
    }

    /** The back end proper: state and endpoints. Callers hold its lock. */
    static final class Backend {
        JsonObject mSeed;
        String mMinimumVersion;
        long mTokenSeconds;
        final List<String> mRequests = new ArrayList<>();
        final List<Account> mAccounts = new ArrayList<>();
        final Map<String, Token> mAccessTokens = new HashMap<>();
        final Map<String, Account> mRefreshTokens = new HashMap<>();
        final Map<String, Boolean> mPrivacy = new LinkedHashMap<>();
        final Map<String, JsonObject> mDevices = new LinkedHashMap<>();
        final List<JsonObject> mAppointments = new ArrayList<>();
        final List<JsonObject> mQuotes = new ArrayList<>();
        final List<JsonObject> mSavedSearches = new ArrayList<>();
        final List<JsonObject> mGeofenceReports = new ArrayList<>();
        final List<String> mForgotPasswordRequests = new ArrayList<>();
        int mNextId;

        Backend() {
            load();
        }

        void load() {
            InputStream in = StandInServer.class.getResourceAsStream("/standin/server/seed.json");
            if (in == null) throw new IllegalStateException("standin/server/seed.json is not on the class path");
            mSeed = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            mMinimumVersion = mSeed.get("MinimumVersion").getAsString();
            mTokenSeconds = mSeed.get("AccessTokenLifetimeSeconds").getAsLong();
            mRequests.clear();
            mAccounts.clear();
            mAccessTokens.clear();
            mRefreshTokens.clear();
            mPrivacy.clear();
            mDevices.clear();
            mAppointments.clear();
            mQuotes.clear();
            mSavedSearches.clear();
            mGeofenceReports.clear();
            mForgotPasswordRequests.clear();
            mNextId = 10000;
            for (JsonElement e : mSeed.getAsJsonArray("Accounts")) {
                JsonObject o = e.getAsJsonObject();
                Account a = new Account();
                a.user = o.getAsJsonObject("User");
                a.password = o.get("Password").getAsString();
                a.facebookCode = str(o, "FacebookAccessCode");
                for (JsonElement v : o.getAsJsonArray("Vehicles")) a.vehicles.add(v.getAsJsonObject());
                a.loyalty = o.getAsJsonArray("Loyalty");
                if (o.has("PrivacyAccepted")) mPrivacy.put(str(a.user, "AccountId"), o.get("PrivacyAccepted").getAsBoolean());
                mAccounts.add(a);
            }
        }

        int nextId() {
            return ++mNextId;
        }

        Account accountByEmail(String email) {
            return accountBy("EmailAddress", email);
        }

        /** The account whose user field holds the value (case and outer spaces aside), or null. */
        Account accountBy(String field, String value) {
            for (Account a : mAccounts) {
                if (value != null && value.trim().equalsIgnoreCase(str(a.user, field))) return a;
            }
            return null;
        }

        //region Request helpers

        /**
         * The account of a valid Bearer token; without a token, the account named in the ApiToken (the app
         * sends none right after sign-up and while a login loads the account); 401 for an unknown or expired token.
         */
        Account optionalAccount(Request req) {
            String value = req.header("Bearer");
            if (value == null) {
                String auth = req.header("Authorization");
                if (auth != null && auth.regionMatches(true, 0, "Bearer ", 0, 7)) value = auth.substring(7);
            }
            if (value == null || value.trim().isEmpty()) {
                String[] token = apiToken(req);
                for (Account a : mAccounts) {
                    if (token.length > 2 && token[2].equals(str(a.user, "AccountId"))) return a;
                }
                return null;
            }
            Token t = mAccessTokens.get(value.trim());
            if (t == null || t.expiresAt < System.currentTimeMillis()) {
                JsonObject o = new JsonObject();
                o.addProperty("Message", "Authorization has been denied for this request.");
                throw new BadRequest(401, o);
            }
            return t.account;
        }

        Account account(Request req) {
            Account a = optionalAccount(req);
            if (a == null) {
                JsonObject o = new JsonObject();
                o.addProperty("Message", "Authorization has been denied for this request.");
                throw new BadRequest(401, o);
            }
            return a;
        }

        /** Fields of the ApiToken header: appId, deviceId[, accountId]. */
        String[] apiToken(Request req) {
            String value = req.header("ApiToken");
            if (value == null) value = req.header("Authorization");
            try {
                return new String(Base64.getDecoder().decode(value.trim()), StandardCharsets.UTF_8).split(":");
            } catch (RuntimeException e) {
                return new String[0];
            }
        }

        static Reply ok(JsonObject body) {
            if (!body.has("StatusMessage")) body.add("StatusMessage", status(0, "Success"));
            return Reply.json(200, pub(body));
        }

        static BadRequest notFound(String what) {
            JsonObject o = error("not_found", what + " was not found.");
            o.addProperty("Message", what + " was not found.");
            return new BadRequest(404, o);
        }

        static BadRequest invalid(String description) {
            return new BadRequest(400, error("invalid_request", description));
        }

        /** Deep copy without the seed's private fields (names starting with "_"). */
        static JsonElement pub(JsonElement e) {
            if (e.isJsonObject()) {
                JsonObject o = new JsonObject();
                for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                    if (!en.getKey().startsWith("_")) o.add(en.getKey(), pub(en.getValue()));
                }
                return o;
            }
            if (e.isJsonArray()) {
                JsonArray a = new JsonArray();
                for (JsonElement x : e.getAsJsonArray()) a.add(pub(x));
                return a;
            }
            return e;
        }

        static String str(JsonObject o, String key) {
            JsonElement e = o == null ? null : o.get(key);
            return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        static double num(JsonObject o, String key, double def) {
            try {
                return Double.parseDouble(str(o, key));
            } catch (RuntimeException e) {
                return def;
            }
        }

        static boolean any(String value) {
            return value == null || value.isEmpty() || value.equals("-1") || value.equalsIgnoreCase("All")
                    || value.equalsIgnoreCase("Any") || value.equalsIgnoreCase("null");
        }

        static double number(String value, double def) {
            try {
                return any(value) ? def : Double.parseDouble(value);
            } catch (NumberFormatException e) {
                return def;
            }
        }

        static List<JsonObject> list(JsonObject o, String key) {
            List<JsonObject> l = new ArrayList<>();
            JsonElement e = o.get(key);
            if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) l.add(x.getAsJsonObject());
            return l;
        }

        static JsonArray array(List<JsonObject> list) {
            JsonArray a = new JsonArray();
            for (JsonObject o : list) a.add(o);
            return a;
        }

        static JsonObject link(String name, String href) {
            JsonObject o = new JsonObject();
            o.addProperty("Name", name);
            o.addProperty("Href", href);
            return o;
        }

        static String date(int daysFromToday, String pattern) {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_MONTH, daysFromToday);
            return new SimpleDateFormat(pattern, Locale.US).format(c.getTime());
        }

        static String today() {
            return date(0, "MM/dd/yyyy");
        }

        //endregion

        //region Routing

        /** Matches "a/{x}/b" against the request path (literals ignore case); fills req.seg. */
        static boolean match(Request req, String method, String pattern) {
            if (!req.method.equals(method)) return false;
            String path = req.path.endsWith("/") ? req.path.substring(0, req.path.length() - 1) : req.path;
            String[] got = path.split("/", -1);
            String[] want = pattern.split("/");
            if (got.length != want.length) return false;
            for (int i = 0; i < want.length; i++) {
                if (!want[i].startsWith("{") && !want[i].equalsIgnoreCase(got[i])) return false;
            }
            req.seg = got;
            return true;
        }

        Reply api(Request req) {
            String p = req.path;
            if (match(req, "POST", "token")) return token(req);
            if (!p.toLowerCase(Locale.US).startsWith("v3.1/")) throw notFound("The resource " + p);
            if (req.header("ApiToken") == null) throw invalid("The ApiToken header is missing.");
            String[] s;
            if (match(req, "GET", "v3.1/Account/PasswordComplexity")) return passwordComplexity();
            if (match(req, "GET", "v3.1/Version/IsMinimumVersion/{v}")) return minimumVersion(req.seg[3]);
            if (match(req, "GET", "v3.1/modules")) return modules(null);
            if (match(req, "GET", "v3.1/modules/{store}")) return modules(req.seg[2]);
            if (match(req, "POST", "v3.1/Device/Register")) return deviceRegister(req);
            if (match(req, "POST", "v3.1/Device/Update")) return deviceUpdate(req);
            if (match(req, "GET", "v3.1/Privacy/GetPrivacySettings")) return ok(dc(mSeed.getAsJsonObject("Privacy")));
            if (match(req, "GET", "v3.1/Privacy/GetPrivacyAccountInfo")) return privacyInfo(req);
            if (match(req, "GET", "v3.1/Privacy/UpdatePrivacyAccountInfo/{accepted}")) return privacyUpdate(req, req.seg[3]);
            // account
            if (match(req, "POST", "v3.1/Account/CreateLite")) return createAccount(req);
            if (match(req, "GET", "v3.1/Account/MyAccount")) return ok(dc(account(req).user));
            if (match(req, "POST", "v3.1/Account/MyAccount/Update")) return updateAccount(req);
            if (match(req, "GET", "v3.1/Account/Loyalty")) return loyaltySummary(account(req));
            if (match(req, "GET", "v3.1/Account/Loyalty/{id}")) return loyaltyDetails(account(req), req.seg[3]);
            // stores
            if (match(req, "GET", "v3.1/Stores")) return Reply.json(200, pub(mSeed.getAsJsonArray("Stores")));
            if (match(req, "GET", "v3.1/Stores/Branding/{id}")) return branding(req.seg[3]);
            if (match(req, "GET", "v3.1/Stores/geofences/{id}")) return geofences(req.seg[3]);
            if (match(req, "POST", "v3.1/Stores/GeoFenceBrokenNotification")) return geofenceBreach(req);
            if (match(req, "GET", "v3.1/Stores/{id}/AppointmentProvider")) return appointmentProvider(req.seg[2]);
            if (match(req, "GET", "v3.1/Stores/{id}")) return ok(dc(store(req.seg[2])));
            if (match(req, "POST", "v3.1/Appointment/Create")) return createAppointment(req);
            // messages and offers
            if (match(req, "GET", "v3.1/MessageCenter/Message/{id}")) return ok(message(req.seg[3]));
            if (match(req, "GET", "v3.1/MessageCenter/ServiceAndPartsMessages")) return partsService(null);
            if (match(req, "GET", "v3.1/MessageCenter/ServiceAndPartsMessages/{store}")) return partsService(req.seg[3]);
            if (match(req, "GET", "v3.1/MessageCenter/{store}/{type}")) return messages(req.seg[2], req.seg[3]);
            if (match(req, "GET", "v3.1/SpecialOffers/Messages")) return specialOffers(null);
            if (match(req, "GET", "v3.1/SpecialOffers/Messages/{store}")) return specialOffers(req.seg[3]);
            if (match(req, "GET", "v3.1/SpecialOffers/DigitalPass/{id}")) return digitalPass(req.seg[3]);
            // inventory
            if (match(req, "GET", "v3.1/Inventory/VehicleColors")) return colors();
            if (match(req, "GET", "v3.1/Inventory/Counts/{store}")) return counts(req.seg[3]);
            if (match(req, "GET", "v3.1/Inventory/Detail/{store}/{vin}")) return ok(showroomCar(car(req.seg[3], req.seg[4])));
            if (match(req, "GET", "v3.1/Inventory/Detail/{store}/{condition}/{make}/{model}")) {
                s = req.seg;
                return inventory(search(s[3], null, null, null, s[5], s[6], null, null, null, null, null, s[4]));
            }
            if (match(req, "GET", "v3.1/Inventory/Detail/{s}/{d}/{lat}/{lon}/{make}/{model}/{y0}/{y1}/{p0}/{p1}/{color}/{cond}")) {
                s = req.seg;
                return inventory(search(s[3], s[4], s[5], s[6], s[7], s[8], s[9], s[10], s[11], s[12], s[13], s[14]));
            }
            if (match(req, "GET", "v3.1/Inventory/Message/List/{id}")) return inventory(offerCars(req.seg[4]));
            if (match(req, "GET", "v3.1/Inventory/Message/{id}")) {
                List<JsonObject> cars = offerCars(req.seg[3]);
                if (cars.isEmpty()) throw notFound("The offer's vehicle");
                return ok(showroomCar(cars.get(0)));
            }
            if (match(req, "POST", "v3.1/Inventory/SearchCriteria/Create")) return createSearch(req);
            if (match(req, "POST", "v3.1/Inventory/SearchCriteria/Delete/{id}")) return deleteSearch(req, req.seg[4]);
            if (match(req, "GET", "v3.1/Inventory/SearchCriteria/{store}/{account}")) return listSearches(req, req.seg[3], req.seg[4]);
            // catalogue
            if (match(req, "GET", "v3.1/vehicles/Makes")) return makes(null, null);
            if (match(req, "GET", "v3.1/vehicles/Makes/Store/{store}")) return makes(req.seg[4], null);
            if (match(req, "GET", "v3.1/vehicles/Makes/Store/{store}/{year}")) return makes(req.seg[4], req.seg[5]);
            if (match(req, "GET", "v3.1/vehicles/Models/Store/{store}/{make}")) return models(req.seg[4], req.seg[5], null);
            if (match(req, "GET", "v3.1/vehicles/Models/Store/{store}/{make}/{year}")) return models(req.seg[4], req.seg[5], req.seg[6]);
            if (match(req, "POST", "v3.1/vehicles/Quote/Request")) return quote(req);
            if (match(req, "GET", "v3.1/vehicles/AvailableRegistrationModules")) {
                JsonObject o = new JsonObject();
                o.add("RegistrationModules", dc(mSeed.get("RegistrationModules")));
                return ok(o);
            }
            // the account's vehicles
            if (match(req, "GET", "v3.1/vehicles")) return userVehicles(account(req));
            if (match(req, "GET", "v3.1/vehicles/ListLite")) return listLite(account(req));
            if (match(req, "GET", "v3.1/vehicles/Recalls/{car}")) return recalls(vehicle(account(req), req.seg[3]));
            if (match(req, "DELETE", "v3.1/vehicles/Recall/Delete/{car}/{recall}")) return deleteRecall(vehicle(account(req), req.seg[4]), req.seg[5]);
            if (match(req, "GET", "v3.1/vehicles/{car}")) return ok(userVehicle(vehicle(account(req), req.seg[2])));
            if (match(req, "GET", "v3.1/vehicles/{car}/services")) return services(vehicle(account(req), req.seg[2]));
            if (match(req, "POST", "v3.1/vehicles/{car}/services")) return addService(vehicle(account(req), req.seg[2]), req);
            if (match(req, "GET", "v3.1/vehicles/{car}/services/{id}")) {
                JsonObject v = vehicle(account(req), req.seg[2]);
                return ok(serviceWithInvoice(v, service(v, req.seg[4])));
            }
            if (match(req, "PUT", "v3.1/vehicles/{car}/services/{id}")) return updateService(vehicle(account(req), req.seg[2]), req.seg[4], req);
            if (match(req, "GET", "v3.1/vehicles/{car}/invoices/{id}")) {
                JsonObject v = vehicle(account(req), req.seg[2]);
                return ok(invoice(v, req.seg[4]));
            }
            if (match(req, "GET", "v3.1/ServicePlan/{car}")) return servicePlans(vehicle(account(req), req.seg[2]));
            if (match(req, "GET", "v3.1/ServicePlan/{car}/{plan}")) return servicePlan(vehicle(account(req), req.seg[2]), req.seg[3]);
            if (match(req, "POST", "v3.1/VehicleRegistration")) return registrationSearch(req);
            if (match(req, "POST", "v3.1/VehicleRegistration/submit")) return registrationSubmit(req);
            throw notFound("The resource " + req.method + " " + p);
        }

        //endregion

        //region OAuth and account

        Reply token(Request req) {
            Map<String, String> form = parseForm(req.body);
            String grant = form.get("grant_type");
            Account account = null;
            if ("password".equals(grant)) {
                Account a = accountByEmail(form.get("username"));
                if (a != null && a.password.equals(form.get("password"))) account = a;
                if (account == null) return Reply.json(400, error("invalid_grant", "The user name or password is incorrect."));
            } else if ("refresh_token".equals(grant)) {
                account = mRefreshTokens.remove(form.get("refresh_token"));
                if (account == null) return Reply.json(400, error("invalid_grant", "The refresh token is invalid or expired."));
            } else if ("facebook".equals(grant)) {
                for (Account a : mAccounts) {
                    if (a.facebookCode != null && a.facebookCode.equals(form.get("access_code"))) account = a;
                }
                if (account == null) return Reply.json(400, error("invalid_grant", "The Facebook access code is not linked to an account."));
            } else {
                return Reply.json(400, error("unsupported_grant_type", "The grant type is not supported."));
            }
            Token t = new Token();
            t.account = account;
            long now = System.currentTimeMillis();
            t.expiresAt = now + mTokenSeconds * 1000;
            String access = UUID.randomUUID().toString().replace("-", "");
            String refresh = UUID.randomUUID().toString().replace("-", "");
            mAccessTokens.put(access, t);
            mRefreshTokens.put(refresh, account);
            SimpleDateFormat f = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
            f.setTimeZone(TimeZone.getTimeZone("GMT"));
            JsonObject o = new JsonObject();
            o.addProperty("access_token", access);
            o.addProperty("token_type", "bearer");
            o.addProperty("expires_in", mTokenSeconds);
            o.addProperty("refresh_token", refresh);
            o.addProperty("userId", str(account.user, "AccountId"));
            o.addProperty("_issued", f.format(new Date(now)));
            o.addProperty("_expires", f.format(new Date(t.expiresAt)));
            return Reply.json(200, o);
        }

        Reply passwordComplexity() {
            JsonObject o = new JsonObject();
            JsonObject rule = mSeed.getAsJsonObject("PasswordRule");
            o.addProperty("Message", str(rule, "Message"));
            o.addProperty("Regex", str(rule, "Regex"));
            return ok(o);
        }

        void checkPassword(String password) {
            JsonObject rule = mSeed.getAsJsonObject("PasswordRule");
            if (password == null || !password.matches(str(rule, "Regex"))) throw invalid(str(rule, "Message"));
        }

        Reply minimumVersion(String version) {
            boolean ok = compareVersions(version, mMinimumVersion) >= 0;
            JsonObject o = status(ok ? 0 : 1, ok ? "Success"
                    : "This version of the app is no longer supported. Please update to version " + mMinimumVersion + " or later.");
            o.addProperty("Version", mMinimumVersion);
            return Reply.json(200, o);
        }

        static int compareVersions(String a, String b) {
            String[] x = a.split("[^0-9]+"), y = b.split("[^0-9]+");
            for (int i = 0; i < Math.max(x.length, y.length); i++) {
                int p = i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i]) : 0;
                int q = i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0;
                if (p != q) return Integer.compare(p, q);
            }
            return 0;
        }

        Reply modules(String storeId) {
            JsonObject settings = mSeed.getAsJsonObject("AppSettings");
            JsonObject store = storeId == null ? null : store(storeId);
            List<String> hidden = new ArrayList<>();
            JsonElement h = storeId == null ? null : mSeed.getAsJsonObject("HiddenSubModules").get(storeId);
            if (h != null) for (JsonElement e : h.getAsJsonArray()) hidden.add(e.getAsString());
            JsonArray modules = new JsonArray();
            for (JsonObject m : list(mSeed, "Modules")) {
                JsonObject copy = dc(m);
                JsonArray subs = new JsonArray();
                for (JsonObject sub : list(m, "SubModules")) {
                    if (!hidden.contains(str(sub, "SubModuleNk"))) subs.add(dc(sub));
                }
                String menuUrl = store == null ? null : str(store.getAsJsonObject("ApplicationSettings"), "AdditionalMenuOptionUrl");
                if ("Main".equals(str(m, "ModuleNk")) && menuUrl != null) {
                    JsonObject sub = new JsonObject();
                    sub.addProperty("SubModuleNk", "Storefront");
                    sub.addProperty("SubModule", str(store.getAsJsonObject("ApplicationSettings"), "AdditionalMenuOptionTitle"));
                    sub.addProperty("DisplayOrder", subs.size() + 1);
                    subs.add(sub);
                }
                copy.add("SubModules", subs);
                modules.add(copy);
            }
            JsonObject o = new JsonObject();
            o.add("Modules", modules);
            o.addProperty("OAuthTokenEndpointUrl", "{base}token");
            o.add("DisplayDCBrandedMessage", settings.get("DisplayDCBrandedMessage"));
            o.add("DisplayRecall", settings.get("DisplayRecall"));
            o.add("IsSingleStore", settings.get("IsSingleStore"));
            return ok(o);
        }

        Reply deviceRegister(Request req) {
            JsonObject body = req.json();
            String id = "D-" + nextId();
            body.addProperty("DeviceId", id);
            body.addProperty("RegisteredOn", today());
            mDevices.put(id, body);
            JsonObject o = new JsonObject();
            o.addProperty("DeviceId", id);
            return ok(o);
        }

        Reply deviceUpdate(Request req) {
            JsonObject body = req.json();
            String id = str(body, "DeviceId");
            if (id == null || id.isEmpty()) {
                String[] token = apiToken(req);
                id = token.length > 1 ? token[1] : null;
            }
            if (id == null || id.isEmpty() || id.equals("null")) throw invalid("DeviceId is required.");
            JsonObject device = mDevices.get(id);
            if (device == null) throw notFound("Unknown device.");
            for (Map.Entry<String, JsonElement> e : body.entrySet()) {
                if (!e.getValue().isJsonNull()) device.add(e.getKey(), e.getValue());
            }
            device.addProperty("DeviceId", id);
            device.addProperty("UpdatedOn", today());
            JsonObject o = new JsonObject();
            o.addProperty("DeviceId", id);
            o.addProperty("Date", today());
            o.addProperty("Message", "Success");
            o.addProperty("Status", 0);
            o.addProperty("Version", "3.1");
            return ok(o);
        }

        /** Privacy answers are kept per account when logged in, else per device. */
        String privacyKey(Request req) {
            Account a = optionalAccount(req);
            if (a != null) return str(a.user, "AccountId");
            String[] token = apiToken(req);
            return token.length > 1 ? token[1] : "unknown-device";
        }

        Reply privacyInfo(Request req) {
            JsonObject o = new JsonObject();
            o.addProperty("IsAccepted", Boolean.TRUE.equals(mPrivacy.get(privacyKey(req))));
            return ok(o);
        }

        Reply privacyUpdate(Request req, String accepted) {
            mPrivacy.put(privacyKey(req), Boolean.parseBoolean(accepted));
            JsonObject o = new JsonObject();
            o.addProperty("IsAccepted", Boolean.parseBoolean(accepted));
            return ok(o);
        }

        Reply createAccount(Request req) {
            JsonObject body = req.json();
            String email = str(body, "EmailAddress");
            if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw invalid("Please enter a valid e-mail address.");
            if (accountByEmail(email) != null) throw invalid("An account with this e-mail address already exists.");
            checkPassword(str(body, "Password"));
            Account a = new Account();
            int wk = nextId();
            a.user = new JsonObject();
            a.user.addProperty("AccountWk", wk);
            a.user.addProperty("AccountId", "A-" + wk);
            a.user.addProperty("UserName", email);
            a.user.addProperty("EmailAddress", email);
            for (String key : new String[] {"FirstName", "LastName", "MiddleName", "Address1", "City", "State", "ZipCode", "HomePhone",
                    "WorkPhone", "MobilePhone", "PreferredStoreId"}) {
                a.user.add(key, body.has(key) ? body.get(key) : JsonNull.INSTANCE);
            }
            a.user.addProperty("AppSettingsWk", 1);
            a.user.addProperty("HasLoyalty", false);
            a.password = str(body, "Password");
            mAccounts.add(a);
            return ok(dc(a.user));
        }

        Reply updateAccount(Request req) {
            Account a = account(req);
            JsonObject body = req.json();
            String email = str(body, "EmailAddress");
            if (email != null) {
                Account other = accountByEmail(email);
                if (other != null && other != a) throw invalid("An account with this e-mail address already exists.");
            }
            for (Map.Entry<String, JsonElement> e : body.entrySet()) {
                String k = e.getKey();
                if (k.equals("AccountWk") || k.equals("AccountId") || k.equals("PreferredOrganization")) continue;
                if (k.equals("PreferredStoreId") && e.getValue().isJsonNull()) continue;
                a.user.add(k, e.getValue());
            }
            return ok(dc(a.user));
        }

        Reply loyaltySummary(Account a) {
            Map<String, JsonArray> byOrg = new LinkedHashMap<>();
            for (JsonObject l : list(wrap(a.loyalty), "L")) {
                String org = str(l, "Organization");
                if (!byOrg.containsKey(org)) byOrg.put(org, new JsonArray());
                byOrg.get(org).add(loyaltyAccount(l));
            }
            JsonArray orgs = new JsonArray();
            for (Map.Entry<String, JsonArray> e : byOrg.entrySet()) {
                JsonObject o = new JsonObject();
                o.addProperty("Name", e.getKey());
                o.add("Accounts", e.getValue());
                orgs.add(o);
            }
            JsonObject o = new JsonObject();
            o.add("Organizations", orgs);
            return ok(o);
        }

        static JsonObject wrap(JsonArray a) {
            JsonObject o = new JsonObject();
            o.add("L", a);
            return o;
        }

        static JsonObject loyaltyAccount(JsonObject l) {
            int points = 0;
            for (JsonObject h : list(l, "PointHistory")) points += h.get("Points").getAsInt();
            JsonObject o = new JsonObject();
            o.add("CustomerId", l.get("CustomerId"));
            o.add("Name", l.get("Name"));
            o.add("Description", l.get("Description"));
            o.add("StoreId", l.get("StoreId"));
            o.addProperty("Points", points);
            o.addProperty("Balance", points / 100.0);
            return o;
        }

        Reply loyaltyDetails(Account a, String id) {
            for (JsonObject l : list(wrap(a.loyalty), "L")) {
                if (id.equals(str(l, "CustomerId"))) {
                    JsonObject o = loyaltyAccount(l);
                    List<JsonObject> history = list(l, "PointHistory");
                    Collections.reverse(history);
                    o.add("PointHistory", array(copies(history)));
                    return ok(o);
                }
            }
            throw notFound("Loyalty account " + id);
        }

        //endregion

        //region Stores, appointments, geofences

        JsonObject store(String id) {
            for (JsonObject s : list(mSeed, "Stores")) {
                if (id.equals(str(s, "StoreId"))) return s;
            }
            throw notFound("Store " + id);
        }

        boolean storeExists(String id) {
            for (JsonObject s : list(mSeed, "Stores")) if (str(s, "StoreId").equals(id)) return true;
            return false;
        }

        Reply branding(String id) {
            JsonObject s = store(id);
            JsonObject o = new JsonObject();
            o.addProperty("StoreId", Integer.parseInt(id));
            o.addProperty("ImageWk", "logo-" + id);
            o.addProperty("MobileLogoUrl", str(s.getAsJsonObject("Urls"), "MobileLogo"));
            return ok(o);
        }

        Reply geofences(String id) {
            JsonObject o = new JsonObject();
            o.add("Geofences", dc(store(id).get("Geofences")));
            JsonArray links = new JsonArray();
            links.add(link("_self", "v3.1/Stores/geofences/" + id));
            o.add("Links", links);
            return ok(o);
        }

        Reply geofenceBreach(Request req) {
            JsonObject body = req.json();
            String storeId = str(body, "StoreId");
            boolean known = false;
            if (storeId != null && storeExists(storeId)) {
                for (JsonObject g : list(store(storeId), "Geofences")) {
                    if (str(g, "Id").equals(str(body, "GeoFenceId"))) known = true;
                }
            }
            if (!known) throw invalid("Unknown store geofence.");
            Account a = optionalAccount(req);
            body.addProperty("AccountId", a == null ? null : str(a.user, "AccountId"));
            String[] token = apiToken(req);
            body.addProperty("DeviceId", token.length > 1 ? token[1] : null);
            mGeofenceReports.add(body);
            return ok(new JsonObject());
        }

        Reply appointmentProvider(String storeId) {
            store(storeId);
            JsonElement p = mSeed.getAsJsonObject("AppointmentProviders").get(storeId);
            if (p == null) throw notFound("An appointment provider for store " + storeId);
            JsonObject o = dc(p.getAsJsonObject());
            if (o.has("Holidays")) {
                for (JsonElement e : o.getAsJsonArray("Holidays")) {
                    JsonObject h = e.getAsJsonObject();
                    Calendar c = Calendar.getInstance();
                    Calendar next = Calendar.getInstance();
                    next.set(c.get(Calendar.YEAR), h.get("Month").getAsInt() - 1, h.get("Day").getAsInt(), 0, 0, 0);
                    if (next.before(c) && !sameDay(next, c)) next.add(Calendar.YEAR, 1);
                    h.addProperty("NextOccurrence", new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss", Locale.US).format(next.getTime()));
                }
            }
            JsonArray links = new JsonArray();
            links.add(link("_self", "v3.1/Stores/" + storeId + "/AppointmentProvider"));
            o.add("Links", links);
            return Reply.json(200, pub(o));
        }

        static boolean sameDay(Calendar a, Calendar b) {
            return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
        }

        Reply createAppointment(Request req) {
            JsonObject body = req.json();
            String storeId = str(body, "StoreId");
            if (storeId == null || !storeExists(storeId)) throw invalid("Please choose a store.");
            JsonElement p = mSeed.getAsJsonObject("AppointmentProviders").get(storeId);
            JsonObject nat = p == null ? null : p.getAsJsonObject().getAsJsonObject("NativeAppointmentProvider");
            if (nat == null) throw invalid("This store does not take appointments in the app.");
            Account a = optionalAccount(req);
            if (isBlank(str(body, "First")) || isBlank(str(body, "Last"))) throw invalid("First and last name are required.");
            if (nat.get("IsEmailRequired").getAsBoolean() && isBlank(str(body, "Email"))) throw invalid("An e-mail address is required.");
            if (nat.get("IsPhoneRequired").getAsBoolean() && a == null && isBlank(str(body, "Phone"))) throw invalid("A phone number is required.");
            if (isBlank(str(body, "AppointmentDate"))) throw invalid("Please choose a date.");
            boolean testDrive = "TestDrive".equalsIgnoreCase(str(body, "AppointmentType"));
            if (!testDrive && (!body.has("ServiceList") || !body.get("ServiceList").isJsonArray())) throw invalid("Please choose at least one service.");
            int wk = nextId();
            body.addProperty("AppointmentWk", wk);
            body.addProperty("AccountId", a == null ? null : str(a.user, "AccountId"));
            mAppointments.add(body);
            JsonObject o = new JsonObject();
            o.addProperty("AppointmentWk", wk);
            return ok(o);
        }

        static boolean isBlank(String s) {
            return s == null || s.trim().isEmpty();
        }

        //endregion

        //region Messages and offers

        JsonObject journey(JsonObject m) {
            JsonObject o = dc(m);
            o.addProperty("DeliveryDate", date(-m.get("_DeliveredDaysAgo").getAsInt(), "MM/dd/yyyy"));
            o.addProperty("ExpiryDate", date(m.get("_ExpiresInDays").getAsInt(), "MM/dd/yyyy"));
            if (o.has("IsDigitalWalletEnabled")) {
                o.addProperty("DigitalPassUrl", o.get("IsDigitalWalletEnabled").getAsBoolean() ? "{base}passes/" + str(m, "MessageWk") + ".pkpass" : null);
            }
            return o;
        }

        Reply messages(String storeId, String type) {
            Map<String, JsonArray> groups = new LinkedHashMap<>();
            List<JsonObject> ms = new ArrayList<>();
            for (JsonObject m : list(mSeed, "Messages")) {
                if (storeId.equals(str(m, "StoreId")) && type.equalsIgnoreCase(str(m, "MessageType"))) ms.add(journey(m));
            }
            ms.sort(Comparator.comparing((JsonObject m) -> m.get("_DeliveredDaysAgo").getAsInt()));
            for (JsonObject m : ms) {
                String g = str(m, "GroupName");
                if (!groups.containsKey(g)) groups.put(g, new JsonArray());
                groups.get(g).add(m);
            }
            JsonArray list = new JsonArray();
            for (Map.Entry<String, JsonArray> e : groups.entrySet()) {
                JsonObject g = new JsonObject();
                g.addProperty("GroupName", e.getKey());
                g.add("Messages", e.getValue());
                list.add(g);
            }
            JsonObject o = new JsonObject();
            o.add("messageList", list);
            return ok(o);
        }

        JsonObject message(String id) {
            for (String key : new String[] {"Messages", "SpecialOffers", "PartsServiceMessages"}) {
                for (JsonObject m : list(mSeed, key)) {
                    if (id.equals(str(m, "MessageWk"))) return journey(m);
                }
            }
            throw notFound("Message " + id);
        }

        Reply partsService(String storeId) {
            JsonArray a = new JsonArray();
            for (JsonObject m : list(mSeed, "PartsServiceMessages")) {
                if (storeId == null || storeId.equals(str(m, "StoreId"))) a.add(journey(m));
            }
            JsonObject o = new JsonObject();
            o.add("messages", a);
            return ok(o);
        }

        Reply specialOffers(String storeId) {
            JsonArray a = new JsonArray();
            for (JsonObject m : list(mSeed, "SpecialOffers")) {
                if (storeId == null || storeId.equals(str(m, "StoreId"))) a.add(journey(m));
            }
            JsonObject o = new JsonObject();
            o.add("messages", a);
            o.add("PassMarketUrl", mSeed.getAsJsonObject("AppSettings").get("PassMarketUrl"));
            return ok(o);
        }

        JsonObject offer(String id) {
            for (JsonObject m : list(mSeed, "SpecialOffers")) {
                if (id.equals(str(m, "MessageWk"))) return m;
            }
            throw notFound("Special offer " + id);
        }

        Reply digitalPass(String id) {
            JsonObject m = journey(offer(id));
            if (!m.get("IsDigitalWalletEnabled").getAsBoolean()) throw notFound("A digital pass for offer " + id);
            JsonObject o = new JsonObject();
            o.add("DownloadUrl", m.get("DigitalPassUrl"));
            return ok(o);
        }

        List<JsonObject> offerCars(String id) {
            List<JsonObject> cars = new ArrayList<>();
            for (JsonElement vin : offer(id).getAsJsonArray("_Vins")) {
                for (JsonObject c : list(mSeed, "Inventory")) if (vin.getAsString().equals(str(c, "VIN"))) cars.add(c);
            }
            return cars;
        }

        //endregion

        //region Inventory and catalogue

        Reply colors() {
            JsonObject o = new JsonObject();
            o.add("Color", dc(mSeed.get("Colors")));
            return ok(o);
        }

        JsonObject car(String storeId, String vin) {
            for (JsonObject c : list(mSeed, "Inventory")) {
                if (vin.equalsIgnoreCase(str(c, "VIN")) && (any(storeId) || storeId.equals(str(c, "OrgWk")))) return c;
            }
            throw notFound("Vehicle " + vin);
        }

        /** The car as the app reads it: group 0 its display price, group 1 the breakdown computed from price and MSRP. */
        static JsonObject showroomCar(JsonObject car) {
            JsonObject o = dc(car);
            double price = num(car, "Price", 0), msrp = num(car, "_Msrp", 0);
            String priceName = msrp > 0 ? "Internet price" : "Our price";
            JsonArray items = new JsonArray();
            if (msrp > 0) {
                items.add(pricingItem("MSRP", msrp, false, null));
                items.add(pricingItem("Dealer discount", price - msrp, false, null));
            }
            items.add(pricingItem(priceName, price, true, str(car, "PricingDisclaimer")));
            JsonArray display = new JsonArray();
            display.add(pricingItem(priceName, price, true, null));
            JsonArray groups = new JsonArray();
            groups.add(pricingGroup("Display price", 0, display));
            groups.add(pricingGroup("Pricing", 1, items));
            JsonObject pricing = new JsonObject();
            pricing.add("group", groups);
            o.add("pricing", pricing);
            o.addProperty("InventoryDisclaimerUrl", "{base}disclaimers/" + str(car, "OrgWk"));
            return o;
        }

        static JsonObject pricingGroup(String description, int order, JsonArray items) {
            JsonObject group = new JsonObject();
            group.addProperty("description", description);
            group.addProperty("order", order);
            group.add("items", items);
            return group;
        }

        static JsonObject pricingItem(String name, double value, boolean styled, String disclaimer) {
            JsonObject o = new JsonObject();
            o.addProperty("name", name);
            o.addProperty("value", Math.round(value * 100) / 100.0);
            o.addProperty("isStyled", styled);
            o.add("items", new JsonArray());
            JsonArray d = new JsonArray();
            if (disclaimer != null) {
                JsonObject x = new JsonObject();
                x.addProperty("name", name);
                x.addProperty("value", disclaimer);
                x.addProperty("displayDisclaimer", true);
                x.addProperty("displayDisclaimerAsterisk", true);
                d.add(x);
            }
            o.add("disclaimers", d);
            return o;
        }

        static boolean conditionMatches(String wanted, String actual) {
            if (any(wanted)) return true;
            String w = wanted.replaceAll("[^A-Za-z]", "").toLowerCase(Locale.US);
            String a = actual.toLowerCase(Locale.US);
            if (w.equals("new")) return a.equals("new");
            if (w.equals("used") || w.equals("preowned")) return !a.equals("new");
            if (w.startsWith("certified") || w.equals("cpo")) return a.equals("cpo");
            return w.equals(a);
        }

        static double miles(double lat1, double lon1, double lat2, double lon2) {
            double r = 3958.8, dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
            double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
            return 2 * r * Math.asin(Math.sqrt(h));
        }

        /** Filters the inventory; "-1", "All", empty or null mean any. Sorted by price, then newest. */
        List<JsonObject> search(String store, String distance, String lat, String lon, String make, String model,
                                String minYear, String maxYear, String minPrice, String maxPrice, String color, String condition) {
            List<JsonObject> result = new ArrayList<>();
            double maxDistance = number(distance, -1), la = number(lat, Double.NaN), lo = number(lon, Double.NaN);
            String colorName = color;
            for (JsonObject c : list(mSeed, "Colors")) if (str(c, "Key").equals(color)) colorName = str(c, "Value");
            for (JsonObject c : list(mSeed, "Inventory")) {
                double year = num(c, "ModelYear", 0), price = num(c, "Price", 0);
                if (!any(store) && !store.equals(str(c, "OrgWk"))) continue;
                if (!any(make) && !make.equalsIgnoreCase(str(c, "Make"))) continue;
                if (!any(model) && !model.equalsIgnoreCase(str(c, "Model"))) continue;
                if (year < number(minYear, 0) || year > number(maxYear, 9999)) continue;
                if (price < number(minPrice, 0) || price > number(maxPrice, Double.MAX_VALUE)) continue;
                if (!any(colorName) && !colorName.equalsIgnoreCase(str(c, "ExteriorColor"))) continue;
                if (!conditionMatches(condition, str(c, "NewUsed"))) continue;
                if (maxDistance >= 0 && !Double.isNaN(la) && !Double.isNaN(lo)
                        && miles(la, lo, num(c, "Latitude", 0), num(c, "Longitude", 0)) > maxDistance) continue;
                result.add(c);
            }
            result.sort(Comparator.comparingDouble((JsonObject c) -> num(c, "Price", 0)).thenComparing(c -> -num(c, "ModelYear", 0)));
            return result;
        }

        Reply inventory(List<JsonObject> cars) {
            JsonArray a = new JsonArray();
            for (JsonObject c : cars) a.add(showroomCar(c));
            JsonObject o = new JsonObject();
            o.add("inventoryList", a);
            return ok(o);
        }

        /** One row per make and model with the number of cars and the lowest price: new or used cars, of the store's own makes or of the others. */
        JsonArray countRows(String storeId, boolean newOnly, boolean primaryOnly) {
            List<String> primary = new ArrayList<>();
            if (!any(storeId)) for (JsonElement e : store(storeId).getAsJsonArray("Makes")) primary.add(e.getAsString());
            Map<String, JsonObject> rows = new LinkedHashMap<>();
            List<JsonObject> cars = search(storeId, null, null, null, null, null, null, null, null, null, null, newOnly ? "New" : "Used");
            cars.sort(Comparator.comparing((JsonObject c) -> str(c, "Make")).thenComparing(c -> str(c, "Model")));
            for (JsonObject c : cars) {
                boolean isPrimary = primary.contains(str(c, "Make"));
                if (primaryOnly != isPrimary) continue;
                String key = str(c, "Make") + "|" + str(c, "Model");
                JsonObject row = rows.get(key);
                if (row == null) {
                    row = new JsonObject();
                    row.add("Make", c.get("Make"));
                    row.add("Model", c.get("Model"));
                    row.add("ModelYear", c.get("ModelYear"));
                    row.add("OrgWk", c.get("OrgWk"));
                    row.add("VehicleImageUrl", c.get("VehicleImageUrl"));
                    row.addProperty("NewUsed", newOnly ? "New" : "Used");
                    row.addProperty("PrimaryMakeCount", isPrimary);
                    row.addProperty("VehicleCount", 0);
                    row.addProperty("MinPrice", num(c, "Price", 0));
                    row.addProperty("Price", num(c, "Price", 0));
                    row.addProperty("SortOrder", rows.size() + 1);
                    rows.put(key, row);
                }
                row.addProperty("VehicleCount", row.get("VehicleCount").getAsInt() + 1);
                row.addProperty("MinPrice", Math.min(row.get("MinPrice").getAsDouble(), num(c, "Price", 0)));
                row.addProperty("Price", row.get("MinPrice").getAsDouble());
            }
            JsonArray a = new JsonArray();
            for (JsonObject r : rows.values()) a.add(r);
            return a;
        }

        Reply counts(String storeId) {
            JsonObject o = new JsonObject();
            o.add("VehicleList", countRows(storeId, false, false));
            o.add("VehicleNewList", countRows(storeId, true, false));
            o.add("VehiclePreferredList", countRows(storeId, false, true));
            o.add("VehicleNewPreferredList", countRows(storeId, true, true));
            return ok(o);
        }

        Reply makes(String storeId, String year) {
            JsonArray a = new JsonArray();
            if (any(storeId)) {
                for (JsonObject m : list(mSeed, "Makes")) {
                    JsonObject copy = dc(m);
                    copy.addProperty("IsPrimaryMake", false);
                    a.add(copy);
                }
            } else {
                List<String> primary = new ArrayList<>();
                for (JsonElement e : store(storeId).getAsJsonArray("Makes")) primary.add(e.getAsString());
                List<String> names = new ArrayList<>(primary); // the store's own makes, whatever its stock of the year
                for (JsonObject c : search(storeId, null, null, null, null, null, year, year, null, null, null, null)) {
                    if (!names.contains(str(c, "Make"))) names.add(str(c, "Make"));
                }
                Collections.sort(names);
                for (String name : names) {
                    JsonObject m = new JsonObject();
                    m.addProperty("Make", name);
                    m.addProperty("IsPrimaryMake", primary.contains(name));
                    m.addProperty("ImageURL", "{base}images/make-" + name.toLowerCase(Locale.US) + ".png");
                    a.add(m);
                }
            }
            JsonObject o = new JsonObject();
            o.add("MakeList", a);
            return ok(o);
        }

        Reply models(String storeId, String make, String year) {
            List<String> names = new ArrayList<>();
            boolean ownMake = false; // a store's own makes: all their models, whatever its stock
            if (!any(storeId)) for (JsonElement e : store(storeId).getAsJsonArray("Makes")) ownMake |= e.getAsString().equalsIgnoreCase(make);
            if (any(storeId) || ownMake) {
                for (Map.Entry<String, JsonElement> e : mSeed.getAsJsonObject("Models").entrySet()) {
                    if (e.getKey().equalsIgnoreCase(make)) for (JsonElement m : e.getValue().getAsJsonArray()) names.add(m.getAsString());
                }
            }
            for (JsonObject c : search(storeId, null, null, null, make, null, year, year, null, null, null, null)) {
                if (!names.contains(str(c, "Model"))) names.add(str(c, "Model"));
            }
            Collections.sort(names);
            JsonArray a = new JsonArray();
            for (String name : names) {
                JsonObject m = new JsonObject();
                m.addProperty("Make", make);
                m.addProperty("Model", name);
                m.addProperty("ImageURL", "{base}images/model-" + name.toLowerCase(Locale.US).replaceAll("[^a-z0-9]+", "-") + ".png");
                a.add(m);
            }
            JsonObject o = new JsonObject();
            o.add("ModelList", a);
            return ok(o);
        }

        Reply quote(Request req) {
            JsonObject body = req.json();
            String storeId = str(body, "StoreId");
            if (storeId == null || !storeExists(storeId)) throw invalid("Please choose a store.");
            if (isBlank(str(body, "Email")) && isBlank(str(body, "Phone"))) throw invalid("An e-mail address or a phone number is required.");
            Account a = optionalAccount(req);
            body.addProperty("QuoteId", nextId());
            body.addProperty("AccountId", a == null ? null : str(a.user, "AccountId"));
            mQuotes.add(body);
            return ok(new JsonObject());
        }

        Reply createSearch(Request req) {
            JsonObject body = req.json();
            Account a = optionalAccount(req);
            if (isBlank(str(body, "AccountId")) && a != null) body.addProperty("AccountId", str(a.user, "AccountId"));
            if (isBlank(str(body, "AccountId"))) throw invalid("Log in to save searches.");
            if (isBlank(str(body, "SearchCriteriaName"))) throw invalid("Please name the search.");
            body.addProperty("InventorySearchCriteriaWk", nextId());
            mSavedSearches.add(body);
            return ok(new JsonObject());
        }

        Reply deleteSearch(Request req, String id) {
            for (JsonObject s : mSavedSearches) {
                if (id.equals(str(s, "InventorySearchCriteriaWk"))) {
                    mSavedSearches.remove(s);
                    return ok(new JsonObject());
                }
            }
            throw notFound("Saved search " + id);
        }

        Reply listSearches(Request req, String storeId, String accountId) {
            JsonArray a = new JsonArray();
            for (JsonObject s : mSavedSearches) {
                if (accountId.equals(str(s, "AccountId")) && (any(storeId) || storeId.equals(str(s, "StoreId")))) a.add(dc(s));
            }
            JsonObject o = new JsonObject();
            o.add("SearchCriterias", a);
            return ok(o);
        }

        //endregion

        //region The account's vehicles

        JsonObject vehicle(Account a, String id) {
            for (JsonObject v : a.vehicles) {
                if (id.equals(str(v, "AccountVehicleId")) || id.equals(str(v, "VehicleId"))) return v;
            }
            throw notFound("Vehicle " + id);
        }

        static String href(JsonObject v) {
            return "v3.1/vehicles/" + str(v, "AccountVehicleId");
        }

        JsonObject storeSummary(String storeId) {
            if (storeId == null || !storeExists(storeId)) return null;
            JsonObject s = store(storeId), o = new JsonObject();
            for (String k : new String[] {"StoreId", "Name", "Address", "City", "State", "ZipCode", "Phone", "AdvisorPhone", "ShuttlePhone",
                    "Email", "Latitude", "Longitude"}) {
                o.add(k, s.get(k));
            }
            return o;
        }

        JsonObject userVehicle(JsonObject v) {
            JsonObject o = dc(v);
            for (String k : new String[] {"Services", "Recalls", "ServicePlans", "Invoices"}) o.remove(k);
            JsonArray links = new JsonArray();
            links.add(link("_self", href(v)));
            for (JsonObject inv : list(v, "Invoices")) links.add(link("paymentinfo", href(v) + "/invoices/" + str(inv, "InvoiceId")));
            o.add("Links", links);
            o.addProperty("ServiceHistoryCount", list(v, "Services").size());
            o.addProperty("RecallsCount", list(v, "Recalls").size());
            o.add("Store", storeSummary(str(v, "StoreId")));
            return o;
        }

        Reply userVehicles(Account a) {
            JsonArray arr = new JsonArray();
            for (JsonObject v : a.vehicles) arr.add(userVehicle(v));
            return Reply.json(200, pub(arr));
        }

        Reply listLite(Account a) {
            JsonArray arr = new JsonArray();
            for (JsonObject v : a.vehicles) {
                JsonObject c = new JsonObject();
                c.addProperty("VehicleId", Integer.parseInt(str(v, "VehicleId")));
                c.add("VIN", v.get("Vin"));
                c.add("Make", v.get("Make"));
                c.add("Model", v.get("Model"));
                c.add("ModelYear", v.get("ModelYear"));
                c.add("TrimLevel", v.get("TrimLevel"));
                int mileage = Math.max(v.get("SystemEstimatedMileage").getAsInt(), v.get("CustomerAdjustedMileage").getAsInt());
                c.addProperty("Odometer", mileage);
                c.addProperty("Mileage", mileage);
                c.add("VehicleImageUrl", v.get("Image"));
                c.addProperty("IsRegisteredOnline", true);
                arr.add(c);
            }
            JsonObject o = new JsonObject();
            o.add("VehicleList", arr);
            return ok(o);
        }

        Reply recalls(JsonObject v) {
            JsonObject o = new JsonObject();
            o.add("RecallList", dc(v.get("Recalls")));
            return ok(o);
        }

        Reply deleteRecall(JsonObject v, String recallId) {
            JsonArray recalls = v.getAsJsonArray("Recalls");
            for (int i = 0; i < recalls.size(); i++) {
                if (recallId.equals(str(recalls.get(i).getAsJsonObject(), "RecallWk"))) {
                    recalls.remove(i);
                    return ok(new JsonObject());
                }
            }
            throw notFound("Recall " + recallId);
        }

        JsonObject service(JsonObject v, String id) {
            for (JsonObject s : list(v, "Services")) if (id.equals(str(s, "ServiceId"))) return s;
            throw notFound("Service " + id);
        }

        JsonObject serviceJson(JsonObject v, JsonObject s) {
            JsonObject o = dc(s);
            JsonArray links = new JsonArray();
            links.add(link("_self", href(v) + "/services/" + str(s, "ServiceId")));
            o.add("Links", links);
            String invoiceId = str(s, "InvoiceId");
            if (invoiceId != null) {
                JsonObject inv = invoice(v, invoiceId);
                JsonObject pay = new JsonObject();
                for (String k : new String[] {"InvoiceId", "StoreId", "StoreName", "TransactionOpenDate", "TransactionCloseDate", "TransactionTypeNk",
                        "ProviderInvoiceId", "Status", "TransactionMileage", "IsPaymentAllowed", "ServiceBreakDown", "Links"}) {
                    pay.add(k, inv.get(k));
                }
                o.add("PaymentInfo", pay);
            }
            return o;
        }

        /** GET on a service's own link: the service with its invoice's fields (the app reads it as an invoice). */
        JsonObject serviceWithInvoice(JsonObject v, JsonObject s) {
            JsonObject o = serviceJson(v, s);
            if (str(s, "InvoiceId") != null) {
                for (Map.Entry<String, JsonElement> e : invoice(v, str(s, "InvoiceId")).entrySet()) {
                    if (!e.getKey().equals("Links")) o.add(e.getKey(), e.getValue());
                }
            }
            return o;
        }

        Reply services(JsonObject v) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject s : list(v, "Services")) list.add(serviceJson(v, s));
            list.sort(Comparator.comparing((JsonObject s) -> sortableDate(str(s, "TransactionDate"))).reversed());
            return Reply.json(200, pub(array(list)));
        }

        /** A service date as the app's date picker writes it (M/d/yyyy), stored as MM/dd/yyyy like the others. */
        static void serviceDate(JsonObject s) {
            String d = str(s, "TransactionDate");
            if (d == null || !d.trim().matches("\\d{1,2}/\\d{1,2}/\\d{4}")) return;
            String[] p = d.trim().split("/");
            s.addProperty("TransactionDate", String.format(Locale.US, "%02d/%02d/%s", Integer.parseInt(p[0]), Integer.parseInt(p[1]), p[2]));
        }

        static String sortableDate(String mmddyyyy) {
            if (mmddyyyy == null || mmddyyyy.length() < 10) return "";
            return mmddyyyy.substring(6, 10) + mmddyyyy.substring(0, 2) + mmddyyyy.substring(3, 5);
        }

        static final String[] SERVICE_FIELDS = {"TransactionDescription", "TransactionTypeDescription", "TransactionTypeNk", "TransactionNumber",
                "TransactionAmount", "TransactionDate", "TransactionMileage", "StoreId", "StoreName"};

        Reply addService(JsonObject v, Request req) {
            JsonObject body = req.json();
            if (isBlank(str(body, "TransactionDescription"))) throw invalid("Please describe the service.");
            if (isBlank(str(body, "TransactionDate"))) throw invalid("Please enter the service date.");
            JsonObject s = new JsonObject();
            s.addProperty("ServiceId", "S-" + nextId());
            for (String k : SERVICE_FIELDS) s.add(k, body.has(k) ? body.get(k) : JsonNull.INSTANCE);
            s.addProperty("IsCustomerProvided", true);
            serviceDate(s);
            v.getAsJsonArray("Services").add(s);
            mileage(v, s);
            return ok(serviceJson(v, s));
        }

        Reply updateService(JsonObject v, String id, Request req) {
            JsonObject s = service(v, id);
            if (!s.get("IsCustomerProvided").getAsBoolean()) throw invalid("Only services you added can be changed.");
            JsonObject body = req.json();
            for (String k : SERVICE_FIELDS) if (body.has(k) && !body.get(k).isJsonNull()) s.add(k, body.get(k));
            serviceDate(s);
            mileage(v, s);
            return ok(serviceJson(v, s));
        }

        static void mileage(JsonObject v, JsonObject s) {
            int m = (int) num(s, "TransactionMileage", 0);
            if (m > v.get("CustomerAdjustedMileage").getAsInt()) {
                v.addProperty("CustomerAdjustedMileage", m);
                v.add("CustomerAdjustedMileageDate", s.get("TransactionDate"));
            }
        }

        JsonObject invoice(JsonObject v, String id) {
            for (JsonObject inv : list(v, "Invoices")) {
                if (id.equals(str(inv, "InvoiceId"))) {
                    JsonObject o = dc(inv);
                    double labor = 0, parts = 0;
                    for (JsonObject b : list(inv, "ServiceBreakDown")) {
                        for (JsonObject item : list(b, "LineItems")) {
                            if ("Labor".equals(str(item, "Key"))) labor += num(item, "Value", 0);
                            else parts += num(item, "Value", 0);
                        }
                    }
                    double sub = labor + parts, tax = Math.round(parts * num(inv, "SalesTaxRate", 0) * 100) / 100.0;
                    JsonObject summary = new JsonObject();
                    summary.addProperty("SubTotal", String.format(Locale.US, "%.2f", sub));
                    summary.addProperty("SalesTax", String.format(Locale.US, "%.2f", tax));
                    summary.addProperty("Total", String.format(Locale.US, "%.2f", sub + tax));
                    JsonArray breakdown = new JsonArray();
                    breakdown.add(kv("Labor", String.format(Locale.US, "%.2f", labor)));
                    breakdown.add(kv("Parts", String.format(Locale.US, "%.2f", parts)));
                    summary.add("PriceBreakDown", breakdown);
                    o.add("PaymentSummary", summary);
                    JsonArray links = new JsonArray();
                    links.add(link("_self", href(v) + "/invoices/" + id));
                    o.add("Links", links);
                    return o;
                }
            }
            throw notFound("Invoice " + id);
        }

        static JsonObject kv(String k, String v) {
            JsonObject o = new JsonObject();
            o.addProperty("Key", k);
            o.addProperty("Value", v);
            return o;
        }

        Reply servicePlans(JsonObject v) {
            JsonArray a = new JsonArray();
            for (JsonObject p : list(v, "ServicePlans")) {
                JsonObject o = new JsonObject();
                o.add("ServicePlanId", p.get("ServicePlanId"));
                o.add("Name", p.get("Name"));
                o.add("IsActive", p.get("IsActive"));
                int available = 0;
                for (JsonObject s : list(p, "Services")) if (!s.get("Redeemed").getAsBoolean()) available++;
                o.addProperty("AvailableServicesCount", available);
                o.add("StatusMessage", status(0, "Success"));
                a.add(o);
            }
            return Reply.json(200, a);
        }

        /** Unredeemed services counted by name; redeemed ones one by one with their date. */
        Reply servicePlan(JsonObject v, String planId) {
            for (JsonObject p : list(v, "ServicePlans")) {
                if (planId.equals(str(p, "ServicePlanId"))) {
                    Map<String, JsonObject> available = new LinkedHashMap<>();
                    JsonArray redeemed = new JsonArray();
                    for (JsonObject s : list(p, "Services")) {
                        JsonObject item = new JsonObject();
                        item.add("Name", s.get("Name"));
                        item.addProperty("Quantity", 1);
                        if (s.get("Redeemed").getAsBoolean()) {
                            item.add("Date", s.get("RedeemedDate"));
                            redeemed.add(item);
                        } else if (available.containsKey(str(s, "Name"))) {
                            JsonObject a = available.get(str(s, "Name"));
                            a.addProperty("Quantity", a.get("Quantity").getAsInt() + 1);
                        } else {
                            available.put(str(s, "Name"), item);
                        }
                    }
                    JsonObject o = new JsonObject();
                    o.add("Name", p.get("Name"));
                    o.add("Details", dc(p.get("Details")));
                    o.add("AvailableServices", array(new ArrayList<>(available.values())));
                    o.add("RedeemedServices", redeemed);
                    return ok(o);
                }
            }
            throw notFound("Service plan " + planId);
        }

        static String squash(String s) {
            return s == null ? "" : s.replaceAll("[^A-Za-z0-9]", "").toUpperCase(Locale.US);
        }

        /** Finds registration records by VIN, else plate, else invoice number (last name must match when given), else by owner: last name and ZIP code. */
        Reply registrationSearch(Request req) {
            JsonObject body = req.json();
            Account a = optionalAccount(req);
            String vin = squash(str(body, "VIN")), plate = squash(str(body, "LicensePlate")), invoice = squash(str(body, "InvoiceNumber"));
            String last = str(body, "LastName");
            String zip = squash(str(body, "Zip"));
            if (vin.isEmpty() && plate.isEmpty() && invoice.isEmpty() && isBlank(last)) throw invalid("Please enter a VIN, a license plate or an invoice number.");
            JsonArray results = new JsonArray();
            for (JsonObject r : list(mSeed, "RegistrationRecords")) {
                boolean hit = !vin.isEmpty() ? vin.equals(squash(str(r, "VIN")))
                        : !plate.isEmpty() ? plate.equals(squash(str(r, "LicensePlate")))
                        : !invoice.isEmpty() ? invoice.equals(squash(str(r, "InvoiceNumber")))
                        : last.trim().equalsIgnoreCase(str(r, "LastName")) && zip.equals(squash(str(r, "ZipCode")));
                if (hit && vin.isEmpty() && !isBlank(last) && !last.trim().equalsIgnoreCase(str(r, "LastName"))) hit = false;
                if (hit && a != null) for (JsonObject v : a.vehicles) if (str(r, "VIN").equalsIgnoreCase(str(v, "Vin"))) hit = false;
                if (hit) results.add(dc(r));
            }
            JsonObject o = new JsonObject();
            o.add("SearchResultList", results);
            return ok(o);
        }

        Reply registrationSubmit(Request req) {
            Account a = account(req);
            JsonObject body = req.json();
            if (!body.has("MyVehicles") || body.getAsJsonArray("MyVehicles").size() == 0) throw invalid("Please choose a vehicle.");
            List<JsonObject> chosen = new ArrayList<>();
            for (JsonElement key : body.getAsJsonArray("MyVehicles")) {
                JsonObject found = null;
                for (JsonObject r : list(mSeed, "RegistrationRecords")) {
                    if (key.getAsString().equals(str(r, "VehicleRegistrationWk")) || key.getAsString().equals(str(r, "VehicleRegistrationVehicleWk"))) found = r;
                }
                if (found == null) throw invalid("Unknown vehicle registration " + key.getAsString() + ".");
                chosen.add(found);
            }
            for (JsonObject r : chosen) {
                boolean owned = false;
                for (JsonObject v : a.vehicles) if (str(r, "VIN").equalsIgnoreCase(str(v, "Vin"))) owned = true;
                if (owned) continue;
                JsonObject v = new JsonObject();
                v.addProperty("AccountVehicleId", String.valueOf(nextId()));
                v.addProperty("VehicleId", String.valueOf(nextId()));
                v.add("Vin", r.get("VIN"));
                v.addProperty("ModelYear", Integer.parseInt(str(r, "ModelYear")));
                v.add("Make", r.get("Make"));
                v.add("Model", r.get("Model"));
                v.add("Nickname", JsonNull.INSTANCE);
                v.addProperty("Image", "{base}images/registered-" + str(r, "VIN").toLowerCase(Locale.US) + ".png");
                v.addProperty("IsCustomerProvided", false);
                v.addProperty("IsVehicleInService", false);
                v.addProperty("IsVehicleReady", false);
                v.addProperty("IsSyncRequired", true);
                v.add("LastServiceVisitMileage", r.get("LastVisitMileage"));
                v.addProperty("NextServiceVisitMileage", r.get("LastVisitMileage").getAsInt() + 5000);
                v.add("SystemEstimatedMileage", r.get("LastVisitMileage"));
                v.addProperty("CustomerAdjustedMileage", 0);
                String d = str(r, "LastVisitDate");
                v.addProperty("LastServiceVisitDate", d.substring(5, 7) + "/" + d.substring(8, 10) + "/" + d.substring(0, 4));
                v.addProperty("CountNewService", 0);
                v.add("StoreId", r.get("StoreId"));
                v.add("Services", new JsonArray());
                v.add("Recalls", new JsonArray());
                v.add("ServicePlans", new JsonArray());
                v.add("Invoices", new JsonArray());
                a.vehicles.add(v);
            }
            return ok(new JsonObject());
        }

        //endregion

        //region Legacy security API

        Reply legacy(Request req) {
            Map<String, String> q = req.query;
            JsonObject o = new JsonObject();
            if (match(req, "POST", "Security/Authenticate/changepassword")) {
                JsonObject body = req.json();
                Account a = accountBy("UserName", str(body, "userName"));
                String message = null;
                if (a == null || !a.password.equals(str(body, "password"))) {
                    message = "The current password is incorrect.";
                } else if (str(body, "newpassword") == null || !str(body, "newpassword").matches(str(mSeed.getAsJsonObject("PasswordRule"), "Regex"))) {
                    message = str(mSeed.getAsJsonObject("PasswordRule"), "Message");
                } else {
                    a.password = str(body, "newpassword");
                }
                o.addProperty("SecurityStatus", message == null ? 0 : 1);
                o.addProperty("StatusMessage", message == null ? "Success" : message);
                return Reply.json(200, o);
            }
            if (match(req, "GET", "Security/Authenticate/sendforgotpasswordemail")) {
                String email = q.get("emailaddress");
                Account a = accountByEmail(email);
                mForgotPasswordRequests.add(email);
                o.addProperty("SecurityStatus", a == null ? 1 : 0);
                o.addProperty("StatusMessage", a == null ? "No account uses this e-mail address." : "Success");
                return Reply.json(200, o);
            }
            throw notFound("The resource " + req.method + " legacy/" + req.path);
        }

        //endregion
    }
}
