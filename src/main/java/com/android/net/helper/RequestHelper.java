/*
 * Converts a request bean into the flat string parameters and the address that OKHttpHelper sends.
 */
package com.android.net.helper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.net.entity.IRequestParameter;
import com.android.net.entity.RequestInfo;
import com.android.util.SystemConfig;

import java.util.LinkedHashMap;
import java.util.Map;

public class RequestHelper {

    /**
     * The address is SystemConfig.URL_HOST + service + "/" + action; the parameters are the body's
     * bean properties as its getters return them, null ones left out.
     */
    public static RequestInfo createRequestInfo(IRequestParameter parameter, Object body) {
        Map<String, String> params = new LinkedHashMap<>();
        if (body != null) {
            // fastjson maps the bean's getter properties, inherited ones included, into a
            // JSONObject, and each non-null value becomes text through String.valueOf. Example: a
            // PlanDetailReqBody with apiver 1, planId 7 and a null token yields apiver=1 and
            // planId=7, with token left out.
            JSONObject json = (JSONObject) JSON.toJSON(body);
            for (Map.Entry<String, Object> entry : json.entrySet()) {
                if (entry.getValue() != null) {
                    params.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        String url = SystemConfig.URL_HOST + parameter.getServiceName() + "/" + parameter.getServiceAction();
        return new RequestInfo(url, parameter.getServiceMethod(), params);
    }
}
