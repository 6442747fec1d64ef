/*
 * One-button dialog whose message depends on dialogType. 0 shows a fixed success text; any other
 * value shows a count text followed by a coloured "+1" parsed from HTML. createBinding checks that
 * the confirm and content views exist before building the binding. setupViews fills the text and
 * makes confirm call confirmListener and then dismiss.
 */
package app.habit.calendar

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import app.core.click.DebouncedClickListener
import app.base.BaseDialogFragment
import app.main.calendar.databinding.DialogHabitClockInBinding
import zalnevan.calendar.R

class ClockInSuccessDialog(
    private val dialogType: Int = 0
) : BaseDialogFragment<ViewBinding>() {

    fun interface OnClockInConfirmListener {
        fun onConfirm()
    }

    var confirmListener: OnClockInConfirmListener? = null

    /**
     * The view is inflated unattached and added to container only when attachToParent is true, in
     * which case container must be non-null.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean): ViewBinding {
        val view = inflater.inflate(R.layout.dialog_habit_clock_in, container, false)
        if (attachToParent) {
            container!!.addView(view)
        }
        // Look up each child in turn; the first missing one is reported by its resource name
        var missingId = R.id.habit_clock_in_dialog_tv_confirm
        val confirmView = view.findViewById<TextView>(R.id.habit_clock_in_dialog_tv_confirm)
        if (confirmView != null) {
            missingId = R.id.habit_clock_in_dialog_tv_content
            val contentView = view.findViewById<TextView>(R.id.habit_clock_in_dialog_tv_content)
            if (contentView != null) {
                // Throws ClassCastException unless the layout root is a ConstraintLayout.
                return DialogHabitClockInBinding(view as ConstraintLayout, confirmView, contentView)
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        val binding = this.binding as DialogHabitClockInBinding

        if (dialogType == 0) {
            binding.secondaryText.text = getString(R.string.habit_clock_in_dialog_content_suc)
        } else {
            // The string resource is joined with the font tag and parsed as one HTML string, so
            // any markup inside the resource is interpreted too.
            val source = getString(R.string.habit_clock_in_dialog_content_count) +
                    "<font color='#49AEFF'>+1</font>"
            // From API 24 the overload with the legacy-mode flag is used, and older releases fall
            // back to the single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                binding.secondaryText.text = Html.fromHtml(
                    source, Html.FROM_HTML_MODE_LEGACY
                )
            } else {
                @Suppress("DEPRECATION")
                binding.secondaryText.text = Html.fromHtml(source)
            }
        }

        binding.habitClockInDialogTvConfirm.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                // The listener runs before the dismiss, while the dialog is still showing.
                confirmListener?.onConfirm()
                dismissSafely()
            }
        })
    }

}
