/*
 * Drives drag reordering for DirManagerAdapter under ItemTouchHelper. Drags are vertical only and
 * swiping is off. On each move, onMove refuses a target whose directoryId is 1, moves the row on
 * screen, swaps the two slots in the adapter's items, renumbers the directories and sends the
 * changed entities to the adapter's listener.
 */
package app.notes.adapter

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.core.AppGlobals
import app.notes.data.dao.NoteDir
import java.util.Collections

class DragSortCallback(
    val adapter: DirManagerAdapter?
) : ItemTouchHelper.Callback() {

    override fun getMovementFlags(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder
    ): Int {
        // vertical drag only, no swipe
        return makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        // With no adapter, every move is refused.
        adapter?.let { adapter ->
            val fromPosition = viewHolder.adapterPosition
            val toPosition = target.adapterPosition
            val targetItem = adapter.getItem(toPosition)
            // A target whose directoryId is 1 is the add row's id in DirManagerAdapter, so nothing
            // can be dropped onto it.
            if (targetItem?.directoryId == 1) return false
            // The row is animated before the backing list is swapped. A swap that throws is
            // swallowed, which leaves the screen and the list out of step.
            adapter.notifyItemMoved(fromPosition, toPosition)
            adapter.items?.let { dirs ->
                try {
                    Collections.swap(dirs, fromPosition, toPosition)
                } catch (e: Throwable) {
                    if (AppGlobals.debug) e.printStackTrace()
                }
            }
            // With no listener the move is still accepted, and the entity orders are left
            // untouched.
            val listener = adapter.listener ?: return true
            listener.onSortChanged(
                adapter.items?.takeIf { it.isNotEmpty() }?.let { dirs ->
                    // directories are numbered from the list size downwards; only changed ones are reported
                    val list = mutableListOf<NoteDir>()
                    // Example with items [A(id 0, order 3), B(id 0, order 1), add(id 1)]. order
                    // starts at 3. A already has 3, so it is not reported and order becomes 2. B
                    // gets 2 and is reported, and order becomes 1. The add row is skipped, so the
                    // result is [B].
                    var order = dirs.size
                    for (item in dirs) {
                        // Items whose id is not 0, and items with a null entity, are skipped
                        // without using up an order number.
                        if (item?.directoryId != 0) continue
                        val entity = item?.entity ?: continue
                        if (order != entity.order) {
                            // The entity is changed in place, so the adapter's items already carry
                            // the new order before the listener sees the list.
                            entity.order = order
                            list.add(entity)
                        }
                        order--
                    }
                    list
                }
            )
            return true
        }
        return false
    }

    /**
     * Left empty because getMovementFlags gives no swipe directions.
     */
    override fun onSwiped(
        viewHolder: RecyclerView.ViewHolder,
        direction: Int
    ) {
    }

    override fun canDropOver(
        recyclerView: RecyclerView,
        current: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        // Every drop is allowed here. The add row is guarded in onMove instead.
        return true
    }

}
