// Stand-in for OkGo 3's com.lzy.okgo.model.HttpHeaders (not served).
package com.lzy.okgo.model;

import java.util.LinkedHashMap;

/**
 * Request headers by name.
 */
public class HttpHeaders {
    public LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();

    public void put(String key, String value) {
        headersMap.put(key, value);
    }

    public void put(HttpHeaders headers) {
        if (headers != null) headersMap.putAll(headers.headersMap);
    }
}
