/*
 * Tests the QR-code login of the app's tab 3 end to end. scanQrCode waits for the QR image,
 * decodes its pixels with ZXing and cuts the login prefix off to get the UUID. phoneLogsIn then
 * sends that UUID with user id 1 to the server over HTTP, as a phone would. The screen must notice
 * the login by itself, show the name Ann and let the training tab list that user's plans. One test
 * restarts the application and checks that the login comes back. The other logs out, checks that
 * the stored login is cleared and a new code is drawn, and checks that no refresh thread outlives
 * the activity.
 */
package com.valrivel.tv;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.android.cache.ACache;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.valrivel.tv.activity.MainActivity;
import com.valrivel.tv.adapter.TrainPlanAdapter;
import com.valrivel.tv.utils.Util;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class UserCenterTest extends AppTest {
    /**
     * Every decoded QR text must begin with this prefix, and the rest is taken as the login UUID.
     */
    private static final String LOGIN_ADDRESS = "http://login.example/tv?loginUUID=";

    /** Waits for the QR code, decodes it and returns its UUID. */
    private static String scanQrCode(MainActivity main, String previous) throws Exception {
        final ImageView qr = (ImageView) main.findViewById(R.id.iv_qr_image);
        // With previous null the equals test is always false, so only a drawable is awaited. Given
        // the old UUID, the wait also holds until Util.UUID has changed, so the image shown before
        // a logout is not decoded again.
        waitFor("QR code", () -> qr.getDrawable() != null && !String.valueOf(Util.UUID).equals(previous));
        // The cast assumes the image view holds a BitmapDrawable; any other drawable fails the
        // test with a ClassCastException.
        Bitmap bitmap = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        // One int per pixel: a 300 by 300 image needs 90000. They are copied row by row with the
        // width as stride, the layout RGBLuminanceSource reads.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // HybridBinarizer turns luminance into black and white; if no code is found, QRCodeReader
        // throws and the test fails.
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        // The decoded text is the failure message, so a wrong prefix shows what was read.
        assertTrue(text, text.startsWith(LOGIN_ADDRESS));
        return text.substring(LOGIN_ADDRESS.length());
    }

    /** The phone's part: opens the scanned address with its user's id. */
    private void phoneLogsIn(String uuid) throws Exception {
        // A response other than 200 fails the test before the screen is waited on.
        HttpURLConnection phone = (HttpURLConnection) new URL(base + "tv?loginUUID=" + uuid + "&userId=1").openConnection();
        assertEquals(200, phone.getResponseCode());
        phone.disconnect();
    }

    /**
     * Runs the whole login and returns the UUID it used. The decoded UUID must equal Util.UUID, so
     * the picture shows the app's current code, and the wait ends only when the logged-in layout
     * shows the name Ann.
     */
    private String loginThroughQrCode(final MainActivity main) throws Exception {
        openTab(main, 3);
        String uuid = scanQrCode(main, null);
        assertEquals(Util.UUID, uuid);
        phoneLogsIn(uuid);
        waitFor("login", () -> "Ann".equals(text(main.findViewById(R.id.rl_after), R.id.tv_name)));
        return uuid;
    }

    @Test
    public void qrCodeLoginIsShownStoredAnnouncedAndReadBackAtNextStart() throws Exception {
        MainActivity main = launch();
        loginThroughQrCode(main);
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_login_out).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.rl_before).getVisibility());
        // The flag that marks a login change must be set by the QR login.
        assertTrue(BaseApplication.isLoginChange);

        // the training tab hears of the login and lists the user's plans
        final RecyclerView plans = (RecyclerView) main.findViewById(R.id.recyclerView);
        // The training list must have its plan adapter before tab 0 is opened, and it must then
        // show exactly two plans with Fat burn first.
        waitFor("plans", () -> plans.getAdapter() instanceof TrainPlanAdapter);
        openTab(main, 0);
        waitFor("plan list", () -> plans.getChildCount() == 2 && "Fat burn".equals(text(plans.getChildAt(0), R.id.tv_title)));
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_start_train).getVisibility());

        // Clearing the in-memory user and running the application's onCreate again imitates a new
        // start in this process. islogin must still be true after that, and the me tab of a fresh
        // activity must show Ann again.
        Util.userInfo = null;
        RuntimeEnvironment.getApplication().onCreate();
        assertTrue(Util.islogin());
        final MainActivity next = launch();
        final RecyclerView nextPlans = (RecyclerView) next.findViewById(R.id.recyclerView);
        waitFor("plans at next start", () -> nextPlans.getAdapter() instanceof TrainPlanAdapter);
        openTab(next, 3);
        waitFor("me tab at next start", () -> "Ann".equals(text(next.findViewById(R.id.rl_after), R.id.tv_name))
                && next.findViewById(R.id.btn_login_out).getVisibility() == View.VISIBLE);
    }

    @Test
    public void logoutClearsStoredLoginAndShowsNewQrCode() throws Exception {
        // Threads of this name that existed before launch are removed from the later set, so
        // exactly one must have been started by this login.
        Set<Thread> earlier = threads("RefreshUserInfoThread");
        final MainActivity main = launch();
        String uuid = loginThroughQrCode(main);
        final Set<Thread> refresh = threads("RefreshUserInfoThread");
        refresh.removeAll(earlier);
        assertEquals(1, refresh.size());

        // Logout must show the before-login layout, drop the cached user object and hide the
        // logout button.
        main.findViewById(R.id.btn_login_out).performClick();
        waitFor("logout", () -> main.findViewById(R.id.rl_before).getVisibility() == View.VISIBLE);
        assertFalse(Util.islogin());
        assertNull(ACache.get(main).getAsObject("acache_userinfo"));
        assertEquals(View.GONE, main.findViewById(R.id.btn_login_out).getVisibility());
        // Passing the old UUID makes scanQrCode wait for a new code, which must differ from it.
        assertNotEquals(uuid, scanQrCode(main, uuid));

        // destroyed with the me tab still shown, the screen leaves no refresh thread behind
        controller.destroy();
        // The set captured at login is polled, since the thread may end only some time after
        // destroy.
        waitFor("refresh thread to end", () -> refresh.stream().noneMatch(Thread::isAlive));
    }
}
