package com.calbedor.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

/**
 * The server's data: a copy of the seed file (stubs/server/data/seed.json) held in memory. Writes
 * change only this copy. Each top-level member is an array of objects ("clubs", "topics",
 * "replies", "users", "pictures", "favorites", ...); the other data files may add arrays of their own.
 * Handlers run one at a time (see {@link ClubApiServer}), so no locking is needed here.
 */
public class Data {
    public static final String SEED_PROPERTY = "club.api.seed";
    public static final String DEFAULT_SEED = "stubs/server/data/seed.json";

    private final JsonObject root;
    private final JsonObject loaded;

    public Data(JsonObject root) {
        this.root = root.deepCopy();
        this.loaded = root.deepCopy();
    }

    /** Puts the data back as it was loaded, dropping every write since. */
    public synchronized void reset() {
        for (String name : new java.util.ArrayList<String>(root.keySet())) {
            root.remove(name);
        }
        for (java.util.Map.Entry<String, JsonElement> e : loaded.deepCopy().entrySet()) {
            root.add(e.getKey(), e.getValue());
        }
    }

    /** Reads the seed named by the system property club.api.seed, or the default path. */
    public static Data load() throws IOException {
        return load(System.getProperty(SEED_PROPERTY, DEFAULT_SEED));
    }

    /**
     * Reads the seed file, then every other *.json beside it (in name order): their
     * arrays are added to the seed's arrays of the same name, their other members set.
     */
    public static Data load(String path) throws IOException {
        JsonObject root = read(Paths.get(path));
        java.nio.file.Path dir = Paths.get(path).toAbsolutePath().getParent();
        java.util.List<java.nio.file.Path> others = new java.util.ArrayList<java.nio.file.Path>();
        try (java.nio.file.DirectoryStream<java.nio.file.Path> files = Files.newDirectoryStream(dir, "*.json")) {
            for (java.nio.file.Path f : files) {
                if (!f.getFileName().equals(Paths.get(path).getFileName())) {
                    others.add(f);
                }
            }
        }
        java.util.Collections.sort(others);
        for (java.nio.file.Path f : others) {
            for (java.util.Map.Entry<String, JsonElement> e : read(f).entrySet()) {
                if (e.getValue().isJsonArray() && root.has(e.getKey()) && root.get(e.getKey()).isJsonArray()) {
                    root.getAsJsonArray(e.getKey()).addAll(e.getValue().getAsJsonArray());
                } else {
                    root.add(e.getKey(), e.getValue());
                }
            }
        }
        return new Data(root);
    }

    private static JsonObject read(java.nio.file.Path file) throws IOException {
        String text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
        return JsonParser.parseString(text).getAsJsonObject();
    }

    public JsonObject root() {
        return root;
    }

    /** The named array; an empty one is created when the seed has none. */
    public JsonArray array(String name) {
        JsonElement e = root.get(name);
        if (e == null || !e.isJsonArray()) {
            JsonArray a = new JsonArray();
            root.add(name, a);
            return a;
        }
        return e.getAsJsonArray();
    }

    /** The objects of the named array, in seed order (a new list over the same objects). */
    public synchronized List<JsonObject> list(String name) {
        List<JsonObject> items = new ArrayList<JsonObject>();
        for (JsonElement e : array(name)) {
            if (e.isJsonObject()) {
                items.add(e.getAsJsonObject());
            }
        }
        return items;
    }

    public List<JsonObject> filter(String name, Predicate<JsonObject> test) {
        List<JsonObject> items = new ArrayList<JsonObject>();
        for (JsonObject o : list(name)) {
            if (test.test(o)) {
                items.add(o);
            }
        }
        return items;
    }

    /** The objects whose field, compared as text, equals value. */
    public List<JsonObject> filter(String name, final String field, final Object value) {
        final String v = String.valueOf(value);
        return filter(name, new Predicate<JsonObject>() {
            @Override
            public boolean test(JsonObject o) {
                return v.equals(str(o, field));
            }
        });
    }

    /** The first object of the array whose id field, compared as text, equals id; or null. */
    public JsonObject find(String name, String idField, Object id) {
        String v = String.valueOf(id);
        for (JsonObject o : list(name)) {
            if (v.equals(str(o, idField))) {
                return o;
            }
        }
        return null;
    }

    public synchronized void add(String name, JsonObject item) {
        array(name).add(item);
    }

    /** Removes every object that passes the test; answers how many went. */
    public synchronized int remove(String name, Predicate<JsonObject> test) {
        int n = 0;
        Iterator<JsonElement> it = array(name).iterator();
        while (it.hasNext()) {
            JsonElement e = it.next();
            if (e.isJsonObject() && test.test(e.getAsJsonObject())) {
                it.remove();
                n++;
            }
        }
        return n;
    }

    /** One more than the largest numeric id in the array (1 for an empty one). */
    public long nextId(String name, String idField) {
        long max = 0;
        for (JsonObject o : list(name)) {
            max = Math.max(max, num(o, idField));
        }
        return max + 1;
    }

    // ---- clubs, topics and users, used by most APIs ----

    public JsonObject club(long bbsid) {
        return find("clubs", "bbsid", bbsid);
    }

    public JsonObject topic(long topicid) {
        return find("topics", "topicid", topicid);
    }

    public JsonObject user(long memberid) {
        return find("users", "memberid", memberid);
    }

    /** How many replies the topic has in the data. */
    public int replyCount(long topicid) {
        return filter("replies", "topicid", topicid).size();
    }

    /** How many topics the club has in the data. */
    public int topicCount(long bbsid) {
        return filter("topics", "bbsid", bbsid).size();
    }

    /** The topic's pictures ("pictures"), by picid (a new list over the same objects). */
    public List<JsonObject> pictures(long topicid) {
        List<JsonObject> pictures = filter("pictures", "topicid", topicid);
        Collections.sort(pictures, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(num(a, "picid"), num(b, "picid"));
            }
        });
        return pictures;
    }

    /** The user whose "token" is the given sign-in token; null for none or an unknown one. */
    public JsonObject userByToken(String token) {
        if (token == null || token.isEmpty() || "null".equals(token)) {
            return null;
        }
        return find("users", "token", token);
    }

    // ---- field helpers ----

    /** The field as text ("" when missing or null). */
    public static String str(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        if (e == null || e.isJsonNull()) {
            return "";
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** The field as a number (0 when missing or not a number). */
    public static long num(JsonObject o, String field) {
        String s = str(o, field);
        try {
            return s.isEmpty() ? 0 : (long) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static int integer(JsonObject o, String field) {
        return (int) num(o, field);
    }

    public static JsonPrimitive text(Object value) {
        return new JsonPrimitive(String.valueOf(value));
    }

    /** Now as "yyyy-MM-dd HH:mm:ss", the date format of the seed. */
    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }
}
