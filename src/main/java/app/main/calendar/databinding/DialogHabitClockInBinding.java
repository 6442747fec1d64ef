/*
 * Gives the clock-in dialog typed access to its root and two text views; the constructor only
 * stores the references, so each field is exactly the view passed in.
 */
package app.main.calendar.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of layout/dialog_habit_clock_in.xml, whose views the dialog looks up itself and passes in.
 */
public final class DialogHabitClockInBinding implements ViewBinding {

    @NonNull public final ConstraintLayout rootView;
    @NonNull public final TextView habitClockInDialogTvConfirm;
    @NonNull public final TextView secondaryText;

    public DialogHabitClockInBinding(@NonNull ConstraintLayout rootView, @NonNull TextView habitClockInDialogTvConfirm, @NonNull TextView secondaryText) {
        this.rootView = rootView;
        this.habitClockInDialogTvConfirm = habitClockInDialogTvConfirm;
        this.secondaryText = secondaryText;
    }

    /**
     * Required by ViewBinding; returns the stored ConstraintLayout root itself, not a copy or a
     * new view.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
