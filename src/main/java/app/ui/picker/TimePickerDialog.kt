/*
 * Shows a bottom-anchored hour and minute picker and keeps the chosen date and time in five public
 * fields. Construction copies the current time into both the selected fields and the init
 * snapshot. loadOptions then builds labelled option lists for years, months, hours and minutes,
 * and fills days for the selected month. setupViews binds only the hour and minute lists to the
 * two wheels and positions them from hour and minute once; the wheel listeners write each new
 * option's value back into those fields. setCalendar replaces all five fields, so it must run
 * before setupViews to affect the wheels.
 */
package app.ui.picker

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
import app.base.BaseDialogFragment
import app.calendar.core.CalendarUtils
import app.calendar.datepicker.PickerItem
import app.calendar.datepicker.TextAlign
import app.lunar.LunarCalendar
import app.ui.binding.ConstraintPickerBinding
import app.util.getScreenWidth
import com.zalnevan.dotdrip.common.picker.KiiSectionPicker
import androidx.viewbinding.ViewBinding
import java.util.Calendar
import java.util.Locale
import zalnevan.calendar.R

/**
 * An empty title keeps the layout's own header text; setupViews replaces it only when title is
 * non-empty.
 */
class TimePickerDialog constructor(private val title: String = "") : BaseDialogFragment<androidx.viewbinding.ViewBinding>() {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    var timePickerListener: TimePickerListener? = null

    /**
     * Each option pairs its display label with the numeric value that the listeners read back;
     * month values are zero-based like Calendar.MONTH.
     */
    private val years = ArrayList<PickerOption>()
    private val months = ArrayList<PickerOption>()
    private val days = ArrayList<PickerOption>()
    private val hours = ArrayList<PickerOption>()
    private val minutes = ArrayList<PickerOption>()

    // 选中的值
    @JvmField var year = 0
    @JvmField var month = 0
    @JvmField var day = 0
    @JvmField var hour = 0
    @JvmField var minute = 0

    /**
     * Snapshot of the time at construction; loadOptions copies it back into the selected fields.
     */
    private var initYear: Int = 0
    private var initMonth: Int = 0
    private var initDay: Int = 0
    private var initHour: Int = 0
    private var initMinute: Int = 0

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so the option lists
     * above already exist here; moving this block above them would make loadOptions use null
     * lists.
     */
    init {
        // 默认起始日期
        val calendar = Calendar.getInstance()
        year = calendar[Calendar.YEAR]
        // Calendar.MONTH is zero-based, so January is stored as 0.
        month = calendar[Calendar.MONTH]
        day = calendar[Calendar.DAY_OF_MONTH]
        hour = calendar[Calendar.HOUR_OF_DAY]
        minute = calendar[Calendar.MINUTE]

        initYear = calendar[Calendar.YEAR]
        initMonth = calendar[Calendar.MONTH]
        initDay = calendar[Calendar.DAY_OF_MONTH]
        initHour = calendar[Calendar.HOUR_OF_DAY]
        initMinute = calendar[Calendar.MINUTE]

        loadOptions()
    }

    private fun loadOptions() {
        // years
        years.clear()
        // 199 years, each valued at the year itself and labelled with four digits.
        for (i in 1901..2099) {
            val value = PickerOption(formatValue(i, 0), i)
            years.add(value)
        }
        // months
        months.clear()
        run {
            var i = 1
            while (i <= 12) {
                // The label shows 1–12 but the value is i - 1, so the label "03月" carries 2,
                // matching Calendar.MONTH.
                val value = PickerOption(formatValue(i, 1), i - 1)
                months.add(value)
                ++i
            }
        }
        // hours
        hours.clear()
        run {
            var i = 0
            // 24 options valued 0–23; the value equals the number shown in the label.
            while (i <= 23) {
                val value = PickerOption(formatValue(i, 3), i)
                hours.add(value)
                ++i
            }
        }
        // minutes
        minutes.clear()
        // 60 options valued 0–59, labelled the same way as the hours.
        var i = 0
        while (i <= 59) {
            val value = PickerOption(formatValue(i, 4), i)
            minutes.add(value)
            ++i
        }

        // 初始化下
        year = initYear
        month = initMonth
        day = initDay
        hour = initHour
        minute = initMinute

        // 刷新天数
        refreshDays()
    }

