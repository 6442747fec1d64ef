/*
 * Bottom dialog with a wheel picker over HabitTemplateRepository.countLabels. Confirm sends the
 * current label and its index to countListener and closes; cancel only closes. createBinding
 * builds the binding that setupViews then casts, so it must run first. setupViews turns the labels
 * into countOptions, seeds the selection from the first item, and keeps selectedLabel and
 * selectedCount in step through the picker's change listener.
 */
package app.habit.calendar

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import app.core.AppGlobals
import app.core.click.DebouncedClickListener
import app.base.BaseDialogFragment
import app.util.getScreenWidth
import app.calendar.datepicker.PickerItem
import app.main.calendar.databinding.DialogHabitCountSelectBinding
import app.habit.template.HabitTemplateRepository
import com.zalnevan.dotdrip.common.picker.KiiSectionPicker
import zalnevan.calendar.R

class HabitCountSelectDialog : BaseDialogFragment<ViewBinding>() {

    fun interface OnCountSelectedListener {
        fun onCountSelected(countKey: String, countValue: Int)
    }

    var countListener: OnCountSelectedListener? = null
    /**
     * These start at the first label, which the picker shows first, and follow each change
     * it reports. Confirming without scrolling sends the first label.
     */
    var selectedLabel: String = ""
    /**
     * Filled by setupViews, where item i holds countLabels[i] as text and i as value.
     */
    val countOptions = ArrayList<PickerItem>()
    /**
     * Holds the index of the chosen label, not a number read from it, so picking the third label
     * makes it 2.
     */
    var selectedCount: Int = 0

    override fun getDialogWidth(): Int {
        return getScreenWidth()
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean): ViewBinding {
        val view = inflater.inflate(R.layout.dialog_habit_count_select, container, false)
        if (attachToParent) {
            container!!.addView(view)
        }
        // Look up each child in turn; the first missing one is reported by its resource name
        var missingId = R.id.dialog_habit_count_select_confirm
        val confirmView = view.findViewById<TextView>(R.id.dialog_habit_count_select_confirm)
        if (confirmView != null) {
            missingId = R.id.dialog_habit_count_select_iv_cancel
            val cancelView = view.findViewById<ImageView>(R.id.dialog_habit_count_select_iv_cancel)
            if (cancelView != null) {
                missingId = R.id.dialog_habit_count_wv
                val picker = view.findViewById<KiiSectionPicker<PickerItem>>(R.id.dialog_habit_count_wv)
                if (picker != null) {
                    return DialogHabitCountSelectBinding(view as LinearLayout, confirmView, cancelView, picker)
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        for (i in HabitTemplateRepository.countLabels.indices) {
            countOptions.add(PickerItem(HabitTemplateRepository.countLabels[i], i))
        }
        val binding = this.binding as DialogHabitCountSelectBinding

        // The picker range is 0..size-1. At least one label is required: with none, the maximum is
        // -1 and countOptions[0] below throws IndexOutOfBoundsException.
        binding.dialogHabitCountWv.setMaxValue(countOptions.size - 1)
        binding.dialogHabitCountWv.setMinValue(0)
        binding.dialogHabitCountWv.setDisplayedValues(countOptions)
        selectedLabel = countOptions[0].text
        selectedCount = countOptions[0].value
        // Wrapping lets scrolling past the last label continue at the first.
        binding.dialogHabitCountWv.setWrapSelectorWheel(true)
        binding.dialogHabitCountWv.setOnValueChangedListener(object : KiiSectionPicker.OnValueChangedListener<PickerItem> {
            override fun onValueChange(picker: KiiSectionPicker<PickerItem>, oldVal: PickerItem, newVal: PickerItem) {
                selectedLabel = newVal.text
                selectedCount = newVal.value
            }
        })
        binding.dialogHabitCountSelectConfirm.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                // Exceptions from the listener or from dismissing are caught and printed only in
                // debug builds. If the listener throws, dismissSafely is skipped and the dialog
                // stays open.
                try {
                    countListener?.onCountSelected(selectedLabel, selectedCount)
                    dismissSafely()
                } catch (e: Throwable) {
                    if (AppGlobals.debug) {
                        e.printStackTrace()
                    }
                }
            }
        })
        binding.dialogHabitCountSelectIvCancel.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                dismissSafely()
            }
        })
    }


    /**
     * The theme, window animation, bottom gravity and full-width getDialogWidth together anchor
     * the dialog to the bottom edge.
     */
    override fun getThemeResId(): Int = R.style.BottomDialogTheme

    override fun getWindowAnimations(): Int = R.style.BottomDialogAnimation
    override fun getGravity(): Int = Gravity.BOTTOM
}
