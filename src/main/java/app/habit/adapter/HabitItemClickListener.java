/*
 * Passes a click on a habit list row to the owning adapter's listener, together with the item and
 * position that were captured when this listener was built.
 */
package app.habit.adapter;

import android.view.View;

import app.habit.model.HabitEntity.HabitItem;

/**
 * 将习惯列表 item 的点击转发给适配器的监听器
 *
 */
public final class HabitItemClickListener implements View.OnClickListener {

    public final HabitRevealAdapter owner;
    public final HabitItem item;
    public final int position;

    /**
     * The item and position are fixed here, so a click reports these captured values and not
     * whatever row now sits at that position.
     */
    public HabitItemClickListener(HabitRevealAdapter owner, final HabitItem item, final int position) {
        this.owner = owner;
        this.item = item;
        this.position = position;
    }

    public void onClick(final View view) {
        final HabitRevealAdapter owner = this.owner;
        final HabitItem item = this.item;
        final int position = this.position;
        // The adapter's listener is read at click time, so one set after binding is still used;
        // when none is set, the click is dropped.
        if (owner.listener != null) {
            owner.listener.onItemAction(view, item, position);
        }
    }
}
