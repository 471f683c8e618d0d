/*
 * Stand-in for the TV widget library's RecyclerViewBridge (com.open.androidtvwidget), which no
 * registry serves. The app only names it as a type.
 */
package com.open.androidtvwidget.bridge;

public class RecyclerViewBridge {
}
