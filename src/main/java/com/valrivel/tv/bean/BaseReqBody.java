/*
 * Supplies common request fields: current Unix seconds, the configured API key, and an MD5
 * signature over t and apiKey, each computed in its getter.
 */
package com.valrivel.tv.bean;

import com.valrivel.tv.utils.Constant;
import com.valrivel.tv.utils.EncryptionMD5;

import java.util.HashMap;
import java.util.Map;

public class BaseReqBody {

    private String t;
    private String apiKey;
    private String apiSign;

    public String getT() {
        // Ignores the t field; e.g. 1700000000123 ms gives "1700000000".
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    public void setT(String t) {
        this.t = t;
    }

    public String getApiKey() {
        return Constant.apiKey;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public String getApiSign() {
        // Signs the stored t and apiKey fields, not the getters' values.
        Map<String, String> map = new HashMap<>();
        map.put("t", t);
        map.put("apiKey", apiKey);

        return EncryptionMD5.postMd5(map);
    }

    public void setApiSign(String apiSign) {
        this.apiSign = apiSign;
    }
}
