/*
 * Shows a list of focus tasks grouped under section header rows, where a task shows as checked
 * only if it was the last row clicked and its flag is set. View type 1 builds a header row with
 * only a title, and type 0 builds a task row with a check icon and a name. A click on a task row
 * calls toggleItem, which flips that item's flag, records selectedPosition and rebinds that row.
 * Binding then clears the flag on every other row, and the listener is told the clicked position.
 */
package app.timer.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import app.base.adapter.BaseListAdapter
import app.timer.model.FocusItem
import app.ui.binding.IconRowBinding
import app.ui.binding.TitleRowBinding
import zalnevan.calendar.R

class FocusAdapter(
    context: Context, list: MutableList<FocusItem>
) : BaseListAdapter<FocusItem, ViewHolder>(context, list) {
    /**
     * -1 matches no position, so before any click every task row is bound unchecked and has its
     * flag cleared.
     */
    var selectedPosition = -1 // 记录当前选中的位置
    /**
     * Called after toggleItem with the clicked position; if it stays null, clicks only change the
     * checkbox.
     */
    @JvmField
    var listener: OnItemCheckListener? = null

    /**
     * Section headers get type 1; task rows, and positions where getItem returns null, get type 0.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return if (item?.focusSection == true) 1 else 0
    }

    /**
     * Inflates with attachToRoot false because RecyclerView attaches the row itself; a missing
     * child view throws a NullPointerException naming its resource, and a root that is not a
     * ConstraintLayout throws ClassCastException.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        if (viewType == 1) { // 任务区域部分
            val view = inflater.inflate(R.layout.focus_section_item_layout, parent, false)
            val title = view.findViewById<TextView>(R.id.focus_section_tv_title)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(R.id.focus_section_tv_title)
                )
            return FocusSectionViewHolder(TitleRowBinding(view as ConstraintLayout, title))
        }
        // 任务具体实例
        val view = inflater.inflate(R.layout.focus_item_layout, parent, false)
        // 记录找不到的控件id
        var missingId = R.id.focus_item_iv_check
        // missingId is moved forward before each lookup, so the exception at the end names the
        // first child that was not found, for example the name view when the icon exists.
        val icon = view.findViewById<ImageView>(R.id.focus_item_iv_check)
        if (icon != null) {
            missingId = R.id.focus_item_tv_name
            val title = view.findViewById<TextView>(R.id.focus_item_tv_name)
            if (title != null) {
                return FocusItemViewHolder(IconRowBinding(view as ConstraintLayout, icon, title))
            }
        }
        throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )
    }

    /**
     * 任务区域
     */
    inner class FocusSectionViewHolder(val binding: TitleRowBinding) : ViewHolder(
        binding.rootView
    )

    /**
     * 专注任务具体内容
     */
    inner class FocusItemViewHolder(val binding: IconRowBinding) : ViewHolder(
        binding.rootView
    )

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        super.onBindViewHolder(viewHolder, position)
        /**
         * Header rows only get their title text.
         */
        if (viewHolder is FocusSectionViewHolder) {
            val item = getItem(position)
            if (item != null) viewHolder.binding.title.text = item.focusSectionTitle
        } else if (viewHolder is FocusItemViewHolder) {
            val item = getItem(position)
            if (item == null) return
            viewHolder.binding.title.text = item.focusName
            // 判断当前位置是否是上次自己点击的位置
            if (selectedPosition == position) {
                // 如果当前是已勾选状态
                if (item.isFocusChecked) {
                    viewHolder.binding.icon.setImageResource(R.mipmap.icon_cb_square_hook_select)
                } else {
                    viewHolder.binding.icon.setImageResource(R.mipmap.icon_cb_square_hook_normal)
                }
            } else { // 不是，则取消勾选状态
                // Any row other than the last clicked one loses its flag when bound, so a
                // previously checked task is unchecked the next time it is rebound, such as when
                // it scrolls back into view.
                viewHolder.binding.icon.setImageResource(R.mipmap.icon_cb_square_hook_normal)
                val current = getItem(position)
                if (current != null) current.isFocusChecked = false
            }
            // setOnClickListener replaces the listener from any earlier bind, so the position
            // given here is the one current for this bind.
            viewHolder.binding.rootView.setOnClickListener(app.timer.adapter.TomatoItemClickListener(this, position))
        }
    }

    /**
     * Toggles the row before notifying the listener, so the listener sees the item's new
     * isFocusChecked value and the updated selectedPosition.
     */
    private class TomatoItemClickListener(
        private val adapter: FocusAdapter,
        private val position: Int
    ) :
        View.OnClickListener {
        override fun onClick(v: View) {
            adapter.toggleItem(position)
            // 通知监听器
            adapter.listener?.onItemChecked(position)
        }
    }

    /**
     * 切换项目的选中状态
     *
     * @param position 要切换的项目的位置
     */
    fun toggleItem(position: Int) {
        val target = getItem(position)
        // Example: with selectedPosition 3 and item 3 checked, clicking item 5 flips item 5 to
        // true, sets selectedPosition to 5 and rebinds only row 5, while row 3 keeps true until it
        // is next bound. Clicking 5 again flips it back to false, shown with the normal icon.
        if (target != null) {
            val item = getItem(position)
            if (item != null) item.isFocusChecked = !item.isFocusChecked
            // 更新选中状态的位置
            selectedPosition = position
            // 通知数据集改变，触发重新绑定
            notifyItemChanged(position)
        }
    }

    /**
     * Declared as a fun interface so a lambda can be assigned to listener.
     */
    fun interface OnItemCheckListener {
        /**
         * 当选择一个任务
         *
         * @param position 点击的位置
         */
        fun onItemChecked(position: Int)
    }
}
