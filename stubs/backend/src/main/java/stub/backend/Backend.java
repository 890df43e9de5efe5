/*
 * State and endpoint handlers of the backend stand-in (see BackendServer): users, listings,
 * agents, leads, offers, saved searches, interactions, sign-in links and uploaded blobs, all in
 * memory. JSON names follow the app's Gson models (field names, enums by name, dates yyyyMMdd).
 */
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Predicate;

class Backend {

    interface Route {
        JsonObject answer(Req r);
    }

    static class Req {
        final Map<String, String> q;
        final JsonObject body;

        Req(Map<String, String> q, String body) {
            this.q = q;
            this.body = body.trim().startsWith("{") ? JsonParser.parseString(body).getAsJsonObject() : new JsonObject();
        }

        String s(String name) {
            return q.get(name);
        }

        Long l(String name) {
            return q.containsKey(name) ? Long.valueOf(q.get(name)) : null;
        }

        int i(String name, int def) {
            return q.containsKey(name) ? Integer.parseInt(q.get(name)) : def;
        }
    }

    static class Blob {
        final String type;
        final byte[] data;

        Blob(String type, byte[] data) {
            this.type = type;
            this.data = data;
        }
    }

    final String baseUrl;
    final String mediaUrl;
    final Map<String, Route> routes = new HashMap<>();

    private final Map<String, Double> rates = new LinkedHashMap<>();
    private final Map<Long, JsonObject> offices = new HashMap<>();
    private final Map<Long, JsonObject> agents = new HashMap<>();
    private final Map<Long, JsonObject> users = new LinkedHashMap<>();
    private final Map<Long, JsonObject> properties = new LinkedHashMap<>();
    private final Map<Long, JsonObject> leads = new LinkedHashMap<>();
    private final Map<Long, JsonObject> offers = new LinkedHashMap<>();
    private final Map<Long, JsonObject> searches = new LinkedHashMap<>();
    private final Map<Long, Set<Long>> seenSuggestions = new HashMap<>();
    private final Map<Long, Integer> suggestRelevance = new HashMap<>();
    private final List<JsonElement> interactions = new ArrayList<>();
    private final Map<String, Long> tokens = new HashMap<>();
    private final Map<Long, Long> links = new HashMap<>();
    private final Set<String> uploadSlots = new HashSet<>();
    private final Map<String, Blob> blobs = new HashMap<>();
    private final Random random = new Random();
    private long nextId = 10000;

