/*
 * Wraps the inflated delete-account dialog layout and resolves its six views once, when the
 * binding is constructed. The constructor is private, so inflate is the only way to build one.
 */
package com.zalnevan.libLogin.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.zalnevan.libLogin.R

/** View binding of login_dialog_remove_account (the delete-account dialog). */
class LoginDialogRemoveAccountBinding private constructor(private val rootView: View) : ViewBinding {

    /**
     * A missing id makes the cast fail and the constructor throw, so the layout must keep all six
     * ids.
     */
    val libLoginRemoveDialogTvTip: TextView = rootView.findViewById<View>(R.id.lib_login_remove_dialog_tv_tip) as TextView
    val libLoginRemoveDialogEdit: EditText = rootView.findViewById<View>(R.id.lib_login_remove_dialog_edit) as EditText
    val libLoginRemoveDialogCbKnow: CheckBox = rootView.findViewById<View>(R.id.lib_login_remove_dialog_cb_know) as CheckBox
    val libLoginRemoveDialogCbConfirm: CheckBox = rootView.findViewById<View>(R.id.lib_login_remove_dialog_cb_confirm) as CheckBox
    val libLoginRemoveDialogTvConfirm: TextView = rootView.findViewById<View>(R.id.lib_login_remove_dialog_tv_confirm) as TextView
    val libLoginRemoveDialogTvCancel: TextView = rootView.findViewById<View>(R.id.lib_login_remove_dialog_tv_cancel) as TextView

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): LoginDialogRemoveAccountBinding {
            // Inflated with attachToParent false and then added by hand; with a null parent the
            // request to attach is ignored.
            val root = inflater.inflate(R.layout.login_dialog_remove_account, parent, false)
            if (attachToParent) parent?.addView(root)
            return LoginDialogRemoveAccountBinding(root)
        }
    }
}
