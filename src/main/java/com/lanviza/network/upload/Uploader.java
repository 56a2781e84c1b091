package com.lanviza.network.upload;

import com.lanviza.library.http.HttpRequest;
import com.lanviza.library.http.RequestParams;
import com.lanviza.support.network.ApiClient;

import java.util.Map;

/**
 * Uploads screenshots: the parameters go in the query string, the JPEG (or its ciphertext) in the
 * body.
 */
public class Uploader {

    private final ApiClient apiClient;

    public Uploader(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    public void uploadEncrypted(Map<String, String> params, byte[] data, HttpRequest callback) {
        RequestParams request = new RequestParams(params);
        request.put("encrypted", "1");
        apiClient.postBytes("screenshot", request, data, callback);
    }

    public void uploadUnencrypted(Map<String, String> params, byte[] data, HttpRequest callback) {
        apiClient.postBytes("screenshot", new RequestParams(params), data, callback);
    }
}
