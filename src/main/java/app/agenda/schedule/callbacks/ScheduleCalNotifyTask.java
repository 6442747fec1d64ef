/*
 * Deferred task that reports a fixed expanded or collapsed state to the container's schedule
 * listener when run.
 */
package app.agenda.schedule.callbacks;

import com.zalnevan.dotdrip.uipages.agenda.schedule.ScheduleCalContainer;

public final class ScheduleCalNotifyTask implements Runnable {
    public final ScheduleCalContainer container;
    public final boolean expanded;

    public ScheduleCalNotifyTask(ScheduleCalContainer container, boolean expanded) {
        this.container = container;
        this.expanded = expanded;
    }

    @Override
    public final void run() {
        // The listener is read at run time, so one set or cleared after construction is the one
        // used.
        ScheduleCalContainer.ScheduleEventListener listener = this.container.scheduleListener;
        if (listener != null) {
            listener.onVisibilityChanged(this.expanded);
        }
    }
}
