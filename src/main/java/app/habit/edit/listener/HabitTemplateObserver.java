/*
 * Handles events from an RxJava stream for the habit template screen. Only an event of type 3 with
 * action 2 starts anything: a background load of habit records on the activity's view model. Every
 * other event, a null event included, is ignored.
 */
package app.habit.edit.listener;

import app.event.AnalyticsEvent;
import app.agenda.HabitListViewModel;
import app.agenda.LoadHabitRecordsTask;
import app.util.CommonUtils;
import com.zalnevan.dotdrip.modules.habit.activity.HabitTemplateActivity;

import io.reactivex.functions.Consumer;

import java.util.Objects;

/**
 * 收到类型为 3、子类型为 2 的事件时在后台执行加载任务的观察者
 *
 */
public final class HabitTemplateObserver implements Consumer {

    public final HabitTemplateActivity activity;

    public HabitTemplateObserver(HabitTemplateActivity activity) {
        this.activity = activity;
    }

    public void accept(final Object object) {
        final HabitTemplateActivity activity = this.activity;
        final AnalyticsEvent event = (AnalyticsEvent) object;
        // A null event or a null type fails the check, so the event is skipped.
        Integer type = event == null ? null : event.getType();
        if (type != null && 3 == type) {
            Integer subType = event == null ? null : event.getAction();
            if (subType != null && 2 == subType) {
                HabitListViewModel viewModel = activity.getViewModel();
                // requireNonNull makes a missing view model throw here, on the calling thread,
                // rather than later inside the background task.
                Objects.requireNonNull(viewModel);
                CommonUtils.executeAsync(new LoadHabitRecordsTask(viewModel));
            }
        }
    }
}
