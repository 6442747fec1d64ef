/*
 * Two-button confirmation dialog: createBinding inflates dialog_habit_clock_in_select and builds
 * its binding by hand, and setupViews wires the buttons. Cancel only dismisses. Confirm calls
 * cancelListener first and dismisses after, so the listener runs while the dialog is still shown.
 * With a null cancelListener, confirm behaves like cancel.
 */
package app.habit.calendar

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import app.core.click.DebouncedClickListener
import app.base.BaseDialogFragment
import app.main.calendar.databinding.DialogHabitClockInSelectBinding
import zalnevan.calendar.R

class CancelClockInDialog : BaseDialogFragment<ViewBinding>() {

    fun interface OnCancelClockInListener {
        fun onConfirm()
    }

    var cancelListener: OnCancelClockInListener? = null

    /**
     * The view is inflated unattached and added by hand only when attachToParent is true. In that
     * case container must be non-null, or the !! throws.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean): ViewBinding {
        val view = inflater.inflate(R.layout.dialog_habit_clock_in_select, container, false)
        if (attachToParent) {
            container!!.addView(view)
        }
        // Look up each child in turn; the first missing one is reported by its resource name
        var missingId = R.id.habit_cancel_clock_in_dialog_tv_cancel
        val cancelView = view.findViewById<TextView>(R.id.habit_cancel_clock_in_dialog_tv_cancel)
        if (cancelView != null) {
            missingId = R.id.habit_cancel_clock_in_dialog_tv_confirm
            val confirmView = view.findViewById<TextView>(R.id.habit_cancel_clock_in_dialog_tv_confirm)
            if (confirmView != null) {
                missingId = R.id.habit_cancel_clock_in_dialog_tv_content
                val contentView = view.findViewById<TextView>(R.id.habit_cancel_clock_in_dialog_tv_content)
                if (contentView != null) {
                    missingId = R.id.habit_cancel_clock_in_dialog_tv_title
                    val titleView = view.findViewById<TextView>(R.id.habit_cancel_clock_in_dialog_tv_title)
                    if (titleView != null) {
                        // The layout root must be a ConstraintLayout, otherwise this cast throws
                        // ClassCastException.
                        return DialogHabitClockInSelectBinding(
                            view as ConstraintLayout, cancelView, confirmView, contentView, titleView
                        )
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        // This cast relies on binding having come from createBinding above, so any other
        // ViewBinding type would fail it.
        val binding = this.binding as DialogHabitClockInSelectBinding
        binding.habitCancelClockInDialogTvCancel.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                dismissSafely()
            }
        })

        binding.habitCancelClockInDialogTvConfirm.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                cancelListener?.onConfirm()
                dismissSafely()
            }
        })
    }

}
