/*
 * Keeps the reply text and parses it with fastjson into the requested class on every getResBody
 * call, each time into a new object.
 */
package com.android.net.entity;

import com.alibaba.fastjson.JSON;

/**
 * A reply's JSON text, {"code": ..., "msg": ..., "data": ...}, parsed on demand into a bean.
 */
public class ResponseInfo {
    private final String body;

    public ResponseInfo(String body) {
        this.body = body;
    }

    public <T> T getResBody(Class<T> clazz) {
        return JSON.parseObject(body, clazz);
    }
}
