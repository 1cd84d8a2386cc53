/*
 * /ad/params answers {"data": entry} when the query's adChannel is a key of the table, else {}.
 * Other paths parse a JSON body: /account/register gives 400 for a missing or empty name or
 * password, 409 for a taken name, else a new random accountId. Any other path is a sign-in, 401
 * unless name and password match.
 */
package com.zeus.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Plain stand-in for the SDK's sign-in and ad parameter server, which is not rebuilt: accounts
 * live in memory, and ad params come from the table its starter hands it (ad channel to the data
 * fields). Every request's path and query is kept in REQUESTS.
 */
public final class StandInServer {

    public static final List<String> REQUESTS = new CopyOnWriteArrayList<String>();

    public static HttpServer start(int port, final Map<String, Map<String, String>> adParams) throws IOException {
        final Map<String, JSONObject> accounts = new ConcurrentHashMap<String, JSONObject>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                REQUESTS.add(exchange.getRequestURI().toString());
                if (path.equals("/ad/params")) {
                    JSONObject answer = new JSONObject();
                    for (String pair : String.valueOf(exchange.getRequestURI().getRawQuery()).split("&")) {
                        String channel = URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), "UTF-8");
                        if (pair.startsWith("adChannel=") && adParams.containsKey(channel)) {
                            answer.put("data", adParams.get(channel));
                        }
                    }
                    answer(exchange, 200, answer.toJSONString());
                    return;
                }
                JSONObject body = JSON.parseObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                String name = body.getString("name");
                String password = body.getString("password");
                JSONObject account = accounts.get(String.valueOf(name));
                if (path.equals("/account/register")) {
                    if (name == null || name.isEmpty() || password == null || password.isEmpty()) {
                        answer(exchange, 400, "name and password are required");
                    } else if (accounts.putIfAbsent(name, body.fluentPut("accountId", UUID.randomUUID().toString())) != null) {
                        answer(exchange, 409, "name is taken");
                    } else {
                        answer(exchange, 200, JSON.toJSONString(Map.of("accountId", body.getString("accountId"), "name", name)));
                    }
                } else if (account == null || !account.getString("password").equals(password)) {
                    answer(exchange, 401, "wrong name or password");
                } else {
                    answer(exchange, 200, JSON.toJSONString(Map.of("accountId", account.getString("accountId"), "name", name)));
                }
            }
        });
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, int code, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
