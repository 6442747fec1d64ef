/*
 * Shows blessing texts in a RecyclerView, and each row offers two tappable actions. A row is
 * inflated and its four views are wrapped in a binding. On bind, the second and third text views
 * each get their own click listener object, which captures this adapter and the row's item. A tap
 * reads the adapter's listener property at that moment, so the callback can be assigned or
 * replaced after rows are bound.
 */
package app.birthday.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.base.adapter.BaseListAdapter
import app.birthday.model.BlessList
import app.ui.binding.TextTripleConstraintBinding
import zalnevan.calendar.R

class WishAdapter(context: Context, list: List<BlessList.BlessItem>)
    : BaseListAdapter<BlessList.BlessItem, WishAdapter.WishViewHolder>(context, list.toMutableList()) {

    /**
     * Receives the chosen blessing text: onSend from taps on the second text view, onShare from
     * taps on the third.
     */
    interface OnWishClickListener {
        fun onSend(wish: String)
        fun onShare(wish: String)
    }

    /**
     * Read by the row listeners at click time; while it is null, taps do nothing.
     */
    var listener: OnWishClickListener? = null

    class WishViewHolder(val binding: TextTripleConstraintBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Looks up the content, item_wish_tv_sms, item_wish_tv_wechat and divider views in that order.
     * missingId advances before each lookup, so the thrown exception names the first id the layout
     * lacks.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WishViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_send_wish_layout, parent, false)
        var missingId = R.id.item_wish_tv_content
        val primaryText = view.findViewById<TextView>(R.id.item_wish_tv_content)
        if (primaryText != null) {
            missingId = R.id.item_wish_tv_sms
            val secondaryText = view.findViewById<TextView>(R.id.item_wish_tv_sms)
            if (secondaryText != null) {
                missingId = R.id.item_wish_tv_wechat
                val tertiaryText = view.findViewById<TextView>(R.id.item_wish_tv_wechat)
                if (tertiaryText != null) {
                    missingId = R.id.item_wish_view_line
                    val lineView = view.findViewById<View>(R.id.item_wish_view_line)
                    if (lineView != null) {
                        // The root of the layout must be a ConstraintLayout, or the cast throws.
                        val binding = TextTripleConstraintBinding(view as ConstraintLayout, primaryText, secondaryText, tertiaryText, lineView)
                        return WishViewHolder(binding)
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onBindViewHolder(holder: WishViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // Listeners are created only for items whose text is non-empty at bind time, which is what
        // the !! in the click listeners relies on. A null or empty text shows nothing and clears
        // both listeners, so a reused holder keeps no listener from an earlier row.
        getItem(position)?.let { wish ->
            if (!wish.blessContent.isNullOrEmpty()) {
                holder.binding.primaryText.text = wish.blessContent
                holder.binding.secondaryText.setOnClickListener(WishSendClickListener(this, wish))
                holder.binding.tertiaryText.setOnClickListener(WishShareClickListener(this, wish))
            } else {
                holder.binding.primaryText.text = null
                holder.binding.secondaryText.setOnClickListener(null)
                holder.binding.tertiaryText.setOnClickListener(null)
            }
        }
    }
}
