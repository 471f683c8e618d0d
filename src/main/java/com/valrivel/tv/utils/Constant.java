/*
 * Holds app-wide constants: the success code replies are compared against, the API key sent with
 * every request, and the statistics settings, whose channel follows the build flavor.
 */
package com.valrivel.tv.utils;

import com.valrivel.tv.BuildConfig;

public class Constant {
    // 接口返回成功码
    public static final String HTTP_CODE_OK = "200";
    public static final String apiKey = "valrivel_tv";

    // 小米统计
    public static final String miId = "";
    public static final String miKey = "";
    public static final String miChannel = BuildConfig.FLAVOR;
}
