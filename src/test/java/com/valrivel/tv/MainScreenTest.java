/*
 * Tests the main screen as a whole. It checks what start-up sets, the four tab titles, that
 * selecting a tab shows only its fragment and restyles the titles, that list items change
 * background with focus, and that Back must be pressed twice to leave.
 */
package com.valrivel.tv;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.open.androidtvwidget.view.OpenTabHost;
import com.valrivel.tv.activity.MainActivity;
import com.valrivel.tv.fragment.FoodFragment;
import com.valrivel.tv.fragment.TrainFragment;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends AppTest {

    @Test
    public void startShowsTabsSwitchesHighlightsAndExitsOnSecondBack() throws Exception {
        MainActivity main = launch();
        // A positive width shows start-up measured the screen, and a non-null handler shows the
        // crash handler was installed.
        assertTrue(BaseApplication.screenWidth > 0);
        assertNotNull(Thread.getDefaultUncaughtExceptionHandler());

        OpenTabHost host = (OpenTabHost) main.findViewById(R.id.openTabHost);
        // The tab order these tests rely on. Other tests open tabs by these positions.
        String[] titles = {"训练", "知识", "美食", "我的"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) host.getTitleViewIndexAt(i)).getText().toString());
        }

        host.getTitleViewIndexAt(2).performClick();
        // Idling applies the fragment switch the click queued before the hidden flags are read.
        shadowOf(Looper.getMainLooper()).idle();
        for (android.app.Fragment fragment : main.getFragmentManager().getFragments()) {
            // Exactly the FoodFragment must be visible: every other fragment must be hidden.
            assertEquals(fragment instanceof FoodFragment, !fragment.isHidden());
        }
        TextView food = (TextView) host.getTitleViewIndexAt(2);
        TextView train = (TextView) host.getTitleViewIndexAt(0);
        // The selected title is white and bold, and unselected ones use white_50 with no bold
        // face. A null typeface counts as not bold.
        assertEquals(Color.WHITE, food.getCurrentTextColor());
        assertEquals(Typeface.BOLD, food.getTypeface().getStyle());
        assertEquals(main.getResources().getColor(R.color.white_50), train.getCurrentTextColor());
        assertFalse(train.getTypeface() != null && train.getTypeface().isBold());

        // D-pad focus on a list item paints it orange; leaving it makes it transparent again
        host.getTitleViewIndexAt(0).performClick();
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.recyclerView);
        // With nobody logged in, the training tab shows two intro videos from the server data.
        waitFor("intro list", () -> list.getChildCount() == 2);
        View first = list.getChildAt(0);
        first.requestFocus();
        assertEquals(main.getResources().getColor(R.color.orange_background), ((ColorDrawable) first.getBackground()).getColor());
        list.getChildAt(1).requestFocus();
        // Leaving an item must reset its background to transparent, not just stop drawing it
        // orange.
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) first.getBackground()).getColor());

        // After three quiet seconds the first Back only arms the exit. A second Back one second
        // later must finish the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(main.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }
}
