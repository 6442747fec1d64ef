/*
 * Lists birthday reminder options as checkable rows, each labelled with how many days ahead it
 * fires, with a remove button shown only for custom entries. onCreateViewHolder checks that the
 * row layout holds the three required views before building a holder, and onBindViewHolder fills
 * the label, check icon and remove button. Callers flip selection with toggleItem and read it back
 * through hasCheckedItem and getCheckedDays; removal goes through ReminderRemoveListener.
 */
package app.birthday.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.base.adapter.BaseListAdapter
import app.birthday.model.ReminderSetting
import zalnevan.calendar.R

class ReminderAdapter(context: Context, items: MutableList<ReminderSetting>?) :
    BaseListAdapter<ReminderSetting, RecyclerView.ViewHolder>(context, items) {
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder only ever creates ReminderViewHolder, so this cast holds for holders
        // from this adapter.
        val holder = viewHolder as ReminderViewHolder
        super.onBindViewHolder(holder, position)
        val item = getItem(position)
        if (item != null) {
            holder.label?.setText(
                run {
                    // A negative value means no reminder and 0 means the birthday itself. A
                    // positive count gives an advance label, so 3 yields the prefix, then 3 and
                    // the day unit, all at 09:00.
                    val days: Int = item.reminderValue
                    if (days < 0) {
                        return@run "无"
                    } else if (days == 0) {
                        return@run "生日当天(09:00)"
                    } else {
                        return@run StringBuffer(
                            "提前"
                        ).append(" " + days + " 天(09:00)").toString()
                    }
                }
            )
            if (item.isSelected) {
                holder.checkBox?.setImageResource(R.mipmap.icon_cb_round_hook_select)
            } else {
                holder.checkBox?.setImageResource(R.mipmap.icon_cb_round_hook_normal)
            }
            if (item.isCustom) {
                holder.removeButton?.visibility = View.VISIBLE
            } else {
                holder.removeButton?.visibility = View.GONE
            }
            // The listener keeps the bind-time position, and that is the position it asks the
            // adapter to remove.
            holder.removeButton?.setOnClickListener(ReminderRemoveListener(this, position))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_birth_reminder_date, parent, false)
        // 校验布局中必需的控件
        var missingId = R.id.item_birth_reminder_iv_remind
        if (view.findViewById<ImageView>(R.id.item_birth_reminder_iv_remind) != null) {
            missingId = R.id.item_birth_reminder_iv_remove
            if (view.findViewById<ImageView>(R.id.item_birth_reminder_iv_remove) != null) {
                missingId = R.id.item_birth_reminder_tv_remind
                if (view.findViewById<TextView>(R.id.item_birth_reminder_tv_remind) != null) {
                    // The root must be a RelativeLayout; any other root type throws
                    // ClassCastException here.
                    val root = view as RelativeLayout
                    return ReminderViewHolder(root)
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    fun hasCheckedItem(): Boolean {
        if (items == null) {
            return false
        }
        for (item in items!!) {
            if (item.isSelected) {
                return true
            }
        }
        return false
    }

    /**
     * Values come back in list order, with duplicates kept if several selected items share a
     * reminderValue; an empty or null list gives an empty result.
     */
    fun getCheckedDays(): ArrayList<Int?> {
        val days = ArrayList<Int?>()
        if (!items.isNullOrEmpty()) {
            for (item in items!!) {
                if (item.isSelected) {
                    days.add(item.reminderValue)
                }
            }
        }
        return days
    }

    fun toggleItem(position: Int) {
        if (getItem(position) != null) {
            val item = getItem(position)
            // Flips the flag on the item object in place and redraws only that row.
            item?.isSelected = !getItem(position)!!.isSelected
            notifyItemChanged(position)
        }
    }

    class ReminderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var label: TextView? = null
        var checkBox: ImageView? = null
        var removeButton: ImageView? = null

        init {
            label = itemView.findViewById<TextView>(R.id.item_birth_reminder_tv_remind)
            checkBox = itemView.findViewById<ImageView>(R.id.item_birth_reminder_iv_remind)
            removeButton = itemView.findViewById<ImageView>(R.id.item_birth_reminder_iv_remove)
        }
    }
}
