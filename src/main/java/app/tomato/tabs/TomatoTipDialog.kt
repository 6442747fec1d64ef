/*
 * A tip dialog with a checkbox and cancel and confirm buttons. createBinding inflates the layout
 * and looks up seven views, throwing with the name of the first one it cannot find. setupViews
 * wires both buttons: either one stores true under the tip preference key when the checkbox is
 * ticked, and then dismisses. Only confirm notifies the listener. Unlike the finish dialog, the
 * title and content text are not set here, so whatever the layout holds is shown.
 */
package app.tomato.tabs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import app.base.BaseDialogFragment
import app.core.click.DebouncedClickListener
import app.databinding.DialogTomatoTipBinding
import app.storage.PreferenceHelper
import zalnevan.calendar.R

/**
 * 番茄钟提示弹窗
 */
class TomatoTipDialog : BaseDialogFragment<ViewBinding>() {

    /**
     * Notified only by confirm, after the preference write and before the dismiss.
     */
    var listener: OnTipConfirmListener? = null

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean,
    ): ViewBinding {
        // Inflated without attaching and added by hand only on request; container must then be
        // non-null.
        val view = inflater.inflate(
            R.layout.dialog_tomato_tip, container, false
        )
        if (attachToParent) {
            container!!.addView(view)
        }
        // 记录当前查找的id，找不到时用于报错
        var missingId = R.id.tomato_tip_dialog_cb_tip
        // missingId is moved forward before each lookup, so the error names the first null view,
        // checked in the order checkbox, checkbox text, checkbox container, cancel, confirm,
        // content, title.
        val tipCheckBox = view.findViewById<CheckBox>(R.id.tomato_tip_dialog_cb_tip)
        if (tipCheckBox != null) {
            missingId = R.id.tomato_tip_dialog_cb_tip_text
            val tipTextView = view.findViewById<TextView>(R.id.tomato_tip_dialog_cb_tip_text)
            if (tipTextView != null) {
                missingId = R.id.tomato_tip_dialog_ll_cb
                val checkBoxLayout = view.findViewById<RelativeLayout>(R.id.tomato_tip_dialog_ll_cb)
                if (checkBoxLayout != null) {
                    missingId = R.id.tomato_tip_dialog_tv_cancel
                    val cancelView = view.findViewById<TextView>(R.id.tomato_tip_dialog_tv_cancel)
                    if (cancelView != null) {
                        missingId = R.id.tomato_tip_dialog_tv_confirm
                        val confirmView = view.findViewById<TextView>(R.id.tomato_tip_dialog_tv_confirm)
                        if (confirmView != null) {
                            missingId = R.id.tomato_tip_dialog_tv_content
                            val contentView = view.findViewById<TextView>(R.id.tomato_tip_dialog_tv_content)
                            if (contentView != null) {
                                missingId = R.id.tomato_tip_dialog_tv_title
                                val titleView = view.findViewById<TextView>(R.id.tomato_tip_dialog_tv_title)
                                if (titleView != null) {
                                    // The arguments must follow the binding constructor's order,
                                    // and the root must be a ConstraintLayout for the cast to
                                    // succeed.
                                    return DialogTomatoTipBinding(
                                        view as ConstraintLayout, tipCheckBox, tipTextView, checkBoxLayout,
                                        cancelView, confirmView, contentView, titleView
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric id into its resource name for a readable error
        // message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        (binding as DialogTomatoTipBinding).tomatoTipDialogTvCancel.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View) {
                // The checkbox is read at click time; when it is unchecked nothing is written, so
                // an earlier true is never reset here.
                if ((binding as DialogTomatoTipBinding).tomatoTipDialogCbTip.isChecked) {
                    PreferenceHelper.putBoolean(
                        "sp_tomato_tip_key",
                        true
                    )
                }
                dismissSafely()
            }
        })
        (binding as DialogTomatoTipBinding).tomatoTipDialogTvConfirm.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View) {
                // The same write as on cancel, so the ticked box is saved whichever button closes
                // the dialog.
                if ((binding as DialogTomatoTipBinding).tomatoTipDialogCbTip.isChecked) {
                    PreferenceHelper.putBoolean(
                        "sp_tomato_tip_key",
                        true
                    )
                }
                // Runs after the preference is saved, so the listener can already read the new
                // value.
                listener?.onConfirm()
                dismissSafely()
            }
        })
    }

    interface OnTipConfirmListener {
        fun onConfirm()
    }
}
