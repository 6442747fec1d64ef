/*
 * Lists RingtoneInfo entries as rows that show showName and a round check icon, filled for the
 * entry whose ringtoneId matches currentSelect. currentSelect is a public var, so changing it and
 * rebinding the rows moves the mark.
 */
package app.ui.settings.select

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.base.adapter.BaseListAdapter
import app.ringtone.RingtoneInfo
import app.ui.binding.ImageTextConstraintBinding
import zalnevan.calendar.R

class ReminderOptionAdapter(
    context: Context,
    dataList: List<RingtoneInfo>,
    var currentSelect: RingtoneInfo?
) : BaseListAdapter<RingtoneInfo, RecyclerView.ViewHolder>(context, dataList.toMutableList()) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holder = holder as OptionViewHolder
        super.onBindViewHolder(holder, position)
        val option = getItem(position) ?: return

        holder.binding.titleText.text = option.showName

        // Matches by ringtoneId rather than by identity, so an equal copy of the option also
        // counts. A null currentSelect gives null on the left, which marks no row unless an
        // option's ringtoneId is itself null.
        if (currentSelect?.ringtoneId == option.ringtoneId) {
            holder.binding.iconImage.setImageResource(R.mipmap.icon_cb_round_dot_select)
        } else {
            holder.binding.iconImage.setImageResource(R.mipmap.icon_cb_round_dot_normal)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.settings_ring_select_item_view, parent, false)
        // missingId advances after each view that is found, so the exception names the first
        // absent one; if only the check icon exists, it reports the title ID.
        var missingId = R.id.settings_ring_select_item_check
        val iconImage = view.findViewById<ImageView>(R.id.settings_ring_select_item_check)
        if (iconImage != null) {
            missingId = R.id.settings_ring_select_item_title
            val titleText = view.findViewById<TextView>(R.id.settings_ring_select_item_title)
            if (titleText != null) {
                val binding = ImageTextConstraintBinding(view as ConstraintLayout, iconImage, titleText)
                return OptionViewHolder(binding)
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    class OptionViewHolder(val binding: ImageTextConstraintBinding) : RecyclerView.ViewHolder(binding.root)
}
