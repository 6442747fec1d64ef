/*
 * Sends the dialog's chosen icon to its selection listener, then dismisses the dialog whether or
 * not a listener is set.
 */
package app.habit.calendar;

import android.view.View;

import app.habit.adapter.HabitIconAdapter;

/**
 * 图标选择对话框的提交操作
 *
 */
public final class CalendarSubmitClickListener implements View.OnClickListener {

    public final HabitIconSelectDialog owner;

    public CalendarSubmitClickListener(HabitIconSelectDialog owner) {
        this.owner = owner;
    }

    public void onClick(final View view) {
        final HabitIconSelectDialog owner = this.owner;
        if (owner.iconListener != null) {
            HabitIconSelectDialog.OnIconSelectedListener listener = owner.iconListener;
            String selectedIcon = null;
            final HabitIconAdapter iconAdapter = owner.iconAdapter;
            if (iconAdapter != null) {
                int i = iconAdapter.selectedPosition;
                // -1 means nothing is selected, and an index at or past the item count is also
                // refused. With 4 items, a selected position of 4 passes null instead of reading
                // the adapter.
                if (-1 != i && i < iconAdapter.getItemCount()) {
                    selectedIcon = (String) iconAdapter.getItem(iconAdapter.selectedPosition);
                }
            }
            // The listener is called even when no icon is chosen, and then it receives null.
            listener.onIconSelected(selectedIcon);
        }
        owner.dismissSafely();
    }
}
