/*
 * Shows the given text as a short toast in the given context.
 */
package com.android.util;

import android.content.Context;
import android.widget.Toast;

public class Util {

    public static void showToast(String text, Context context) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
