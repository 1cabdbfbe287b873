// Stand-in for the SDK's servers, which cannot be had: one plain HTTP server on 127.0.0.1 at the
// port raw/conf names. /rank is the rank API that RankUtil speaks (it keeps the ranks and values
// it is sent, per app id and tag); /inactive takes MyService's inactive notice. Every request is
// recorded in requests as "path?query".
package com.valvolia.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves every path on one loopback port from a single handler that logs each request before
 * answering: /rank reads and updates in-memory boards keyed by app id and tag, /inactive answers
 * ok, and any other path gets 404. The boards live in static maps that neither start nor stop
 * clears, so they carry over between runs in one JVM; only the request log is reset on start.
 */
public final class SdkServer {
    public static final int PORT = 18923;
    public static final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    /** app id + "/" + tag -> (rank key -> value), and the second of each board's last change */
    static final Map<String, Map<String, Long>> boards = new HashMap<String, Map<String, Long>>();
    static final Map<String, Long> changed = new HashMap<String, Long>();
    static HttpServer server;

    /** Starts the server; waits while another run holds the port. */
    public static synchronized void start() throws Exception {
        if (server != null)
            return;
        requests.clear();
        for (int tries = 0; server == null; tries++) {
            try {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            } catch (BindException e) {
                if (tries == 600)
                    throw e;
                Thread.sleep(100);
            }
        }
        server.createContext("/", SdkServer::handle);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null)
            server.stop(0);
        server = null;
    }

    /** The first request since start whose "path?query" starts with prefix; waits up to 5 s. */
    public static String await(String prefix) throws InterruptedException {
        for (int i = 0; i < 500; i++, Thread.sleep(10))
            synchronized (requests) {
                for (String r : requests)
                    if (r.startsWith(prefix))
                        return r;
            }
        return null;
    }

    static void handle(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String path = exchange.getRequestURI().getPath();
        requests.add(path + "?" + query);
        Map<String, String> q = new HashMap<String, String>();
        if (query != null)
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                q.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        String reply = "ok";
        int status = 200;
        if (path.equals("/rank"))
            reply = rank(q);
        else if (!path.equals("/inactive"))
            status = 404;
        byte[] body = reply.getBytes("UTF-8");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    static synchronized String rank(Map<String, String> q) {
        String a = q.get("a"), board = q.get("id") + "/" + q.get("tag"), key = q.get("v");
        if (a.equals("tags")) {
            StringBuilder tags = new StringBuilder();
            for (String b : boards.keySet())
                if (b.startsWith(q.get("id") + "/"))
                    tags.append(tags.length() == 0 ? "" : ",").append('"').append(b.substring(b.indexOf('/') + 1))
                            .append("\":\"").append(b.substring(b.indexOf('/') + 1)).append('"');
            return "{" + tags + "}";
        }
        Map<String, Long> values = boards.get(board);
        if (a.equals("set")) {
            if (values == null)
                boards.put(board, values = new HashMap<String, Long>());
            values.put(key, Long.parseLong(q.get("s")));
            changed.put(board, System.currentTimeMillis() / 1000);
            return "ok";
        }
        // get / getw: ranked by value, highest first
        List<Map.Entry<String, Long>> ranked = new ArrayList<Map.Entry<String, Long>>(
                values == null ? new LinkedHashMap<String, Long>().entrySet() : values.entrySet());
        ranked.sort((x, y) -> Long.compare(y.getValue(), x.getValue()));
        if (key != null) {
            for (int i = 0; i < ranked.size(); i++)
                if (ranked.get(i).getKey().equals(key))
                    return (i + 1) + "|" + ranked.get(i).getValue();
            return "";
        }
        int s = q.containsKey("s") ? Math.max(0, Integer.parseInt(q.get("s"))) : 0;
        int e = q.containsKey("e") ? Math.min(ranked.size(), Integer.parseInt(q.get("e"))) : ranked.size();
        if (q.containsKey("l"))
            e = Math.min(e, s + Integer.parseInt(q.get("l")));
        StringBuilder lst = new StringBuilder();
        for (int i = s; i < e; i++) {
            String entry = ranked.get(i).getKey();
            int second = entry.indexOf('$', entry.indexOf('$') + 1);
            lst.append(lst.length() == 0 ? "" : ",").append('"').append(second < 0 ? entry : entry.substring(0, second))
                    .append("\",\"").append(ranked.get(i).getValue()).append('"');
        }
        Long lt = changed.get(board);
        return "{\"lt\":" + (lt == null ? 0 : lt) + ",\"lst\":[" + lst + "]}";
    }
}
