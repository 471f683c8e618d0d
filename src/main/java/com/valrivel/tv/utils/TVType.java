/*
 * VideoPlayerActivity compares BaseApplication.tvType against these values, and Util builds an
 * MITV address.
 */
package com.valrivel.tv.utils;

/**
 * The TV brands the app is built for.
 */
public enum TVType {
    SHAFATV, MITV, LSTV, OTHERS, HUAWEITV
}
