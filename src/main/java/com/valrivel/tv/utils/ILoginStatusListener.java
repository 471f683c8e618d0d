/*
 * A single no-argument callback for a change in login status.
 */
package com.valrivel.tv.utils;

public interface ILoginStatusListener {
    void loginStatusChanged();
}
