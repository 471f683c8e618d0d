/*
 * Writes error-level lines under one tag, and checks SystemConfig.DEBUG on every call.
 */
package com.android.util;

import android.util.Log;

/**
 * Logs only while SystemConfig.DEBUG is set.
 */
public class ULog {
    private static final String TAG = "ULog";

    public static void error(String msg) {
        if (SystemConfig.DEBUG) {
            Log.e(TAG, msg);
        }
    }
}
