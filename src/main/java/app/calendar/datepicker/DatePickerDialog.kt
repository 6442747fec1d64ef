/*
 * Shows a bottom-anchored dialog with three wheels for picking a year, month and day in either the
 * solar or the lunar calendar. The fields year, month, day and leapMonth hold the current
 * selection, and fillYears, fillMonths and fillDays rebuild the wheel item lists from them and
 * from calendarType. In setupViews, thirdPicker gets the years, secondPicker the months and
 * firstPicker the days. Each wheel's listener writes its value into the fields, clamps dates at
 * the range edges, rebuilds the dependent lists and calls updatePickerValues to move the wheels to
 * match. setCalendar and setModeAndType only change fields and lists, so they take effect on the
 * wheels when setupViews later loads those lists.
 */
package app.calendar.datepicker

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.base.BaseDialogFragment
import app.calendar.core.CalendarType
import app.calendar.core.CalendarType.LUNAR
import app.calendar.core.CalendarType.SOLAR
import app.calendar.core.CalendarUtils
import app.lunar.LunarCalendar
import app.lunar.LunarDate
import app.lunar.LunarTables
import app.ui.binding.PickerFormBinding
import app.util.dpToPx
import app.util.getScreenWidth
import com.zalnevan.dotdrip.common.picker.KiiSectionPicker
import zalnevan.calendar.R
import java.util.Calendar
import java.util.Locale

/**
 * 滚轮日期选择弹窗.
 */
class DatePickerDialog : BaseDialogFragment<PickerFormBinding>() {
    /**
     * Date spec.
     */
    class DateSpec {
        /** Year. */
        var year = 0
        /** Month, base from 0. */
        var month = 0
        /** Day. */
        var day = 0
        /** Use current year. */
        var useCurrentYear = false
        /** Mode. */
        var calendarType: CalendarType = SOLAR

        /** Convert the date to calendar. */
        fun toCalendar(): Calendar {
            // Starts from the Calendar returned for the current time, so any field not set below
            // comes from that call.
            val cal = CalendarUtils.startOfDay(System.currentTimeMillis())
            var useYear = year
            // With the flag set, the stored year is ignored: year 1990, month 4, day 3 yields May
            // 3 of the current year.
            if (useCurrentYear) {
                useYear = cal.get(Calendar.YEAR)
            }
            // Calendar.set takes a 0-based month, which matches the month field of this spec.
            cal.set(useYear, month, day)
            return cal
        }
    }

    /** Title. */
    var title: String? = null
    /** Hide checkbox. */
    var hideCheckBox = false

    /** Picker items of year. */
    private val years = ArrayList<DateItem>()
    /** Picker items of month. */
    private val months = ArrayList<DateItem>()
    /** Picker items of day. */
    private val days = ArrayList<DateItem>()
    /** Calendar type. */
    @JvmField var calendarType: CalendarType = SOLAR
    /** Display type. */
    @JvmField var showType = DisplayMode.SHOW_YEAR_MONTH_DAY
    /** Leap, only for lunar, default false. */
    @JvmField var leapMonth = false

    /** The current year of the calendar. */
    @JvmField var year = 0
    /** The current month of the calendar (base from 0). */
    @JvmField var month = 0
    /** The current day of the calendar. */
    @JvmField var day = 0

    /** Initialized year. */
    private var initYear = 0
    /** Initialized month, base from 0. */
    private var initMonth = 0
    /** Initialized day. */
    private var initDay = 0

    /** Listener. */
    var listener: OnDateSetListener? = null

