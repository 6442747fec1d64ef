/*
 * Runnable that turns a stored epoch-millisecond time into a Calendar and asks the
 * AgendaFragment's current child fragment to scroll to that date, only when that child implements
 * SummaryCallbacks.
 */
package app.agenda.summary;

import app.base.BaseFragment;
import java.util.Calendar;

public final class DateChangedTask implements Runnable {
    public final AgendaFragment owner;
    public final long timeMillis;

    public DateChangedTask(AgendaFragment owner, long timeMillis) {
        this.owner = owner;
        this.timeMillis = timeMillis;
    }

    @Override
    public final void run() {
        // Calendar.getInstance uses the default time zone, so the same millis can fall on a
        // different date under another zone setting.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(this.timeMillis);
        BaseFragment current = this.owner.currentFragment;
        if (current != null && current instanceof SummaryCallbacks) {
            ((SummaryCallbacks) current).scrollToDate(calendar);
        }
    }
}