    override fun getDialogWidth(): Int {
        return getScreenWidth()
    }

    override fun getWindowAnimations(): Int {
        return R.style.PickerWindowAnimation
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean): ViewBinding {
        // Inflates without attaching so the returned view is the layout root; it is added to the
        // container by hand only when asked.
        val view = inflater.inflate(R.layout.setting_all_day_remind_time_picker, container, false)
        if (attachToRoot) {
            container?.addView(view)
        }
        // Each successful lookup advances missingId, so the exception reports the first of the
        // eight views that is absent. For example, if every earlier view is found, the minute
        // wheel's ID is reported.
        var missingId = R.id.aetp_cancel_view
        val cancelView = view.findViewById<ImageView>(R.id.aetp_cancel_view)
        if (cancelView != null) {
            missingId = R.id.aetp_complete_view
            val completeView = view.findViewById<TextView>(R.id.aetp_complete_view)
            if (completeView != null) {
                missingId = R.id.aetp_section_picker_container
                val pickerContainer = view.findViewById<LinearLayout>(R.id.aetp_section_picker_container)
                if (pickerContainer != null) {
                    missingId = R.id.aetp_title_bar_layout
                    val titleBarLayout = view.findViewById<RelativeLayout>(R.id.aetp_title_bar_layout)
                    if (titleBarLayout != null) {
                        missingId = R.id.aetp_title_divider_view
                        val dividerView = view.findViewById<View>(R.id.aetp_title_divider_view)
                        if (dividerView != null) {
                            missingId = R.id.aetp_wheel_hour
                            val hourPicker = view.findViewById<KiiSectionPicker<*>>(R.id.aetp_wheel_hour)
                            if (hourPicker != null) {
                                missingId = R.id.aetp_wheel_minute
                                val minutePicker = view.findViewById<KiiSectionPicker<*>>(R.id.aetp_wheel_minute)
                                if (minutePicker != null) {
                                    missingId = R.id.remind_time_picker_tv_title
                                    val titleTextView = view.findViewById<TextView>(R.id.remind_time_picker_tv_title)
                                    if (titleTextView != null) {
                                        // The root must be a ConstraintLayout or this cast throws.
                                        return ConstraintPickerBinding(view as ConstraintLayout, cancelView, completeView,
                                            pickerContainer, titleBarLayout, dividerView, hourPicker, minutePicker,
                                            titleTextView)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        // This cast relies on createBinding having returned a ConstraintPickerBinding.
        val binding = binding as ConstraintPickerBinding
        if (title.isNotEmpty()) {
            binding.valView.text = title
        }

        // 事件监听
        binding.firstPicker.setOnValueChangedListener(object : KiiSectionPicker.OnValueChangedListener<PickerItem> {
            override fun onValueChange(picker: KiiSectionPicker<PickerItem>, oldVal: PickerItem, newVal: PickerItem) {
                // newVal comes from the hours list, so the cast to PickerOption holds and value is
                // the hour 0–23, not its label text.
                hour = (newVal as PickerOption).value
            }
        })
        binding.secondPicker.setOnValueChangedListener(object : KiiSectionPicker.OnValueChangedListener<PickerItem> {
            override fun onValueChange(picker: KiiSectionPicker<PickerItem>, oldVal: PickerItem, newVal: PickerItem) {
                minute = (newVal as PickerOption).value
            }
        })
        binding.titleView.setOnClickListener(PickerConfirmClickListener(this))
        binding.anchorImageView.setOnClickListener(PickerCancelClickListener(this))

        // 初始化滚动控制器
        binding.firstPicker.setMaxValue(hours.size - 1)
        binding.firstPicker.setMinValue(0)
        binding.firstPicker.setDisplayedValues(hours)
        binding.secondPicker.setMaxValue(minutes.size - 1)
        binding.secondPicker.setMinValue(0)
        binding.secondPicker.setDisplayedValues(minutes)

        binding.firstPicker.visibility = View.VISIBLE
        binding.secondPicker.visibility = View.VISIBLE
        binding.firstPicker.setAlignAndPadding(TextAlign.TEXT_ALIGN_CENTER, 0f)
        binding.secondPicker.setAlignAndPadding(TextAlign.TEXT_ALIGN_CENTER, 0f)
        // Equal weights split the picker container's width evenly, as long as the wheels carry
        // LinearLayout params.
        setViewWeight(binding.firstPicker, 1f)
        setViewWeight(binding.secondPicker, 1f)

        // default values
        binding.firstPicker.setValue(formatValue(hour, 3))
        binding.secondPicker.setValue(formatValue(minute, 4))
    }

    /**
     * 设置监听器
     * @param timePickerListener timePickerListener
     */
    fun setTimePickerEventListener(timePickerListener: TimePickerListener?) {
        this.timePickerListener = timePickerListener
    }

    /**
     * @param value 显示值
     * @param type  0为年，1为月份，2为天数
     * @return 格式化后的显示数值
     */
    fun formatValue(value: Int, type: Int): String {
        return when (type) {
            0 -> Locale.getDefault().run { String.format(this, "%04d年", value) }
            1 -> Locale.getDefault().run { String.format(this, "%02d月", value) }
            2 -> Locale.getDefault().run { String.format(this, "%02d日", value) }
            3 -> Locale.getDefault().run { String.format(this, "%02d时", value) }
            4 -> Locale.getDefault().run { String.format(this, "%02d分", value) }
            else -> Locale.getDefault().run { String.format(this, "%02d", value) }
        }
    }

    /**
     * 根据年月获取具体的天数
     */
    fun refreshDays() {
        // The list is cleared first so repeated calls don't pile up entries.
        days.clear()
        //当前天数
        val daysInMonth = LunarCalendar.getDaysInMonth(year, month)

        // days
        for (i in 1..daysInMonth) {
            val value = PickerOption(formatValue(i, 2), i)
            days.add(value)
        }
    }

    /**
     * 选择器
     * @param view 控制器
     * @param weight 权重
     */
    private fun setViewWeight(view: View?, weight: Float) {
        // Returns quietly when the view or its params are null; only LinearLayout params carry a
        // weight, and any others are left as they are.
        val layoutParams = view?.layoutParams ?: return
        if (layoutParams is LinearLayout.LayoutParams) {
            layoutParams.weight = weight
        }
    }

    /**
     * 对外暴露的方法 设置日历
     * @param calendar day
     */
    fun setCalendar(calendar: Calendar?) {
        // A null calendar leaves every field unchanged.
        if (null == calendar) return
        year = calendar[Calendar.YEAR]
        month = calendar[Calendar.MONTH]
        day = calendar[Calendar.DAY_OF_MONTH]
        hour = calendar[Calendar.HOUR_OF_DAY]
        minute = calendar[Calendar.MINUTE]
        // Year or month may have changed, so the day list is rebuilt from the new values.
        refreshDays()
    }

    /**
     * 监听
     */
    interface TimePickerListener {
        fun onTimeSelected(timeSelection: TimeSelection)
    }

    class TimeSelection {
        @JvmField var year = 0
        @JvmField var month = 0
        @JvmField var day = 0
        @JvmField var hour = 0
        @JvmField var minute = 0
        /**
         * set() replaces year through second on the calendar from CalendarUtils.startOfDay, and
         * MILLISECOND is zeroed, so the date and time come from the five fields. Month is
         * zero-based, so 0 means January.
         */
        fun toCalendar(): Calendar {
            val calendar = CalendarUtils.startOfDay(System.currentTimeMillis())
            calendar.set(year, month, day, hour, minute, 0)
            calendar[Calendar.MILLISECOND] = 0
            return calendar
        }
    }

    /**
     * Lets the wheel listeners cast a PickerItem back and read its numeric value.
     */
    class PickerOption(text: String, value: Int) : PickerItem(text, value)
}