    /**
     * Seeds the selection and the item lists from today's date so the wheels have items even if
     * setCalendar is never called; calendarType still has its declared default at this point.
     */
    init {
        val cal = Calendar.getInstance()
        leapMonth = false
        year = cal.get(Calendar.YEAR)
        month = cal.get(Calendar.MONTH)
        day = cal.get(Calendar.DAY_OF_MONTH)

        initYear = cal.get(Calendar.YEAR)
        initMonth = cal.get(Calendar.MONTH)
        initDay = cal.get(Calendar.DAY_OF_MONTH)

        // fillYears reads calendarType to choose between lunar and solar year labels.
        fillYears()

        year = initYear
        month = initMonth
        day = initDay
        if (calendarType == LUNAR) {
            // Converts today's date, so year, month and day then hold lunar values and fillMonths
            // and fillDays build the lunar lists.
            val details = LunarCalendar.toLunar(initYear, initMonth, initDay)
            year = details.year
            month = details.month
            day = details.day
            leapMonth = details.leap
        }

        // Create month list.
        fillMonths()

        // Create day list.
        fillDays()
    }

    /**
     * The dialog sits at the bottom of the screen at full screen width, using the picker window
     * animation.
     */
    override fun getWindowAnimations(): Int = R.style.PickerWindowAnimation
    override fun getGravity(): Int = Gravity.BOTTOM
    override fun getDialogWidth(): Int = getScreenWidth()

