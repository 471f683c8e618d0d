/*
 * Plays one video chosen by another screen. startActivity packs the URL and title into the intent.
 * onCreate reads them back, prepares the player view from the layout and starts it. Key presses
 * can restart playback. onPause releases every player, and onResume and onPause pair the page
 * timing of two statistics SDKs.
 */
package com.valrivel.tv.videos.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.android.base.BaseActivity;
import com.android.util.ULog;
import com.valrivel.tv.BaseApplication;
import com.valrivel.tv.R;
import com.valrivel.tv.utils.JMLVideoPlayer;
import com.valrivel.tv.utils.TVType;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

/**
 * 视屏播放
 */
public class VideoPlayerActivity extends BaseActivity {
    /**
     * Set in onCreate. onKeyDown relies on it being non-null, so keys arriving before onCreate
     * would fail.
     */
    private JMLVideoPlayer jcVideoPlayerStandard;
    public static final String VIDEO_URL = "video_url";
    public static final String VIDEO_TITLE = "video_title";
    private TVType tvType;

    /**
     * The extras written here are the only input onCreate reads. A launch without them gives the
     * player null for the URL and title.
     */
    public static void startActivity(Activity activity, String url, String title) {
        Intent intent = new Intent(activity, VideoPlayerActivity.class);
        intent.putExtra(VIDEO_URL, url);
        intent.putExtra(VIDEO_TITLE, title);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        // The TV type is read once at creation. A later change to BaseApplication.tvType does not
        // affect this screen.
        tvType = BaseApplication.tvType;
        String videoUrl = getIntent().getStringExtra(VIDEO_URL);
        String videoTitle = getIntent().getStringExtra(VIDEO_TITLE);
        ULog.error("---video url=" + videoUrl);
        // The layout's view with this id must be a JMLVideoPlayer, or the cast throws.
        jcVideoPlayerStandard = (JMLVideoPlayer) findViewById(R.id.custom_videoplayer_standard);
        // Only MITV keeps the screen on here. Other TV types keep the view's default.
        if (tvType == TVType.MITV) {
            jcVideoPlayerStandard.setKeepScreenOn(true);
        }
        jcVideoPlayerStandard.setUp(videoUrl, videoTitle);
        // Clicking the start button starts playback at once. It must come after setUp, so the
        // player already has the URL and title.
        jcVideoPlayerStandard.startButton.performClick();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Left and right are only logged. Any seeking comes from the player or super, not from
            // here.
            case KeyEvent.KEYCODE_DPAD_LEFT:
                ULog.error("----left");
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                ULog.error("----right");
                break;
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                // Enter and D-pad center press the start button again, the same control onCreate
                // clicks.
                jcVideoPlayerStandard.startButton.performClick();
                break;
            default:
                break;

        }
        // Every key still goes to super, so none is consumed here.
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // recordPageEnd closes the page started by recordPageStart in onResume, so the two calls
        // must stay paired across the lifecycle.
        MiStatInterface.recordPageEnd();
        // Releasing here stops playback whenever the activity leaves the foreground. onResume does
        // not restart it, so returning resumes nothing until Enter or Center is pressed.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page is recorded as "PlayerActivity". Changing this name splits the statistics from
        // earlier records under it.
        MiStatInterface.recordPageStart(this, "PlayerActivity");
        MobclickAgent.onResume(this);
    }
}
