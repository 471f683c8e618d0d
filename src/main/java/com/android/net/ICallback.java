/*
 * Receives one of three outcomes for a request sent through OKHttpHelper: success with the reply,
 * an error with an HttpException, or a cancel.
 */
package com.android.net;

import com.android.net.entity.HttpException;
import com.android.net.entity.RequestInfo;
import com.android.net.entity.ResponseInfo;

/**
 * Outcome of a request; every method runs on the main thread.
 */
public interface ICallback {
    void onSuccess(RequestInfo requestInfo, ResponseInfo responseInfo);

    void onError(RequestInfo requestInfo, HttpException e);

    void onCancel(RequestInfo requestInfo);
}