    /** baseUrl answers the API, mediaUrl (https) the pictures; the seed names its pictures by their path there. */
    Backend(String baseUrl, String mediaUrl) {
        this.baseUrl = baseUrl;
        this.mediaUrl = mediaUrl;
        JsonObject seed = JsonParser.parseReader(new InputStreamReader(
                Backend.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement e : seed.getAsJsonArray("rates"))
            rates.put(str(e.getAsJsonObject(), "type"), num(e.getAsJsonObject(), "value"));
        for (JsonElement e : seed.getAsJsonArray("offices")) offices.put(id(e, "id"), e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("agents")) agents.put(id(e, "userId"), e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("users")) users.put(id(e, "id"), e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("properties")) properties.put(id(e, "id"), e.getAsJsonObject());
        for (JsonObject agent : agents.values()) {
            for (String k : new String[]{"image", "thumbnailBC"}) if (agent.has(k)) agent.addProperty(k, mediaUrl + str(agent, k));
        }
        for (JsonObject p : properties.values()) {
            for (String kind : new String[]{"images", "spherics"}) {
                JsonArray urls = new JsonArray();
                for (JsonElement name : p.getAsJsonObject("media").getAsJsonArray(kind)) urls.add(mediaUrl + name.getAsString());
                p.getAsJsonObject("media").add(kind, urls);
            }
        }

        routes.put("_ah/api/common/v1/getUtils", this::getUtils);
        routes.put("_ah/api/common/v1/saveInteractions", this::saveInteractions);
        routes.put("_ah/api/fiabci/v1/getUserById", this::getUserById);
        routes.put("upload2", this::upload2);
        rv("createLead", this::createLead);
        rv("deleteFavorite", this::deleteFavorite);
        rv("listFavoriteByUser", this::listFavoriteByUser);
        rv("sendRequestInfoLite", this::sendRequestInfoLite);
        rv("createOffer", this::createOffer);
        rv("signIn", this::signIn);
        rv("signOut", this::signOut);
        rv("createUserML", this::createUserML);
        rv("updateUserML", this::updateUserML);
        rv("sendSignInLink", this::sendSignInLink);
        rv("signInWithLink", this::signInWithLink);
        rv("getCompleteProperty", this::getCompleteProperty);
        rv("queryPropertyLiteWithFiltersPagedBQ", this::queryPropertyLiteWithFiltersPagedBQ);
        rv("queryTotalPropertiesWithFilters", this::queryTotalPropertiesWithFilters);
        rv("getPlacesByWord", this::getPlacesByWord);
        rv("searchStock", this::searchStock);
        rv("saveSearch", this::saveSearch);
        rv("listSearchByUser", this::listSearchByUser);
        rv("listSuggest", this::listSuggest);
        rv("updateSuggest", this::updateSuggest);
        rv("activeNotification", r -> setSearchFlag(r, "notification", true));
        rv("cancelNotifications", r -> setSearchFlag(r, "notification", false));
        rv("activeEmailSubs", r -> setSearchFlag(r, "activeEmail", true));
        rv("cancelEmailSubs", r -> setSearchFlag(r, "activeEmail", false));
        rv("deleteSearches", this::deleteSearches);
    }

    private void rv(String name, Route route) {
        routes.put("_ah/api/rv/v1/" + name, route);
    }

    // ---- common ----

    /** Exchange rates (units per USD) and the min/max price of the listings per (type, offering), in MXN. */
    private JsonObject getUtils(Req r) {
        JsonArray cers = new JsonArray();
        for (Map.Entry<String, Double> e : rates.entrySet()) {
            JsonObject cer = new JsonObject();
            cer.addProperty("type", e.getKey());
            cer.addProperty("value", e.getValue());
            cers.add(cer);
        }
        Map<String, JsonObject> ranges = new LinkedHashMap<>();
        for (JsonObject p : properties.values()) {
            if (!publishable(p)) continue;
            double price = convert(num(p, "price"), str(p, "currency"), "MXN");
            // Houses and apartments also count for RESIDENTIAL, the filters' default type.
            for (String type : typeMatches("RESIDENTIAL", str(p, "type")) ? new String[]{str(p, "type"), "RESIDENTIAL"} : new String[]{str(p, "type")}) {
                JsonObject range = ranges.get(type + "/" + str(p, "offering"));
                if (range == null) {
                    range = new JsonObject();
                    range.addProperty("type", type);
                    range.addProperty("offering", str(p, "offering"));
                    range.addProperty("currency", "MXN");
                    range.addProperty("minPrice", (long) price);
                    range.addProperty("maxPrice", (long) price);
                    ranges.put(type + "/" + str(p, "offering"), range);
                }
                range.addProperty("minPrice", (long) Math.min(price, num(range, "minPrice")));
                range.addProperty("maxPrice", (long) Math.max(price, num(range, "maxPrice")));
            }
        }
        JsonArray list = new JsonArray();
        ranges.values().forEach(list::add);
        JsonObject limitPrice = new JsonObject();
        limitPrice.add("propertyRanges", list);
        JsonObject util = new JsonObject();
        util.add("cers", cers);
        util.add("limitPrice", limitPrice);
        return ok(util);
    }

    private JsonObject saveInteractions(Req r) {
        if (r.body.has("interactions")) r.body.getAsJsonArray("interactions").forEach(interactions::add);
        return ok(r.body);
    }

    /** fiabci user (an agent): success is code 1. */
    private JsonObject getUserById(Req r) {
        JsonObject agent = agents.get(r.l("id"));
        if (agent == null) return code(471);
        JsonObject user = new JsonObject();
        user.addProperty("name", str(agent, "name"));
        user.addProperty("lastName", str(agent, "lastName"));
        user.add("profileImage", fileCS(str(agent, "image")));
        user.addProperty("brand", str(agent, "brand"));
        JsonObject out = ok(user);
        out.addProperty("code", 1);
        return out;
    }

    // ---- uploads ----

    private JsonObject upload2(Req r) {
        String slot = "u" + (nextId++);
        uploadSlots.add(slot);
        JsonObject out = new JsonObject();
        out.addProperty("code", 200);
        out.addProperty("item", baseUrl + "upload/" + slot);
        return out;
    }

    /** The POST to the URL upload2 gave: stores the multipart part "file" and answers its FileCS. */
    JsonObject upload(String slot, String contentType, byte[] body) {
        if (!uploadSlots.remove(slot) || contentType == null || !contentType.contains("boundary=")) return code(471);
        String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0 || !part.substring(0, head).contains("name=\"file\"")) continue;
            String headers = part.substring(0, head);
            String name = headers.contains("filename=\"") ? headers.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1") : "file";
            String type = headers.replaceAll("(?is).*content-type:\\s*([^\r\n]+).*", "$1");
            if (type.equals(headers)) type = "application/octet-stream";
            byte[] data = part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            String blobName = slot + "-" + name.replaceAll("[^A-Za-z0-9._-]", "_");
            blobs.put(blobName, new Blob(type, data));
            return ok(fileCS(blobName, mediaUrl + "blob/" + blobName));
        }
        return code(471);
    }

    Blob blob(String name) {
        return blobs.get(name);
    }

    // ---- users ----

    private JsonObject userByEmail(String email) {
        for (JsonObject u : users.values()) if (str(u, "email").equalsIgnoreCase(email)) return u;
        return null;
    }

    /** E-mail sign-in (md5 password) or social sign-in (no password). */
    private JsonObject signIn(Req r) {
        JsonObject u = userByEmail(r.s("email") == null ? "" : r.s("email"));
        if (u == null) return code(471);
        String password = r.s("password");
        if (password != null && !password.isEmpty() && !password.equalsIgnoreCase(str(u, "password"))) return code(472);
        if (r.s("language") != null) u.addProperty("language", r.s("language"));
        return signedIn(u, r.s("token"));
    }

    private JsonObject signedIn(JsonObject u, String token) {
        if (token != null) tokens.put(token, id(u, "id"));
        u.addProperty("lastSingIn", today());
        return ok(u);
    }

    private JsonObject signOut(Req r) {
        Long userId = r.s("token") == null ? null : tokens.remove(r.s("token"));
        return userId == null ? code(471) : ok(users.get(userId));
    }

    private JsonObject createUserML(Req r) {
        if (userByEmail(str(r.body, "email")) != null) return code(470);
        JsonObject u = r.body.deepCopy();
        u.addProperty("id", nextId++);
        u.addProperty("creationDate", today());
        users.put(id(u, "id"), u);
        return ok(u);
    }

    private JsonObject updateUserML(Req r) {
        JsonObject u = r.body.has("id") ? users.get(id(r.body, "id")) : null;
        if (u == null) return code(471);
        JsonObject other = userByEmail(str(r.body, "email"));
        if (other != null && other != u) return code(470);
        for (Map.Entry<String, JsonElement> e : r.body.entrySet()) {
            if (!e.getKey().equals("id") && !e.getKey().equals("creationDate") && !e.getValue().isJsonNull()) {
                u.add(e.getKey(), e.getValue());
            }
        }
        return ok(u);
    }

    /** Issues a one-time link id; it is only logged, as the e-mail would carry it. */
    private JsonObject sendSignInLink(Req r) {
        JsonObject u = userByEmail(r.s("email") == null ? "" : r.s("email"));
        if (u == null) return code(471);
        long link = 100000000L + random.nextInt(900000000);
        links.put(link, id(u, "id"));
        System.out.println("sign-in link for " + str(u, "email") + ": /signin?link=" + link);
        return code(200);
    }

    private JsonObject signInWithLink(Req r) {
        Long userId = r.l("id") == null ? null : links.remove(r.l("id"));
        return userId == null ? code(471) : signedIn(users.get(userId), r.s("token"));
    }

    // ---- leads and offers ----

    private JsonObject createLead(Req r) {
        JsonObject p = properties.get(r.l("propertyId"));
        if (p == null) return code(471);
        Long userMLId = r.l("userMLId");
        String type = r.s("type");
        if ("FAVORITES".equals(type)) {
            for (JsonObject lead : leads.values()) {
                if (type.equals(str(lead, "type")) && sameId(lead, "propertyId", id(p, "id")) && sameId(lead, "userMLId", userMLId)) {
                    return ok(leadView(lead));
                }
            }
        }
        JsonObject lead = new JsonObject();
        lead.addProperty("id", nextId++);
        lead.addProperty("propertyId", id(p, "id"));
        if (userMLId != null) lead.addProperty("userMLId", userMLId);
        if (r.l("userId") != null) lead.addProperty("userId", r.l("userId"));
        lead.addProperty("type", type);
        lead.addProperty("date", today());
        leads.put(id(lead, "id"), lead);
        return ok(leadView(lead));
    }

    private JsonObject leadView(JsonObject lead) {
        JsonObject p = properties.get(id(lead, "propertyId"));
        JsonObject view = lead.deepCopy();
        view.add("propertyLite", lite(p));
        view.addProperty("pType", str(p, "type"));
        view.addProperty("pOffering", str(p, "offering"));
        return view;
    }

    private JsonObject deleteFavorite(Req r) {
        return leads.remove(r.l("id")) == null ? code(471) : code(200);
    }

    private JsonObject listFavoriteByUser(Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject lead : leads.values()) {
            if ("FAVORITES".equals(str(lead, "type")) && sameId(lead, "userMLId", r.l("userId"))) list.add(leadView(lead));
        }
        return tokenPage(list, r);
    }

    /** Request for information from a visitor who is not signed in: an anonymous REQUESTED lead. */
    private JsonObject sendRequestInfoLite(Req r) {
        JsonObject p = properties.get(r.l("propertyId"));
        if (p == null) return code(471);
        JsonObject lead = new JsonObject();
        lead.addProperty("id", nextId++);
        lead.addProperty("propertyId", id(p, "id"));
        if (r.l("userId") != null) lead.addProperty("userId", r.l("userId"));
        lead.addProperty("type", "REQUESTED");
        lead.addProperty("date", today());
        lead.add("contact", r.body);
        leads.put(id(lead, "id"), lead);
        return code(200);
    }

    private JsonObject createOffer(Req r) {
        JsonObject p = properties.get(r.l("propertyId"));
        if (p == null) return code(471);
        for (JsonObject o : offers.values()) {
            if (sameId(o, "propertyId", id(p, "id")) && sameId(o, "userMLId", r.l("userMLId"))) return code(470);
        }
        JsonObject offer = r.body.deepCopy();
        offer.addProperty("id", nextId++);
        offer.addProperty("propertyId", id(p, "id"));
        offer.addProperty("userMLId", r.l("userMLId"));
        offer.addProperty("date", today());
        offers.put(id(offer, "id"), offer);
        return ok(offer);
    }

    // ---- listings ----

    private JsonObject getCompleteProperty(Req r) {
        JsonObject p = properties.get(r.l("id"));
        if (p == null || !publishable(p)) return code(471);
        JsonObject property = p.deepCopy();
        for (String k : new String[]{"status", "creationDate", "startPublishDate", "endPublishDate", "changeDate", "mls", "media", "agents"}) {
            property.remove(k);
        }
        JsonArray authUsers = new JsonArray();
        for (JsonElement agentId : p.getAsJsonArray("agents")) {
            JsonObject agent = agents.get(agentId.getAsLong()).deepCopy();
            agent.addProperty("name", str(agent, "name") + " " + str(agent, "lastName"));
            agent.remove("lastName");
            agent.remove("brand");
            authUsers.add(agent);
        }
        JsonObject complete = new JsonObject();
        complete.add("property", property);
        complete.add("images", pFiles(p, "images", "IMAGE"));
        complete.add("spherics", pFiles(p, "spherics", "SPHERIC"));
        complete.add("videos", pFiles(p, "videos", "VIDEO"));
        complete.add("files", new JsonArray());
        complete.add("office", offices.get(id(p, "officeId")));
        complete.add("authUsers", authUsers);
        return ok(complete);
    }

    /** Page number paging: cursor N answers the slice [N*limit, (N+1)*limit). */
    private JsonObject queryPropertyLiteWithFiltersPagedBQ(Req r) {
        List<JsonObject> found = search(p -> matches(r.body, p));
        int limit = r.i("limit", 20);
        int cursor = r.i("cursor", 0);
        JsonArray items = new JsonArray();
        for (int i = cursor * limit; i < Math.min(found.size(), (cursor + 1) * limit); i++) items.add(lite(found.get(i)));
        JsonObject out = new JsonObject();
        out.addProperty("code", 200);
        out.add("items", items);
        out.addProperty("nextPageToken", String.valueOf(cursor + 1));
        return out;
    }

    private JsonObject queryTotalPropertiesWithFilters(Req r) {
        JsonObject out = new JsonObject();
        out.addProperty("code", 200);
        out.addProperty("item", search(p -> matches(r.body, p)).size());
        return out;
    }

    /** Colonies, municipalities and states whose name contains the word, with listing counts and centres. */
    private JsonObject getPlacesByWord(Req r) {
        String word = norm(r.s("word"));
        Map<String, JsonObject> colonies = new LinkedHashMap<>(), municipalities = new LinkedHashMap<>(), states = new LinkedHashMap<>();
        for (JsonObject p : search(q -> typeMatches(r.s("type"), str(q, "type")) && offeringMatches(r.s("offering"), str(q, "offering")))) {
            JsonObject a = p.getAsJsonObject("address");
            String colony = str(a, "colony"), municipality = str(a, "township"), state = str(a, "state");
            if (norm(colony).contains(word)) addToPlace(colonies, colony, municipality, state, a);
            if (norm(municipality).contains(word)) addToPlace(municipalities, "", municipality, state, a);
            if (norm(state).contains(word)) addToPlace(states, "", "", state, a);
        }
        JsonObject result = new JsonObject();
        result.add("colonies", places(colonies));
        result.add("municipalities", places(municipalities));
        result.add("states", places(states));
        return ok(result);
    }

    /** The states (the app asks only for locationType STATE) with listings of the offering and type, each with its count. */
    private JsonObject searchStock(Req r) {
        Map<String, Integer> totals = new LinkedHashMap<>();
        for (JsonObject p : search(q -> typeMatches(r.s("type"), str(q, "type")) && offeringMatches(r.s("offering"), str(q, "offering")))) {
            totals.merge(str(p.getAsJsonObject("address"), "state"), 1, Integer::sum);
        }
        JsonArray items = new JsonArray();
        totals.forEach((state, total) -> {
            JsonObject item = new JsonObject();
            item.addProperty("name", state);
            item.addProperty("total", total);
            item.addProperty("type", "STATE");
            items.add(item);
        });
        JsonObject out = new JsonObject();
        out.addProperty("code", 200);
        out.add("items", items);
        return out;
    }

    private void addToPlace(Map<String, JsonObject> places, String colony, String municipality, String state, JsonObject address) {
        JsonObject place = places.computeIfAbsent(colony + "|" + municipality + "|" + state, k -> {
            JsonObject o = new JsonObject();
            o.addProperty("colony", colony);
            o.addProperty("municipality", municipality);
            o.addProperty("state", state);
            o.addProperty("total", 0);
            o.addProperty("sumLat", 0.0);
            o.addProperty("sumLng", 0.0);
            return o;
        });
        JsonObject location = address.getAsJsonObject("location");
        place.addProperty("total", place.get("total").getAsInt() + 1);
        place.addProperty("sumLat", num(place, "sumLat") + num(location, "latitude"));
        place.addProperty("sumLng", num(place, "sumLng") + num(location, "longitude"));
    }

    private JsonArray places(Map<String, JsonObject> places) {
        JsonArray out = new JsonArray();
        places.values().stream().sorted(Comparator.comparingInt(o -> -o.get("total").getAsInt())).forEach(place -> {
            int total = place.get("total").getAsInt();
            JsonObject centre = new JsonObject();
            centre.addProperty("latitude", num(place, "sumLat") / total);
            centre.addProperty("longitude", num(place, "sumLng") / total);
            place.remove("sumLat");
            place.remove("sumLng");
            place.add("location", centre);
            out.add(place);
        });
        return out;
    }

    // ---- saved searches and suggestions ----

    private JsonObject saveSearch(Req r) {
        JsonObject s = r.body.deepCopy();
        s.addProperty("id", nextId++);
        s.addProperty("date", today());
        s.addProperty("modDate", today());
        s.addProperty("active", true);
        s.addProperty("notification", true);
        s.addProperty("activeEmail", true);
        searches.put(id(s, "id"), s);
        seenSuggestions.put(id(s, "id"), new HashSet<>());
        return code(200);
    }

    private JsonObject listSearchByUser(Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject s : searches.values()) {
            if (!sameId(s, "userMLId", r.l("userMLId"))) continue;
            int unseen = 0;
            for (JsonObject p : suggestions(s)) if (!seenSuggestions.get(id(s, "id")).contains(id(p, "id"))) unseen++;
            JsonObject view = s.deepCopy();
            view.addProperty("newSuggestions", unseen);
            list.add(view);
        }
        return tokenPage(list, r);
    }

    /** The listings matching the saved search's filter, newest publication date first; listing them marks them seen. */
    private JsonObject listSuggest(Req r) {
        JsonObject s = searches.get(r.l("id"));
        if (s == null) return code(471);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : suggestions(s)) {
            JsonObject suggest = new JsonObject();
            suggest.addProperty("id", id(s, "id") * 100000 + id(p, "id"));
            suggest.add("userMLId", s.get("userMLId"));
            suggest.addProperty("propertyId", id(p, "id"));
            suggest.addProperty("userSearchId", id(s, "id"));
            for (String k : new String[]{"address", "brand", "features", "offering", "price", "currency", "type", "status", "officeId", "mls"}) {
                suggest.add(k, p.get(k));
            }
            suggest.addProperty("image", firstImage(p));
            suggest.addProperty("creationDate", p.get("startPublishDate").getAsInt());
            suggest.addProperty("relevance", suggestRelevance.getOrDefault(id(s, "id") * 100000 + id(p, "id"), 1));
            list.add(suggest);
            seenSuggestions.get(id(s, "id")).add(id(p, "id"));
        }
        return tokenPage(list, r);
    }

    /** Stores the relevance sent for a listed suggestion (1 until the user sends it to the bottom, then 0) and answers it as now listed. */
    private JsonObject updateSuggest(Req r) {
        long id = (long) num(r.body, "id"), searchId = id / 100000;
        if (!searches.containsKey(searchId) || !seenSuggestions.get(searchId).contains(id % 100000)) return code(471);
        suggestRelevance.put(id, (int) num(r.body, "relevance"));
        for (JsonElement suggest : listSuggest(new Req(Map.of("id", String.valueOf(searchId)), "")).getAsJsonArray("items")) {
            if (id(suggest, "id") == id) return ok(suggest);
        }
        return code(471);
    }

    /** Saved searches carry the filters they were saved with, place included, plus distance (metres) around its location. */
    private List<JsonObject> suggestions(JsonObject search) {
        JsonObject f = search.has("filter") ? search.getAsJsonObject("filter") : new JsonObject();
        return search(p -> matches(f, p) && near(f, p));
    }

    private JsonObject setSearchFlag(Req r, String flag, boolean value) {
        JsonObject s = searches.get(r.l("id"));
        if (s == null) return code(471);
        s.addProperty(flag, value);
        s.addProperty("modDate", today());
        return code(200);
    }

    private JsonObject deleteSearches(Req r) {
        seenSuggestions.remove(r.l("id"));
        return searches.remove(r.l("id")) == null ? code(471) : code(200);
    }

    // ---- search predicate ----

    /** Publishable listings that pass the test, newest publication first, then by id. */
    private List<JsonObject> search(Predicate<JsonObject> test) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : properties.values()) if (publishable(p) && test.test(p)) found.add(p);
        found.sort(Comparator.comparingInt((JsonObject p) -> -p.get("startPublishDate").getAsInt()).thenComparingLong(p -> id(p, "id")));
        return found;
    }

    private static boolean publishable(JsonObject p) {
        return str(p, "status").equals("ANNOUNCED") || str(p, "status").equals("NEW");
    }

    /** FiltersBigQuery (or the legacy Filter): 0, "" or absent leave a criterion unset. */
    private boolean matches(JsonObject f, JsonObject p) {
        if (!typeMatches(str(f, "type"), str(p, "type")) || !offeringMatches(str(f, "offering"), str(p, "offering"))) return false;
        double price = convert(num(p, "price"), str(p, "currency"), str(f, "currency"));
        if (num(f, "downLimitPrice") > 0 && price < num(f, "downLimitPrice")) return false;
        if (num(f, "upLimitPrice") > 0 && price > num(f, "upLimitPrice")) return false;
        JsonObject ft = p.getAsJsonObject("features");
        if (num(ft, "bedrooms") < num(f, "bedrooms") || num(ft, "bathrooms") < num(f, "bathrooms")
                || num(ft, "parkingSpaces") < num(f, "parkingPlaces") || num(ft, "roi") < num(f, "roi")) return false;
        if (num(f, "mainArea") > 0 && squareMetres(num(ft, "mainArea"), str(ft, "areaUnit")) < squareMetres(num(f, "mainArea"), str(f, "areaUnit"))) return false;
        JsonObject a = p.getAsJsonObject("address");
        if (!samePlace(f, a, 0)) return false;
        JsonArray places = f.has("filterLocation") && f.get("filterLocation").isJsonObject()
                && f.getAsJsonObject("filterLocation").has("sqlPlaces") ? f.getAsJsonObject("filterLocation").getAsJsonArray("sqlPlaces") : new JsonArray();
        boolean inPlace = places.size() == 0;
        for (JsonElement place : places) inPlace |= samePlace(place.getAsJsonObject(), a, place.getAsJsonObject().has("type") ? place.getAsJsonObject().get("type").getAsInt() : 0);
        if (!inPlace) return false;
        JsonArray polygon = f.has("polygon") && f.get("polygon").isJsonArray() ? f.getAsJsonArray("polygon") : new JsonArray();
        return polygon.size() < 3 || inside(polygon, a.getAsJsonObject("location"));
    }

    private static boolean typeMatches(String wanted, String type) {
        if (wanted == null || wanted.isEmpty() || wanted.equals("NONE")) return true;
        if (wanted.equals("RESIDENTIAL")) return type.equals("HOUSE") || type.equals("APARTMENT");
        return wanted.equals(type);
    }

    private static boolean offeringMatches(String wanted, String offering) {
        return wanted == null || wanted.isEmpty() || wanted.equals("NONE") || wanted.equals(offering);
    }

    /** level: 0 colony (colony, municipality, state), 1 municipality (and state), 2 state; empty names match all. */
    private static boolean samePlace(JsonObject f, JsonObject a, int level) {
        return (level > 0 || sameName(str(f, "colony"), str(a, "colony")))
                && (level > 1 || sameName(str(f, "municipality"), str(a, "township")))
                && sameName(str(f, "state"), str(a, "state"));
    }

    private static boolean sameName(String wanted, String name) {
        return wanted.isEmpty() || norm(wanted).equals(norm(name));
    }

    /** Ray casting with longitude as x and latitude as y. */
    private static boolean inside(JsonArray polygon, JsonObject point) {
        double x = num(point, "longitude"), y = num(point, "latitude");
        boolean in = false;
        for (int i = 0, j = polygon.size() - 1; i < polygon.size(); j = i++) {
            JsonObject a = polygon.get(i).getAsJsonObject(), b = polygon.get(j).getAsJsonObject();
            double ax = num(a, "longitude"), ay = num(a, "latitude"), bx = num(b, "longitude"), by = num(b, "latitude");
            if ((ay > y) != (by > y) && x < (bx - ax) * (y - ay) / (by - ay) + ax) in = !in;
        }
        return in;
    }

    private static boolean near(JsonObject f, JsonObject p) {
        if (!f.has("location") || !f.get("location").isJsonObject() || num(f, "distance") <= 0) return true;
        JsonObject from = f.getAsJsonObject("location"), to = p.getAsJsonObject("address").getAsJsonObject("location");
        double lat1 = Math.toRadians(num(from, "latitude")), lat2 = Math.toRadians(num(to, "latitude"));
        double dLat = lat2 - lat1, dLng = Math.toRadians(num(to, "longitude") - num(from, "longitude"));
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h)) <= num(f, "distance");
    }

    private static double squareMetres(double area, String unit) {
        return unit.equals("FT2") ? area / 10.764 : area;
    }

    /** As the app's CurrencyUtils: rates are units per USD, the result rounded up; no currency, no conversion. */
    private double convert(double value, String from, String to) {
        if (from.isEmpty() || to.isEmpty() || from.equals(to) || !rates.containsKey(from) || !rates.containsKey(to)) return value;
        return Math.ceil(value / rates.get(from) * rates.get(to));
    }

    // ---- views and helpers ----

    private JsonObject lite(JsonObject p) {
        JsonObject lite = new JsonObject();
        for (String k : new String[]{"id", "url", "address", "features", "brand", "offering", "price", "currency", "type", "status",
                "officeId", "userId", "mls", "startPublishDate", "endPublishDate", "creationDate", "changeDate"}) {
            if (p.has(k)) lite.add(k, p.get(k));
        }
        lite.addProperty("image", firstImage(p));
        lite.add("images", pFiles(p, "images", "IMAGE"));
        return lite;
    }

    private static String firstImage(JsonObject p) {
        JsonArray images = p.getAsJsonObject("media").getAsJsonArray("images");
        return images.size() > 0 ? images.get(0).getAsString() : "";
    }

    /** PFile list; for videos the thumbnail holds the video id. */
    private static JsonArray pFiles(JsonObject p, String kind, String type) {
        JsonArray out = new JsonArray();
        for (JsonElement url : p.getAsJsonObject("media").getAsJsonArray(kind)) {
            JsonObject file = new JsonObject();
            file.addProperty("type", type);
            file.add("fileCS", fileCS(url.getAsString()));
            out.add(file);
        }
        return out;
    }

    private static JsonObject fileCS(String url) {
        return fileCS(url.replaceFirst("^https?://[^/]+/", ""), url);
    }

    private static JsonObject fileCS(String blobName, String url) {
        JsonObject file = new JsonObject();
        file.addProperty("blobName", blobName);
        file.addProperty("thumbnail", url);
        return file;
    }

    /** Token paging: the token is the offset of the next page; the end answers the token it was sent. */
    private static JsonObject tokenPage(List<JsonObject> list, Req r) {
        int from = r.s("cursor") == null ? 0 : Integer.parseInt(r.s("cursor"));
        int to = Math.min(list.size(), from + r.i("limit", 500));
        JsonArray items = new JsonArray();
        for (int i = from; i < to; i++) items.add(list.get(i));
        JsonObject out = new JsonObject();
        out.addProperty("code", 200);
        out.add("items", items);
        out.addProperty("nextPageToken", String.valueOf(Math.max(from, to)));
        return out;
    }

    private static JsonObject ok(JsonElement item) {
        JsonObject out = new JsonObject();
        out.addProperty("code", 200);
        out.add("item", item);
        return out;
    }

    private static JsonObject code(int code) {
        JsonObject out = new JsonObject();
        out.addProperty("code", code);
        return out;
    }

    private static String str(JsonObject o, String k) {
        return o.has(k) && o.get(k).isJsonPrimitive() ? o.get(k).getAsString() : "";
    }

    private static double num(JsonObject o, String k) {
        return o.has(k) && o.get(k).isJsonPrimitive() ? o.get(k).getAsDouble() : 0;
    }

    private static boolean sameId(JsonObject o, String k, Long value) {
        return value != null && o.has(k) && o.get(k).isJsonPrimitive() && o.get(k).getAsLong() == value;
    }

    private static long id(JsonElement o, String k) {
        return o.getAsJsonObject().get(k).getAsLong();
    }

    private static String norm(String s) {
        return s == null ? "" : Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT).trim();
    }

    private static int today() {
        return Integer.parseInt(LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE));
    }
}
