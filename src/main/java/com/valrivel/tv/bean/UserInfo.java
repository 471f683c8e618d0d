/*
 * Holds the user's id, token, nickname and avatar address. It is Serializable, so
 * ACache.put(String, Serializable) can store it and getAsObject can read it back.
 */
package com.valrivel.tv.bean;

import java.io.Serializable;

public class UserInfo implements Serializable {
    /**
     * A fixed serialVersionUID keeps stored copies readable after compatible changes to this
     * class.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String token;
    private String nick;
    private String avatar;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
