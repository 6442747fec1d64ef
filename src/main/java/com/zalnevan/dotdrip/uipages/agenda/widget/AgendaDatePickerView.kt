/*
 * Shows three KiiSectionPicker wheels for year, month and day, and keeps the chosen date in
 * selectedYear, selectedMonth (zero-based, as Calendar.MONTH) and selectedDay. The constructor
 * fills the year and month lists once, builds the day list for the current month and attaches a
 * listener to each wheel. Year and month changes rebuild the day wheel through refreshDayPicker.
 * Any clamping is pushed back to the wheels through updatePickerValues. Callers read the choice
 * with getCurrentSelectTime and set it with setSelectDate.
 */
package com.zalnevan.dotdrip.uipages.agenda.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.AgendaDatePickerViewBinding
import app.calendar.datepicker.PickerItem
import app.lunar.LunarCalendar
import com.zalnevan.dotdrip.common.picker.KiiSectionPicker
import java.util.Calendar
import java.util.Locale
import zalnevan.calendar.R

/**
 * 日期select view
 */
class AgendaDatePickerView : FrameLayout {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Item lists shown by the wheels; each PickerItem pairs a label from formatLabel with an int
     * value, which is the year itself, the zero-based month or the day number.
     */
    val years = mutableListOf<PickerItem>() // 年
    val months = mutableListOf<PickerItem>() // 月
    val days = mutableListOf<PickerItem>() // 日

    val binding: AgendaDatePickerViewBinding

    // 选中的日期
    var selectedYear = DEFAULT_INDEX
    var selectedMonth = DEFAULT_INDEX
    var selectedDay = DEFAULT_INDEX

    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val inflate = LayoutInflater.from(context).inflate(R.layout.agenda_date_picker_view, this, false)
        this.addView(inflate)
        // 依次查找必需的控件, 缺失时抛出异常
        binding = run {
            // missingId is moved forward before each lookup, so the thrown exception names the
            // first view that was not found; the cast of the root to ConstraintLayout throws if
            // the layout's root is another type.
            var missingId = R.id.adpv_section_picker_container
            val container = inflate.findViewById<LinearLayout>(R.id.adpv_section_picker_container)
            if (container != null) {
                missingId = R.id.adpv_wheel_day
                val dayPicker = inflate.findViewById<KiiSectionPicker<PickerItem>>(R.id.adpv_wheel_day)
                if (dayPicker != null) {
                    missingId = R.id.adpv_wheel_month
                    val monthPicker = inflate.findViewById<KiiSectionPicker<PickerItem>>(R.id.adpv_wheel_month)
                    if (monthPicker != null) {
                        missingId = R.id.adpv_wheel_year
                        val yearPicker = inflate.findViewById<KiiSectionPicker<PickerItem>>(R.id.adpv_wheel_year)
                        if (yearPicker != null) {
                            return@run AgendaDatePickerViewBinding(inflate as ConstraintLayout, container, dayPicker, monthPicker, yearPicker)
                        }
                    }
                }
            }
            val resourceName = inflate.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        // 默认选中当前时期
        val nowCal = Calendar.getInstance()
        // These must be set before rebuildDays, which sizes the day list from selectedYear and
        // selectedMonth.
        selectedYear = nowCal.get(Calendar.YEAR)
        selectedMonth = nowCal.get(Calendar.MONTH)
        selectedDay = nowCal.get(Calendar.DAY_OF_MONTH)

        // years
        years.clear()
        // Holds 199 years, 1901 to 2099, so the wheel indices run from 0 to 198.
        for (item in 1901..2099) {
            years.add(PickerItem(formatLabel(item, 0), item))
        }
        // months
        months.clear()
        for (item in 1..12) {
            // Labels read 01月 to 12月, but the values are 0 to 11, matching Calendar.MONTH.
            months.add(PickerItem(formatLabel(item, 1), item - 1))
        }
        // days
        rebuildDays()

        binding.run {
            pickerThree.setOnValueChangedListener(object : KiiSectionPicker.OnValueChangedListener<PickerItem> {
                override fun onValueChange(
                    picker: KiiSectionPicker<PickerItem>,
                    oldVal: PickerItem,
                    newVal: PickerItem
                ) {
                    var hasChanged = false
                    selectedYear = newVal.value
                    // In 1901, any date before month index 1 (February, as months are zero-based)
                    // day 19 is moved to that day, and hasChanged makes the wheels show the
                    // corrected value.
                    if (selectedYear == 1901) {
                        if (selectedMonth < 1 || selectedMonth == 1 && selectedDay < 19) {
                            selectedMonth = 1
                            selectedDay = 19
                            hasChanged = true
                        }
                    }
                    // days
                    refreshDayPicker()
                    // The day list has just been rebuilt for the new year and month, so the day is
                    // read back from what the day wheel now shows instead of keeping the old
                    // number.
                    pickerOne.currentValue?.run {
                        selectedDay = this.value // 更新选择
                    }
                    // Checked again after the read-back, because the day taken from the wheel can
                    // be below 19 even when the month needed no clamping.
                    if (selectedYear == 1901 && selectedMonth == 1 && selectedDay < 19) {
                        selectedDay = 19
                        hasChanged = true
                    }
                    if (hasChanged) {
                        updatePickerValues()
                    }
                }
            })
            pickerTwo.setOnValueChangedListener(object : KiiSectionPicker.OnValueChangedListener<PickerItem> {
                override fun onValueChange(
                    picker: KiiSectionPicker<PickerItem>,
                    oldVal: PickerItem,
                    newVal: PickerItem
                ) {
                    var hasChanged = false
                    selectedMonth = newVal.value
                    if (selectedYear == 1901) {
                        // Here only the month is clamped; the day is checked after the day list is
                        // rebuilt.
                        if (selectedMonth < 1) {
                            selectedMonth = 1
                            hasChanged = true
                        }
                    }
                    // days
                    refreshDayPicker()
                    pickerOne.currentValue?.run {
                        selectedDay = this.value // 更新选择
                    }
                    if (selectedYear == 1901 && selectedMonth == 1 && selectedDay < 19) {
                        selectedDay = 19
                        hasChanged = true
                    }
                    // 更新
                    if (hasChanged) {
                        updatePickerValues()
                    }
                }
            })
            pickerOne.setOnValueChangedListener(object : KiiSectionPicker.OnValueChangedListener<PickerItem> {
                override fun onValueChange(
                    picker: KiiSectionPicker<PickerItem>,
                    oldVal: PickerItem,
                    newVal: PickerItem
                ) {
                    var hasChanged = false
                    selectedDay = newVal.value
                    // Day changes rebuild no list; they only apply the same lower bound for 1901.
                    if (selectedYear == 1901) {
                        if (selectedMonth < 1 || selectedMonth == 1 && selectedDay < 19) {
                            selectedMonth = 1
                            selectedDay = 19
                            hasChanged = true
                        }
                    }
                    // 更新
                    if (hasChanged) {
                        updatePickerValues()
                    }
                }
            })
            // Ranges and lists are given to the wheels after the listeners are attached; the
            // updatePickerValues call at the end then moves each wheel to the stored date.
            pickerThree.run {
                setMaxValue(years.size - 1)
                setMinValue(0)
                setDisplayedValues(years)
            }
            pickerTwo.run {
                setMaxValue(months.size - 1)
                setMinValue(0)
                setDisplayedValues(months)
            }
            pickerOne.run {
                setMaxValue(days.size - 1)
                setMinValue(0)
                setDisplayedValues(days)
            }
        }
        updatePickerValues()
    }

