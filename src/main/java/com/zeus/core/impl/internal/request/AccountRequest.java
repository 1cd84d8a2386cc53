/*
 * Minimal HTTP client on HttpURLConnection. login and register POST a body to URLs looked up by
 * key through RequestProxy, and request does the work for them and for ad fetches. Each call
 * starts its own thread for the network work, then posts the outcome to the main looper. So a
 * callback may touch views, but it must not block.
 */
package com.zeus.core.impl.internal.request;

import android.os.Handler;
import android.os.Looper;

import com.zeus.core.impl.base.net.Callback;
import com.zeus.core.impl.proxy.RequestProxy;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public final class AccountRequest {

    public static void login(String body, Callback<String> callback) {
        request("POST", RequestProxy.getUrlByKey("login"), body, callback);
    }

    public static void register(String body, Callback<String> callback) {
        request("POST", RequestProxy.getUrlByKey("register"), body, callback);
    }

    /**
     * Sends the request off the main thread; a JSON body goes with POST, none with GET. HTTP 200
     * gives onSuccess(body), anything else onFailed(status, body), -1 when no answer came. The
     * callback runs on the main thread.
     */
    public static void request(final String method, final String url, final String body, final Callback<String> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Replaced by the real status once getResponseCode returns.
                int code = -1;
                String text;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod(method);
                    if (body != null) {
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                        try (OutputStream out = connection.getOutputStream()) {
                            out.write(body.getBytes(StandardCharsets.UTF_8));
                        }
                    }
                    code = connection.getResponseCode();
                    // Below 400 the body comes from the input stream, and from 400 up from the
                    // error stream. The error stream can be null, and null becomes an empty text.
                    InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                    text = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
                } catch (IOException e) {
                    // The exception's toString becomes the message handed to the callback.
                    text = String.valueOf(e);
                }
                // Copied to finals so the main-thread Runnable can capture them.
                final int status = code;
                final String answer = text;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Only 200 counts as success, so a 201 or 204 goes to onFailed with its
                        // body.
                        if (status == 200) {
                            callback.onSuccess(answer);
                        } else {
                            callback.onFailed(status, answer);
                        }
                    }
                });
            }
        }).start();
    }
}
