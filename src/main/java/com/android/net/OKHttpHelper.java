/*
 * Turns a RequestInfo into an OkHttp request, enqueues it on one shared client and posts the
 * outcome to the main looper, so callbacks can touch views. An address that cannot be parsed goes
 * to onError without any network call. A cancelled call goes to onCancel, other I/O failures and
 * non-2xx replies go to onError, and a 2xx reply's body text goes to onSuccess.
 */
package com.android.net;

import android.os.Handler;
import android.os.Looper;

import com.android.net.entity.HttpException;
import com.android.net.entity.RequestInfo;
import com.android.net.entity.ResponseInfo;
import com.android.util.ULog;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends a RequestInfo with OkHttp, GET as a query string and POST as a form, and hands the outcome
 * to the callback on the main thread.
 */
public class OKHttpHelper {

    /**
     * One client serves every request, so connections and the dispatcher's threads are shared.
     */
    private static final OkHttpClient client = new OkHttpClient();

    public static void sendRequest(final RequestInfo requestInfo, final ICallback callback) {
        Request request;
        try {
            // HttpUrl.get and Request.Builder.url throw IllegalArgumentException for an address
            // they cannot parse, and that exception is caught here.
            request = buildRequest(requestInfo);
        } catch (IllegalArgumentException e) {
            deliverError(requestInfo, callback, new HttpException("bad url " + requestInfo.getUrl(), e));
            return;
        }
        ULog.error("---request " + request.url());
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp reports a cancelled call through onFailure, so isCanceled tells a cancel
                // apart from a real failure.
                if (call.isCanceled()) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onCancel(requestInfo);
                        }
                    });
                } else {
                    deliverError(requestInfo, callback, new HttpException(e.toString(), e));
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // The body is read as text on the OkHttp thread before the status check, and
                    // the finally block closes the response whichever branch returns.
                    final String body = response.body().string();
                    if (!response.isSuccessful()) {
                        deliverError(requestInfo, callback, new HttpException("HTTP " + response.code(), null));
                        return;
                    }
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(requestInfo, new ResponseInfo(body));
                        }
                    });
                } finally {
                    response.close();
                }
            }
        });
    }

    private static Request buildRequest(RequestInfo requestInfo) {
        Map<String, String> params = requestInfo.getParams();
        // The method is compared without regard to case, and any other value, null included,
        // builds a GET. Example: params {a=1, b=2} sent as GET give url?a=1&b=2, in the map's
        // order and encoded by addQueryParameter.
        if ("POST".equalsIgnoreCase(requestInfo.getMethod())) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                form.add(entry.getKey(), entry.getValue());
            }
            return new Request.Builder().url(requestInfo.getUrl()).post(form.build()).build();
        }
        HttpUrl.Builder url = HttpUrl.get(requestInfo.getUrl()).newBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            url.addQueryParameter(entry.getKey(), entry.getValue());
        }
        return new Request.Builder().url(url.build()).get().build();
    }

    private static void deliverError(final RequestInfo requestInfo, final ICallback callback, final HttpException e) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onError(requestInfo, e);
            }
        });
    }

    private static void post(Runnable runnable) {
        // Each post creates a new main-looper Handler, and the runnables run on the main thread in
        // the order they were posted.
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
