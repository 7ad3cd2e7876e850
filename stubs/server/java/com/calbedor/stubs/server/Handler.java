package com.calbedor.stubs.server;

/**
 * One path of the club API replacement server. Answers a String (JSON, or HTML through
 * {@link Response#html(String)}), a gson JsonElement, or a {@link Response}.
 */
public interface Handler {
    Object handle(Request request) throws Exception;
}
