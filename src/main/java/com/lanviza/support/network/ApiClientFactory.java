package com.lanviza.support.network;

/**
 * Builds the ApiClient for an endpoint.
 */
public class ApiClientFactory {

    public ApiClient create(String endpoint) {
        return new ApiClient(endpoint);
    }
}
