/*
 * Stand-in for the TV widget library's OnChildSelectedListener (com.open.androidtvwidget), which
 * no registry serves: told which list child took focus.
 */
package com.open.androidtvwidget.recycle;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public interface OnChildSelectedListener {
    void onChildSelected(RecyclerView parent, View focusview, int position, int dy);
}
