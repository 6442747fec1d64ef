/*
 * Generic RecyclerView adapter base that keeps a nullable mutable item list, caps the row count
 * with an optional limit, and attaches a debounced click handler to each bound row when a listener
 * is set. getItemCount applies the limit, and getItem and removeItem check positions against that
 * capped count, so items beyond the limit cannot be read or removed through them. Subclasses bind
 * their own data and call super.onBindViewHolder to get the click wiring.
 */
package app.base.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.core.click.DebouncedClickListener

/**
 * The items setter is renamed for the JVM so it does not clash with setItems below, which also
 * refreshes the whole list.
 */
abstract class BaseListAdapter<T, VH : RecyclerView.ViewHolder> (
    var context: Context, @set:JvmName("replaceItems") var items: MutableList<T>?
) : RecyclerView.Adapter<VH>() {

    var itemClickListener: OnItemClickListener? = null
    /**
     * Zero or negative means no cap; with limit 3, five items show 3 rows and two items show 2.
     */
    var limit: Int = -1

    override fun getItemCount(): Int {
        val count = items?.size ?: 0
        if(limit <= 0){
            return count
        }
        return if(count >= limit)limit else count
    }

    @SuppressLint("RecyclerView")
    override fun onBindViewHolder(holder: VH, position: Int) {
        if(itemClickListener != null) {
            holder.itemView.setOnClickListener(object : DebouncedClickListener() {
                override fun onDebouncedClick(view: View?) {
                    // The position is read at click time, not captured at bind, so rows moved by
                    // later inserts or removals report their current index; NO_POSITION means the
                    // holder is detached or awaiting layout.
                    val currentPosition = holder.adapterPosition
                    if (currentPosition == RecyclerView.NO_POSITION) return
                    view?.let {
                        itemClickListener?.onItemClick(it, currentPosition)
                    }
                }
            })
        }
    }

    /**
     * Only the backing list changes here; the caller sends the matching notify call.
     */
    fun removeItem(position: Int): T? {
        return if (position in 0 until itemCount) {
            items?.removeAt(position)
        } else {
            null
        }
    }

    /**
     * 获取指定位置的元素
     * @param position 元素位置
     * @return 返回指定位置的元素，位置越界或列表为空时返回null
     */
    fun getItem(position: Int): T? {
        return if (position in 0 until itemCount) {
            items?.get(position)
        } else {
            null
        }
    }

    fun isEmpty(): Boolean {
        return items.isNullOrEmpty()
    }

    fun setItems(newItems: MutableList<T>?) {
        this.items = newItems
        notifyDataSetChanged() // 通知 RecyclerView 数据集变化
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }
}
