/*
 * Reply bean whose data is a single string rather than an object.
 */
package com.valrivel.tv.bean;

public class UUIDResBody extends BaseResBody {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
