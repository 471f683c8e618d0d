/*
 * Checks the app's uncaught-exception handling. The handler must end the process and start
 * CrashActivity with an intent whose contents CrashActivity shows as the error text.
 */
package com.valrivel.tv;

import android.content.Intent;
import android.os.Process;

import com.valrivel.tv.crash.CrashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CrashTest extends AppTest {

    @Test
    public void uncaughtExceptionOpensCrashScreenWithTheErrorAndEndsTheProcess() {
        // The default handler installed by the app at start-up is called directly, so the test
        // thread itself does not die.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("plan list broke"));
        // Robolectric's ShadowProcess records the kill instead of ending the test JVM.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        // The crash screen is started from the application context, not from an activity.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CrashActivity.class.getName(), intent.getComponent().getClassName());
        // Building the activity from that very intent tests what the handler put into it.
        CrashActivity crash = Robolectric.buildActivity(CrashActivity.class, intent).setup().get();
        String shown = text(crash.getWindow().getDecorView(), R.id.tv_error);
        // Passing the shown text as the message makes a failure print what the screen actually
        // contains.
        assertTrue(shown, shown.contains("IllegalStateException: plan list broke"));
    }
}
