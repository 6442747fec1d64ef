/*
 * Gives the habit icon dialog typed access to its LinearLayout root, a title bar, a cancel icon, a
 * complete text and the icon list; the constructor only stores the references it receives.
 */
package app.main.calendar.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of layout/dialog_habit_icon_select.xml, whose views the dialog looks up itself and passes in.
 */
public final class DialogHabitIconSelectBinding implements ViewBinding {

    @NonNull public final LinearLayout rootView;
    @NonNull public final ImageView dialogHabitIconSelectIvCancel;
    @NonNull public final RelativeLayout dialogHabitIconSelectRlTitle;
    /**
     * A RecyclerView, so the dialog still has to set its adapter and layout manager before icons
     * appear.
     */
    @NonNull public final RecyclerView dialogHabitIconSelectRv;
    @NonNull public final TextView dialogHabitIconSelectTvComplete;

    /**
     * Arguments follow the field order: root, cancel icon, title bar, list, complete text.
     */
    public DialogHabitIconSelectBinding(@NonNull LinearLayout rootView, @NonNull ImageView dialogHabitIconSelectIvCancel, @NonNull RelativeLayout dialogHabitIconSelectRlTitle, @NonNull RecyclerView dialogHabitIconSelectRv, @NonNull TextView dialogHabitIconSelectTvComplete) {
        this.rootView = rootView;
        this.dialogHabitIconSelectIvCancel = dialogHabitIconSelectIvCancel;
        this.dialogHabitIconSelectRlTitle = dialogHabitIconSelectRlTitle;
        this.dialogHabitIconSelectRv = dialogHabitIconSelectRv;
        this.dialogHabitIconSelectTvComplete = dialogHabitIconSelectTvComplete;
    }

    /**
     * Returns the stored root, as ViewBinding requires.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
