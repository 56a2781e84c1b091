package com.lanviza.library.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Form parameters of a request, sent URL-encoded. Null and empty names are left out.
 */
public class RequestParams {

    private final Map<String, String> params = new LinkedHashMap<String, String>();

    public RequestParams(Map<String, String> params) {
        if (params != null) {
            this.params.putAll(params);
        }
    }

    public void put(String name, String value) {
        params.put(name, value);
    }

    public String encode() {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getKey() == null || e.getKey().length() == 0 || e.getValue() == null) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}
