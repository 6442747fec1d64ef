/*
 * Shows relation entries and their counts as rows in a RecyclerView. Each row is inflated from a
 * layout, and its two TextViews are looked up and wrapped in a binding that the view holder keeps.
 * When a row is bound, it shows a relation label and the count in brackets. The list passed in is
 * copied into a mutable list before the base adapter gets it.
 */
package app.birthday.list

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.base.adapter.BaseListAdapter
import app.birthday.blessing.RelationTypes
import app.ui.binding.RelativeTwoTextBinding
import zalnevan.calendar.R
import java.io.Serializable

/**
 * 关系 Pop 适配器
 */
class RelationAdapter(context: Context, list: List<RelationAdapter.RelationItem>)
    : BaseListAdapter<RelationAdapter.RelationItem, RelationAdapter.RelationViewHolder>(context, list.toMutableList()) {

    /**
     * One row's data: a relation key and a count. The key "relation_total" marks the row shown as
     * 全部.
     */
    class RelationItem : Serializable {
        var relation: String? = null
        var count: Int = 0
    }

    class RelationViewHolder(val binding: RelativeTwoTextBinding) : RecyclerView.ViewHolder(binding.rootView)

    /**
     * Looks up both text views in order, setting missingId before each lookup. If the layout lacks
     * relation_pop_tv_count, the exception names that id; if only relation_pop_tv_name is missing,
     * it names that one.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RelationViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_birth_pop_relation_layout, parent, false)
        var missingId = R.id.relation_pop_tv_count
        val titleView = view.findViewById<TextView>(R.id.relation_pop_tv_count)
        if (titleView != null) {
            missingId = R.id.relation_pop_tv_name
            val valueView = view.findViewById<TextView>(R.id.relation_pop_tv_name)
            if (valueView != null) {
                // The cast requires the layout's root to be a RelativeLayout; any other root type
                // throws ClassCastException here.
                val binding = RelativeTwoTextBinding(view as RelativeLayout, titleView, valueView)
                return RelationViewHolder(binding)
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * Example: an item with relation "relation_total" and count 5 shows 全部 and "(5)". Any other
     * key, including null, is turned into a label by RelationTypes.getRelationDesc. Positions for
     * which getItem returns null are not written.
     */
    override fun onBindViewHolder(holder: RelationViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        getItem(position)?.let { item ->
            holder.binding.contentView.text = if ("relation_total" == item.relation) "全部"
                                            else RelationTypes.getRelationDesc(item.relation)
            holder.binding.captionView.text = "(${item.count})"
        }
    }
}
