/*
 * Shows the account tab: a login QR code when logged out, or the user's avatar, nickname and a
 * logout button when logged in. Logged out, getUUID asks the server for a login id, stores it in
 * Util.UUID and the cache, and renders it as a 400x400 QR code. While the tab is visible,
 * getUserInfo sends that id to the login endpoint and retries every 2 seconds through handler
 * message 1 until the server returns a user. Login and logout update Util.userInfo, the cache and
 * shared BaseApplication flags, then notify loginStatusListener. Hiding or destroying the fragment
 * sets isFinish, drops pending retries and interrupts the refresh thread.
 */
package com.valrivel.tv.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.cache.ACache;
import com.android.net.ICallback;
import com.android.net.OKHttpHelper;
import com.android.net.entity.HttpException;
import com.android.net.entity.RequestInfo;
import com.android.net.entity.ResponseInfo;
import com.android.net.helper.RequestHelper;
import com.android.util.ULog;
import com.android.view.RoundImageView;
import com.valrivel.tv.BaseApplication;
import com.valrivel.tv.R;
import com.valrivel.tv.activity.MainActivity;
import com.valrivel.tv.bean.BaseResBody;
import com.valrivel.tv.bean.LogoutReqBody;
import com.valrivel.tv.bean.UUIDReqBody;
import com.valrivel.tv.bean.UUIDResBody;
import com.valrivel.tv.bean.UserInfo;
import com.valrivel.tv.bean.UserInfoReqBody;
import com.valrivel.tv.bean.UserInfoResBody;
import com.valrivel.tv.utils.Constant;
import com.valrivel.tv.utils.ILoginStatusListener;
import com.valrivel.tv.utils.TVType;
import com.valrivel.tv.utils.Util;
import com.valrivel.tv.webservice.RequestParameter;
import com.squareup.picasso.Picasso;
import com.vc.qr.encoding.EncodingUtils;

import java.util.UUID;

public class UserCenterFragment extends Fragment {


    /**
     * Given to the logout button in updateView, so it must be set before updateView runs to take
     * effect.
     */
    private View.OnFocusChangeListener onFocusChangeListener;

    public void setOnFocusChangeListener(View.OnFocusChangeListener onFocusChangeListener) {
        this.onFocusChangeListener = onFocusChangeListener;
    }

    private Context mContext;
    private View view;
    private ImageView iv_qr_image;

