package com.lanviza.support.network;

import android.os.Handler;
import android.os.Looper;

import com.lanviza.library.http.HttpRequest;
import com.lanviza.library.http.RequestParams;
import com.lanviza.util.ThrottledExecutor;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Talks to one server endpoint over HTTP POST. Requests run two at a time on worker threads;
 * the callbacks run on the main thread.
 */
public class ApiClient {

    private static final ThrottledExecutor EXECUTOR = new ThrottledExecutor(2);

    private final String endpoint;

    ApiClient(String endpoint) {
        this.endpoint = endpoint;
    }

    public void startSession(RequestParams params, HttpRequest callback) {
        post("startSession", params, callback);
    }

    public void sendFeedback(RequestParams params, HttpRequest callback) {
        post("feedback", params, callback);
    }

    /**
     * Form parameters in the body.
     */
    public void post(String path, RequestParams params, HttpRequest callback) {
        send(path, null, params.encode().getBytes(), "application/x-www-form-urlencoded", callback);
    }

    /**
     * Parameters in the query string, the bytes as the body.
     */
    public void postBytes(String path, RequestParams params, byte[] body, HttpRequest callback) {
        send(path, params.encode(), body, "application/octet-stream", callback);
    }

    private void send(final String path, final String query, final byte[] body, final String contentType, final HttpRequest callback) {
        EXECUTOR.enqueue(new Runnable() {
            @Override
            public void run() {
                String response = null;
                Throwable error = null;
                HttpURLConnection connection = null;
                try {
                    URL url = new URL(endpoint + path + (query != null ? "?" + query : ""));
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(30000);
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", contentType);
                    OutputStream out = connection.getOutputStream();
                    try {
                        out.write(body);
                    } finally {
                        out.close();
                    }
                    int code = connection.getResponseCode();
                    InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                    byte[] chunk = new byte[4096];
                    int n;
                    try {
                        while (in != null && (n = in.read(chunk)) != -1) {
                            buffer.write(chunk, 0, n);
                        }
                    } finally {
                        if (in != null) {
                            in.close();
                        }
                    }
                    response = buffer.toString("UTF-8");
                    if (code >= 400) {
                        error = new java.io.IOException("HTTP " + code + " from " + path);
                    }
                } catch (Throwable e) {
                    error = e;
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                deliver(callback, response, error);
            }
        });
    }

    private static void deliver(final HttpRequest callback, final String response, final Throwable error) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (error == null) {
                        callback.onSuccess(response);
                    } else {
                        callback.onFailure(error, response);
                    }
                } finally {
                    callback.onFinish();
                }
            }
        });
    }
}
