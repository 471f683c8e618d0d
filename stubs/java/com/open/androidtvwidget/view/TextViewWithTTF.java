/*
 * Stand-in for the TV widget library's TextViewWithTTF (com.open.androidtvwidget), which no
 * registry serves: a plain TextView.
 */
package com.open.androidtvwidget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewWithTTF extends TextView {

    public TextViewWithTTF(Context context) {
        super(context);
    }

    public TextViewWithTTF(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
