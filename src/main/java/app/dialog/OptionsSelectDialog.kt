/*
 * Shows a bottom sheet wheel of relation descriptions from RelationTypes. On confirm it reports
 * the chosen description text, not an index, through OptionsSelectListener. setupViews builds
 * items, skipping null or empty descriptions, configures the wheel and sets selectedValue; the
 * wheel callback keeps it current after that. The iconImage click dismisses without calling the
 * listener.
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
import app.birthday.blessing.RelationTypes
import app.calendar.datepicker.PickerItem
import app.ui.binding.DialogOptionsSelectBinding
import app.util.getScreenWidth
import com.zalnevan.dotdrip.common.picker.KiiSectionPicker
import zalnevan.calendar.R

class OptionsSelectDialog : BaseDialogFragment<ViewBinding>() {

    override fun getDialogWidth(): Int = getScreenWidth()
    override fun getThemeResId() = R.style.BottomDialogTheme
    override fun getWindowAnimations() = R.style.BottomDialogAnimation
    override fun getGravity() = Gravity.BOTTOM

    var listener: OptionsSelectListener? = null

    interface OptionsSelectListener {
        fun onOptionSelected(value: String)
    }

    val items = ArrayList<PickerItem>()
    /**
     * Holds the entry text, not its index. It starts as the first entry's text once the entries
     * load, and follows the wheel after that.
     */
    var selectedValue = ""

    /**
     * The root is attached only when attach is set. If any of the three views is missing, a
     * NullPointerException is thrown that names its resource id.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, attach: Boolean): ViewBinding {
        val root = inflater.inflate(R.layout.dialog_options_select, container, false)
        if (attach) container?.addView(root)
        return DialogOptionsSelectBinding(
            root as LinearLayout,
            root.findViewById(R.id.dialog_options_select_cancel_view)
                ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.dialog_options_select_cancel_view)}"),
            root.findViewById(R.id.dialog_options_select_confirm)
                ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.dialog_options_select_confirm)}"),
            root.findViewById(R.id.dialog_options_select_wv)
                ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.dialog_options_select_wv)}")
        )
    }

    /**
     * Casts on every access, so it can be used only after createBinding has run.
     */
    private val vb: DialogOptionsSelectBinding get() = binding as DialogOptionsSelectBinding

    override fun setupViews(savedInstanceState: Bundle?) {
        // Each item keeps its relationNames index as its value, so skipped names leave gaps. For
        // example, if entry 1 had no description, wheel positions 0, 1, 2 would hold values 0, 2,
        // 3.
        for (i in 0..RelationTypes.relationNames.size - 1) {
            val name = RelationTypes.getRelationDesc(RelationTypes.relationNames.get(i))
            if (name != null && name.isNotEmpty()) {
                items.add(PickerItem(name, i))
            }
        }

        // When no names are usable, the maximum is set to -1 and selectedValue keeps its initial
        // value, which confirm then reports.
        vb.sectionPicker?.setMaxValue(items.size - 1)
        vb.sectionPicker?.setMinValue(0)
        vb.sectionPicker?.setDisplayedValues(items)
        vb.sectionPicker?.setWrapSelectorWheel(true)
        if (items.isNotEmpty()) selectedValue = items[0].text

        vb.sectionPicker?.setOnValueChangedListener(object : KiiSectionPicker.OnValueChangedListener<PickerItem> {
            override fun onValueChange(picker: KiiSectionPicker<PickerItem>, oldVal: PickerItem, newVal: PickerItem) {
                selectedValue = newVal.text
            }
        })

        vb.titleText?.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                try {
                    // The dialog dismisses only if the listener returns normally. If the listener
                    // throws, the exception is caught and the sheet stays open.
                    listener?.onOptionSelected(selectedValue)
                    dismissSafely()
                } catch (t: Throwable) {
                    if (AppGlobals.debug) t.printStackTrace()
                }
            }
        })

        vb.iconImage?.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                dismissSafely()
            }
        })
    }
}
