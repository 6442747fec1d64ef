/*
 * Passes a count, captured when the task is built, to the activity's habit adapter as its swipe id
 * in string form.
 */
package app.habit.reveal;

import app.habit.adapter.HabitRevealAdapter;
import com.zalnevan.dotdrip.modules.habit.HabitRevealActivity;

/**
 * HabitRevealActivity 中的自定义 Runnable 类
 *
 */
public final class HabitRevealTextRunnable implements Runnable {

    public final HabitRevealActivity activity;
    public final int count;

    public HabitRevealTextRunnable(HabitRevealActivity activity, int count) {
        this.activity = activity;
        this.count = count;
    }

    public void run() {
        final HabitRevealActivity activity = this.activity;
        final int count = this.count;
        // The adapter is read when the task runs, not when it is created.
        HabitRevealAdapter habitAdapter = activity.habitAdapter;
        if (habitAdapter != null) {
            // Example: a count of 7 becomes the swipe id "7". When the adapter is not set yet, the
            // call is skipped.
            habitAdapter.setSwipeId(String.valueOf(count));
        }
    }
}
