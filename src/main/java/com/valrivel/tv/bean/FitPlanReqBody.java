/*
 * Request bean whose apiver and token become request parameters through RequestHelper. A null
 * token is left out.
 */
package com.valrivel.tv.bean;

public class FitPlanReqBody extends BaseReqBody {
    private int apiver;
    private String token;

    public int getApiver() {
        return apiver;
    }

    public void setApiver(int apiver) {
        this.apiver = apiver;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
