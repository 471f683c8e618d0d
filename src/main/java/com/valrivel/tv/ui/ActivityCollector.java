/*
 * Keeps a static list of activities added with addActivity. finishAll finishes each one that is
 * not already finishing, then empties the list.
 */
package com.valrivel.tv.ui;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's open activities, so that all can be finished at once.
 */
public class ActivityCollector {
    /**
     * Holds strong references until finishAll clears the list.
     */
    private static final List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void finishAll() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
