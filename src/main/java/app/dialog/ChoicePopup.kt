package app.dialog

import android.content.Context
import android.widget.PopupWindow
import app.birthday.list.RelationAdapter
import app.ui.binding.RecyclerLayoutBinding

/**
 * Keeps the popup window, its binding and its adapter for a list of relation items that may be
 * null. listener receives either the chosen value or a cancel.
 */
class ChoicePopup(val context: Context, val items: List<RelationAdapter.RelationItem>?) {

    var popupWindow: PopupWindow? = null
    var binding: RecyclerLayoutBinding? = null
    var adapter: RelationAdapter? = null
    var listener: ChoicePopupListener? = null

    interface ChoicePopupListener {
        fun onItemSelected(value: String)
        fun onCancel()
    }
}
