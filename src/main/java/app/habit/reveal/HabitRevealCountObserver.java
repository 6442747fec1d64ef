/*
 * Refreshes the week views in the activity's calendar binding each time the observed value
 * changes; the new value itself is never read.
 */
package app.habit.reveal;

import com.zalnevan.dotdrip.modules.habit.HabitRevealActivity;
import com.dordenia.common.app.KiiBaseActivity;

import app.ui.binding.HabitCalendarBinding;
import androidx.lifecycle.Observer;

/**
 * 数值变化时刷新周视图的观察者对象
 *
 */
public final class HabitRevealCountObserver implements Observer {

    public final HabitRevealActivity activity;

    public HabitRevealCountObserver(HabitRevealActivity activity) {
        this.activity = activity;
    }

    public void onChanged(final Object object) {
        // The binding is cast to HabitCalendarBinding, so the activity's binding must be of that
        // type or the cast throws.
        final KiiBaseActivity activity = this.activity;
        ((HabitCalendarBinding) activity.getBinding()).weeksView.refreshWeekViews();
    }
}
