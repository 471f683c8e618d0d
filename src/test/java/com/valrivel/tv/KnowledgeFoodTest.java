package com.valrivel.tv;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valrivel.tv.activity.MainActivity;
import com.valrivel.tv.fragment.FoodFragment;
import com.valrivel.tv.videos.activity.VideoPlayerActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class KnowledgeFoodTest extends AppTest {

    @Test
    public void knowledgeTabListsVideosAndPlaysTheClickedOne() throws Exception {
        MainActivity main = launch();
        // Position 1 is the second tab title, 知识, in the order MainScreenTest checks.
        View tab = openTab(main, 1);
        final RecyclerView list = (RecyclerView) tab.findViewById(R.id.recyclerView);
        // The list fills only after the server reply arrives on the main thread, so the count is
        // polled.
        waitFor("knowledge list", () -> list.getChildCount() == 1);
        assertEquals("Stretching", text(list.getChildAt(0), R.id.tv_title));

        list.getChildAt(0).performClick();
        Intent play = nextStarted(main);
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        // The expected URL is the server base plus a relative path, so the test fails if the path
        // is not resolved against URL_BASE.
        assertEquals(base + "media/k.mp4", play.getStringExtra(VideoPlayerActivity.VIDEO_URL));
        assertEquals("Stretching", play.getStringExtra(VideoPlayerActivity.VIDEO_TITLE));
    }

    @Test
    public void foodTabUsesSecondImageShowsMaterialOfFocusedItemAndPlays() throws Exception {
        MainActivity main = launch();
        View tab = openTab(main, 2);
        final RecyclerView list = (RecyclerView) tab.findViewById(R.id.recyclerView);
        // The list is expected to show two rows, while the fragment's data checked below has at
        // least three entries.
        waitFor("food list", () -> list.getChildCount() == 2);
        assertEquals("Salad", text(list.getChildAt(0), R.id.tv_title));
        // Only the FoodFragment instance is checked, and the loop asserts nothing if none is
        // present.
        for (android.app.Fragment fragment : main.getFragmentManager().getFragments()) {
            if (fragment instanceof FoodFragment) {
                // Per the test name, the cover is taken from an item's second image. Items with
                // one image or none get null.
                assertEquals("media/salad.png", ((FoodFragment) fragment).getData().get(0).getVideoCover());
                // one image or none: no cover
                assertNull(((FoodFragment) fragment).getData().get(1).getVideoCover());
                assertNull(((FoodFragment) fragment).getData().get(2).getVideoCover());
            }
        }

        View bottom = tab.findViewById(R.id.ll_bottom);
        // Focusing the first item must show the bottom panel filled with that item's fields.
        list.getChildAt(0).requestFocus();
        assertEquals(View.VISIBLE, bottom.getVisibility());
        assertEquals("chicken", text(tab, R.id.tv_teacher));
        assertEquals("protein", text(tab, R.id.tv_content));
        // Moving focus to the second item must hide the panel again (GONE, not INVISIBLE).
        list.getChildAt(1).requestFocus();
        assertEquals(View.GONE, bottom.getVisibility());

        // The click plays the second item, Oats, with its path resolved against the server base.
        list.getChildAt(1).performClick();
        Intent play = nextStarted(main);
        assertEquals(base + "media/o.mp4", play.getStringExtra(VideoPlayerActivity.VIDEO_URL));
        assertEquals("Oats", play.getStringExtra(VideoPlayerActivity.VIDEO_TITLE));
    }
}
