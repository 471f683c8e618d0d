/*
 * Holds an address, an HTTP method and a parameter map in final fields. RequestHelper builds it
 * and OKHttpHelper reads it. The map is stored as passed in and is not copied.
 */
package com.android.net.entity;

import java.util.Map;

/**
 * A request ready to send: its address, method and parameters.
 */
public class RequestInfo {
    private final String url;
    private final String method;
    private final Map<String, String> params;

    public RequestInfo(String url, String method, Map<String, String> params) {
        this.url = url;
        this.method = method;
        this.params = params;
    }

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
