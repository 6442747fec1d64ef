package com.zalnevan.dotdrip.launch.protocol

import android.view.View
import app.base.BaseDialogFragment
import app.storage.PreferenceHelper
import app.ui.flow.protocol.ProtocolDialogHolder

/**
 * Agree button of a protocol dialog: stores the consent flag, closes the dialog and lets the
 * holder's listener go on.
 */
class ProtocolAgreeAction(private val dialog: BaseDialogFragment<*>,
                          private val holder: ProtocolDialogHolder) : View.OnClickListener {

    override fun onClick(v: View?) {
        PreferenceHelper.putBoolean("protocol_for_user_1.0", true)
        dialog.dismissSafely()
        holder.listener?.onCancel()
    }
}
