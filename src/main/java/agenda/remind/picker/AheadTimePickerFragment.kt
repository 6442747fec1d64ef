/*
 * Shows a full-width dialog at the bottom of the screen with three wheels for choosing days (0 to
 * 365), hours (0 to 23) and minutes (0 to 59). The three label lists are built once at
 * construction through formatValue. createBinding inflates the layout and stops with an exception
 * on any missing view. setupViews loads each list into its wheel, sets the ranges and positions
 * the wheels from the three selected fields. Each wheel reports changes into its own field, so the
 * day, hour and minute are held separately, with no combined total computed here.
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
import app.ui.binding.ThreePickerBinding
import app.util.getScreenWidth

import com.zalnevan.dotdrip.common.picker.KiiSectionPicker

import java.util.Locale

import zalnevan.calendar.R

class AheadTimePickerFragment : BaseDialogFragment<ViewBinding>() {

    @JvmField
    var listener: AheadTimeListener? = null

    /**
     * Holds days 0 through 365, which is 366 entries; unlike the single-day picker, this list
     * includes zero.
     */
    private val days = ArrayList<PickerItem>()
    /**
     * In hours and minutes, as in days, each list starts at 0, so a wheel index equals the item's
     * value; index 23 is the item with value 23.
     */
    private val hours = ArrayList<PickerItem>()
    private val minutes = ArrayList<PickerItem>()

    /**
     * The three selected fields are public so callers can preset them before the dialog is shown;
     * setupViews turns each one into a label to position its wheel. The defaults of 0 select
     * "00天", "00小时" and "00分钟".
     */
    @JvmField
    var selectedDay = 0
    @JvmField
    var selectedHour = 0
    @JvmField
    var selectedMinute = 0

    init {
        hours.clear()
        for (hour in 0..23) {
            val title = formatValue(hour, TYPE_HOUR)
            val data = PickerItem(title, hour)
            hours.add(data)
        }
        days.clear()
        // %02d sets only a minimum width, so 5 becomes "05天" while 365 stays "365天".
        for (day in 0..365) {
            // With no type argument, this call falls back to formatValue's default of TYPE_DAY.
            val title = formatValue(day)
            val data = PickerItem(title, day)
            days.add(data)
        }
        minutes.clear()
        for (minute in 0..59) {
            val title = formatValue(minute, TYPE_MINUTE)
            val data = PickerItem(title, minute)
            minutes.add(data)
        }
    }

    override fun getDialogWidth(): Int {
        return getScreenWidth()
    }

    override fun createBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): ViewBinding {
        // Inflates without attaching and adds the view itself only when attachToParent is true,
        // which requires a non-null parent because of the !!.
        val view = inflater.inflate(R.layout.agenda_edit_ahead_picker, parent, false)
        if (attachToParent) {
            parent!!.addView(view)
        }

        // 缺少必需的视图时抛出异常
        val cancelView = view.findViewById<ImageView>(R.id.aeap_cancel_view)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.aeap_cancel_view))
        val completeView = view.findViewById<TextView>(R.id.aeap_complete_view)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.aeap_complete_view))
        val sectionPickerContainer = view.findViewById<LinearLayout>(R.id.aeap_section_picker_container)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.aeap_section_picker_container))
        val titleBarLayout = view.findViewById<RelativeLayout>(R.id.aeap_title_bar_layout)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.aeap_title_bar_layout))
        val titleDividerView = view.findViewById<View>(R.id.aeap_title_divider_view)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.aeap_title_divider_view))
        val titleView = view.findViewById<TextView>(R.id.aeap_title_view)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.aeap_title_view))
        val dayWheelPicker = view.findViewById<KiiSectionPicker<PickerItem>>(R.id.aeap_wheel_day)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.aeap_wheel_day))
        val hourWheelPicker = view.findViewById<KiiSectionPicker<PickerItem>>(R.id.aeap_wheel_hour)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.aeap_wheel_hour))
        val minuteWheelPicker = view.findViewById<KiiSectionPicker<PickerItem>>(R.id.aeap_wheel_minute)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.aeap_wheel_minute))
        val wheelTextView = view.findViewById<TextView>(R.id.aeap_wheel_text_view)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.aeap_wheel_text_view))

        // The layout root must be a ConstraintLayout or the cast throws; the three wheel views are
        // passed in day, hour, minute order.
        return ThreePickerBinding(view as ConstraintLayout, cancelView, completeView, sectionPickerContainer,
            titleBarLayout, titleDividerView, titleView,
            dayWheelPicker, hourWheelPicker, minuteWheelPicker,
            wheelTextView)
    }

    /**
     * Together with the screen-wide width and the picker window animation, this anchors the dialog
     * to the bottom edge.
     */
    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun getWindowAnimations(): Int {
        return R.style.PickerWindowAnimation
    }

    /**
     * Casts the binding to ThreePickerBinding on every access, so it depends on createBinding
     * having returned that type. The three change listeners are registered before the ranges and
     * values are set. Each range runs from BASE_INDEX to size - 1: 365 for days, 23 for hours and
     * 59 for minutes. The initial positions are chosen by label, so each call must pass the same
     * type used when building that list; formatting selectedHour 5 without TYPE_HOUR would give
     * "05天", which is not an hour label.
     */
    override fun setupViews(argumentBundle: Bundle?) {
        (getBinding() as ThreePickerBinding).firstPicker.setOnValueChangedListener(object : KiiSectionPicker.OnValueChangedListener<PickerItem> {
            override fun onValueChange(
                picker: KiiSectionPicker<PickerItem>,
                oldVal: PickerItem,
                newVal: PickerItem
            ) {
                // Stores the item's value, which here equals the wheel index because days starts
                // at 0.
                selectedDay = newVal.value
            }
        })

        (getBinding() as ThreePickerBinding).secondPicker.setOnValueChangedListener(object : KiiSectionPicker.OnValueChangedListener<PickerItem> {
            override fun onValueChange(
                picker: KiiSectionPicker<PickerItem>,
                oldVal: PickerItem,
                newVal: PickerItem
            ) {
                // Stores the hour item's value, from 0 to 23.
                selectedHour = newVal.value
            }
        })

        (getBinding() as ThreePickerBinding).thirdPicker.setOnValueChangedListener(object : KiiSectionPicker.OnValueChangedListener<PickerItem> {
            override fun onValueChange(
                picker: KiiSectionPicker<PickerItem>,
                oldVal: PickerItem,
                newVal: PickerItem
            ) {
                // Stores the minute item's value, from 0 to 59.
                selectedMinute = newVal.value
            }
        })

        (getBinding() as ThreePickerBinding).title.setOnClickListener(SubmitClickListener(this))
        (getBinding() as ThreePickerBinding).icon.setOnClickListener(BackClickListener(this))
        (getBinding() as ThreePickerBinding).firstPicker.setMaxValue(days.size - 1)
        (getBinding() as ThreePickerBinding).firstPicker.setMinValue(BASE_INDEX)
        (getBinding() as ThreePickerBinding).firstPicker.setDisplayedValues(days)
        (getBinding() as ThreePickerBinding).secondPicker.setMaxValue(hours.size - 1)
        (getBinding() as ThreePickerBinding).secondPicker.setMinValue(BASE_INDEX)
        (getBinding() as ThreePickerBinding).secondPicker.setDisplayedValues(hours)
        (getBinding() as ThreePickerBinding).thirdPicker.setMaxValue(minutes.size - 1)
        (getBinding() as ThreePickerBinding).thirdPicker.setMinValue(BASE_INDEX)
        (getBinding() as ThreePickerBinding).thirdPicker.setDisplayedValues(minutes)
        (getBinding() as ThreePickerBinding).firstPicker.setValue(formatValue(selectedDay))
        (getBinding() as ThreePickerBinding).secondPicker.setValue(formatValue(selectedHour, TYPE_HOUR))
        (getBinding() as ThreePickerBinding).thirdPicker.setValue(formatValue(selectedMinute, TYPE_MINUTE))
    }

    /**
     * Has the same effect as writing listener directly; passing null clears it.
     */
    fun setAheadPickerEvent(listener: AheadTimeListener?) {
        this.listener = listener
    }

    /**
     * Implemented by callers and held in listener; the argument name says the value is an offset
     * in minutes.
     */
    interface AheadTimeListener {
        fun onTimeSelected(offsetMinutes: Int)
    }

    /**
     * 格式化数字
     */
    private fun formatValue(value: Int, type: Int = TYPE_DAY): String {
        // Uses the default locale at call time, so the lists and the labels that setupViews passes
        // to setValue share one format.
        val locale = Locale.getDefault()
        // Each type appends its own unit; for example, 7 with TYPE_HOUR gives "07小时" and 7 with
        // TYPE_MINUTE gives "07分钟".
        when (type) {
            TYPE_DAY -> return String.format(locale, "%02d天", value)
            TYPE_HOUR -> return String.format(locale, "%02d小时", value)
            TYPE_MINUTE -> return String.format(locale, "%02d分钟", value)
        }
        // Any type outside the three constants yields only the padded number, so 7 becomes "07",
        // which matches no entry in the lists.
        return String.format(locale, "%02d", value)
    }

    //////////////////////////////////////////////////////////////////////
    // variable
    //////////////////////////////////////////////////////////////////////

    companion object {
        /**
         * These selectors are passed only to formatValue; being private, they are used only inside
         * this class.
         */
        private const val TYPE_DAY = 0
        private const val TYPE_HOUR = 1
        private const val TYPE_MINUTE = 2

        /**
         * The lowest index for all three wheels; because every list starts at value 0, the index
         * and the value coincide.
         */
        const val BASE_INDEX = 0
    }
}
