/*
 * Handles a tap on one relation entry in a ChoicePopup list: a non-empty relation goes to the
 * popup's listener, and the popup window is then dismissed.
 */
package app.dialog

import android.view.View
import app.base.adapter.BaseListAdapter
import app.birthday.list.RelationAdapter
import app.core.AppGlobals

/**
 * 关系选择点击监听器
 */
class PopupItemClickListener(private val items: List<RelationAdapter.RelationItem>,
                             private val holder: ChoicePopup) : BaseListAdapter.OnItemClickListener {
    override fun onItemClick(view: View, position: Int) {
        try {
            if (position < items.size) {
                val text = this.items[position].relation
                if (!text.isNullOrEmpty()) {
                    this.holder.listener?.onItemSelected(this.items[position].relation!!)
                }
            }
            // The popup is dismissed for empty and out-of-range items too, but an exception before
            // this line, such as from a negative position, skips it.
            this.holder.popupWindow?.dismiss()
        } catch (th: Throwable) {
            if (AppGlobals.debug) {
                th.printStackTrace()
            }
        }
    }
}
