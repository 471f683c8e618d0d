/*
 * Declares a menu item's contract: a title and icon set directly or from a resource id, an
 * optional second-level submenu shown when the item is clicked, and a per-item text size. The
 * setters return the item, so calls can be chained.
 */
package com.open.androidtvwidget.menu;

import android.graphics.drawable.Drawable;

/**
 * ********************************************************************************
 *         <p/>
 *         描述:MenuList的Item抽象接口
 */
public interface OpenMenuItem {

    OpenMenuItem setTitle(CharSequence title);

    OpenMenuItem setTitle(int title);

    OpenMenuItem setIcon(Drawable icon);

    OpenMenuItem setIcon(int iconRes);

    CharSequence getTitle();

    Drawable getIcon();


    /**
     * 设置该item点击后显示的二级subMenu..
     *
     * @param subMenu
     */
    void setSubMenu(OpenSubMenu subMenu);


    /**
     * 获取该item点击后显示的二级subMenu..
     *
     * @return
     */
    OpenSubMenu getSubMenu();

    /**
     * 该对象是否构供了subMenu..
     *
     * @return
     */
    boolean hasSubMenu();


    public int getTextSize();


    public OpenMenuItem setTextSize(int textSize);
}
