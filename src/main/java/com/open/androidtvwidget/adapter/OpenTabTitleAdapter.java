/*
 * Supplies the tab title views. Each view shows the tab_titles string at its position as 24sp text
 * with 20dp padding, and the item and its id are both the position itself.
 */
package com.open.androidtvwidget.adapter;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.open.androidtvwidget.view.TextViewWithTTF;
import com.valrivel.tv.R;
import com.valrivel.tv.utils.Util;

/**
 * The main screen's tab titles, in the order of MainActivity's tabs: training, knowledge, food,
 * me.
 */
public class OpenTabTitleAdapter extends BaseAdapter {

    @Override
    public int getCount() {
        // The count is fixed at four, so tab_titles needs at least four entries, or getView fails
        // on the missing index.
        return 4;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every call builds a new view.
        TextViewWithTTF title = new TextViewWithTTF(parent.getContext());
        title.setText(parent.getResources().getStringArray(R.array.tab_titles)[position]);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        title.setTextColor(parent.getResources().getColor(R.color.white_50));
        int padding = Util.dip2px(parent.getContext(), 20);
        title.setPadding(padding, padding, padding, padding);
        return title;
    }
}
