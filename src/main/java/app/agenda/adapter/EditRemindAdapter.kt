/*
 * Lists reminder choices for an agenda item being edited, one row per RemindItem. Each item's kind
 * decides its look: -1 is an add-custom row, 0 the none choice, and 1 and 2 offset rows whose text
 * comes from formatRemind. Kind 2 also shows a left icon that reports taps through listener.
 * formatRemind turns an offset in minutes into text and, when appendDefault is set, adds the
 * all-day default time read from settings when the adapter is built.
 */
package app.agenda.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.base.adapter.BaseListAdapter
import app.setting.SettingCache
import app.ui.alerts.AdvanceTimeFormatter
import app.ui.binding.IconTextBinding
import zalnevan.calendar.R

class EditRemindAdapter(context: Context, entries: MutableList<EditRemindAdapter.RemindItem>?) :
    BaseListAdapter<EditRemindAdapter.RemindItem, EditRemindAdapter.RemindViewHolder>(context, entries) {

    /**
     * Read by formatRemind at bind time, so a change only shows on rows bound afterwards.
     */
    var appendDefault = false
    /**
     * Read once at construction, falling back to 08:00 when the setting is null; later setting
     * changes are not picked up.
     */
    val defaultRemindTime = SettingCache.getSetting(null).defaultRemindTimeInAllDay ?: "08:00"
    var listener: RemindListener? = null

    class RemindViewHolder(val binding: IconTextBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * kind selects the row style (-1, 0, 1 or 2), offset is the minutes value for formatRemind,
     * checked picks the selected or normal tick icon.
     */
    class RemindItem {
        var kind: Int = 0
        var offset: Int = 0
        var checked: Boolean = false
    }

    interface RemindListener {
        fun onRemindClick(item: RemindItem)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RemindViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.agenda_edit_remind_item_layout, parent, false)
        val deleteView = view.findViewById<ImageView>(R.id.aeri_delete_view)
            ?: throw missingViewError(view, R.id.aeri_delete_view)
        val stateView = view.findViewById<ImageView>(R.id.aeri_state_view)
            ?: throw missingViewError(view, R.id.aeri_state_view)
        val titleView = view.findViewById<TextView>(R.id.aeri_title_view)
            ?: throw missingViewError(view, R.id.aeri_title_view)
        val binding = IconTextBinding(view as ConstraintLayout, deleteView, stateView, titleView)
        return RemindViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RemindViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val vh = holder
        val item = getItem(position) ?: return

        // All four branches set leftIcon visibility because holders are recycled; only kind 2
        // shows it and attaches its listener, so an old listener stays on a hidden icon.
        when (item.kind) {
            -1 -> {
                vh.binding.leftIcon.visibility = View.GONE
                vh.binding.title.text = "自定义提醒"
                vh.binding.rightIcon.setImageResource(R.mipmap.icon_add_blue)
            }
            0 -> {
                vh.binding.leftIcon.visibility = View.GONE
                vh.binding.title.text = "无"
                vh.binding.rightIcon.setImageResource(if (!item.checked) R.mipmap.icon_cb_round_hook_normal else R.mipmap.icon_cb_round_hook_select)
            }
            1 -> {
                vh.binding.leftIcon.visibility = View.GONE
                vh.binding.title.text = formatRemind(item.offset)
                vh.binding.rightIcon.setImageResource(if (!item.checked) R.mipmap.icon_cb_round_hook_normal else R.mipmap.icon_cb_round_hook_select)
            }
            2 -> {
                vh.binding.leftIcon.visibility = View.VISIBLE
                vh.binding.title.text = formatRemind(item.offset)
                vh.binding.rightIcon.setImageResource(if (!item.checked) R.mipmap.icon_cb_round_hook_normal else R.mipmap.icon_cb_round_hook_select)
                vh.binding.leftIcon.setOnClickListener(ItemViewClickListener(this, item))
            }
        }
    }

    /**
     * E.g. with appendDefault set and no saved default, the result is AdvanceTimeFormatter's text
     * for the offset followed by " (08:00)"; otherwise that text alone.
     */
    fun formatRemind(offsetMins: Int): String {
        val time = AdvanceTimeFormatter.formatAdvance(offsetMins)
        return if (appendDefault) "$time ($defaultRemindTime)" else time
    }
}
