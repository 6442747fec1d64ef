/*
 * Forwards a tap on a habit row to the adapter's listener through the same onItemAction call as
 * the click listener, with the item and position captured at bind time.
 */
package app.habit.adapter;

import android.view.View;

import app.habit.model.HabitEntity.HabitItem;

/**
 * 习惯列表 item Tap 点击监听
 *
 */
public final class HabitItemTapListener implements View.OnClickListener {

    public final HabitRevealAdapter owner;
    public final HabitItem item;
    public final int position;

    /**
     * The position is a snapshot taken when the row was bound; later inserts or moves do not
     * change it.
     */
    public HabitItemTapListener(HabitRevealAdapter owner, final HabitItem item, final int position) {
        this.owner = owner;
        this.item = item;
        this.position = position;
    }

    public void onClick(final View view) {
        final HabitRevealAdapter owner = this.owner;
        final HabitItem item = this.item;
        final int position = this.position;
        // The listener is looked up on each tap; when it is null, nothing happens.
        if (owner.listener != null) {
            owner.listener.onItemAction(view, item, position);
        }
    }
}
