/*
 * Closes NotesSearchActivity through the shared ActivityStack and replaces the default exit
 * animation with a fade-out.
 */
package app.notes.callbacks;

import app.base.stack.ActivityStack;

import com.zalnevan.dotdrip.uipages.notes.NotesSearchActivity;

import zalnevan.calendar.R;

import kotlin.jvm.internal.Intrinsics;

public final class SearchExitRunnable implements Runnable {

    public final NotesSearchActivity activity;

    public SearchExitRunnable(NotesSearchActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        NotesSearchActivity this_ = this.activity;
        int hideFlag = NotesSearchActivity.HIDE_FLAG;
        Intrinsics.checkNotNullParameter(this_, "this$0");
        ActivityStack activityStack = ActivityStack.INSTANCE;
        ActivityStack.finishActivity(this_);
        // The 0 means no enter animation for the screen underneath; the animation is set right
        // after finishing so it applies to this close.
        this_.overridePendingTransition(0, R.anim.anim_transition_fade_out);
    }
}
