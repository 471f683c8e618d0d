/*
 * Checked exception passed to ICallback.onError, holding a message and a cause that may be null.
 */
package com.android.net.entity;

/**
 * A call that failed: no connection, or a reply that was not HTTP 2xx.
 */
public class HttpException extends Exception {
    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }
}