    /**
     * Inflates the layout and resolves each required view in turn; missingId always names the next
     * view being looked up, so the exception reports the first view that is absent. When
     * addToParent is true, container must be non-null.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, addToParent: Boolean): PickerFormBinding {
        val view = inflater.inflate(R.layout.date_picker_solar_date, container, false)
        if (addToParent) {
            container!!.addView(view)
        }
        // Id of the first view that could not be found.
        var missingId = R.id.dpsd_cancel_view
        val cancelView = view.findViewById<ImageView>(R.id.dpsd_cancel_view)
        if (cancelView != null) {
            missingId = R.id.dpsd_confirm_view
            val confirmView = view.findViewById<TextView>(R.id.dpsd_confirm_view)
            if (confirmView != null) {
                missingId = R.id.dpsd_ignore_year_view
                val ignoreYearView = view.findViewById<CheckBox>(R.id.dpsd_ignore_year_view)
                if (ignoreYearView != null) {
                    missingId = R.id.dpsd_title_view
                    val titleTextView = view.findViewById<TextView>(R.id.dpsd_title_view)
                    if (titleTextView != null) {
                        missingId = R.id.dpsd_wheel_day
                        val dayWheel = view.findViewById<KiiSectionPicker<DateItem>>(R.id.dpsd_wheel_day)
                        if (dayWheel != null) {
                            missingId = R.id.dpsd_wheel_month
                            val monthWheel = view.findViewById<KiiSectionPicker<DateItem>>(R.id.dpsd_wheel_month)
                            if (monthWheel != null) {
                                missingId = R.id.dpsd_wheel_year
                                val yearWheel = view.findViewById<KiiSectionPicker<DateItem>>(R.id.dpsd_wheel_year)
                                if (yearWheel != null) {
                                    // The layout root is cast to LinearLayout, so a different root
                                    // type throws ClassCastException here.
                                    return PickerFormBinding(
                                        view as LinearLayout, cancelView, confirmView, ignoreYearView,
                                        titleTextView, dayWheel, monthWheel, yearWheel
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric id into its resource name for the exception message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * Wires the three wheel listeners and the buttons, loads the item lists, then sets weights and
     * visibility before selecting the current values, since updatePickerValues selects items from
     * the lists just loaded.
     */
    override fun setupViews(arguments: Bundle?) {
        // Title.
        if (hideCheckBox && !title.isNullOrEmpty()) {
            // The title is shown only when the checkbox is hidden and the title is non-empty.
            binding.dateView.text = title
        }
        // Year.
        binding.thirdPicker.setOnValueChangedListener(object : KiiSectionPicker.OnValueChangedListener<DateItem> {
            // Year wheel: a new year can change the lunar leap month and February's length, so the
            // month and day lists are rebuilt after the year is stored.
            override fun onValueChange(picker: KiiSectionPicker<DateItem>, oldVal: DateItem, newVal: DateItem) {
                var needChangeDate = false
                val newYear = newVal.value
                year = newYear
                if (calendarType == SOLAR) {
                    // 公历.
                    if (newYear == 1901 && (month < 1 || month == 1 && day < 19)) {
                        month = 1
                        day = 19
                        needChangeDate = true
                    }
                } else if (calendarType == LUNAR) {
                    // 农历.
                    if (newYear == 2099 && (month > 11 || month == 11 && day > 20)) {
                        month = 11
                        day = 20
                        needChangeDate = true
                    }
                }
                // Reset leap.
                if (calendarType == LUNAR) {
                    // The leap flag is cleared because the new year may have a different leap
                    // month or none.
                    leapMonth = false
                }
                // Refresh items.
                fillMonths()
                // The month wheel index range 0..size-1 follows the rebuilt list, which has 13
                // lunar items in a leap year and 12 otherwise.
                binding.secondPicker.setMaxValue(months.size - 1)
                binding.secondPicker.setMinValue(0)
                binding.secondPicker.setDisplayedValues(months)
                binding.secondPicker.postInvalidate()
                // Refresh items.
                refreshDays()
                // A day beyond the new month's length moves to its last day: day 29 with a 28-item
                // list becomes 28.
                if (days.isNotEmpty() && day > days.size) {
                    day = days.size
                    needChangeDate = true
                }

                // if need change date time, update the values.
                if (needChangeDate || calendarType == LUNAR) {
                    // In lunar mode the wheels are always reset, because the leap flag was cleared
                    // and the month list rebuilt.
                    updatePickerValues()
                }
            }
        })

        // Month.
        binding.secondPicker.setOnValueChangedListener(object : KiiSectionPicker.OnValueChangedListener<DateItem> {
            // Month wheel: stores the new month, applies the same edge clamps as the year wheel,
            // then rebuilds the day list for that month.
            override fun onValueChange(picker: KiiSectionPicker<DateItem>, oldVal: DateItem, newVal: DateItem) {
                var needChangeDate = false
                val newMonth = newVal.value
                month = newMonth
                if (calendarType == SOLAR) {
                    // 公历.
                    if (year == 1901 && (newMonth < 1 || newMonth == 1 && day < 19)) {
                        month = 1
                        day = 19
                        needChangeDate = true
                    }
                } else if (calendarType == LUNAR) {
                    // 农历.
                    if (year == 2099 && (newMonth > 11 || newMonth == 11 && day > 20)) {
                        month = 11
                        day = 20
                        needChangeDate = true
                    }
                }
                // Leap.
                if (calendarType == LUNAR) {
                    // A leap month item has the same value as its ordinary month, so only its leap
                    // flag tells them apart.
                    leapMonth = newVal.leap
                }
                // refresh days.
                refreshDays()
                // Sync day with the day picker.
                val currentDay = binding.firstPicker.currentValue
                if (currentDay != null && !needChangeDate) {
                    day = currentDay.value
                }
                // if need change date time, update the values.
                if (needChangeDate) {
                    updatePickerValues()
                }
            }
        })

        // Day.
        binding.firstPicker.setOnValueChangedListener(object : KiiSectionPicker.OnValueChangedListener<DateItem> {
            // Day wheel: only the edge clamps apply, since a day change never alters the month or
            // year lists.
            override fun onValueChange(picker: KiiSectionPicker<DateItem>, oldVal: DateItem, newVal: DateItem) {
                var needChangeDate = false
                val newDay = newVal.value
                day = newDay
                if (calendarType == SOLAR) {
                    // 公历.
                    if (year == 1901 && (month < 1 || month == 1 && day < 19)) {
                        month = 1
                        day = 19
                        needChangeDate = true
                    }
                } else if (calendarType == LUNAR) {
                    // 农历.
                    if (year == 2099 && (month > 11 || month == 11 && day > 20)) {
                        month = 11
                        day = 20
                        needChangeDate = true
                    }
                }
                if (needChangeDate) {
                    updatePickerValues()
                }
            }
        })

        // Connects the checkbox, the confirm view and the close view to their handlers, each given
        // this dialog.
        binding.checkBox.setOnCheckedChangeListener(ModeSwitchListener(this))
        // 确定.
        binding.locationView.setOnClickListener(ConfirmClickListener(this))
        // 关闭.
        binding.anchorImageView.setOnClickListener(DismissClickListener(this))

        // Set the picker items list.
        binding.thirdPicker.setMaxValue(years.size - 1)
        // Wheel indexes run from 0 to size-1 over the lists built in init or by setCalendar or
        // setModeAndType; the year list has 199 items, 1901 through 2099.
        binding.thirdPicker.setMinValue(0)
        binding.thirdPicker.setDisplayedValues(years)

        // Month wheel range, 12 or 13 items.
        binding.secondPicker.setMaxValue(months.size - 1)
        binding.secondPicker.setMinValue(0)
        binding.secondPicker.setDisplayedValues(months)

        // Day wheel range matches the current month's length.
        binding.firstPicker.setMaxValue(days.size - 1)
        binding.firstPicker.setMinValue(0)
        binding.firstPicker.setDisplayedValues(days)

        // Update layout.
        updateLayout()
        // Update picker values.
        updatePickerValues()
    }

