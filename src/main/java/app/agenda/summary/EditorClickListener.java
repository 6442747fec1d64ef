/*
 * Closes the agenda editor when the bound view is clicked, handing the activity held since
 * construction to ActivityStack.finishActivity instead of calling finish on it.
 */
package app.agenda.summary;

import android.view.View;

import app.base.stack.ActivityStack;

import com.zalnevan.dotdrip.uipages.agenda.AgendaEditableActivity;

public final class EditorClickListener implements View.OnClickListener {
    public final AgendaEditableActivity owner;

    public EditorClickListener(AgendaEditableActivity agendaEditableActivity) {
        owner = agendaEditableActivity;
    }

    @Override
    public final void onClick(View view) {
        AgendaEditableActivity.Companion companion = AgendaEditableActivity.Companion;
        ActivityStack.finishActivity(owner);
    }
}
