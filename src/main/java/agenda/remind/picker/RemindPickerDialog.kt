/*
 * Shows a screen-wide reminder picker at the bottom of the screen. It lists a "none" row, preset
 * lead times and any custom lead times, all counted in minutes. Callers set selectedValues,
 * aheadMode and a PickerCallback before the views are set up. setupViews turns these into
 * RemindItem rows, which live in items and are shared with EditRemindAdapter. Row clicks and
 * removals edit the checked flags in place and keep the "none" row checked exactly when no other
 * row is, while the custom-picker fragments send new values back through toggleItem.
 */
package agenda.remind.picker

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.agenda.adapter.EditRemindAdapter
import app.agenda.adapter.EditRemindAdapter.RemindItem
import app.agenda.adapter.EditRemindAdapter.RemindListener
import app.base.BaseDialogFragment
import app.base.adapter.BaseListAdapter
import app.core.click.DebouncedClickListener
import app.resource.ResourceUtils
import app.ui.binding.RecyclerCardBinding
import app.util.dpToPx
import app.util.getScreenWidth
import zalnevan.calendar.R

// Item kinds: -1 opens the custom picker, 0 means no reminder, 1 is a preset value, 2 is a custom value
class RemindPickerDialog : BaseDialogFragment<RecyclerCardBinding>() {

    /**
     * Preset lead times for normal mode, in minutes: 0, 15 and 30 minutes, 1, 2 and 6 hours, and
     * one day.
     */
    val minuteOptions = listOf(0, 15, 30, 60, 120, 360, 1440)

    /**
     * Preset lead times for ahead mode, still counted in minutes: 0 and one, two or three whole
     * days of 1440 minutes each.
     */
    val dayOptions = listOf(0, 1440, 2880, 4320)

    /**
     * Rows shown by the adapter; null until setupViews builds them, and from then on the same list
     * object the adapter was created with, so in-place edits appear after a notify.
     */
    var items: MutableList<RemindItem>? = null

    var adapter: EditRemindAdapter? = null

    /**
     * Initial selection in minutes, read only while setupViews builds the rows; confirming does
     * not write back to it.
     */
    var selectedValues: MutableList<Int> = mutableListOf()

    /**
     * Selects the day presets, the day-based custom picker and a shorter list, and is passed to
     * the adapter as appendDefault; it must be set before setupViews runs.
     */
    var aheadMode = false

    /**
     * Receives the confirmed offsets; when null, confirming only closes the dialog.
     */
    var pickerListener: PickerCallback? = null

