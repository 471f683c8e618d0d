package com.valrivel.tv;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.cache.ACache;
import com.android.util.SystemConfig;
import com.open.androidtvwidget.view.OpenTabHost;
import com.valrivel.tv.activity.MainActivity;
import com.valrivel.tv.bean.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

import standin.ApiServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-in API server on a free port with the test data folder, points SystemConfig at
 * it and launches the app's main screen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * A new server is started for each test, and subclasses may replace it, as TrainingTest does.
     */
    protected ApiServer server;
    /**
     * The server's base URL. Expected request and video URLs are built from it.
     */
    protected String base;
    /** The main screen that launch() started last. */
    protected ActivityController<MainActivity> controller;

    @Before
    public void startServer() throws IOException {
        // The data folder path is relative to the working directory the tests run in.
        server = new ApiServer(new File("src/test/data"));
        // Port 0 lets the system choose a free port. The returned base URL carries that port.
        base = server.start(0);
        // Both fields are set because request URLs are built from URL_HOST (NetTest checks this)
        // and relative media paths from URL_BASE.
        SystemConfig.URL_HOST = base;
        SystemConfig.URL_BASE = base;
    }

    @After
    public void stopServer() {
        // Stopping after every test frees the port and the server thread before the next test
        // starts a new one.
        server.stop();
    }

    protected MainActivity launch() {
        // setup() runs the activity through create, start, resume and making it visible, so its
        // views exist when this returns.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    /** A start with this user's login stored by an earlier run. */
    protected MainActivity launchLoggedIn(String id, String token) {
        UserInfo user = new UserInfo();
        user.setId(id);
        user.setToken(token);
        user.setNick("Ann");
        // The login is stored under the same cache key the app reads. Re-running the application's
        // onCreate then makes start-up see it, as if an earlier run had saved it.
        ACache.get(RuntimeEnvironment.getApplication()).put("acache_userinfo", user);
        RuntimeEnvironment.getApplication().onCreate();
        return launch();
    }

    /** Lets the main thread and its clock run until the condition holds (10 s of its clock at most). */
    protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // 400 rounds of 25 ms make 10 s of looper time. The 10 ms real sleep each round gives
        // network and worker threads time to post their results.
        for (int i = 0; i < 400; i++) {
            // idleFor advances the paused main-looper clock and runs every task that falls due,
            // including callbacks posted by background threads.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out waiting for " + what);
    }

    /** Clicks a tab title and returns the view of the fragment it shows. */
    protected static View openTab(MainActivity main, int position) {
        ((OpenTabHost) main.findViewById(R.id.openTabHost)).getTitleViewIndexAt(position).performClick();
        // Running the pending tasks commits the fragment switch the click queued, so the hidden
        // flags below are up to date.
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the view of the first fragment that is not hidden, or null when every fragment
        // is hidden.
        for (Fragment fragment : main.getFragmentManager().getFragments()) {
            if (!fragment.isHidden()) {
                return fragment.getView();
            }
        }
        return null;
    }

    /** The live threads of the app's thread class with this simple name. */
    protected static Set<Thread> threads(String name) {
        Set<Thread> found = new HashSet<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Threads match by the simple name of their own class, not by thread name, and only
            // live ones count.
            if (thread.getClass().getSimpleName().equals(name) && thread.isAlive()) {
                found.add(thread);
            }
        }
        return found;
    }

    protected static Intent nextStarted(Activity activity) {
        // Each call removes the intent it returns, so successive calls give later starts, and null
        // once none are left.
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static String text(View root, int id) {
        // The view with this id must be a TextView. A missing id gives a null view and a
        // NullPointerException.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
