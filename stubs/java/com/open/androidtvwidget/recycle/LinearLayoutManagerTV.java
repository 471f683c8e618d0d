/*
 * Stand-in for the TV widget library's LinearLayoutManagerTV (com.open.androidtvwidget), which no
 * registry serves: a LinearLayoutManager that tells its OnChildSelectedListener the adapter
 * position of the child that takes focus.
 */
package com.open.androidtvwidget.recycle;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class LinearLayoutManagerTV extends LinearLayoutManager {
    private OnChildSelectedListener onChildSelectedListener;

    public LinearLayoutManagerTV(Context context) {
        super(context);
    }

    public void setOnChildSelectedListener(OnChildSelectedListener listener) {
        onChildSelectedListener = listener;
    }

    @Override
    public boolean onRequestChildFocus(RecyclerView parent, RecyclerView.State state, View child, View focused) {
        if (onChildSelectedListener != null) {
            onChildSelectedListener.onChildSelected(parent, child, getPosition(child), 0);
        }
        return super.onRequestChildFocus(parent, state, child, focused);
    }
}