    // 格式化
    private fun formatLabel(value: Int, type: Int): String {
        // type picks the suffix: 0 gives for example 2024年, 1 gives 03月, 2 gives 07日, and any
        // other value a bare two-digit number; updatePickerValues relies on these strings being
        // identical to the list labels.
        return when (type) {
            0 -> {// 标签
                String.format(Locale.getDefault(), "%04d年", value)
            }
            1 -> {// 标签
                String.format(Locale.getDefault(), "%02d月", value)
            }
            2 -> {
                String.format(Locale.getDefault(), "%02d日", value)
            }
            else -> {
                String.format(Locale.getDefault(), "%02d", value)
            }
        }
    }

    // 更新日期
    private fun rebuildDays() {
        this.days.clear()
        // The day count comes from LunarCalendar.getDaysInMonth with the zero-based month; if it
        // returns 30, the list holds values 1 to 30, labelled 01日 to 30日.
        val daysInMonth = LunarCalendar.getDaysInMonth(selectedYear, selectedMonth)
        for (item in 1..daysInMonth) {
            days.add(PickerItem(formatLabel(item, 2), item))
        }
    }

    // 刷新日期
    private fun refreshDayPicker() {
        rebuildDays()
        binding.pickerOne.run {
            setMaxValue(days.size - 1)
            setMinValue(0)
            setDisplayedValues(days)
            postInvalidate()
        }
    }

    // 更新picker的关联控件
    private fun updatePickerValues() {
        // Each wheel is positioned by label text rather than by index, so the month label adds one
        // to the zero-based month: a selectedMonth of 2 becomes 03月.
        binding.pickerThree.run {
            val yearValue = formatLabel(selectedYear, 0) // 标签
            setValue(yearValue) // 定值
        }
        binding.pickerTwo.run {
            val monthValue = formatLabel(selectedMonth + 1, 1) // 标签
            setValue(monthValue) // 定值
        }
        binding.pickerOne.run {
            val dayValue = formatLabel(selectedDay, 2)
            setValue(dayValue)
        }
    }

    // 选中日期的最后一毫秒
    fun getCurrentSelectTime(): Calendar {
        // The time starts as now, then the date is replaced and the clock set to 23:59:59.999;
        // year 2024, month 0, day 15 gives 15 January 2024 23:59:59.999.
        val calendar = Calendar.getInstance()
        calendar.set(selectedYear, selectedMonth, selectedDay)
        calendar.set(Calendar.HOUR_OF_DAY, 23)
        calendar.set(Calendar.MINUTE, 59)
        calendar.set(Calendar.SECOND, 59)
        calendar.set(Calendar.MILLISECOND, 999)
        return calendar
    }

    fun setSelectDate(cal: Calendar?) {
        // A null calendar leaves the selection unchanged; otherwise the day list is rebuilt for
        // the new month before the wheels are moved, so the day label can be found in the list.
        cal ?: return
        this.selectedYear = cal.get(Calendar.YEAR)
        this.selectedMonth = cal.get(Calendar.MONTH)
        this.selectedDay = cal.get(Calendar.DAY_OF_MONTH)
        this.refreshDayPicker()
        this.updatePickerValues()
    }
}
