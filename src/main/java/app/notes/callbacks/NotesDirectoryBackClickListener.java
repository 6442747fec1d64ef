/*
 * Back-button handler that finishes the directory activity through the app's activity stack, then
 * sets its exit transition to a left slide-out with no enter animation.
 */
package app.notes.callbacks;

import android.view.View;

import app.base.stack.ActivityStack;

import com.zalnevan.dotdrip.uipages.notes.NotesDirectoryActivity;

import zalnevan.calendar.R;

public final class NotesDirectoryBackClickListener implements View.OnClickListener {

    public final NotesDirectoryActivity activity;

    public NotesDirectoryBackClickListener(NotesDirectoryActivity notesDirectoryActivity) {
        this.activity = notesDirectoryActivity;
    }

    @Override
    public final void onClick(View view) {
        ActivityStack.finishActivity(this.activity);
        // Called right after finishing, since Android applies the override to the transition that
        // finish starts.
        this.activity.overridePendingTransition(0, R.anim.anim_slide_out_left);
    }
}
