/*
 * Shows a choice sheet pinned to the bottom of the screen at full screen width, and reports the
 * tapped choice to whatever listener was set. createBinding inflates the layout and wraps its root
 * and three text views in SaveBinding. setupViews gives each of those views a debounced click
 * handler. Each handler calls the listener first and then dismisses the dialog.
 */
package agenda.remind.picker

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import app.base.BaseDialogFragment
import app.core.click.DebouncedClickListener
import app.util.getScreenWidth
import zalnevan.calendar.R

/**
 * Asks how an edit of a repeating to-do is saved: from this occurrence on (the series is split,
 * action 0) or for the whole series (action 1).
 */
class RepeatSaveDialog : BaseDialogFragment<RepeatSaveDialog.SaveBinding>() {

    interface RepeatSaveListener {
        fun onConfirm(action: Int)
        fun onCancel()
    }

    class SaveBinding(
        val rootView: LinearLayout,
        val laterView: TextView,
        val allView: TextView,
        val cancelView: TextView
    ) : ViewBinding {
        override fun getRoot(): View = rootView
    }

    /**
     * A null listener makes every button only dismiss the dialog.
     */
    var listener: RepeatSaveListener? = null

    override fun getGravity(): Int = Gravity.BOTTOM

    override fun getDialogWidth(): Int = getScreenWidth()

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SaveBinding {
        val root = inflater.inflate(R.layout.agenda_repeat_save_dialog, parent, false)
        // The layout is inflated unattached and only added by hand when asked, so inflate returns
        // the layout's own root, which the LinearLayout cast needs.
        if (attachToParent) parent!!.addView(root)
        // Each !! throws if the layout lacks that id, so a missing view fails when the binding is
        // built rather than on a tap.
        return SaveBinding(
            root as LinearLayout,
            root.findViewById<TextView>(R.id.agenda_repeat_save_later_view)!!,
            root.findViewById<TextView>(R.id.agenda_repeat_save_all_view)!!,
            root.findViewById<TextView>(R.id.agenda_repeat_save_cancel_view)!!
        )
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        binding.laterView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                listener?.onConfirm(0)
                // The choice is reported before the dismissal starts.
                dismissSafely()
            }
        })
        binding.allView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                listener?.onConfirm(1)
                dismissSafely()
            }
        })
        binding.cancelView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                // Cancel reports through onCancel, never through onConfirm.
                listener?.onCancel()
                dismissSafely()
            }
        })
    }
}
