/*
 * Tests two video screens. The first is VideoPlayerActivity with its JMLVideoPlayer. The second is
 * VideoPlayActivity, which takes a URL and a position, downloads the video to a cache file named
 * by that position and plays the file in its VideoPlay view. Robolectric's ShadowMediaPlayer does
 * the decoding, so each test first registers the source it expects with deviceDecodes and moves
 * playback on by running the main looper's clock. openDownloadAndPlay builds the screen and fires
 * the surface callbacks by hand before resuming it. The tests cover the play controls, a file
 * already cached, a failed download and a tap that cancels a download.
 */
package com.valrivel.tv;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valrivel.tv.activity.MainActivity;
import com.valrivel.tv.activity.VideoPlayActivity;
import com.valrivel.tv.utils.JMLVideoPlayer;
import com.valrivel.tv.videoplay.VideoPlay;
import com.valrivel.tv.videos.activity.VideoPlayerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VideoTest extends AppTest {

    /** The device's part: it decodes this source, a video of this many milliseconds. */
    private static void deviceDecodes(String source, int duration) {
        // The second MediaInfo argument is the preparation delay, here zero, so preparing finishes
        // on the next looper run.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(source), new ShadowMediaPlayer.MediaInfo(duration, 0));
    }

    /** The device's part: its decoder reports the video's size, and the progress thread starts. */
    private static TextView deviceReportsVideoSize(VideoPlay videoPlay) {
        // The listener is called directly with no player and a 640 by 360 size; the method returns
        // the time text view that the progress thread fills in.
        videoPlay.onVideoSizeChanged(null, 640, 360);
        return (TextView) videoPlay.findViewById(R.id.videoplay_suface_timetext);
    }

    @Test
    public void playerShowsTitlePlaysAtOnceTogglesWithCenterAndReleasesOnLeaving() throws Exception {
        MainActivity main = launch();
        String url = base + "media/v.mp4";
        deviceDecodes(url, 60000);
        // The player is built from the intent taken through nextStarted(main) rather than started
        // by the call above.
        VideoPlayerActivity.startActivity(main, url, "Warm up");
        ActivityController<VideoPlayerActivity> player = Robolectric.buildActivity(VideoPlayerActivity.class, nextStarted(main)).setup();
        JMLVideoPlayer view = (JMLVideoPlayer) player.get().findViewById(R.id.custom_videoplayer_standard);
        assertEquals("Warm up", view.titleTextView.getText().toString());
        // Running the main looper lets the prepared callback start playback, so the button must
        // read the pause label without any click.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("暂停", view.startButton.getText().toString());

        // DPAD_CENTER and ENTER both toggle playback: the first pauses and the second resumes.
        player.get().onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        assertEquals("播放", view.startButton.getText().toString());
        player.get().onKeyDown(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("暂停", view.startButton.getText().toString());

        // Pausing the activity must stop playback, which puts the play label back.
        player.pause();
        assertEquals("播放", view.startButton.getText().toString());
    }

    /**
     * Builds VideoPlayActivity with the url and position extras, and the position string also
     * names the cache file. surfaceCreated is fired by hand on each callback of the fake holder
     * after create, so the surface exists before start and resume.
     */
    private ActivityController<VideoPlayActivity> openDownloadAndPlay(String url, String position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class)
                .putExtra("url", url).putExtra("position", position);
        ActivityController<VideoPlayActivity> controller = Robolectric.buildActivity(VideoPlayActivity.class, intent).create();
        // the device creates the video surface
        SurfaceView surface = (SurfaceView) controller.get().findViewById(R.id.videoplay_sufaceview);
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        return controller.start().postCreate(null).resume().visible();
    }

    private static File cacheFile(String position) {
        // Position 7 gives Android/data/com.valrivel.tv/show7.mp4 under external storage; only the
        // Android/data folder is made here.
        File dir = new File(Environment.getExternalStorageDirectory(), "Android/data");
        dir.mkdirs();
        return new File(dir, "com.valrivel.tv/show" + position + ".mp4");
    }

    @Test
    public void downloadsThenPlaysTheFileWithItsControls() throws Exception {
        final File file = cacheFile("7");
        // The decoder info is registered for the cache file's path, not the URL, because the
        // screen plays the downloaded file.
        deviceDecodes(file.getPath(), 60000);
        ActivityController<VideoPlayActivity> controller = openDownloadAndPlay(base + "media/v.mp4", "7");
        final VideoPlay videoPlay = (VideoPlay) controller.get().findViewById(R.id.videoplay);
        // The download counts as done when the view's path turns to the cache file, and the file
        // must then hold 4096 bytes.
        waitFor("download", () -> file.getPath().equals(videoPlay.getVideoPath()));
        assertEquals(4096, file.length());
        // Half a second of looper time moves the player forward, so the position must be above
        // zero.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        int playing = videoPlay.getCurrentPosition();
        assertTrue(playing > 0);
        final TextView time = deviceReportsVideoSize(videoPlay);
        // 60000 ms is one minute, so the total part of the text reads /01:00.
        waitFor("time text", () -> time.getText().toString().endsWith("/01:00"));

        View playPause = controller.get().findViewById(R.id.videoplay_suface_playpausebtn);
        playPause.performClick();
        // Two equal readings half a second of looper time apart show that the click paused
        // playback.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        int paused = videoPlay.getCurrentPosition();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(paused, videoPlay.getCurrentPosition());
        // Real time passes so the progress thread runs while paused; after resuming, the text must
        // change.
        Thread.sleep(1200);
        playPause.performClick();
        final String resumedAt = time.getText().toString();
        waitFor("time text after resuming", () -> !time.getText().toString().equals(resumedAt));

        Button fullScreen = (Button) controller.get().findViewById(R.id.videoplay_suface_fullscreen);
        fullScreen.performClick();
        // The first click asks for landscape, and the second asks for portrait again.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, controller.get().getRequestedOrientation());
        fullScreen.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, controller.get().getRequestedOrientation());
        // The argument is milliseconds as a string: 1000 ms is one second, shown as 00:01.
        assertEquals("00:01", VideoPlay.secoundFactory("1000"));
        controller.get().findViewById(R.id.videoplay_sufaceview_back).performClick();
        assertTrue(controller.get().isFinishing());

        // leaving releases the player while a progress update is queued, and a late tap finds none
        Thread.sleep(1200);
        // Pausing releases the player after the sleep has let a progress update queue. A tap and a
        // looper run afterwards must not fail, and the position must then read 0.
        controller.pause();
        playPause.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, videoPlay.getCurrentPosition());
    }

    @Test
    public void cachedFilePlaysWithoutDownload() throws Exception {
        File file = cacheFile("3");
        // Three bytes are written first and the URL names missing.mp4. The path being the cache
        // file and the length staying 3 show that nothing was downloaded over it.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        deviceDecodes(file.getPath(), 50);
        ActivityController<VideoPlayActivity> controller = openDownloadAndPlay(base + "missing.mp4", "3");
        VideoPlay videoPlay = (VideoPlay) controller.get().findViewById(R.id.videoplay);
        assertEquals(file.getPath(), videoPlay.getVideoPath());
        assertEquals(3, file.length());
        // a clip shorter than 100 ms
        final TextView time = deviceReportsVideoSize(videoPlay);
        // The 50 ms clip rounds down to zero seconds, so both the elapsed and total parts read
        // 00:00.
        waitFor("time text", () -> "00:00/00:00".equals(time.getText().toString()));
        controller.pause();
    }

    @Test
    public void failedDownloadLeavesNoFileToPlayAsCached() throws Exception {
        final File file = cacheFile("5");
        openDownloadAndPlay(base + "missing.mp4", "5");
        // The download of missing.mp4 fails after the screen has opened, so the test waits for the
        // file to go rather than checking once.
        waitFor("failed download's file to go", () -> !file.exists());
    }

    @Test
    public void tapDuringDownloadDeletesThePartialFile() throws Exception {
        File file = cacheFile("9");
        // Port 0 picks a free port. The socket is bound but never accepts, so the connection gets
        // no reply and the download stays open. Closing the socket at the end drops the
        // connection.
        try (ServerSocket silent = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
            ActivityController<VideoPlayActivity> controller = openDownloadAndPlay("http://127.0.0.1:" + silent.getLocalPort() + "/v.mp4", "9");
            // The cache file exists while the download waits, and tapping the layout must delete
            // it and finish the screen.
            assertTrue(file.exists());
            controller.get().findViewById(R.id.layout).performClick();
            assertFalse(file.exists());
            assertTrue(controller.get().isFinishing());
        }
    }
}
