package app.ui.flow.protocol

class ProtocolDialogHolder {

    var listener: ProtocolActionListener? = null

    /**
     * Cancel and confirm callbacks for a protocol dialog; nothing calls them here.
     */
    interface ProtocolActionListener {
        fun onCancel()
        fun onConfirm()
    }
}
