/*
 * Plain stand-in for the Vitamio native video engine (io.vov.vitamio), which cannot be had here:
 * there are no native libraries to load, so initialize only reports success.
 */
package io.vov.vitamio;

import android.content.Context;

public class Vitamio {

    public static boolean initialize(Context context, int rawLibsId) {
        return true;
    }
}
