/*
 * Binds a back control to one edit activity: any click finishes that activity through
 * ActivityStack, and the clicked view itself is ignored.
 */
package app.notes.callbacks;

import android.view.View;

import app.base.stack.ActivityStack;

import com.zalnevan.dotdrip.uipages.notes.NotesEditableActivity;

/**
 * Closes the edit screen through ActivityStack with the default exit transition.
 */
public final class NotesEditableBackClickListener implements View.OnClickListener {

    public final NotesEditableActivity activity;

    public NotesEditableBackClickListener(NotesEditableActivity notesEditableActivity) {
        this.activity = notesEditableActivity;
    }

    @Override
    public final void onClick(View view) {
        // Unlike the directory screen's back listener, no overridePendingTransition call follows
        // here.
        ActivityStack.finishActivity(this.activity);
    }
}
