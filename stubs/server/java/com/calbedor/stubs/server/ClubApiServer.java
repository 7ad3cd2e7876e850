package com.calbedor.stubs.server;

import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The club API replacement server: answers, on loopback, the paths that this plug-in's servants
 * request, from the seed data ({@link Data}) and the request. The app reaches it through the net
 * stand-in when the system property club.api.server is set to {@link #baseUrl()}; the host the app
 * meant comes in the header X-Club-Host and is not used for routing.
 *
 * <p>Each API registers its paths in a class of its own, called from
 * {@link #registerApis()}: one line per class. Paths match without regard to case; an exact path
 * is tried first, then the longest registered prefix. Requests are handled one at a time. Picture
 * paths of the data ("/img/...", "/upload/...") go out in a JSON or HTML answer as absolute URLs of
 * this server as the request reached it (its Host).
 */
public class ClubApiServer {
    public static final int DEFAULT_PORT = 8088;

    private final HttpServer httpServer;
    private final ExecutorService executor;
    private final Data data;
    private final Map<String, Handler> routes = new LinkedHashMap<String, Handler>();
    private final Map<String, Handler> prefixRoutes = new LinkedHashMap<String, Handler>();
    private final List<String> requestLog = Collections.synchronizedList(new ArrayList<String>());

    /** Every API class, one line each. */
    private void registerApis() {
        FavoritesApi.register(this);
        MoreListsApi.register(this);
        ClubsApi.register(this);
        VideoApi.register(this);
        StorageApi.register(this);
        PublishApi.register(this);
        TopicDetailApi.register(this);
        TopicPageApi.register(this);
        TopicListsApi.register(this);
        DouTuApi.register(this);
        HomeApi.register(this);
    }

    private ClubApiServer(int port, Data data) throws IOException {
        this.data = data;
        registerApis();
        httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        httpServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        executor = Executors.newSingleThreadExecutor();
        httpServer.setExecutor(executor);
        httpServer.start();
    }

    /** Starts on 127.0.0.1 at the port (0: any free port) with a fresh copy of the seed. */
    public static ClubApiServer start(int port) throws IOException {
        return new ClubApiServer(port, Data.load());
    }

    /** Starts with the given data (tests). */
    public static ClubApiServer start(int port, Data data) throws IOException {
        return new ClubApiServer(port, data);
    }

    public int getPort() {
        return httpServer.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        httpServer.stop(0);
        executor.shutdownNow();
    }

    public Data data() {
        return data;
    }

    /** "METHOD path?query" of each request served so far, in order. */
    public List<String> requestLog() {
        synchronized (requestLog) {
            return new ArrayList<String>(requestLog);
        }
    }

    /** Answers this exact path (any method). */
    public void register(String path, Handler handler) {
        routes.put(path.toLowerCase(Locale.ROOT), handler);
    }

    /** Answers every path that starts with the prefix (e.g. ".../topiccontentv3/"). */
    public void registerPrefix(String prefix, Handler handler) {
        prefixRoutes.put(prefix.toLowerCase(Locale.ROOT), handler);
    }

    Handler route(String path) {
        String p = path.toLowerCase(Locale.ROOT);
        Handler h = routes.get(p);
        if (h == null && p.length() > 1 && p.endsWith("/")) {
            h = routes.get(p.substring(0, p.length() - 1));
        }
        if (h != null) {
            return h;
        }
        String best = null;
        for (String prefix : prefixRoutes.keySet()) {
            if (p.startsWith(prefix) && (best == null || prefix.length() > best.length())) {
                best = prefix;
            }
        }
        return best == null ? null : prefixRoutes.get(best);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Response response;
        try {
            Request request = Request.from(exchange);
            requestLog.add(request.toString());
            Handler handler = route(request.path());
            if (handler == null) {
                System.err.println("[club-api] no route: " + request + " (host " + request.host() + ")");
                response = Response.json(404, Envelope.error(Envelope.NOT_FOUND, "no route " + request.path()).toString());
            } else {
                response = absolutePictures(toResponse(handler.handle(request)), request.header("Host"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            response = Response.json(500, Envelope.error(500, String.valueOf(e)).toString());
        }
        exchange.getResponseHeaders().set("Content-Type", response.contentType);
        exchange.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(response.body);
        out.close();
    }

    private static Response toResponse(Object answer) {
        if (answer instanceof Response) {
            return (Response) answer;
        }
        if (answer instanceof JsonElement) {
            return Response.json(200, answer.toString());
        }
        if (answer == null) {
            return Response.json(200, Envelope.ok().toString());
        }
        return new Response(200, Response.JSON, String.valueOf(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static Response absolutePictures(Response response, String host) {
        if (host == null || !(Response.JSON.equals(response.contentType) || Response.HTML.equals(response.contentType))) {
            return response;
        }
        String body = new String(response.body, StandardCharsets.UTF_8)
                .replaceAll("(?<=[\"',])/(img|upload)/", "http://" + host + "/$1/");
        return new Response(response.status, response.contentType, body.getBytes(StandardCharsets.UTF_8));
    }

    /** Runs the server until killed: port from args[0] (default 8088); prints the base URL. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        ClubApiServer server = start(port);
        System.out.println(server.baseUrl());
        System.out.flush();
        Thread.currentThread().join();
    }
}
