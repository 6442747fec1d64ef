/*
 * Shows a bottom sheet with three rows: one reports a lunar choice, one reports a solar choice,
 * and the third only closes the sheet. Each choice row calls BirthSelectListener and then
 * dismisses. The listener is optional; when it is null, the choice rows just close the sheet, like
 * cancel.
 */
package app.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import app.base.BaseDialogFragment
import app.core.click.DebouncedClickListener
import app.ui.binding.ThreeTextRowBinding
import app.util.getScreenWidth
import zalnevan.calendar.R

class BirthSelectDialog : BaseDialogFragment<ViewBinding>() {

    override fun getDialogWidth(): Int = getScreenWidth()
    override fun getThemeResId() = R.style.BottomDialogTheme
    override fun getWindowAnimations() = R.style.BottomDialogAnimation
    override fun getGravity() = Gravity.BOTTOM

    var listener: BirthSelectListener? = null

    interface BirthSelectListener {
        fun onSolarSelected()
        fun onLunarSelected()
    }

    /**
     * The root is attached only when attach is set. If any of the three rows is missing from the
     * layout, a NullPointerException is thrown that names its resource id.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, attach: Boolean): ViewBinding {
        val root = inflater.inflate(R.layout.dialog_birth_bottom_select, container, false)
        if (attach) container?.addView(root)
        return ThreeTextRowBinding(
            root as LinearLayout,
            root.findViewById(R.id.birth_dialog_select_cancel)
                ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.birth_dialog_select_cancel)}"),
            root.findViewById(R.id.birth_dialog_select_lunar)
                ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.birth_dialog_select_lunar)}"),
            root.findViewById(R.id.birth_dialog_select_solar)
                ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.birth_dialog_select_solar)}")
        )
    }

    @Suppress("UNCHECKED_CAST")
    private val vb: ThreeTextRowBinding get() = binding as ThreeTextRowBinding

    override fun setupViews(savedInstanceState: Bundle?) {
        // The mapping follows the binding field, not the row's position: titleView reports lunar
        // and valueView reports solar.
        vb.titleView?.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                // Once the fragment is no longer added, the click does nothing: it neither calls
                // the listener nor dismisses.
                if (!isAdded) return
                listener?.onLunarSelected()
                dismissSafely()
            }
        })

        vb.valueView?.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                if (!isAdded) return
                listener?.onSolarSelected()
                dismissSafely()
            }
        })

        // The cancel row has no isAdded check and never calls the listener.
        vb.subtitleView?.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                dismissSafely()
            }
        })
    }
}
