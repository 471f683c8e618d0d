/*
 * Stand-in for the TV widget library's tab host (com.open.androidtvwidget), which no registry
 * serves: a row of focusable title views taken from an adapter. A title that takes focus or is
 * clicked is reported to the OnTabSelectListener with its position.
 */
package com.open.androidtvwidget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class OpenTabHost extends LinearLayout {

    public interface OnTabSelectListener {
        void onTabSelect(OpenTabHost openTabHost, View titleWidget, int position);
    }

    private final List<View> titleViews = new ArrayList<>();
    private OnTabSelectListener onTabSelectListener;

    public OpenTabHost(Context context) {
        this(context, null);
    }

    public OpenTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        onTabSelectListener = listener;
    }

    public void setAdapter(Adapter adapter) {
        removeAllViews();
        titleViews.clear();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            final View title = adapter.getView(i, null, this);
            title.setFocusable(true);
            title.setClickable(true);
            title.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        select(title, position);
                    }
                }
            });
            title.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(title, position);
                }
            });
            titleViews.add(title);
            addView(title);
        }
    }

    private void select(View title, int position) {
        if (onTabSelectListener != null) {
            onTabSelectListener.onTabSelect(this, title, position);
        }
    }

    public List<View> getAllTitleView() {
        return titleViews;
    }

    public View getTitleViewIndexAt(int index) {
        return index >= 0 && index < titleViews.size() ? titleViews.get(index) : null;
    }
}
