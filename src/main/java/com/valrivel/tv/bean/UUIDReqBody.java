/*
 * Request bean with a single name parameter, which is left out when null.
 */
package com.valrivel.tv.bean;

public class UUIDReqBody extends BaseReqBody {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
