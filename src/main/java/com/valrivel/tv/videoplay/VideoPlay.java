/*
 * Wraps a MediaPlayer in an inflated layout with a thumbnail, a loading overlay, a play/pause
 * button, a progress bar and a time label. A caller sets the source with setVedioUrl and then
 * calls mediaPlayPrepare. The listeners are attached only in surfaceCreated, so the surface must
 * exist before preparation completes for onPrepared to reach this view. Once prepared,
 * onVideoSizeChanged starts a thread that formats position and duration each second and posts to
 * mHandler, which updates the bar and label. The volatile mMediaError flag, set by pause, stop and
 * onError, ends that thread and stops onCompletion from looping playback.
 */
package com.valrivel.tv.videoplay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnInfoListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnVideoSizeChangedListener;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrivel.tv.BaseApplication;
import com.valrivel.tv.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * 视频播放控制
 */

public class VideoPlay extends LinearLayout implements SurfaceHolder.Callback, OnClickListener, OnBufferingUpdateListener, OnErrorListener,
		OnVideoSizeChangedListener, OnCompletionListener, OnPreparedListener, OnInfoListener {

	private static String TAG = VideoPlay.class.getSimpleName();

	/**
	 * True while portrait is requested; onClick flips it each time the full-screen button toggles
	 * the orientation.
	 */
	private boolean stretch_flag = true;
	private View mView;

	private FrameLayout mVideoLoading; // 视频加载状态
	private SurfaceView mSurfaceView;
	private SurfaceHolder mSurfaceHolder;
	private MediaPlayer mMediaPlayer;
	public ImageView mSufaceViewImage;
	private ImageView mSufaceViewImage1;
	private String videoUrl = ""; // 视频路径
	private String mBreviaryImage = ""; // 略缩图

	private TextView playTime; // 时间
	private Button fullScreen; // 全屏
	private Button mBack; // 返回
	private Context mContext;
	private RelativeLayout sufaceViewControl; // 视频播放控制进度
	private Button mVideoPlayBtn; // 播放键
	private VideoProgressBar mProgressBar; // 播放进度条
	private String durationTime;
	private String currentTime;
	/**
	 * Written on the main thread and read by the progress thread, hence volatile; true means
	 * paused, stopped or failed.
	 */
	private volatile boolean mMediaError = false;
	/**
	 * Set only in onPrepared and never cleared; onVideoSizeChanged starts the progress thread only
	 * when it is true.
	 */
	private boolean prepared = false;
	/**
	 * Chooses how mediaPlayPrepare hands the source to the player: as a Uri when it parses as a
	 * URL, otherwise as a plain path.
	 */
	private boolean isVideoUrl = true;
	private boolean isBreviaryUrl = true;

	private ImageDownLoadManager mImageDown;

	public VideoPlay(Context context) {
		super(context);
		init(context);
	}

	public VideoPlay(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	@SuppressLint("NewApi")
	private void init(Context mContext) {
		this.mContext = mContext;
		this.mImageDown = new ImageDownLoadManager(mContext,R.drawable.bg_loading);
		// With attachToRoot true the layout becomes children of this LinearLayout and inflate
		// returns this view, so each findViewById below searches that layout.
		mView = LayoutInflater.from(mContext).inflate(R.layout.videoplay,this, true);
		mVideoLoading = (FrameLayout) mView.findViewById(R.id.videoplay_srfaceview_loading);
		mBack = (Button) mView.findViewById(R.id.videoplay_sufaceview_back);
		mSurfaceView = (SurfaceView) mView.findViewById(R.id.videoplay_sufaceview);
		mSufaceViewImage = (ImageView) mView.findViewById(R.id.videoplay_sufaceview_iamgeview);
		mSufaceViewImage1 = (ImageView) mView.findViewById(R.id.videoplay_sufaceview_iamgeview1);
		sufaceViewControl = (RelativeLayout) mView.findViewById(R.id.videoplay_suface_weight);
		mVideoPlayBtn = (Button) mView.findViewById(R.id.videoplay_suface_playpausebtn);
		mProgressBar = (VideoProgressBar) mView.findViewById(R.id.videoplay_suface_progress);
		playTime = (TextView) mView.findViewById(R.id.videoplay_suface_timetext);
		fullScreen = (Button) mView.findViewById(R.id.videoplay_suface_fullscreen);
		mBack.setOnClickListener(this);
		mVideoPlayBtn.setOnClickListener(this);
		fullScreen.setOnClickListener(this);
		mProgressBar.setProgressDrawable(this.mContext.getResources().getDrawable(
				R.drawable.videoplay_progress));
		// Raising the back button keeps it drawn above its siblings, including the surface and
		// thumbnail.
		mBack.bringToFront();
		mSufaceViewImage.setVisibility(View.VISIBLE);
		mVideoLoading.setVisibility(View.GONE);
		initSuface();
	}

	public void cancelBackBtn() {
		mBack.setVisibility(View.GONE);
	}

	private void initSuface() {
		// The only place a player is created; it starts idle and gets its display and listeners
		// later in surfaceCreated.
		mMediaPlayer = new MediaPlayer();
		mSurfaceHolder = mSurfaceView.getHolder();
		mSurfaceHolder.addCallback(this);
		mSurfaceHolder.setKeepScreenOn(true);
		// Fixes the surface buffer to the screen size in pixels rather than to the view's measured
		// size.
		mSurfaceHolder.setFixedSize(ScreenUtils.getScreenWidth(mContext), ScreenUtils.getScreenHeight(mContext));
		mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Registering here rather than in initSuface means callbacks such as onPrepared reach this
		// view only if the surface was created before preparation finished.
		mMediaPlayer.setDisplay(mSurfaceHolder);
		mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mMediaPlayer.setOnBufferingUpdateListener(this);
		mMediaPlayer.setOnErrorListener(this);
		mMediaPlayer.setOnVideoSizeChangedListener(this);
		mMediaPlayer.setOnPreparedListener(this);
		mMediaPlayer.setOnCompletionListener(this);
		mMediaPlayer.setOnInfoListener(this);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

	}
	

	public void mediaPlayPrepare() {
		try {
			if (isVideoUrl) {
				mMediaPlayer.setDataSource(mContext, Uri.parse(videoUrl));
			} else {
				mMediaPlayer.setDataSource(videoUrl);
			}
			// Returns at once; the player reports success through onPrepared and failure through
			// onError.
			mMediaPlayer.prepareAsync();
		} catch (Exception e) {
			mVideoLoading.setVisibility(View.GONE);
			e.printStackTrace();
		}
	}

	private void setPlayTime(String time) {
		videoTimeText(playTime, time);
	}
	
	/**
	 * A value that fails to parse as a URL clears isVideoUrl or isBreviaryUrl, and one that parses
	 * sets it again, so each call decides afresh.
	 */
	public void setVedioUrl(String url, String mBreviaryImage) {
		
		try {
			new URL(url);		
			isVideoUrl = true;
		} catch (MalformedURLException e) {
			isVideoUrl = false;
		} finally {
			this.videoUrl = url;
		}
	
		try {
			new URL(mBreviaryImage);		
			isBreviaryUrl = true;
		} catch (MalformedURLException e) {
			isBreviaryUrl = false;
		} finally {
			this.mBreviaryImage = mBreviaryImage;
			if(isBreviaryUrl){
				mImageDown.displayView(mSufaceViewImage, mBreviaryImage);
			}else{
				// A thumbnail that is not a URL is decoded as a file path into a bitmap.
				BitmapDrawable mBitmap = new BitmapDrawable(mBreviaryImage);
				mSufaceViewImage.setImageBitmap(mBitmap.getBitmap());
			}
		}
	}

	public void setmSufaceViewImageSrc(String url) {
		RelativeLayout.LayoutParams para;
		// Both images must sit in a RelativeLayout or these casts throw; each becomes a square
		// whose side is BaseApplication.screenWidth.
		para = (RelativeLayout.LayoutParams) mSufaceViewImage.getLayoutParams();
		para.width = BaseApplication.screenWidth;
		para.height = BaseApplication.screenWidth;
		mSufaceViewImage.setLayoutParams(para);
		para = (RelativeLayout.LayoutParams) mSufaceViewImage1.getLayoutParams();
		para.width = BaseApplication.screenWidth;
		para.height = BaseApplication.screenWidth;
		mSufaceViewImage1.setLayoutParams(para);
		ImageLoader.getInstance().displayImage(url, mSufaceViewImage);
		ImageLoader.getInstance().displayImage(url, mSufaceViewImage1);
	}

	public String getVideoPath() {
		return videoUrl;
	}

	public String getVideoImageUrl() {
		return mBreviaryImage;
	}

	public void play() {
		// The pause icon is shown as soon as playback is asked for, even when there is no player.
		mVideoPlayBtn.setBackgroundResource(R.drawable.showsquare_video_pause);
		if (mMediaPlayer != null) {
			mMediaPlayer.start();
			// A pause ended the progress thread, so resuming clears the flag and starts it again.
			if (mMediaError) {
				mMediaError = false;
				onVideoSizeChanged(mMediaPlayer, 0, 0);
			}
		}
	}

	public void play(int msec) {
		mVideoPlayBtn.setBackgroundResource(R.drawable.showsquare_video_pause);
		if (mMediaPlayer != null) {
			// Seeks first so playback resumes at msec milliseconds.
			mMediaPlayer.seekTo(msec);
			mMediaPlayer.start();
		}
	}
	
	public int getCurrentPosition(){
		// Returns 0 once stop() has released the player.
		return mMediaPlayer == null ? 0 : mMediaPlayer.getCurrentPosition();
	}

	/**
	 * Setting mMediaError ends the progress thread's loop and stops onCompletion from restarting
	 * playback until play() resumes.
	 */
	public void pause() {
		mVideoPlayBtn.setBackgroundResource(R.drawable.showsquare_video_play);
		// Pausing while not playing changes only the icon, leaving the flag and the progress
		// thread as they are.
		if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
			mMediaPlayer.pause();
			mMediaError = true;
		}
	}

	/**
	 * The player is released and nulled, and only initSuface creates one, so this view cannot play
	 * again afterwards. It holds the lock that the progress thread reads the player under.
	 */
	public synchronized void stop() {
		if (mMediaPlayer != null) {
			mMediaPlayer.stop();
			mMediaPlayer.release();
			mMediaPlayer = null;
			mMediaError = true;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.videoplay_sufaceview_back:
			((Activity) mContext).finish();
			break;

		case R.id.videoplay_suface_playpausebtn:
			// The player's own state, not the icon, decides the action; after stop() every press
			// goes to play(), which then only changes the icon.
			if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
				pause();
			} else {
				play();
			}
			break;

		case R.id.videoplay_suface_fullscreen:
			if (stretch_flag) {
				stretch_flag = false;
				((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);// 设置横屏
			} else {
				stretch_flag = true;
				((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 设置竖屏
			}
			break;

		}
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		// Buffered percent runs 0–100, the same scale mHandler gives played progress, so both
		// share a max of 100.
		mProgressBar.setMax(100);
		mProgressBar.setSecondaryProgress(percent);
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Ends the progress thread and keeps onCompletion from restarting playback.
		mMediaError = true;

		switch (what) {
		case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
			break;
		case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
			break;
		case MediaPlayer.MEDIA_ERROR_UNKNOWN:
			break;
		case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
			break;
		}
		// Returning false leaves the error unhandled, so the player then calls onCompletion, which
		// sees the flag and does not restart.
		return false;
	}
	
	@SuppressLint("ClickableViewAccessibility")
	public SurfaceView getmSurfaceView() {
		return mSurfaceView;
	}

	/**
	 * Replaces only the field; the holder callback and the player stay bound to the surface from
	 * the layout.
	 */
	public void setmSurfaceView(SurfaceView mSurfaceView) {
		this.mSurfaceView = mSurfaceView;
	}

	public ImageView getMsufaceViewImage() {
		return mSufaceViewImage;
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		// Before onPrepared has run, size changes start no thread.
		if (prepared) {
			new Thread() {
				@Override
				public void run() {
					while (true) {
						if(!mMediaError){
							synchronized (VideoPlay.this) {
								// stop() may have released the player since the flag was read
								if (mMediaPlayer == null) {
									return;
								}
								// Both values become mm:ss strings that mHandler later joins into
								// the time label.
								currentTime = secoundFactory(String.valueOf(mMediaPlayer.getCurrentPosition()));
								durationTime = secoundFactory(String.valueOf(mMediaPlayer.getDuration()));
							}
							// Views are touched only from the handler, on the thread that created
							// it.
							mHandler.sendEmptyMessage(0);
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}else{
							// Paused, stopped or failed; play() starts a new thread after a pause
							return;
						}
					}
				}
			}.start();
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Start after completion begins again from zero, so unless paused, stopped or failed the
		// video loops; the thumbnail is shown either way.
		mVideoPlayBtn.setBackgroundResource(R.drawable.showsquare_video_play);
		mSufaceViewImage.setVisibility(VISIBLE);
		if(!mMediaError){
			play();
		}
		
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// Set before play() so later size callbacks can start the progress thread.
		prepared = true;
		play();
		durationTime = secoundFactory(String.valueOf(mMediaPlayer.getDuration()));
		mVideoPlayBtn.setBackgroundResource(R.drawable.showsquare_video_pause);
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		return false;
	}

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				// A message still queued when stop() released the player has nothing to show
				if (mMediaPlayer == null) {
					break;
				}
				int ct = mMediaPlayer.getCurrentPosition();
				int dt = mMediaPlayer.getDuration();
				// A duration of 0 means nothing is known yet, so the overlay, bar and label stay
				// as they are.
				if(dt != 0){
					mVideoLoading.setVisibility(View.GONE);
					// This scales position to 0–100. For example, dt = 250000 ms and ct = 50000
					// give 20; a duration under 100 ms or of -1 (live) cannot divide by zero.
					int progressTime = (int) (ct * 100L / dt);
					mProgressBar.setProgress(progressTime);
					// currentTime and durationTime were written by the progress thread, not
					// derived from ct and dt.
					setPlayTime(currentTime + "/" + durationTime);
				}
				break;
			}
		};
	};

	public static void videoTimeText(TextView textView, String text) {
		SpannableString p = new SpannableString(text);
		ForegroundColorSpan span = new ForegroundColorSpan(BaseApplication.res.getColor(R.color.white));
		// Colors the first six characters white, which in a label like 02:05/10:00 is the current
		// time and slash; text under six characters makes setSpan throw.
		p.setSpan(span, 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(p);
		textView.setMovementMethod(LinkMovementMethod.getInstance());

	}

	/**
	 * Turns a millisecond count in decimal text into mm:ss, dropping any part under a second. For
	 * example, 125000 gives 125 s, that is 2 min 5 s, shown as 02:05; 45000 gives 00:45.
	 */
	public static String secoundFactory(String str) {
		long ms = 0;
		long ss = 0;
		String mm = "";
		// The string 0 skips parsing; any other text must parse as a long, or parseLong throws
		// NumberFormatException.
		if (str.equals("0")) {
			ss = 0;
		} else {
			ms = Long.parseLong(str);
			// Integer division truncates toward zero, so -1, which getDuration returns when no
			// duration is available, also becomes 0 s and prints 00:00.
			ms = ms / 1000;
			str = String.valueOf(ms);
			if (str.contains(".")) {
				ss = Long.parseLong(str.split(".")[0]);
			} else {
				ss = Long.parseLong(str);
			}

		}
		if (ss > 9 && ss < 60) {
			mm = "00:" + ss;
		} else if (ss > 59) {
			// Minutes are padded to two digits but not capped, so 6000 s prints 100:00.
			mm = (ss / 60 > 9 ? ss / 60 : "0" + ss / 60) + ":" + (ss % 60 > 9 ? ss % 60 : "0" + ss % 60);
		} else if (ss < 10) {
			mm = "00:0" + ss;
		}

		return mm;
	}
}
