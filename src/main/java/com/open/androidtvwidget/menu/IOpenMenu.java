/*
 * Declares the contract for a drawer-style menu: callers add items or submenus, then set gravity,
 * text size, left padding and layout animation, and the setters return the menu so calls can be
 * chained.
 */
package com.open.androidtvwidget.menu;

import android.view.animation.LayoutAnimationController;

/**
 * ********************************************************************************
 *         <p/>
 *         描述:"抽屉menu"的抽象接口
 */
public interface IOpenMenu {

    /**
     * Reuses the Android menu constant for group, item or order arguments that are not specified.
     */
    static final int NONE = android.view.Menu.NONE;

    //添加一个子项(如子项中带有subMenu，可继续添加subMenu)
    OpenMenuItem add(CharSequence title);

    OpenSubMenu addSubMenu(int groupId, OpenSubMenu subMenu);

    OpenMenuItem add(int groupId, int itemId, int order, int titleRes);

    //添加一个子项(如子项中带有subMenu，可继续添加subMenu)
    OpenMenuItem add(int groupId, int itemId, int order, CharSequence title);

    public OpenMenu setGravity(int gravity);

    public int getGravity();


    public OpenMenu setTextSize(int textSize);


    public OpenMenu setLeftPadding(int padding);


    public int getLeftPadding();

    public IOpenMenu setLayoutAnimation(LayoutAnimationController controller);

}
