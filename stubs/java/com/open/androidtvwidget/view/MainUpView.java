/*
 * Stand-in for the TV widget library's MainUpView (com.open.androidtvwidget), which no registry
 * serves. The app only names it as a type, so it is a plain FrameLayout.
 */
package com.open.androidtvwidget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MainUpView extends FrameLayout {

    public MainUpView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