    override fun getDialogWidth(): Int {
        return getScreenWidth()
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun getWindowAnimations(): Int {
        return R.style.PickerWindowAnimation
    }

    /**
     * Inflates the picker layout and binds its six required child views; when attach is true the
     * view is added to container, which must then be non-null.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, attach: Boolean): RecyclerCardBinding {
        val view = inflater.inflate(R.layout.agenda_edit_remind_picker, container, false)
        if (attach) {
            container!!.addView(view)
        }
        // Each required child is looked up in turn; the id of the first missing one is reported
        var missingId = R.id.aerp_cancel_view
        val cancelView = view.findViewById<ImageView>(R.id.aerp_cancel_view)
        if (cancelView != null) {
            missingId = R.id.aerp_complete_view
            val completeView = view.findViewById<TextView>(R.id.aerp_complete_view)
            if (completeView != null) {
                missingId = R.id.aerp_recycler_view
                val recyclerView = view.findViewById<RecyclerView>(R.id.aerp_recycler_view)
                if (recyclerView != null) {
                    missingId = R.id.aerp_title_bar_layout
                    val titleBarLayout = view.findViewById<RelativeLayout>(R.id.aerp_title_bar_layout)
                    if (titleBarLayout != null) {
                        missingId = R.id.aerp_title_divider_view
                        val dividerView = view.findViewById<View>(R.id.aerp_title_divider_view)
                        if (dividerView != null) {
                            missingId = R.id.aerp_title_view
                            val titleView = view.findViewById<TextView>(R.id.aerp_title_view)
                            if (titleView != null) {
                                // The layout root must be a ConstraintLayout, or this cast throws.
                                return RecyclerCardBinding(view as ConstraintLayout, cancelView, completeView,
                                    recyclerView, titleBarLayout, dividerView, titleView)
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; missingId then holds that view's id, which is
        // turned into its resource name for the message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * Builds the rows from selectedValues and aheadMode and wires every listener; with no context
     * it returns before touching the binding.
     */
    override fun setupViews(savedInstanceState: Bundle?) {
        if (context == null) {
            return
        }

        val items = mutableListOf<RemindItem>()

        // The row that opens the custom picker always comes first.
        items.add(RemindItem().apply {
            kind = -1
        })

        // The "none" row is checked only for an empty selection; a selected 0 checks the preset 0
        // row instead.
        items.add(RemindItem().apply {
            kind = 0
            checked = selectedValues.isEmpty()
        })

        // Presets keep their listed order, and each is checked when the same minute value is
        // selected.
        if (!aheadMode) {
            minuteOptions.forEach { minutes ->
                items.add(RemindItem().apply {
                    kind = 1
                    offset = minutes
                    checked = selectedValues.contains(minutes)
                })
            }
        } else {
            dayOptions.forEach { minutes ->
                items.add(RemindItem().apply {
                    kind = 1
                    offset = minutes
                    checked = selectedValues.contains(minutes)
                })
            }
        }

        // Selected values that are not presets of the current mode become checked custom rows, in
        // selection order. Example: normal mode with [15, 45] checks the 15 preset and appends a
        // 45 row; a non-preset value listed twice gives two rows.
        selectedValues.forEach { minutes ->
            val isTimeOption = if (aheadMode) {
                dayOptions.contains(minutes)
            } else {
                minuteOptions.contains(minutes)
            }
            if (!isTimeOption) {
                items.add(RemindItem().apply {
                    kind = 2
                    offset = minutes
                    checked = true
                })
            }
        }

        this@RemindPickerDialog.items = items
        // The adapter holds the same list as items, so changes made through items or toggleItem
        // show up on notifyDataSetChanged.
        adapter = EditRemindAdapter(requireContext(), this@RemindPickerDialog.items!!)
        binding!!.recyclerView.adapter = adapter
        val divider = DividerItemDecoration(context, RecyclerView.VERTICAL).apply {
            // The divider drawable is applied only when it is found; otherwise the decoration
            // keeps its default.
            val dividerColor = ResourceUtils.getDrawable2(R.drawable.app_common_recycler_divider)
            dividerColor?.let { setDrawable(it) }
        }
        binding!!.recyclerView.layoutManager = LinearLayoutManager(context)
        binding!!.recyclerView.addItemDecoration(divider)

        // The icon cancels: it closes the dialog without calling pickerListener.
        binding!!.icon.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View) {
                dismissSafely()
            }
        })

        // The title confirms: it collects the offsets of checked preset and custom rows in row
        // order, so an empty list means no reminder.
        binding!!.title.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View) {
                val selectedValues = mutableListOf<Int>()
                items?.let { listItems ->
                    for (item in listItems) {
                        if ((item.kind == 1 || item.kind == 2)
                            && item.checked) {
                            selectedValues.add(item.offset)
                        }
                    }
                }
                pickerListener?.onSelected(selectedValues)
                dismissSafely()
            }
        })

        // appendDefault follows the mode; the click handlers below read items rather than the
        // adapter's own data.
        adapter?.let {
            it.appendDefault = aheadMode
            it.itemClickListener = object : BaseListAdapter.OnItemClickListener {
                override fun onItemClick(view: View, position: Int) {
                    // Positions whose item is not a RemindItem are ignored.
                    val currentItem = adapter?.getItem(position) as? RemindItem ?: return
                    if (currentItem.kind == -1) {
                        // The custom pickers need an activity's fragment manager; without one the
                        // click does nothing.
                        if (context == null || context !is FragmentActivity) {
                            return
                        }
                        // Ahead mode picks whole days and normal mode picks a time. Both listeners
                        // return the value through toggleItem, which refreshes the list itself, so
                        // this branch does not notify.
                        if (aheadMode) {
                            val dialog = AheadDayPickerFragment()
                            dialog.setAheadPickerEvent(CustomAheadPickerListener(this@RemindPickerDialog))
                            dialog.showDialog((context as FragmentActivity).supportFragmentManager,
                                "remind_custom_picker")
                        } else {
                            val dialog = AheadTimePickerFragment()
                            dialog.setAheadPickerEvent(AheadPickerListener(this@RemindPickerDialog))
                            dialog.showDialog((context as FragmentActivity).supportFragmentManager,
                                "remind_custom_picker")
                        }
                    } else {
                        // Choosing "none" is not a toggle: the row stays checked and every preset
                        // and custom row is cleared.
                        if (currentItem.kind == 0) {
                            currentItem.checked = true
                            // 恢复选中，取消掉自定义的选中
                            items?.let { listItems ->
                                for (item in listItems) {
                                    if (item.kind == 2
                                        || item.kind == 1) {
                                        item.checked = false
                                    }
                                }
                            }
                        } else {
                            // Other rows toggle, and the "none" row is then checked exactly when
                            // no preset or custom row is still checked. For example, unchecking
                            // the only checked 30 row checks "none" again.
                            currentItem.checked = !currentItem.checked
                            var checked = false
                            var emptyItem: RemindItem? = null
                            items?.let { listItems ->
                                for (item in listItems) {
                                    if (item.kind == 0) {
                                        emptyItem = item
                                    }
                                    if ((item.kind == 2
                                                    || item.kind == 1) && item.checked) {
                                        checked = true
                                    }
                                }
                            }
                            if (emptyItem != null) {
                                emptyItem!!.checked = !checked
                            }
                        }
                        // Flags are changed in place, so the whole list is redrawn.
                        adapter?.notifyDataSetChanged()
                    }
                }
            }
        }

        // The adapter calls this to remove a row; after removal the "none" row is recomputed by
        // the same rule as a click.
        adapter?.listener = object : RemindListener {
            override fun onRemindClick(item: RemindItem) {
                if (item == null) {
                    return
                }
                items?.remove(item)

                var hasCustomType = false
                var emptyItem: RemindItem? = null
                items?.let { listItems ->
                    for (currentItem in listItems) {
                        if (currentItem.kind == 0) {
                            emptyItem = currentItem
                        }
                        if ((currentItem.kind == 2 || currentItem.kind == 1)
                                && currentItem.checked) {
                            hasCustomType = true
                        }
                    }
                }

                if (emptyItem != null) {
                    emptyItem!!.checked = !hasCustomType
                }

                adapter?.notifyDataSetChanged()
            }
        }

        // Fixes the list height at 280 dp in ahead mode, which has the shorter preset list, and at
        // 400 dp otherwise.
        binding!!.recyclerView.layoutParams.height = dpToPx(if (aheadMode) 280.0f else 400.0f).toInt()
    }

    fun setPickerEvent(event: PickerCallback?) {
        pickerListener = event
    }

    /**
     * Receives the confirmed offsets in minutes, in row order.
     */
    interface PickerCallback {

        fun onSelected(values: MutableList<Int>)
    }

    companion object {

        const val NONE = 0

        /**
         * Adds a value chosen in a custom picker. Every preset or custom row with that offset is
         * checked, never unchecked, and the "none" row is cleared. If no row matches, a checked
         * custom row is appended. For example, picking 45 in normal mode adds a 45 row, while
         * picking 30 only checks the 30 preset.
         */
        @JvmStatic
        fun toggleItem(dialog: RemindPickerDialog, minutes: Int) {
            var found = false
            // While items is still null nothing is added, and only the adapter, if present, is
            // notified.
            dialog.items?.let { listItems ->
                for (item in listItems) {
                    if (item.kind == 2
                        || item.kind == 1) {
                        if (item.offset == minutes) {
                            item.checked = true
                            found = true
                        }
                    } else if (item.kind == 0) {
                        item.checked = false
                    }
                }
            }
            if (!found) {
                dialog.items?.add(RemindItem().apply {
                    kind = 2
                    offset = minutes
                    checked = true
                })
            }
            dialog.adapter?.notifyDataSetChanged()
        }
    }
}
