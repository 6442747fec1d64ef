/*
 * Generic confirm dialog built on BaseDialogFragment with view binding. Callers set the title,
 * content, button texts and listener as properties. setupViews reads them once, so later changes
 * to them do not reach the views already shown. Each button notifies the listener and then
 * dismisses the dialog.
 */
package app.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.BaseDialogFragment
import app.core.click.DebouncedClickListener
import zalnevan.calendar.databinding.CommonDialogLayoutBinding

class CommonDialog : BaseDialogFragment<CommonDialogLayoutBinding>() {

    interface DialogListener {
        fun onCancel()
        fun onConfirm()
    }


    var title: String? = null
    var content: String? = null

    var confirmText: String? = null

    var cancelText: String? = null

    var listener: DialogListener? = null

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean
    ): CommonDialogLayoutBinding {
        return CommonDialogLayoutBinding.inflate(inflater, container, attachToRoot)
    }

    override fun setupViews(savedInstanceState: Bundle?) {

        // Both buttons call the listener before dismissSafely(); if no listener is set, they just
        // dismiss the dialog.
        binding.commonDialogCancelView.setOnClickListener(object : DebouncedClickListener(){
            override fun onDebouncedClick(view: View) {
                listener?.onCancel()
                dismissSafely()
            }
        })

        binding.commonDialogConfirmView.setOnClickListener(object : DebouncedClickListener(){
            override fun onDebouncedClick(view: View) {
                listener?.onConfirm()
                dismissSafely()
            }
        })

        // Null or empty text leaves the layout's own text in place, so any of these properties may
        // be left unset.
        if (!title.isNullOrEmpty()) {
            binding.commonDialogTitleView.text = title
        }

        if (!content.isNullOrEmpty()) {
            binding.commonDialogContentView.text = content
        }

        if (!confirmText.isNullOrEmpty()) {
            binding.commonDialogConfirmView.text = confirmText
        }

        if (!cancelText.isNullOrEmpty()) {
            binding.commonDialogCancelView.text = cancelText
        }
    }
}
