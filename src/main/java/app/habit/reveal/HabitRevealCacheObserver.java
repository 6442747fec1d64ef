/*
 * Handles type-3 events by reloading habits for the current date. When a date is selected, it also
 * empties both shared day-color caches and then reloads that date's year of events, so the reload
 * starts from empty caches. Other event types are ignored.
 */
package app.habit.reveal;

import app.event.AnalyticsEvent;
import app.calendar.data.DayColors;
import app.log.Logger;
import com.zalnevan.dotdrip.modules.habit.HabitRevealActivity;

import io.reactivex.functions.Consumer;

import java.util.Calendar;
import java.util.Objects;

/**
 * HabitRevealActivity 中的事件观察者：收到类型为 3 的事件时刷新习惯并重新加载日历数据
 *
 */
public final class HabitRevealCacheObserver implements Consumer {

    public final HabitRevealActivity activity;

    public HabitRevealCacheObserver(HabitRevealActivity activity) {
        this.activity = activity;
    }

    public void accept(final Object object) {
        final HabitRevealActivity activity = this.activity;
        final AnalyticsEvent event = (AnalyticsEvent) object;
        Integer type = event == null ? null : event.getType();
        if (type != null && 3 == type) {
            activity.loadHabitsForCurrentDate();
            // The selected date comes from the view model. If none is set, only the habit reload
            // above happens.
            Calendar calendarValue = activity.getViewModel().selectedDate.getValue();
            if (calendarValue != null) {
                // 先清空事件日缓存，再重新加载
                Objects.requireNonNull(activity.getViewModel());
                Logger.logErrorWithTag("HabitRevealViewModel", "clearEventDayCache");
                // Both day caches are cleared under the DayColors lock, so no other holder of the
                // lock sees one cleared without the other.
                synchronized (DayColors.INSTANCE) {
                    DayColors.holidayTypes.clear();
                    DayColors.dayColorMap.clear();
                }
                // This reload runs after the lock is released, so it does not hold the DayColors
                // lock.
                activity.getViewModel().loadYearEvents(calendarValue);
            }
        }
    }
}
