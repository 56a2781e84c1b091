package com.lanviza.library.http;

/**
 * Callback of one HTTP request: onSuccess with the response body or onFailure, then onFinish.
 * All three run on the main thread.
 */
public class HttpRequest {

    public void onSuccess(String response) {
    }

    public void onFailure(Throwable error, String response) {
    }

    public void onFinish() {
    }
}
