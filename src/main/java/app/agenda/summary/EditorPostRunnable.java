package app.agenda.summary;

import app.base.stack.ActivityStack;

import com.zalnevan.dotdrip.uipages.agenda.AgendaEditableActivity;

/**
 * When run, removes the agenda editor stored at construction through ActivityStack.finishActivity;
 * the runnable carries nothing besides that activity reference.
 */
public final class EditorPostRunnable implements Runnable {
    public final AgendaEditableActivity owner;

    public EditorPostRunnable(AgendaEditableActivity agendaEditableActivity) {
        owner = agendaEditableActivity;
    }

    @Override
    public final void run() {
        AgendaEditableActivity agendaEditableActivity = owner;
        AgendaEditableActivity.Companion companion = AgendaEditableActivity.Companion;
        ActivityStack.finishActivity(agendaEditableActivity);
    }
}
