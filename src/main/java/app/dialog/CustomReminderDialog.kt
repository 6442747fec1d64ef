/*
 * Shows a bottom sheet wheel of day counts from 1 to maxDays and, on confirm, reports the chosen
 * PickerItem through CustomReminderListener. setupViews fills items, configures the wheel and sets
 * selectedItem to the first item; the wheel's change callback keeps selectedItem current after
 * that. The imageView click dismisses without calling the listener.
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
import app.core.AppGlobals
import app.core.click.DebouncedClickListener
import app.calendar.datepicker.PickerItem
import app.ui.binding.PickerRowBinding
import app.util.getScreenWidth
import com.zalnevan.dotdrip.common.picker.KiiSectionPicker
import zalnevan.calendar.R

class CustomReminderDialog : BaseDialogFragment<ViewBinding>() {

    override fun getDialogWidth(): Int = getScreenWidth()
    override fun getThemeResId() = R.style.BottomDialogTheme
    override fun getWindowAnimations() = R.style.BottomDialogAnimation
    override fun getGravity() = Gravity.BOTTOM

    /**
     * Inclusive upper bound of the wheel. With 90, the wheel shows 1天 through 90天 at positions 0
     * to 89.
     */
    val maxDays = 90
    /**
     * Position i holds the item for i+1 days, so the wheel position and the day count differ by
     * one.
     */
    val items = ArrayList<PickerItem>()
    /**
     * The item under the wheel: the first one ("1天") until the wheel moves.
     */
    var selectedItem = PickerItem()
    var listener: CustomReminderListener? = null

    interface CustomReminderListener {
        fun onReminderSelected(item: PickerItem?)
    }

    /**
     * The root is attached only when attach is set. If any of the three views is missing, a
     * NullPointerException is thrown that names its resource id.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, attach: Boolean): ViewBinding {
        val root = inflater.inflate(R.layout.dialog_birth_custom_reminder, container, false)
        if (attach) container?.addView(root)
        return PickerRowBinding(
            root as LinearLayout,
            root.findViewById(R.id.dialog_birth_custom_reminder_cancel_view)
                ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.dialog_birth_custom_reminder_cancel_view)}"),
            root.findViewById(R.id.dialog_birth_custom_reminder_confirm)
                ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.dialog_birth_custom_reminder_confirm)}"),
            root.findViewById(R.id.dialog_birth_custom_reminder_wv)
                ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.dialog_birth_custom_reminder_wv)}")
        )
    }

    @Suppress("UNCHECKED_CAST")
    private val vb: PickerRowBinding get() = binding as PickerRowBinding
    /**
     * Null when themeView is null. Every picker call uses ?., so the wheel setup is skipped in
     * that case, while selectedItem is still set to the first item.
     */
    @Suppress("UNCHECKED_CAST")
    private val picker: KiiSectionPicker<PickerItem>? get() = vb.themeView as KiiSectionPicker<PickerItem>?

    override fun setupViews(savedInstanceState: Bundle?) {
        for (i in 1..maxDays) {
            items.add(PickerItem("${i}天", i))
        }

        picker?.setMaxValue(items.size - 1)
        picker?.setMinValue(0)
        picker?.setDisplayedValues(items)
        // Without this, confirming before any wheel change would report the default PickerItem()
        // instead of 1天.
        selectedItem = items[0]
        picker?.setWrapSelectorWheel(true)

        picker?.setOnValueChangedListener(object : KiiSectionPicker.OnValueChangedListener<PickerItem> {
            override fun onValueChange(picker: KiiSectionPicker<PickerItem>, oldVal: PickerItem, newVal: PickerItem) {
                selectedItem = newVal
            }
        })

        vb.textView?.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                try {
                    // The dialog dismisses only if the listener returns normally. If the listener
                    // throws, the exception is caught and the sheet stays open.
                    listener?.onReminderSelected(selectedItem)
                    dismissSafely()
                } catch (t: Throwable) {
                    if (AppGlobals.debug) t.printStackTrace()
                }
            }
        })

        vb.imageView?.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                dismissSafely()
            }
        })
    }
}
