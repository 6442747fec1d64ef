/*
 * Gives the cancel-clock-in dialog typed access to its ConstraintLayout root and four text views:
 * title, content, cancel and confirm. Nothing is inflated or looked up here; the fields hold what
 * the constructor receives.
 */
package app.main.calendar.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of layout/dialog_habit_clock_in_select.xml, whose views the dialog looks up itself and passes in.
 */
public final class DialogHabitClockInSelectBinding implements ViewBinding {

    @NonNull public final ConstraintLayout rootView;
    @NonNull public final TextView habitCancelClockInDialogTvCancel;
    @NonNull public final TextView habitCancelClockInDialogTvConfirm;
    @NonNull public final TextView habitCancelClockInDialogTvContent;
    @NonNull public final TextView habitCancelClockInDialogTvTitle;

    /**
     * The four TextView arguments share one type, so a call that swaps two of them still compiles;
     * pass them in the order cancel, confirm, content, title.
     */
    public DialogHabitClockInSelectBinding(@NonNull ConstraintLayout rootView, @NonNull TextView habitCancelClockInDialogTvCancel, @NonNull TextView habitCancelClockInDialogTvConfirm, @NonNull TextView habitCancelClockInDialogTvContent, @NonNull TextView habitCancelClockInDialogTvTitle) {
        this.rootView = rootView;
        this.habitCancelClockInDialogTvCancel = habitCancelClockInDialogTvCancel;
        this.habitCancelClockInDialogTvConfirm = habitCancelClockInDialogTvConfirm;
        this.habitCancelClockInDialogTvContent = habitCancelClockInDialogTvContent;
        this.habitCancelClockInDialogTvTitle = habitCancelClockInDialogTvTitle;
    }

    /**
     * Returns the root passed to the constructor, as ViewBinding requires.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
