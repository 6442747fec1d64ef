/*
 * Shows a full-width dialog at the bottom of the screen with one wheel for choosing a count of
 * days from 1 to 365. The label list is built once per instance at construction. createBinding
 * inflates the layout and checks that every required view is present. setupViews then loads the
 * list into the wheel and positions the wheel on selectedDay. Each change the wheel reports writes
 * that item's day number back into selectedDay, and the two header views get click handlers built
 * with this fragment.
 */
package agenda.remind.picker

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

import app.base.BaseDialogFragment
import app.calendar.datepicker.PickerItem
import app.ui.binding.PickerCardBinding
import app.util.getScreenWidth

import com.zalnevan.dotdrip.common.picker.KiiSectionPicker

import java.util.Locale

import zalnevan.calendar.R

class AheadDayPickerFragment : BaseDialogFragment<ViewBinding>() {

    @JvmField
    var listener: AheadDayListener? = null

    /**
     * One PickerItem per day, with the label first and the day number second; index i holds day i
     * + 1, so index 0 is "1天" and index 364 is "365天".
     */
    private val days = ArrayList<PickerItem>()

    /**
     * setupViews reads this to position the wheel, so a value set before the dialog is shown
     * becomes the initial selection; only 1 through 365 have a matching label in days.
     */
    @JvmField
    var selectedDay = 1

    init {
        days.clear()
        // Starting at BASE_INDEX + 1 makes the list begin at day 1 and gives 365 entries.
        for (day in (BASE_INDEX + 1)..365) {
            val title = formatDayLabel(day)
            val data = PickerItem(title, day)
            days.add(data)
        }
    }

    /**
     * Together with the bottom gravity and the picker window animation, this makes the dialog span
     * the screen width at the bottom edge.
     */
    override fun getDialogWidth(): Int {
        return getScreenWidth()
    }

    override fun createBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): ViewBinding {
        // Inflates without attaching and adds the view itself only when attachToParent is true; in
        // that case parent must be non-null or the !! throws.
        val view = inflater.inflate(R.layout.agenda_edit_ahead_day_picker, parent, false)
        if (attachToParent) {
            parent!!.addView(view)
        }

        // 缺少必需的视图时抛出异常
        val cancelView = view.findViewById<ImageView>(R.id.aeadp_cancel_view)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.aeadp_cancel_view))
        val completeView = view.findViewById<TextView>(R.id.aeadp_complete_view)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.aeadp_complete_view))
        val sectionPickerContainer = view.findViewById<LinearLayout>(R.id.aeadp_section_picker_container)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.aeadp_section_picker_container))
        val titleBarLayout = view.findViewById<RelativeLayout>(R.id.aeadp_title_bar_layout)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.aeadp_title_bar_layout))
        val titleDividerView = view.findViewById<View>(R.id.aeadp_title_divider_view)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.aeadp_title_divider_view))
        val titleView = view.findViewById<TextView>(R.id.aeadp_title_view)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.aeadp_title_view))
        val dayWheelPicker = view.findViewById<KiiSectionPicker<PickerItem>>(R.id.aeadp_wheel_day)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.aeadp_wheel_day))
        val wheelTextView = view.findViewById<TextView>(R.id.aeadp_wheel_text_view)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.aeadp_wheel_text_view))

        // The layout root must be a ConstraintLayout or this cast throws; the views go in the
        // order the PickerCardBinding constructor takes them.
        return PickerCardBinding(view as ConstraintLayout, cancelView, completeView, sectionPickerContainer,
            titleBarLayout, titleDividerView, titleView, dayWheelPicker, wheelTextView)
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun getWindowAnimations(): Int {
        return R.style.PickerWindowAnimation
    }

    /**
     * Casts the binding to PickerCardBinding, so it depends on createBinding having returned that
     * type. The wheel's index range is 0 to days.size - 1, that is 0 to 364. The initial position
     * is chosen by label rather than by index, and the label comes from formatDayLabel, the same
     * formatter that built days, so a selectedDay of 30 gives "30天", which matches the entry at
     * index 29.
     */
    override fun setupViews(argumentBundle: Bundle?) {
        (getBinding() as PickerCardBinding).picker.setOnValueChangedListener(object : KiiSectionPicker.OnValueChangedListener<PickerItem> {
            override fun onValueChange(
                picker: KiiSectionPicker<PickerItem>,
                oldVal: PickerItem,
                newVal: PickerItem
            ) {
                // Stores the item's day number, not the wheel index; for example, index 6 yields
                // 7.
                selectedDay = newVal.value
            }
        })

        (getBinding() as PickerCardBinding).title.setOnClickListener(ConfirmClickListener(this))
        (getBinding() as PickerCardBinding).icon.setOnClickListener(RefreshClickListener(this))
        (getBinding() as PickerCardBinding).picker.setMaxValue(days.size - 1)
        (getBinding() as PickerCardBinding).picker.setMinValue(BASE_INDEX)
        (getBinding() as PickerCardBinding).picker.setDisplayedValues(days)
        (getBinding() as PickerCardBinding).picker.setValue(formatDayLabel(selectedDay))
    }

    /**
     * Has the same effect as writing listener directly; passing null clears it.
     */
    fun setAheadPickerEvent(listener: AheadDayListener?) {
        this.listener = listener
    }

    /**
     * 格式化日期的标签
     */
    private fun formatDayLabel(dayOffset: Int): String {
        // Uses the default locale at call time, and both init and setupViews format through here,
        // so the label passed to setValue is built the same way as the entries in days.
        val locale = Locale.getDefault()
        // No padding is applied, so 7 becomes "7天", unlike the two-digit labels produced by
        // formatValue in the three-wheel picker.
        return String.format(locale, "%d天", dayOffset)
    }

    ///////////////////////////////////////////////////////////////////////
    // inner class
    ///////////////////////////////////////////////////////////////////////

    interface AheadDayListener {
        /**
         * The picked day count (1..365) converted to minutes.
         */
        fun onDaySelected(day: Int)
    }

    companion object {
        /**
         * This is the lowest wheel index; the init loop starts one above it so that index 0 maps
         * to day 1.
         */
        const val BASE_INDEX = 0
    }
}
