package com.valrivel.tv;

import com.android.net.ICallback;
import com.android.net.OKHttpHelper;
import com.android.net.entity.HttpException;
import com.android.net.entity.RequestInfo;
import com.android.net.entity.ResponseInfo;
import com.android.net.helper.RequestHelper;
import com.android.util.SystemConfig;
import com.valrivel.tv.bean.BaseReqBody;
import com.valrivel.tv.bean.UUIDReqBody;
import com.valrivel.tv.bean.UUIDResBody;
import com.valrivel.tv.utils.Constant;
import com.valrivel.tv.utils.EncryptionMD5;
import com.valrivel.tv.webservice.RequestParameter;

import org.junit.Test;

import java.net.ServerSocket;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class NetTest extends AppTest {

    /**
     * Records whichever callback fired and the thread it ran on. The tests wait until thread is
     * set, then compare it with the test thread. onCancel records nothing, so a cancel would only
     * show up as a timeout.
     */
    private static class Outcome implements ICallback {
        ResponseInfo response;
        HttpException error;
        Thread thread;

        @Override
        public void onSuccess(RequestInfo requestInfo, ResponseInfo responseInfo) {
            response = responseInfo;
            thread = Thread.currentThread();
        }

        @Override
        public void onError(RequestInfo requestInfo, HttpException e) {
            error = e;
            thread = Thread.currentThread();
        }

        @Override
        public void onCancel(RequestInfo requestInfo) {
        }
    }

    @Test
    public void requestCarriesGetterValuesAndComesBackParsedOnTheMainThread() throws Exception {
        UUIDReqBody body = new UUIDReqBody();
        body.setName("uuid-1");
        // The request URL is built from SystemConfig.URL_HOST plus the parameter's path, which is
        // why AppTest sets that field.
        RequestInfo request = RequestHelper.createRequestInfo(RequestParameter.TV_SENDUUIDTOTV, body);
        assertEquals(base + "tv/sendUUIDToTv", request.getUrl());
        Map<String, String> params = request.getParams();
        assertEquals(Constant.apiKey, params.get("apiKey"));
        // The sign matches that of a fresh empty body, so the name set above does not change it.
        assertEquals(new BaseReqBody().getApiSign(), params.get("apiSign"));
        // t is the current Unix time in seconds. Five seconds of leeway covers the time between
        // building the request and this check.
        assertTrue(Math.abs(Long.parseLong(params.get("t")) - System.currentTimeMillis() / 1000) < 5);

        final Outcome outcome = new Outcome();
        OKHttpHelper.sendRequest(request, outcome);
        // The reply is posted to the main looper, so waitFor must pump it or the callback never
        // runs.
        waitFor("reply", () -> outcome.thread != null);
        // Under Robolectric the test thread is the main looper thread, so equality proves delivery
        // on the main thread.
        assertEquals(Thread.currentThread(), outcome.thread);
        UUIDResBody reply = outcome.response.getResBody(UUIDResBody.class);
        // The reply code is turned into a string because HTTP_CODE_OK is a String.
        assertEquals(Constant.HTTP_CODE_OK, "" + reply.getCode());
        assertEquals("uuid-1", reply.getData());
    }

    @Test
    public void refusedConnectionReachesOnError() throws Exception {
        int port;
        // Binding port 0 and closing at once yields a port with no listener, so connecting is
        // refused.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        // Only URL_HOST is changed, and it is the field request URLs are built from.
        SystemConfig.URL_HOST = "http://127.0.0.1:" + port + "/";
        final Outcome outcome = new Outcome();
        OKHttpHelper.sendRequest(RequestHelper.createRequestInfo(RequestParameter.TV_KNOWLEDGE, new BaseReqBody()), outcome);
        waitFor("error", () -> outcome.thread != null);
        // No response was set, so the recorded thread came from onError, which also ran on the
        // main thread.
        assertNull(outcome.response);
        assertEquals(Thread.currentThread(), outcome.thread);
    }

    @Test
    public void signatureIgnoresInsertionOrderButNotValues() {
        Map<String, String> one = new LinkedHashMap<>();
        one.put("t", "100");
        one.put("apiKey", "k");
        Map<String, String> other = new LinkedHashMap<>();
        other.put("apiKey", "k");
        other.put("t", "100");
        assertEquals(EncryptionMD5.postMd5(one), EncryptionMD5.postMd5(other));
        assertTrue(EncryptionMD5.postMd5(one).matches("[0-9a-f]{32}"));
        other.put("t", "101");
        assertNotEquals(EncryptionMD5.postMd5(one), EncryptionMD5.postMd5(other));
    }
}
