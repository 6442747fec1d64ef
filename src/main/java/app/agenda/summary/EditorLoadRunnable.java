package app.agenda.summary;

import app.base.stack.ActivityStack;

import com.zalnevan.dotdrip.uipages.agenda.AgendaEditableActivity;

/**
 * A Runnable that, when run, closes the agenda editor it was built with by passing it to
 * ActivityStack.finishActivity; it holds no other state.
 */
public final class EditorLoadRunnable implements Runnable {
    public final AgendaEditableActivity owner;

    public EditorLoadRunnable(AgendaEditableActivity agendaEditableActivity) {
        owner = agendaEditableActivity;
    }

    @Override
    public final void run() {
        AgendaEditableActivity agendaEditableActivity = owner;
        AgendaEditableActivity.Companion companion = AgendaEditableActivity.Companion;
        ActivityStack.finishActivity(agendaEditableActivity);
    }
}
