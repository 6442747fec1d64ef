package com.zalnevan.dotdrip.launch.protocol

import android.view.View
import androidx.fragment.app.FragmentManager
import app.base.BaseDialogFragment
import app.ui.flow.protocol.ProtocolDialogHolder
import app.ui.flow.protocol.StayProtocolDialog

/**
 * Disagree button of the first protocol dialog: closes it and asks once more with
 * StayProtocolDialog, whose refusal ends in the holder's onConfirm.
 */
class ProtocolDisagreeAction(private val dialog: BaseDialogFragment<*>,
                             private val holder: ProtocolDialogHolder,
                             private val manager: FragmentManager) : View.OnClickListener {

    override fun onClick(v: View?) {
        dialog.dismissSafely()
        val stayDialog = StayProtocolDialog()
        stayDialog.cancelable = false
        stayDialog.confirmListener = ProtocolAgreeAction(stayDialog, holder)
        stayDialog.cancelListener = View.OnClickListener {
            stayDialog.dismissSafely()
            holder.listener?.onConfirm()
        }
        stayDialog.show(manager, "protocol_stay")
    }
}
