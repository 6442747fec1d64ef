/*
 * Lists directories as rows with a round selection icon and a title. onBindViewHolder marks the
 * selected icon on each row whose entity id equals selectedTitle and the normal icon on the rest.
 * onCreateViewHolder finds the icon and title views by id and throws NullPointerException naming
 * the first id it could not find.
 */
package app.notes.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.base.adapter.BaseListAdapter
import app.notes.model.DirectoryItem
import app.ui.binding.IconRowWithTitleBinding
import zalnevan.calendar.R

class MoveToAdapter(
    context: Context,
    list: List<DirectoryItem>?
) : BaseListAdapter<DirectoryItem?, RecyclerView.ViewHolder>(context, list?.toMutableList()) {
    /**
     * Compared with item.entity?.id, not with the directory name. Because null equals null here, a
     * null value marks every row whose entity or id is null as selected.
     */
    var selectedTitle: String? = null

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        i: Int
    ) {
        val holder = holder as MoveToHolder
        super.onBindViewHolder(holder, i)
        // A null item returns early, so a recycled row keeps the title and icon from its previous
        // binding.
        val item = getItem(i) ?: return
        // A null name shows the fixed label for the catch-all directory. An empty name is shown as
        // empty.
        holder.binding.title.text = item.directoryName ?: "全部"
        val isSelect = item.entity?.id == selectedTitle
        val iconId = if (isSelect) R.mipmap.icon_cb_round_dot_select
            else R.mipmap.icon_cb_round_dot_normal
        holder.binding.icon.setImageResource(iconId)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.notes_move_to_item_view, parent, false)
        var missingId = R.id.nmti_state_view
        val stateView = view.findViewById<ImageView>(R.id.nmti_state_view)
        if (stateView != null) {
            missingId = R.id.nmti_title_view
            val titleView = view.findViewById<TextView>(R.id.nmti_title_view)
            if (titleView != null) {
                // The layout root must be a ConstraintLayout, or the cast throws
                // ClassCastException.
                val viewBinding = IconRowWithTitleBinding(view as ConstraintLayout, stateView, titleView)
                return MoveToHolder(viewBinding)
            }
        }
        throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    class MoveToHolder(val binding: IconRowWithTitleBinding) :
        RecyclerView.ViewHolder(binding.rootView)

}
