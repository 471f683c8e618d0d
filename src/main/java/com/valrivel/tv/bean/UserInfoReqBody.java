/*
 * Request bean sending only uuid, which RequestHelper leaves out when null.
 */
package com.valrivel.tv.bean;

public class UserInfoReqBody extends BaseReqBody {
    private String uuid;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
