/*
 * The code and msg fields shared by every reply bean, filled by fastjson through the setters.
 * PlanDetailActivity compares code with Constant.HTTP_CODE_OK as text.
 */
package com.valrivel.tv.bean;

/**
 * Base of the reply beans: {"code": ..., "msg": ..., "data": ...}.
 */
public class BaseResBody {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
