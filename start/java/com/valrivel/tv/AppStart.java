/*
 * Starts the app on this machine against the local API server and records what its first screen
 * shows. Both SystemConfig addresses are set to the server's address before MainActivity is built,
 * so every request made at start goes there. The server is stopped in finally even if the launch
 * or the drawing throws. Native graphics mode is what makes drawing the decor view produce real
 * pixels.
 */
package com.valrivel.tv;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.util.SystemConfig;
import com.valrivel.tv.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import standin.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start on this machine (not a test): the stand-in API server on 127.0.0.1 with its data
 * folder (-Ddata.dir, default stubs/data), SystemConfig pointed at it, MainActivity launched through
 * the manifest's BaseApplication; then the screen's texts are printed and its picture is written to
 * target/start-screen.png. Run: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        ApiServer server = new ApiServer(new File(System.getProperty("data.dir", "stubs/data")));
        // Port 0 lets the server pick a free port, and the returned base address is then used for
        // both hosts.
        String base = server.start(0);
        SystemConfig.URL_HOST = base;
        SystemConfig.URL_BASE = base;
        System.out.println("stand-in API server at " + base);
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Each of the 150 rounds runs 20 ms of looper time and sleeps 20 ms of real time,
            // three seconds of each in all. This lets both posted main-thread work and background
            // network threads move on.
            for (int i = 0; i < 150; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                Thread.sleep(20);
            }
            View screen = main.getWindow().getDecorView();
            printTexts(screen);
            // The bitmap takes the decor view's size after layout; at mdpi one dp is one pixel.
            Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(picture));
            File png = new File("target/start-screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality of 100 is ignored.
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screen picture: " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    /**
     * Walks the tree depth first and skips a whole subtree unless it is VISIBLE. Buttons are
     * TextViews, so their labels print too, and empty texts are left out.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("screen text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
