/*
 * A subclass of the library's standard player view that only passes its two constructors through.
 * The (Context, AttributeSet) one lets a layout inflate it, as VideoPlayerActivity's layout does.
 */
package com.valrivel.tv.utils;

import android.content.Context;
import android.util.AttributeSet;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

/**
 * The app's player view.
 */
public class JMLVideoPlayer extends JCVideoPlayerStandard {

    public JMLVideoPlayer(Context context) {
        super(context);
    }

    public JMLVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
