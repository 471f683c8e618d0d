/*
 * Static helpers and shared static state. userInfo and UUID are plain static fields that any code
 * may set or read, and islogin depends on userInfo. handleUrl resolves paths against
 * SystemConfig.URL_BASE at call time, so a change to that field takes effect on the next call.
 */
package com.valrivel.tv.utils;

import android.content.Context;
import android.text.TextUtils;

import com.android.util.SystemConfig;
import com.valrivel.tv.bean.UserInfo;

public class Util {
    // 当前登录用户，未登录时为null或无token
    public static UserInfo userInfo;
    // 电视端登录二维码的UUID
    public static String UUID;

    /**
     * A null user and a user with a null or empty token both count as logged out.
     */
    public static boolean islogin() {
        return userInfo != null && !TextUtils.isEmpty(userInfo.getToken());
    }

    /**
     * Puts SystemConfig.URL_BASE before a relative path; a full URL stays as it is.
     */
    public static String handleUrl(String url) {
        if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        // Dropping one leading slash avoids a doubled slash when the base ends with '/':
        // "/media/v.mp4" and "media/v.mp4" both become base + "media/v.mp4".
        return SystemConfig.URL_BASE + (url.startsWith("/") ? url.substring(1) : url);
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel for positive values: 3 dp at
        // density 1.5 is 4.5, which becomes 5.0 and casts to 5 instead of truncating to 4.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * The login address for MITV, its query part begun so that parameters follow with '&'.
     */
    public static String getNextString() {
        return "http://login.example/tv?tvType=" + TVType.MITV;
    }
}