    /**
     * 设置日期选择监听器.
     */
    fun setDatePickerEventListener(listener: OnDateSetListener?) {
        // Has the same effect as assigning the listener property.
        this.listener = listener
    }

    /**
     * 填充年数据.
     */
    private fun fillYears() {
        // Rebuilds the list for years 1901 through 2099 inclusive; the loop adds before
        // incrementing, so 2099 is the last year added.
        years.clear()

        var year = 1901
        while (true) {
            if (calendarType == LUNAR) {
                // The label differs by calendar type, while the value is always the plain year
                // number.
                years.add(DateItem(formatLunar(year, 0, false), year))
            } else {
                years.add(DateItem(formatSolar(year, 0), year))
            }
            ++year
            if (year > 2099) break
        }
    }

    /**
     * 填充月数据.
     */
    private fun fillMonths() {
        months.clear()

        // Add month.
        if (calendarType == LUNAR) {
            // The leap item is inserted right after its ordinary month with the same value: leap
            // month 4 gives 1, 2, 3, 4, leap 4, 5 through 12, 13 items in all. A result outside
            // 1..12 adds no leap item.
            val leapMonth = LunarCalendar.getLeapMonth(year)
            var month = 1
            while (true) {
                months.add(DateItem(formatLunar(month, 1, false), month))
                // Add leap.
                if (leapMonth == month) {
                    val leap: DateItem = DateItem(formatLunar(month, 1, true), month, true)
                    months.add(leap)
                }
                ++month
                if (month > 12) break
            }
        } else {
            var month = 1
            while (true) {
                // Solar labels are 1-based but values are 0-based, matching Calendar.MONTH and the
                // month field.
                months.add(DateItem(formatSolar(month, 1), month - 1))
                ++month
                if (month > 12) break
            }
        }
    }

    /**
     * 填充日数据.
     */
    private fun fillDays() {
        // Rebuilds the day list for the current year, month and leap flag; a month length below 1
        // leaves the list empty.
        days.clear()

        // Add days.
        if (calendarType == LUNAR) {
            // The leap month's length comes from getLeapMonthDays, which takes only the year.
            val dayMax = if (!leapMonth) LunarCalendar.getMonthDays(year, month) else LunarCalendar.getLeapMonthDays(year)
            if (dayMax >= 1) {
                var day = 1
                while (true) {
                    // formatLunar ignores the leap flag for day labels (type 2), so leap and
                    // ordinary months get the same day labels.
                    days.add(DateItem(formatLunar(day, 2, leapMonth), day)) // 2: 日
                    if (day == dayMax) break
                    ++day
                }
            }
        } else {
            val dayMax = LunarCalendar.getDaysInMonth(year, month)
            if (dayMax >= 1) {
                var day = 1
                while (true) {
                    days.add(DateItem(formatSolar(day, 2), day)) // 2: 日
                    if (day == dayMax) break
                    ++day
                }
            }
        }
    }

