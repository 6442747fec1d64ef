/*
 * Dismisses the owning icon-selection dialog through its dismissSafely method when the bound view
 * is clicked, without telling any selection listener.
 */
package app.habit.calendar;

import android.view.View;

/**
 * 图标选择对话框的关闭操作
 *
 */
public final class CalendarCloseClickListener implements View.OnClickListener {

    public final HabitIconSelectDialog owner;

    public CalendarCloseClickListener(HabitIconSelectDialog owner) {
        this.owner = owner;
    }

    public void onClick(final View view) {
        final HabitIconSelectDialog owner = this.owner;
        owner.dismissSafely();
    }
}
