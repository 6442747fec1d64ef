/*
 * Asks how to delete a repeating item. The user picks one of three option tiles, highlighted
 * through a single selectedOption index, and the confirm view hands that index to the listener.
 * createBinding inflates the layout and packs its views into an ImageGridBinding. setupViews
 * attaches debounced click handlers and paints the initial selection, and updateOptionViews
 * repaints all three tiles from selectedOption after every change. Cancel and confirm both notify
 * the optional listener before dismissing.
 */
package agenda.remind.picker

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.base.BaseDialogFragment
import app.core.click.DebouncedClickListener
import app.ui.binding.ImageGridBinding
import zalnevan.calendar.R

class RepeatDeleteDialog : BaseDialogFragment<ImageGridBinding>() {
    // The grid binding's tiles: one is cancel/confirm, two "all", three "this", four "this and later".
    private val ImageGridBinding.iconOne get() = ivOne
    private val ImageGridBinding.labelOne get() = tvOneTitle
    private val ImageGridBinding.iconTwo get() = ivTwo
    private val ImageGridBinding.labelTwo get() = tvTwoTitle
    private val ImageGridBinding.iconThree get() = ivThree
    private val ImageGridBinding.labelThree get() = tvThreeTitle
    private val ImageGridBinding.iconFour get() = ivFour
    private val ImageGridBinding.labelFour get() = tvFourTitle
    var listener: RepeatDeleteListener? = null
    /**
     * Index of the chosen option, 0 to 2; it starts at 0, so confirming without touching any tile
     * reports 0.
     */
    private var selectedOption = 0

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean): ImageGridBinding {
        // The layout is inflated unattached; when attachToParent is true the root is added by
        // hand, and a null container then throws at the !!.
        val root = inflater.inflate(R.layout.agenda_repeat_delete_dialog, container, false)
        if (attachToParent) {
            container!!.addView(root)
        }
        // 按顺序查找子View，缺失时抛出带资源名的异常
        fun <T : View> findRequired(id: Int): T =
            root.findViewById<T>(id)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + root.resources.getResourceName(id)
                )
        val cancelView = findRequired<ImageView>(R.id.agenda_repeat_delete_cancel_view)
        val confirmView = findRequired<TextView>(R.id.agenda_repeat_delete_confirm_view)
        val allHook = findRequired<ImageView>(R.id.agenda_repeat_delete_option_all_hook)
        val allLayout = findRequired<FrameLayout>(R.id.agenda_repeat_delete_option_all_layout)
        val allText = findRequired<TextView>(R.id.agenda_repeat_delete_option_all_text)
        val currentHook = findRequired<ImageView>(R.id.agenda_repeat_delete_option_current_hook)
        val currentLayout = findRequired<FrameLayout>(R.id.agenda_repeat_delete_option_current_layout)
        val currentText = findRequired<TextView>(R.id.agenda_repeat_delete_option_current_text)
        val futureHook = findRequired<ImageView>(R.id.agenda_repeat_delete_option_future_hook)
        val futureLayout = findRequired<FrameLayout>(R.id.agenda_repeat_delete_option_future_layout)
        val futureText = findRequired<TextView>(R.id.agenda_repeat_delete_option_future_text)
        val titleView = findRequired<TextView>(R.id.agenda_repeat_delete_title_view)
        // The views go in the constructor's positional order; the cast throws if the layout root
        // is not a ConstraintLayout.
        return ImageGridBinding(
            root as ConstraintLayout, cancelView, confirmView, allHook,
            allLayout, allText, currentHook, currentLayout, currentText, futureHook, futureLayout,
            futureText, titleView
        )
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        // 取消
        binding.iconOne.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                // A null listener is allowed here and on confirm; the tap then only dismisses.
                listener?.onCancel()
                dismissSafely()
            }
        })
        // 确认
        binding.labelOne.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                // Passes the current index, 0, 1 or 2, as it stands at the tap, and leaves its
                // meaning to the listener.
                listener?.onConfirm(selectedOption)
                dismissSafely()
            }
        })

        // 几种选项的点击
        binding.frameThree.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                // The tile handlers only change the index and repaint; nothing reaches the
                // listener until confirm is tapped.
                selectedOption = 0
                updateOptionViews()
            }
        })
        binding.frameFour.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                // Index 1 belongs to the frameFour tile and index 2, below, to frameTwo;
                // updateOptionViews must use the same pairing, or the highlight will not match the
                // value sent on confirm.
                selectedOption = 1
                updateOptionViews()
            }
        })
        binding.frameTwo.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                selectedOption = 2
                updateOptionViews()
            }
        })
        // Paints the starting state, so the tile for index 0 is highlighted before any tap.
        updateOptionViews()
    }

    /**
     * Repaints every tile, not just the one tapped, so the previous choice is cleared. The
     * selected tile gets the blue text colour, the select background and a visible hook icon; the
     * others get the grey colour, the normal background and a GONE icon. Example: after tapping
     * frameFour, selectedOption is 1, so frameFour is highlighted and frameThree and frameTwo fall
     * back to normal.
     */
    private fun updateOptionViews() {
        binding.labelThree.setTextColor(
            if (selectedOption == 0) Color.parseColor("#49AEFF") else Color.parseColor("#333333")
        )
        binding.frameThree.setBackgroundResource(
            if (selectedOption == 0) R.drawable.app_common_dialog_option_select_bg
            else R.drawable.app_common_dialog_option_normal_bg
        )
        binding.iconThree.visibility = if (selectedOption == 0) View.VISIBLE else View.GONE
        binding.labelFour.setTextColor(
            if (selectedOption == 1) Color.parseColor("#49AEFF") else Color.parseColor("#333333")
        )
        binding.frameFour.setBackgroundResource(
            if (selectedOption == 1) R.drawable.app_common_dialog_option_select_bg
            else R.drawable.app_common_dialog_option_normal_bg
        )
        binding.iconFour.visibility = if (selectedOption == 1) View.VISIBLE else View.GONE
        binding.labelTwo.setTextColor(
            if (selectedOption == 2) Color.parseColor("#49AEFF") else Color.parseColor("#333333")
        )
        binding.frameTwo.setBackgroundResource(
            if (selectedOption == 2) R.drawable.app_common_dialog_option_select_bg
            else R.drawable.app_common_dialog_option_normal_bg
        )
        binding.iconTwo.visibility = if (selectedOption == 2) View.VISIBLE else View.GONE
    }

    interface RepeatDeleteListener {
        fun onCancel()
        fun onConfirm(selectedOption: Int)
    }
}
