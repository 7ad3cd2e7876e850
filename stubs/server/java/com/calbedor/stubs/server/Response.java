package com.calbedor.stubs.server;

import java.nio.charset.StandardCharsets;

/**
 * An answer with its own status or content type, for handlers whose answer is not JSON.
 */
public class Response {
    public static final String JSON = "application/json; charset=utf-8";
    public static final String HTML = "text/html; charset=utf-8";

    public final int status;
    public final String contentType;
    public final byte[] body;

    public Response(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    public static Response html(String html) {
        return new Response(200, HTML, html.getBytes(StandardCharsets.UTF_8));
    }

    public static Response text(String text, String contentType) {
        return new Response(200, contentType, text.getBytes(StandardCharsets.UTF_8));
    }

    public static Response bytes(byte[] body, String contentType) {
        return new Response(200, contentType, body);
    }

    public static Response json(int status, String json) {
        return new Response(status, JSON, json.getBytes(StandardCharsets.UTF_8));
    }
}
