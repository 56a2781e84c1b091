/*
 * Holds an outgoing HTTP request with its headers and body bytes in final fields, plus one mutable
 * data slot that setData fills and getData returns, null until set.
 */
package com.lanviza.screenshot;

import com.lanviza.library.http.HttpRequest;

import java.util.Map;

public class HttpPayload {

    public final HttpRequest request;
    public final Map<String, String> headers;
    public final byte[] body;

    private byte[] data;

    public HttpPayload(
            Map<String, String> headers,
            byte[] body,
            HttpRequest request) {
        this.headers = headers;
        this.body = body;
        this.request = request;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return this.data;
    }
}
