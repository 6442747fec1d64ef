/*
 * Builds the overdue list for the overdue view model and publishes it to overdueData. From the
 * view model's event list it keeps, in their given order, the entries that are expired and not
 * completed. Before each kept entry whose day differs from the previous kept entry's day, it
 * inserts a header entry of kind 32. Grouping works only by adjacency, so same-day entries share
 * one header only when they sit next to each other. A null source list or an empty result is
 * published as null.
 */
package app.agenda.viewmodel;

import app.agenda.entry.EventEntry;
import app.calendar.core.CalendarUtils;
import app.log.Logger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class OverdueEventLoadTask implements Runnable {

    public final AgendaOverdueViewModel viewModel;

    public OverdueEventLoadTask(AgendaOverdueViewModel agendaWeekViewModel) {
        viewModel = agendaWeekViewModel;
    }

    @Override
    public final void run() {
        Logger.logDebug("AgendaOverdueViewModel", "mEventLoadSuccessCallback");
        List<EventEntry> events = viewModel.eventList;
        ArrayList<EventEntry> list;
        if (events == null) {
            list = null;
        } else {
            list = new ArrayList<>();
            Calendar now = Calendar.getInstance();
            Calendar lastDay = null;
            for (EventEntry entry : events) {
                if (!entry.isCompleted() && entry.isExpired()) {
                    // Inserts a day header entry before the event when needed
                    header: {
                        if (lastDay != null) {
                            // lastDay holds the day of the last header, which is also the day of
                            // the last kept entry, because a header is added whenever the day
                            // changes.
                            if (CalendarUtils.isSameDay(entry.getTimeMillis(), lastDay.getTimeInMillis(), false)) {
                                break header;
                            }
                        }
                        // The header copies the event's start time and millis; e.g. kept entries
                        // at Monday 09:00, Monday 17:00 and Tuesday 08:00 give header, entry,
                        // entry, header, entry.
                        EventEntry headerEntry = new EventEntry();
                        headerEntry.setStartTime(entry.getStartTime());
                        headerEntry.setTimeMillis(entry.getTimeMillis());
                        headerEntry.setKind(32);
                        list.add(headerEntry);
                        if (lastDay == null) {
                            // Created lazily on the first header and reused for every later
                            // header.
                            lastDay = Calendar.getInstance();
                        }
                        lastDay.setTimeInMillis(entry.getTimeMillis());
                    }
                    list.add(entry);
                }
            }
        }
        if (list == null || list.isEmpty()) {
            viewModel.overdueData.setValue(null);
        } else {
            viewModel.overdueData.setValue(list);
        }
    }
}
