/*
 * Static fields read directly by RequestHelper and ULog, so they must be assigned before first
 * use.
 */
package com.android.util;

/**
 * Settings the app fills in at start: the API server, the media address, debug logging and the
 * package name.
 */
public class SystemConfig {
    public static String URL_HOST;
    public static String URL_BASE;
    public static boolean DEBUG;
    public static String PACKAGENAME;
}
