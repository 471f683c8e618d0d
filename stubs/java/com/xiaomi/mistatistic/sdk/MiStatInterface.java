/*
 * Plain stand-in for the Xiaomi statistics SDK (com.xiaomi.mistatistic.sdk), an outside
 * statistics service that is not rebuilt here: it records and uploads nothing.
 */
package com.xiaomi.mistatistic.sdk;

import android.content.Context;

public class MiStatInterface {

    public static void initialize(Context context, String appId, String appKey, String channel) {
    }

    public static void setUploadPolicy(int policy, long interval) {
    }

    public static void recordPageStart(Context context, String pageName) {
    }

    public static void recordPageEnd() {
    }
}