    /**
     * 更新日期.
     */
    fun setCalendar(calendar: Calendar?) {
        // A null calendar is ignored, leaving the current selection unchanged.
        if (calendar == null) return
        // Reads the solar date from the Calendar, then converts it in place when the dialog is in
        // lunar mode.
        year = calendar.get(Calendar.YEAR)
        month = calendar.get(Calendar.MONTH)
        day = calendar.get(Calendar.DAY_OF_MONTH)

        if (calendarType == LUNAR) {
            val details = LunarCalendar.toLunar(year, month, day)
            year = details.year
            month = details.month
            day = details.day
            leapMonth = details.leap
        }

        // Create month list.
        fillMonths()

        // Create day list.
        fillDays()
    }

    /**
     * 改变公历农历及展示类型.
     */
    fun setModeAndType(mode: CalendarType, showType: DisplayMode) {
        // No change.
        if (mode == this.calendarType && this.showType == showType) return
        // Update mode.
        val oldMode = this.calendarType
        // The early return above skips only when both the mode and the display type are unchanged;
        // the date is converted below only when the mode crosses between lunar and non-lunar.
        this.calendarType = mode
        this.showType = showType

        // Convert lunar date.
        if (mode == LUNAR && oldMode != LUNAR) {
            // A switch to LUNAR converts the stored solar date to a lunar date.
            val details = LunarCalendar.toLunar(year, month, day)
            // Lunar month values from toLunar replace the 0-based solar month.
            year = details.year
            month = details.month
            day = details.day
            leapMonth = details.leap
        } else if (mode != LUNAR && oldMode == LUNAR) {
            // A switch back converts the stored lunar date to a solar date.
            val solar = LunarCalendar.toSolarCalendar(year, month, day, leapMonth)
            // The leap flag is passed so a date in a leap month converts to the right solar day,
            // and it is then cleared because solar months have no leap.
            year = solar.get(Calendar.YEAR)
            month = solar.get(Calendar.MONTH)
            day = solar.get(Calendar.DAY_OF_MONTH)
            leapMonth = false
        }

        // Create time list.
        fillYears()
        // All three lists are rebuilt because year, month and day labels all differ between the
        // two calendars.
        fillMonths()
        fillDays()
    }

    /**
     * 刷新天数.
     */
    private fun refreshDays() {
        // Refresh items.
        fillDays()
        // Pushes the rebuilt day list into the day wheel and redraws it.
        binding.firstPicker.setMaxValue(days.size - 1)
        binding.firstPicker.setMinValue(0)
        binding.firstPicker.setDisplayedValues(days)
        binding.firstPicker.postInvalidate()
    }

    /**
     * 更新时间控件值 (三个picker控件设置值)
     */
    private fun updatePickerValues() {
        // Wheels are moved by label, so each string here must match the labels built in fillYears,
        // fillMonths and fillDays; only month labels use the leap flag.
        if (calendarType == LUNAR) {
            binding.thirdPicker.setValue(formatLunar(year, 0, leapMonth))
            binding.secondPicker.setValue(formatLunar(month, 1, leapMonth))
            binding.firstPicker.setValue(formatLunar(day, 2, leapMonth))
        } else {
            binding.thirdPicker.setValue(formatSolar(year, 0))
            // The solar month field is 0-based while its label is 1-based, so the field is shifted
            // by one.
            binding.secondPicker.setValue(formatSolar(month + 1, 1))
            binding.firstPicker.setValue(formatSolar(day, 2))
        }
    }