    private RelativeLayout rl_before;
    private RelativeLayout rl_after;
    private RoundImageView riv_head;
    private TextView tv_name;
    private Button btn_login_out;
    /**
     * Started after the first successful login query and re-calls getUserInfo every 5 seconds;
     * null when none runs.
     */
    private RefreshUserInfoThread refreshUserInfo;
    /**
     * Optional; both calls to it are guarded by a null check.
     */
    private ILoginStatusListener loginStatusListener;
    private TextView tv_3;
    private TVType tvType;
    /**
     * Set by closeHand; message 1 checks it, so a retry that a request still in flight posts after
     * hiding is dropped.
     */
    private boolean isFinish = false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        tvType = BaseApplication.tvType;
        isFinish = false;
        view = ((Activity) mContext).getLayoutInflater().inflate(R.layout.main_usercenter, null);
        initView();
        return view;
    }

    public void setLoginStatusListener(ILoginStatusListener loginStatusListener) {
        this.loginStatusListener = loginStatusListener;
    }

    public View initView() {
        iv_qr_image = (ImageView) view.findViewById(R.id.iv_qr_image);

        rl_before = (RelativeLayout) view.findViewById(R.id.rl_before);
        rl_after = (RelativeLayout) view.findViewById(R.id.rl_after);

        riv_head = (RoundImageView) view.findViewById(R.id.riv_head);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_3 = (TextView) view.findViewById(R.id.tv_3);
        // The extra text is hidden only on the MITV TV type.
        if (tvType == TVType.MITV) {
            tv_3.setVisibility(View.GONE);
        } else {
            tv_3.setVisibility(View.VISIBLE);
        }


        btn_login_out = (Button) view.findViewById(R.id.btn_login_out);
        updateView();
        return view;
    }


    /**
     * Logged in, the avatar loads through Picasso with a blank image as placeholder and on error,
     * and an exception also falls back to blank. Logged out, each call requests a new login id, so
     * the QR code changes every time.
     */
    private void updateView() {
        if (Util.islogin()) {
            rl_before.setVisibility(View.GONE);
            rl_after.setVisibility(View.VISIBLE);
            try {
                Picasso.with(mContext).load(Util.handleUrl(Util.userInfo.getAvatar())).placeholder(R.drawable.blank).error(R.drawable.blank).into(riv_head);
            } catch (Exception e) {
                e.printStackTrace();
                riv_head.setImageDrawable(mContext.getResources().getDrawable(R.drawable.blank));
            }
            tv_name.setText(Util.userInfo.getNick());
            btn_login_out.setVisibility(View.VISIBLE);
            btn_login_out.setFocusable(true);
            btn_login_out.setOnFocusChangeListener(onFocusChangeListener);
            btn_login_out.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    logout();
                }
            });
        } else {
            rl_before.setVisibility(View.VISIBLE);
            rl_after.setVisibility(View.GONE);
            btn_login_out.setVisibility(View.GONE);
            btn_login_out.setFocusable(false);
            getUUID();
        }
    }

    /**
     * Sends the user id and the current login id. An OK reply empties Util.userInfo, removes the
     * cached user and redraws, which fetches a new QR code. It then clears the training flags so
     * that tab fetches again, notifies the listener, and restarts login polling. A non-OK reply
     * only dismisses the dialog.
     */
    private void logout() {
        LogoutReqBody reqBody = new LogoutReqBody();
        reqBody.setUserId(Util.userInfo.getId());
        reqBody.setUuid(Util.UUID);
        RequestInfo requestInfo = RequestHelper.createRequestInfo(RequestParameter.TV_LOGOUT, reqBody);
        ((MainActivity) mContext).showLoadingDialog();
        OKHttpHelper.sendRequest(requestInfo, new ICallback() {
            @Override
            public void onSuccess(RequestInfo requestInfo, ResponseInfo responseInfo) {
                ((MainActivity) mContext).dismissLoadingDialog();
                BaseResBody resBody = responseInfo.getResBody(BaseResBody.class);
                if (TextUtils.equals(Constant.HTTP_CODE_OK,
                        "" + resBody.getCode())) {
                    Util.userInfo = new UserInfo();
                    ACache.get(mContext).remove("acache_userinfo");
                    updateView();
                    BaseApplication.isLoginChange = true;
                    BaseApplication.hasIntroduceData = false;
                    BaseApplication.hasPlanData = false;
                    if (loginStatusListener != null)
                        loginStatusListener.loginStatusChanged();
                    // Restarts the 2-second login query so a scan of the new QR code is noticed.
                    handler.sendEmptyMessageDelayed(1, 2000);
                }

            }

            @Override
            public void onError(RequestInfo requestInfo, HttpException e) {
                ((MainActivity) mContext).dismissLoadingDialog();
                ULog.error("----" + e.toString());
            }

            @Override
            public void onCancel(RequestInfo requestInfo) {
            }
        });
    }

    /**
     * A random UUID is sent as the name, but the id the server returns, not the local value,
     * becomes Util.UUID and is cached under acache_uuid. The QR content depends on the TV type:
     * MITV uses Util.getNextString() followed by a loginUUID parameter, and other types use a
     * fixed login page with loginUUID.
     */
    private void getUUID() {
        UUIDReqBody reqBody = new UUIDReqBody();
        String uuid = UUID.randomUUID().toString();
        reqBody.setName(uuid);
        RequestInfo requestInfo = RequestHelper.createRequestInfo(RequestParameter.TV_SENDUUIDTOTV, reqBody);
        OKHttpHelper.sendRequest(requestInfo, new ICallback() {
            @Override
            public void onSuccess(RequestInfo requestInfo, ResponseInfo responseInfo) {
                UUIDResBody resBody = responseInfo.getResBody(UUIDResBody.class);
                if (TextUtils.equals(Constant.HTTP_CODE_OK,
                        "" + resBody.getCode())) {
                    Util.UUID = "" + resBody.getData();
                    ACache aCache = ACache.get(mContext);
                    aCache.put("acache_uuid", Util.UUID);
                    Bitmap qrCodeBitmap;
                    if (tvType == TVType.MITV) {
                       qrCodeBitmap = EncodingUtils.createQRCode(Util.getNextString() + "&loginUUID=" + Util.UUID, 400, 400, null);
                    } else {
                        qrCodeBitmap = EncodingUtils.createQRCode("http://login.example/tv?loginUUID=" + Util.UUID, 400, 400, null);
                    }
                    iv_qr_image.setImageBitmap(qrCodeBitmap);
                }

            }

            @Override
            public void onError(RequestInfo requestInfo, HttpException e) {
                ULog.error("----" + e.toString());
            }

            @Override
            public void onCancel(RequestInfo requestInfo) {
            }
        });
    }

    /**
     * Asks the login endpoint whether Util.UUID has been bound to a user. On an OK code it stores
     * and caches the user, redraws, notifies the listener and starts the refresh thread once. Any
     * other code, or an error, schedules another try in 2 seconds. Example: if the QR code is
     * scanned about 7 seconds after showing, the queries near 0, 2, 4 and 6 seconds fail, and the
     * one near 8 seconds succeeds.
     */
    private void getUserInfo() {
        UserInfoReqBody reqBody = new UserInfoReqBody();
        reqBody.setUuid(Util.UUID);
        RequestInfo requestInfo = RequestHelper.createRequestInfo(RequestParameter.TV_LOGIN, reqBody);
        OKHttpHelper.sendRequest(requestInfo, new ICallback() {
            @Override
            public void onSuccess(RequestInfo requestInfo, ResponseInfo responseInfo) {
                UserInfoResBody resBody = responseInfo.getResBody(UserInfoResBody.class);
                if (TextUtils.equals(Constant.HTTP_CODE_OK,
                        "" + resBody.getCode())) {
                    Util.userInfo = resBody.getData();
                    updateView();
                    BaseApplication.isLoginChange = true;
                    ACache aCache = ACache.get(mContext);
                    aCache.put("acache_userinfo", Util.userInfo);
                    if (loginStatusListener != null)
                        loginStatusListener.loginStatusChanged();
                    if (refreshUserInfo == null) {
                        refreshUserInfo = new RefreshUserInfoThread();
                        refreshUserInfo.start();
                    }
                } else {
                    handler.sendEmptyMessageDelayed(1, 2000);
                }
            }

            @Override
            public void onError(RequestInfo requestInfo, HttpException e) {
                handler.sendEmptyMessageDelayed(1, 2000);
            }

            @Override
            public void onCancel(RequestInfo requestInfo) {
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            isFinish = false;
            getUserInfo();
        } else {
            closeHand();
            if (refreshUserInfo != null) {
                try {
                    refreshUserInfo.interrupt();
                    refreshUserInfo = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    // Message 1 retries the login query unless polling was stopped
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (!isFinish)
                        getUserInfo();
                    break;
            }
        }
    };

    /**
     * Setting isFinish as well as removing queued messages also blocks retries posted later by
     * callbacks already under way.
     */
    public void closeHand() {
        isFinish = true;
        if (handler != null) {
            handler.removeMessages(1);
        }
    }

    /**
     * Destroyed without being hidden first, the fragment stops its login query and refresh
     * thread as hiding does.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        setUserVisibleHint(false);
    }

    /**
     * Every 5 seconds while logged in, this calls getUserInfo to refresh the user; it ends when
     * interrupted, which throws out of the sleep.
     */
    class RefreshUserInfoThread extends Thread {
        /**
         * Counts loop passes; the loop runs while it is not negative, so the thread ends through
         * interruption.
         */
        private int time;

        @Override
        public void run() {
            try {
                while (time >= 0) {
                    time++;
                    Thread.sleep(5000);
                    if (Util.islogin()) {
                        getUserInfo();
                    }
                }

            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
