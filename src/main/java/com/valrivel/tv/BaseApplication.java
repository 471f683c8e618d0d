/*
 * Sets process-wide state: a static block fills SystemConfig's server and debug settings before
 * any instance exists, and onCreate then fills static fields that other classes read. onCreate
 * stores the application context and resources, installs the crash handler with CrashActivity,
 * restores the last saved user info and UUID from ACache into Util, starts statistics, fixes
 * tvType, records the screen size and starts Vitamio on a background thread. These statics stay
 * null or 0 until onCreate has run.
 */
package com.valrivel.tv;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.view.WindowManager;

import com.android.cache.ACache;
import com.android.util.SystemConfig;
import com.valrivel.tv.bean.UserInfo;
import com.valrivel.tv.crash.CrashActivity;
import com.valrivel.tv.crash.CrashHelper;
import com.valrivel.tv.utils.Constant;
import com.valrivel.tv.utils.TVType;
import com.valrivel.tv.utils.Util;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import io.vov.vitamio.Vitamio;

public class BaseApplication extends com.android.base.BaseApplication {

    /**
     * MainActivity reads this when tab 0 is shown: if true it refreshes TrainFragment once and
     * sets it back to false.
     */
    public static boolean isLoginChange = false;

    static {
        // 配置服务地址和DEBUG
        SystemConfig.URL_HOST = "http://api.host.example:8001/";
        SystemConfig.URL_BASE = SystemConfig.URL_HOST;
        SystemConfig.DEBUG = true;
        SystemConfig.PACKAGENAME = "com.valrivel.tv";
    }

    private static Context mContext;

    public static Resources res;

    private static Context applicationContext;

    public static boolean hasPlanData = false;

    public static boolean hasIntroduceData = false;

    public static TVType tvType;


    /**
     * Any context is reduced to its application context before the crash helper gets it, so the
     * static field never holds an Activity.
     */
    public static void initialize(Context context, Class<? extends Activity> errorActivityClass) {
        if (context instanceof Application) {
            applicationContext = context;
        } else {
            applicationContext = context.getApplicationContext();
        }

        // 安装全局error捕获类
        CrashHelper.install(applicationContext, errorActivityClass);
    }
    public BaseApplication() {
        super();
        applicationContext = this;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        res = getResources();
        initialize(this, CrashActivity.class);
        // 读取上次保存的登录信息
        ACache aCache = ACache.get(this);
        Util.userInfo = (UserInfo) aCache.getAsObject("acache_userinfo");
        Util.UUID = aCache.getAsString("acache_uuid");
        // 在应用启动时打开统计
        MiStatInterface.initialize(this, Constant.miId, Constant.miKey, Constant.miChannel);
        // 设置数据上传策略
        MiStatInterface.setUploadPolicy(0, 0L);
        // With this value, MainActivity.initValue matches none of its branches and leaves the
        // watermark as laid out.
        tvType = TVType.SHAFATV;

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        screenHeight = wm.getDefaultDisplay().getHeight();
        screenWidth = wm.getDefaultDisplay().getWidth();
        initializeVideoView();

    }

    // 初始化视频相关
    private void initializeVideoView() {
        // Runs off the main thread so onCreate is not held up; a failed native-library load is
        // only printed.
        new Thread() {
            @Override
            public void run() {
                try {
                    Vitamio.initialize(mContext,
                            getResources().getIdentifier("libarm", "raw",
                                    getPackageName()));
                } catch (UnsatisfiedLinkError e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    // 取得全局Context
    public static Context getContextObject() {
        return mContext;
    }

    public static int screenHeight = 0;
    public static int screenWidth = 0;
}
