/*
 * ProgressBar subclass that VideoPlay finds in its layout and drives with setProgress for played
 * time and setSecondaryProgress for buffering; its one change is that onDraw runs while holding
 * this bar's lock.
 */
package com.valrivel.tv.videoplay;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class VideoProgressBar extends ProgressBar {

	@SuppressWarnings("unused")
	private int progress1; // 表示第一进度条长度
	@SuppressWarnings("unused")
	private int progress2; // 表示第二进度条长度


	public VideoProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public VideoProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VideoProgressBar(Context context) {
		super(context);
	}


	// 线程同步
	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
}
