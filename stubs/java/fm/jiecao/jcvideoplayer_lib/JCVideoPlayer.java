/*
 * Stand-in for the JiecaoVideoPlayer library (fm.jiecao.jcvideoplayer_lib), which no registry
 * serves: a view built in code with a video surface and a start button that plays the URL with
 * android.media.MediaPlayer and pauses it while playing. One video plays at a time;
 * releaseAllVideos() releases it.
 */
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

public class JCVideoPlayer extends FrameLayout implements SurfaceHolder.Callback {
    private static final String TAG = "JCVideoPlayer";
    private static final String PLAY = "播放";
    private static final String PAUSE = "暂停";

    private static MediaPlayer mediaPlayer;
    private static JCVideoPlayer playingView;

    public Button startButton;
    protected String url;
    private SurfaceHolder surfaceHolder;

    public JCVideoPlayer(Context context) {
        this(context, null);
    }

    public JCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        SurfaceView surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        startButton = new Button(context);
        startButton.setText(PLAY);
        startButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onStartClick();
            }
        });
        addView(startButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setUp(String url) {
        this.url = url;
    }

    private void onStartClick() {
        if (playingView == this && mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                startButton.setText(PLAY);
            } else {
                mediaPlayer.start();
                startButton.setText(PAUSE);
            }
            return;
        }
        releaseAllVideos();
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(getContext(), Uri.parse(url));
        } catch (Exception e) {
            Log.e(TAG, "cannot play " + url, e);
            player.release();
            return;
        }
        mediaPlayer = player;
        playingView = this;
        if (surfaceHolder != null) {
            player.setDisplay(surfaceHolder);
        }
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                startButton.setText(PAUSE);
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                startButton.setText(PLAY);
            }
        });
        player.prepareAsync();
    }

    public static void releaseAllVideos() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (playingView != null) {
            playingView.startButton.setText(PLAY);
            playingView = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (playingView == this && mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
    }
}
