package com.example.sangongc.net;

import java.util.Map;
import java.util.TreeMap;

/**
 * Parameters collected by CommonParamsInterceptor. toString() gives "k1=v1&k2=v2" in sorted key
 * order, so the POST signature does not depend on the order the fields were added in.
 * Values are kept as given (no encoding).
 */
public class RequestParams {
    private final Map<String, String> params = new TreeMap<String, String>();

    public RequestParams() {
    }

    public void put(String key, String value) {
        if (key == null) {
            return;
        }
        params.put(key, value);
    }

    public void remove(String key) {
        if (key == null) {
            return;
        }
        params.remove(key);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue());
        }
        return sb.toString();
    }
}
