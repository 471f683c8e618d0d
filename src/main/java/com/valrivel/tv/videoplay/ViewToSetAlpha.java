/*
 * Sets the alpha (0–255) of each given view's background drawable, to 60 or to a given value; a
 * view without a background throws.
 */
package com.valrivel.tv.videoplay;

import android.view.View;

public class ViewToSetAlpha {
	private static String TAG = ViewToSetAlpha.class.getSimpleName();
	public static void setAlpa(View ... mView){
		for(int x=0;x< mView.length;x++){
			mView[x].getBackground().setAlpha(60);
		}
	}
	public static void setAlpa(View mView,int x){
		mView.getBackground().setAlpha(x);
	}
}