    /**
     * 更新picker控件布局参数
     */
    fun updateLayout() {
        // 设置权重值
        when (showType) {
            // 年月日
            DisplayMode.SHOW_YEAR_MONTH_DAY -> {
                // All three wheels and the checkbox are shown, with the year text aligned right
                // and the day text aligned left, each padded by 5dp.
                val textPadding = dpToPx(5f) // 5dp
                // 显示所有
                binding.thirdPicker.visibility = View.VISIBLE
                binding.secondPicker.visibility = View.VISIBLE
                binding.firstPicker.visibility = View.VISIBLE
                binding.checkBox.visibility = View.VISIBLE
                // 年
                binding.thirdPicker.setAlignAndPadding(TextAlign.TEXT_ALIGN_RIGHT, textPadding)
                // 月
                binding.secondPicker.setAlignAndPadding(TextAlign.TEXT_ALIGN_CENTER)
                // 日
                binding.firstPicker.setAlignAndPadding(TextAlign.TEXT_ALIGN_LEFT, textPadding)
                setWeight(binding.thirdPicker, 1.0f)
                setWeight(binding.secondPicker, 1.0f)
                setWeight(binding.firstPicker, 1.0f)
                // 农历
                if (calendarType == LUNAR) {
                    setWeight(binding.thirdPicker, 2.0f)
                    setWeight(binding.secondPicker, 1.5f)
                    setWeight(binding.firstPicker, 1.5f)
                } else {
                    setWeight(binding.thirdPicker, 1.0f)
                    setWeight(binding.secondPicker, 1.0f)
                    setWeight(binding.firstPicker, 1.0f)
                }
            }
            // 年月
            DisplayMode.SHOW_YEAR_MONTH -> {
                // Year-month mode hides the day wheel and the checkbox; padding differs by
                // calendar type.
                binding.thirdPicker.visibility = View.VISIBLE
                binding.secondPicker.visibility = View.VISIBLE
                binding.firstPicker.visibility = View.GONE
                binding.checkBox.visibility = View.GONE
                val yearPadding = if (calendarType == LUNAR) dpToPx( 25f) else dpToPx(30f)
                val monthPadding = if (calendarType == LUNAR) dpToPx(45f) else dpToPx(40f)
                // 年
                binding.thirdPicker.setAlignAndPadding(TextAlign.TEXT_ALIGN_RIGHT, yearPadding)
                // 月
                binding.secondPicker.setAlignAndPadding(TextAlign.TEXT_ALIGN_LEFT, monthPadding)
                // 日
                binding.firstPicker.setAlignAndPadding(TextAlign.TEXT_ALIGN_CENTER)
                setWeight(binding.thirdPicker, 1.0f)
                setWeight(binding.secondPicker, 1.0f)
                setWeight(binding.firstPicker, 1.0f)
            }
            // 月日
            DisplayMode.SHOW_MONTH_DAY -> {
                // Month-day mode hides the year wheel and pads the month and day text by 35dp
                // each.
                binding.thirdPicker.visibility = View.GONE
                binding.secondPicker.visibility = View.VISIBLE
                binding.firstPicker.visibility = View.VISIBLE
                binding.checkBox.visibility = View.VISIBLE
                // 月
                binding.secondPicker.setAlignAndPadding(TextAlign.TEXT_ALIGN_RIGHT, dpToPx(35f))
                // 日
                binding.firstPicker.setAlignAndPadding(TextAlign.TEXT_ALIGN_LEFT, dpToPx(35f))
                // 年
                setWeight(binding.thirdPicker, 1.0f)
                // 月
                setWeight(binding.secondPicker, 1.0f)
                // 日
                setWeight(binding.firstPicker, 1.0f)
            }
        }
        // hideCheckBox overrides the visibility chosen for every display mode.
        if (hideCheckBox) {
            binding.checkBox.visibility = View.GONE
        }
    }

