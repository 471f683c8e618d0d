/*
 * Declares the drawer menu view contract, where each item view is bound to an item's data and its
 * list position.
 */
package com.open.androidtvwidget.menu;

/**
 * ********************************************************************************
 *         <p/>
 *         描述:抽屉menu视图的抽先接口
 */
public interface IOpenMenuView {

    public interface ItemView {

        public void initialize(OpenMenuItemImpl itemData, int position);
    }
}
