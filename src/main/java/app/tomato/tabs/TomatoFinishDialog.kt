/*
 * A confirmation dialog with a title, a message and cancel and confirm buttons. createBinding
 * inflates the layout and builds the binding by looking up its four TextViews, and it throws if
 * any of them is missing. setupViews then wires the two buttons and copies the title and content
 * fields into the views. Callers set title, content and listener before the dialog's views are set
 * up, because setupViews reads them only once. Confirm notifies the listener and then dismisses,
 * while cancel only dismisses.
 */
package app.tomato.tabs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import app.base.BaseDialogFragment
import app.core.click.DebouncedClickListener
import app.databinding.DialogTomatoFinishConfirmBinding
import zalnevan.calendar.R

class TomatoFinishDialog : BaseDialogFragment<ViewBinding>() {

    /**
     * Optional; when null, confirm simply dismisses the dialog.
     */
    var listener: OnConfirmListener? = null
    /**
     * Copied into the view once in setupViews, so changing it after the views exist does not
     * update the shown text.
     */
    var title: String = ""
    var content: String = ""

    interface OnConfirmListener {
        fun onConfirm()
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean,
    ): ViewBinding {
        // The view is inflated without attaching so it can be returned as is; it is added by hand
        // only when asked, and container must then be non-null or the !! throws.
        val view = inflater.inflate(
            R.layout.dialog_tomato_finish_confirm, container, false
        )
        if (attachToParent) {
            container!!.addView(view)
        }
        // 记录当前查找的id，找不到时用于报错
        var missingId = R.id.tomato_finish_dialog_tv_cancel
        val cancelView = view.findViewById<TextView>(R.id.tomato_finish_dialog_tv_cancel)
        if (cancelView != null) {
            missingId = R.id.tomato_finish_dialog_tv_confirm
            val confirmView = view.findViewById<TextView>(R.id.tomato_finish_dialog_tv_confirm)
            if (confirmView != null) {
                missingId = R.id.tomato_finish_dialog_tv_content
                val contentView = view.findViewById<TextView>(R.id.tomato_finish_dialog_tv_content)
                if (contentView != null) {
                    missingId = R.id.tomato_finish_dialog_tv_title
                    val titleView = view.findViewById<TextView>(R.id.tomato_finish_dialog_tv_title)
                    if (titleView != null) {
                        // The cast requires the layout's root to be a ConstraintLayout, or a
                        // ClassCastException is thrown.
                        return DialogTomatoFinishConfirmBinding(
                            view as ConstraintLayout, cancelView, confirmView, contentView, titleView
                        )
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        (binding as DialogTomatoFinishConfirmBinding).tomatoFinishDialogTvCancel.setOnClickListener(object : DebouncedClickListener() {
            // Debounced so that quick repeated taps do not dismiss twice.
            override fun onDebouncedClick(view: View) {
                dismissSafely()
            }
        })

        (binding as DialogTomatoFinishConfirmBinding).tomatoFinishDialogTvConfirm.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View) {
                // The listener runs before the dismiss, so it sees the dialog still showing.
                listener?.onConfirm()
                dismissSafely()
            }
        })

        (binding as DialogTomatoFinishConfirmBinding).tomatoFinishDialogTvTitle.text = title

        (binding as DialogTomatoFinishConfirmBinding).tomatoFinishDialogTvContent.text = content
    }
}
