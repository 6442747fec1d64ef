/*
 * Holds a popup choice list's state: a context, nullable relation items, and public fields that
 * callers fill for the PopupWindow, binding, adapter and a listener for selection or cancel. No
 * code here creates or shows the popup.
 */
package app.dialog

import android.content.Context
import android.widget.PopupWindow
import app.birthday.list.RelationAdapter
import app.ui.binding.RecyclerLayoutBinding

class ChoicePopup(@JvmField val context: Context, @JvmField val items: List<RelationAdapter.RelationItem>?) {

    @JvmField var popupWindow: PopupWindow? = null
    @JvmField var binding: RecyclerLayoutBinding? = null
    @JvmField var adapter: RelationAdapter? = null
    @JvmField var listener: ChoicePopupListener? = null

    interface ChoicePopupListener {
        fun onItemSelected(value: String)
        fun onCancel()
    }
}