    /**
     * 设置picker控件权重值
     */
    private fun setWeight(view: View?, weight: Float) {
        // A null view, missing layout params or params that are not LinearLayout params leave the
        // weight unchanged.
        val layoutParams: ViewGroup.LayoutParams? = view?.layoutParams
        if (layoutParams == null) return
        if (layoutParams is LinearLayout.LayoutParams) {
            layoutParams.weight = weight
        }
    }

    /**
     * 时间控件公历格式化
     */
    private fun formatSolar(number: Int, type: Int): String {
        // Type 0 gives a four-digit year, types 1 and 2 give two-digit month and day labels, and
        // any other type gives a bare two-digit number: formatSolar(3, 1) yields "03月".
        val locale = Locale.getDefault()
        return when (type) {
            0 -> kotlin.String.format(locale, "%04d年", number)
            1 -> kotlin.String.format(locale, "%02d月", number)
            2 -> kotlin.String.format(locale, "%02d日", number)
            else -> kotlin.String.format(locale, "%02d", number)
        }
    }

    /**
     * 时间控件农历格式化
     */
    private fun formatLunar(number: Int, type: Int, leap: Boolean): String {
        // Returns an empty string for month or day numbers of zero or below.
        val locale = Locale.getDefault()
        var result: String = ""
        when (type) {
            0 -> {
                var yearGz = ""
                // The year's name comes from two tables indexed by the same offset: 1984 gives
                // offset 120, which uses index 120 % stems.size and 120 % branches.size.
                val offset = number - 1900 + 36
                // Years before 1864 give a negative offset and fall back to the first entry of
                // each table.
                if (offset < 0) {
                    yearGz = LunarTables.stems[0] + LunarTables.branches[0]
                } else {
                    yearGz = LunarTables.stems[offset % LunarTables.stems.size] + LunarTables.branches[offset % LunarTables.branches.size]
                }
                result = String.format(locale, "%s年(%04d)", yearGz, number)
            }
            1 -> {
                if (number >= 1) {
                    // number is at least 1 here, so the index stays in 0..11: month 12 uses index
                    // 11; a leap month gets the 闰 prefix.
                    val month = LunarDate.monthNames[(number - 1).rem(12)] // Always positive.
                    result = if (leap) ("闰$month" + "月") else ("$month" + "月")
                }
            }
            2 -> {
                if (number > 0) {
                    // Days 10, 20 and 30 have fixed labels; any other day joins a period name from
                    // the tens digit and a day name from the units digit, so 23 uses
                    // periodNames[2] and dayNames[3] and 5 uses periodNames[0] and dayNames[5].
                    result = when (number) {
                        10 -> "初十"
                        20 -> "二十"
                        30 -> "三十"
                        else -> {
                            var n = Math.floor(number / 10.0).toInt() % 5
                            val ten = LunarDate.periodNames[n]
                            n = number % 10
                            ten + LunarDate.dayNames[n]
                        }
                    }
                }
            }
            else -> result = String.format(locale, "%02d", number)
        }
        return result
    }

    /** Date item. */
    class DateItem : PickerItem {
        /**
         * The two-argument constructor leaves leap false, as for every solar item.
         */
        constructor(name: String, value: Int) : super(name, value)
        /** Constructor. */
        constructor(name: String, value: Int, leap: Boolean) : super(name, value) {
            this.leap = leap
        }
        /** True if the month is leap month. */
        var leap = false
    }

    /** Mode of date picker. */
    enum class DisplayMode {
        /**
         * Each value picks which wheels are visible and how their weights and padding are set in
         * updateLayout.
         */
        SHOW_YEAR_MONTH_DAY,
        SHOW_YEAR_MONTH,
        SHOW_MONTH_DAY,
    }

    /** Date set listener. */
    interface OnDateSetListener {
        fun onDateSet(spec: DateSpec)
    }

    /** Companion. */
    companion object {
        /** Default index. */
        const val DEFAULT_INDEX = 0
    }
}
