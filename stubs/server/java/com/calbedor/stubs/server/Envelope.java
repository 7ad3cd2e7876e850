package com.calbedor.stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The usual answer of the club API: {"returncode":0,"message":"","result":{...}}; an error has a
 * non-zero returncode, its message and an empty result.
 */
public final class Envelope {
    /** Not signed in (the app asks the user to sign in again). */
    public static final int NOT_LOGGED_IN = 121;
    /** Sign-in token unknown or expired. */
    public static final int LOGIN_EXPIRED = 122;
    public static final int BAD_PARAM = 101;
    public static final int NOT_FOUND = 404;

    private Envelope() {
    }

    public static JsonObject ok(JsonElement result) {
        JsonObject root = new JsonObject();
        root.addProperty("returncode", 0);
        root.addProperty("message", "");
        root.add("result", result == null ? new JsonObject() : result);
        return root;
    }

    public static JsonObject ok() {
        return ok(new JsonObject());
    }

    /** ok with a result of one member, e.g. {"list": [...]}. */
    public static JsonObject ok(String member, JsonElement value) {
        JsonObject result = new JsonObject();
        result.add(member, value);
        return ok(result);
    }

    public static JsonObject error(int returncode, String message) {
        JsonObject root = new JsonObject();
        root.addProperty("returncode", returncode);
        root.addProperty("message", message == null ? "" : message);
        root.add("result", new JsonObject());
        return root;
    }
}
