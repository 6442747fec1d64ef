/*
 * Lists directories as two-text rows. Each row shows the directory name and, in parentheses, its
 * note count. onCreateViewHolder finds both text views by id and throws NullPointerException
 * naming the first id it could not find. onBindViewHolder runs the base bind first and then fills
 * the texts.
 */
package app.notes.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.base.adapter.BaseListAdapter
import app.notes.model.DirectoryItem
import app.ui.binding.TwoTextBinding
import zalnevan.calendar.R

class DirectoryAdapter(
    context: Context,
    list: List<DirectoryItem?>?
) : BaseListAdapter<DirectoryItem?, RecyclerView.ViewHolder>(context, list?.toMutableList()) {

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        i: Int
    ) {
        // Only DirectoryHolder is ever created here, so the cast holds for holders this adapter
        // makes.
        val holder = holder as DirectoryHolder
        super.onBindViewHolder(holder, i)
        val item = getItem(i)
        holder.binding.subtitle?.text = item?.directoryName
        // A null item or null count shows "(0)". A count of 12 shows "(12)".
        holder.binding.title?.text = "(${item?.noteCount ?: 0})"
    }

    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        i: Int
    ): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.notes_directory_item_view, viewGroup, false)
        var missingId = R.id.notes_directory_item_desc_view
        val descView = view.findViewById<TextView>(R.id.notes_directory_item_desc_view)
        if (descView != null) {
            missingId = R.id.notes_directory_item_title_view
            val titleView = view.findViewById<TextView>(R.id.notes_directory_item_title_view)
            if (titleView != null) {
                // The root must be a LinearLayout, or the cast throws ClassCastException.
                val viewBinding = TwoTextBinding(view as LinearLayout, descView, titleView)
                return DirectoryHolder(viewBinding)
            }
        }
        throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    class DirectoryHolder(val binding: TwoTextBinding) :
        RecyclerView.ViewHolder(binding.rootView)

}
