package app.ui.flow.protocol

class ProtocolDialogHolder {

    var listener: ProtocolActionListener? = null

    /**
     * Callbacks of the protocol dialogs: onCancel once consent is given (ProtocolAgreeAction),
     * onConfirm on the final refusal (ProtocolDisagreeAction).
     */
    interface ProtocolActionListener {
        fun onCancel()
        fun onConfirm()
    }
}
