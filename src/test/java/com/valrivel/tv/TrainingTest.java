/*
 * End-to-end tests of the training tab and the plan-detail screen. They cover the intro videos
 * shown when logged out, the plans shown when logged in, and the no-plan layout with its
 * RefreshPlanThread poll, which must end when the screen is destroyed or when plans appear. They
 * also check plan days: focus colours, rest days and play intents.
 */
package com.valrivel.tv;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.valrivel.tv.activity.MainActivity;
import com.valrivel.tv.ui.PlanDetailActivity;
import com.valrivel.tv.videos.activity.VideoPlayerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Set;

import standin.ApiServer;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class TrainingTest extends AppTest {

    @Test
    public void loggedOutListsIntroVideosAndPlaysTheClickedOne() throws Exception {
        // Logged out, the first tab shows intro videos rather than plans.
        MainActivity main = launch();
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.recyclerView);
        waitFor("intro list", () -> list.getChildCount() == 2);
        // The teacher and content texts are found from the window root, not inside a row.
        assertEquals("Li", text(main.getWindow().getDecorView(), R.id.tv_teacher));
        assertEquals("Ten minutes", text(main.getWindow().getDecorView(), R.id.tv_content));
        assertEquals("Core", text(list.getChildAt(1), R.id.tv_title));

        list.getChildAt(0).performClick();
        Intent play = nextStarted(main);
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        // A relative video path is prefixed with the server base.
        assertEquals(base + "media/v.mp4", play.getStringExtra(VideoPlayerActivity.VIDEO_URL));
        assertEquals("Warm up", play.getStringExtra(VideoPlayerActivity.VIDEO_TITLE));
        list.getChildAt(1).performClick();
        // A full http URL in the data is passed on unchanged.
        assertEquals("http://cdn.example/core.mp4", nextStarted(main).getStringExtra(VideoPlayerActivity.VIDEO_URL));
    }

    @Test
    public void loggedInListsPlansAndOpensPlanDetailFromPlanAndStartButton() throws Exception {
        // In the test data, user 1 with token t1 has plans.
        MainActivity main = launchLoggedIn("1", "t1");
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.recyclerView);
        waitFor("plan list", () -> list.getChildCount() == 2);
        assertEquals("Fat burn", text(list.getChildAt(0), R.id.tv_title));
        assertEquals(View.GONE, main.findViewById(R.id.noplan_layout).getVisibility());

        list.getChildAt(0).performClick();
        // Per assertPlanDetail's order, clicking the first plan row opens plan 1, day 12, day type
        // 0. The start button instead opens plan 2 with the same day.
        assertPlanDetail(nextStarted(main), 1, 12, 0);
        main.findViewById(R.id.btn_start_train).performClick();
        assertPlanDetail(nextStarted(main), 2, 12, 0);
    }

    /** Starts user 2, who has no plans, and returns the no-plan poll thread that this start runs. */
    private Thread noPlanPoll() throws Exception {
        // Poll threads from earlier starts may still be alive, so they are recorded first and
        // removed below.
        Set<Thread> earlier = threads("RefreshPlanThread");
        final MainActivity main = launchLoggedIn("2", "t2");
        // In the test data, user 2 has no plans, so the no-plan layout must appear while the list
        // and the start button are gone.
        waitFor("no plan layout", () -> main.findViewById(R.id.noplan_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.recyclerView).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.btn_start_train).getVisibility());
        Set<Thread> polls = threads("RefreshPlanThread");
        polls.removeAll(earlier);
        // Exactly one new poll per start. A second poll from the same start would fail here.
        assertEquals(1, polls.size());
        return polls.iterator().next();
    }

    @Test
    public void noPlansShowsTheNoPlanLayoutAndPollsUntilTheScreenIsDestroyed() throws Exception {
        final Thread poll = noPlanPoll();
        // Destroying the screen must stop the poll. waitFor gives it up to 10 s of looper time and
        // the matching real sleeps.
        controller.destroy();
        waitFor("poll to end", () -> !poll.isAlive());
    }

    @Test
    public void plansThatThePollFindsAreShownAndEndThePoll() throws Exception {
        final Thread poll = noPlanPoll();
        // the server now has a plan for user 2
        File data = Files.createTempDirectory("data").toFile();
        String json = new String(Files.readAllBytes(Paths.get("src/test/data/data.json")), UTF_8);
        Files.write(new File(data, "data.json").toPath(), json.replace("\"plans\": [],", "\"plans\": [1],").getBytes(UTF_8));
        server.stop();
        server = new ApiServer(data);
        // Restarting on the same port keeps base and SystemConfig valid for the running poll.
        server.start(new URL(base).getPort());

        // This real sleep, not looper time, gives the poll thread's next attempt time to reach the
        // new server.
        Thread.sleep(5000);
        final MainActivity main = controller.get();
        // Finding plans must show the start button and hide the no-plan layout, and then the poll
        // must end by itself.
        waitFor("plans", () -> main.findViewById(R.id.btn_start_train).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.noplan_layout).getVisibility());
        waitFor("poll to end", () -> !poll.isAlive());
    }

    /** User 1 clicks the plan at this place in the training tab's list; the plan-detail screen opens. */
    private PlanDetailActivity openPlan(int position) throws Exception {
        // Each call starts the app again as user 1 and builds the detail screen from the intent
        // the click started.
        MainActivity main = launchLoggedIn("1", "t1");
        final RecyclerView plans = (RecyclerView) main.findViewById(R.id.recyclerView);
        waitFor("plan list", () -> plans.getChildCount() == 2);
        plans.getChildAt(position).performClick();
        return Robolectric.buildActivity(PlanDetailActivity.class, nextStarted(main)).setup().get();
    }

    @Test
    public void planDetailShowsVideoAndRestDaysAndPlaysVideoDays() throws Exception {
        PlanDetailActivity detail = openPlan(0);
        final RecyclerView days = (RecyclerView) detail.findViewById(R.id.recyclerView);
        // The wait also requires the second day to hold focus, so the colour checks below run only
        // after the detail screen has finished loading.
        waitFor("plan days", () -> days.getChildCount() == 2 && days.getChildAt(1).hasFocus());
        assertEquals("Day 1\ncardio", text(days.getChildAt(0), R.id.tv_title));
        assertEquals(View.VISIBLE, days.getChildAt(0).findViewById(R.id.iv_play).getVisibility());
        // A rest day shows 无训练 after its title and hides the play icon. A video day shows its type
        // and the icon.
        assertEquals("Day 2\n无训练", text(days.getChildAt(1), R.id.tv_title));
        assertEquals(View.GONE, days.getChildAt(1).findViewById(R.id.iv_play).getVisibility());
        int orange = detail.getResources().getColor(R.color.orange_background);
        // The focused day is orange, and moving focus turns it back to the transparent colour
        // resource.
        assertEquals(orange, background(days.getChildAt(1)));
        days.getChildAt(0).requestFocus();
        assertEquals(detail.getResources().getColor(R.color.transparent), background(days.getChildAt(1)));
        assertEquals(orange, background(days.getChildAt(0)));

        days.getChildAt(1).performClick();
        // Clicking a rest day starts nothing. A video day starts the player with its URL resolved
        // against the base.
        assertNull(nextStarted(detail));
        days.getChildAt(0).performClick();
        Intent play = nextStarted(detail);
        assertEquals(base + "media/d1.mp4", play.getStringExtra(VideoPlayerActivity.VIDEO_URL));
        assertEquals("Day 1", play.getStringExtra(VideoPlayerActivity.VIDEO_TITLE));
    }

    @Test
    public void restDaysKeepTheRestImageWhenVideoCoversArriveAfterAQuickScroll() throws Exception {
        PlanDetailActivity detail = openPlan(1);
        final RecyclerView days = (RecyclerView) detail.findViewById(R.id.recyclerView);
        waitFor("plan days", () -> days.getChildCount() == 2);

        // to the last days before the video days' covers arrive
        for (int i = 0; i < 4; i++) {
            // Four 520 px scrolls move to the last days before the looper has run the earlier
            // video days' cover loads.
            days.scrollBy(520, 0);
        }
        // Twenty rounds of 100 ms looper time with 50 ms real sleeps let the pending cover loads
        // finish and post their images.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        // The last row on screen must be Day 8, a rest day.
        assertEquals("Day 8\n无训练", text(days.getChildAt(days.getChildCount() - 1), R.id.tv_title));
        for (int i = 0; i < days.getChildCount(); i++) {
            ImageView cover = (ImageView) days.getChildAt(i).findViewById(R.id.iv_videoCover);
            // Every row now on screen must still show the rest image. No late cover meant for a
            // video day may replace it.
            assertEquals(R.drawable.rest, shadowOf(cover.getDrawable()).getCreatedFromResId());
        }
    }

    private static int background(View day) {
        // Throws ClassCastException if the background is not a plain colour drawable.
        return ((ColorDrawable) day.getBackground()).getColor();
    }

    private static void assertPlanDetail(Intent intent, int planId, int dayId, int dayType) {
        assertEquals(PlanDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(planId, intent.getIntExtra(PlanDetailActivity.PLAN_ID, -1));
        assertEquals(dayId, intent.getIntExtra(PlanDetailActivity.DAY_ID, -1));
        // -1 as the default tells a missing extra apart from a real 0 for day type.
        assertEquals(dayType, intent.getIntExtra(PlanDetailActivity.DAY_TYPE, -1));
    }
}
