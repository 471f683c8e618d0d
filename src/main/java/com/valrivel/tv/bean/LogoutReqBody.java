/*
 * Request bean whose userId and uuid become parameters through RequestHelper's getter scan, with
 * null values left out.
 */
package com.valrivel.tv.bean;

public class LogoutReqBody extends BaseReqBody {
    private String userId;
    private String uuid;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
