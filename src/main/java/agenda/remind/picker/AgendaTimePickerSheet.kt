/*
 * Shows a bottom dialog with year, month, day, hour and minute wheels and a two-tab selector that
 * switches the wheels between editing a start time and an end time. The start and end fields, with
 * 0-based months, hold all the state. Each wheel listener writes into the side named by selection
 * and keeps the date no earlier than 1901-02-19 and within the month's day count. A start change
 * then moves the end to one hour after the start if the end would be earlier; an end change that
 * would land before the start is undone. updatePickerValues copies the edited side back into the
 * wheels by matching label strings made by formatField, and refreshDayPicker rebuilds the day
 * wheel when the year, month or side changes.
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
import app.base.BaseDialogFragment
import app.calendar.core.CalendarUtils
import app.calendar.datepicker.PickerItem
import app.calendar.datepicker.TextAlign
import app.lunar.LunarCalendar
import app.resource.ResourceUtils
import app.ui.binding.PickerPanelBinding
import app.util.dpToPx
import app.util.getScreenWidth
import com.zalnevan.dotdrip.common.picker.KiiSectionPicker
import com.zalnevan.dotdrip.common.widget.TabSelectorView
import zalnevan.calendar.R
import java.util.Calendar
import java.util.Locale

/**
 * 待办时间选择面板
 *
 * 作用：
 * 1) 承载日期/时间滚轮与开始/结束切换。
 * 2) 限制最早可选日期为 1901 年 2 月 19 日。
 */
class AgendaTimePickerSheet : BaseDialogFragment<PickerPanelBinding>(), TabSelectorView.OnTabSelectListener {

    // The panel binding's views under the layout's id names.
    @Suppress("UNCHECKED_CAST")
    private val PickerPanelBinding.aetpWheelDay get() = firstPicker as KiiSectionPicker<TimeItem>
    /**
     * Each cast assumes the wheel was given TimeItem lists, which setupViews supplies; the casts
     * are unchecked, so a wrong element type would only fail where an item is read.
     */
    @Suppress("UNCHECKED_CAST")
    private val PickerPanelBinding.aetpWheelHour get() = secondPicker as KiiSectionPicker<TimeItem>
    @Suppress("UNCHECKED_CAST")
    private val PickerPanelBinding.aetpWheelMinute get() = thirdPicker as KiiSectionPicker<TimeItem>
    @Suppress("UNCHECKED_CAST")
    private val PickerPanelBinding.aetpWheelMonth get() = fourthPicker as KiiSectionPicker<TimeItem>
    @Suppress("UNCHECKED_CAST")
    private val PickerPanelBinding.aetpWheelYear get() = fifthPicker as KiiSectionPicker<TimeItem>
    private val PickerPanelBinding.aetpTabSelectorView get() = tabSelector
    /**
     * The complete view is read from the binding's title field and the cancel view from its icon
     * field; setupViews attaches the apply and cancel click handlers through these two accessors.
     */
    private val PickerPanelBinding.aetpCompleteView get() = title
    private val PickerPanelBinding.aetpCancelView get() = icon

    /**
     * name is the label a wheel shows and is also the string updatePickerValues selects by, while
     * value is the number written into the fields; for months the label counts from 1 but value
     * counts from 0, so "03月" carries 2.
     */
    class TimeItem(name: String, value: Int) :
        PickerItem(name, value)

    /**
     * 时间变更回调接口。
     */
    fun interface TimeChangeListener {
        /**
         * Gives the start and end times as separate CalendarSnapshot objects.
         */
        fun onTimeChanged(start: CalendarSnapshot, end: CalendarSnapshot)
    }

    /**
     * 选择模式。
     */
    enum class PickerMode {
        MODE_DATE,
        MODE_DATE_TIME,
    }

    /**
     * 当前编辑侧。
     */
    enum class SelectionSide {
        SELECT_START,
        SELECT_END,
    }

    /**
     * 起止时间快照。
     */
    class CalendarSnapshot {
        /**
         * The fields use Calendar's numbering, because toCalendar passes them straight into
         * Calendar.set: month runs 0 to 11, hour runs 0 to 23.
         */
        @JvmField var year: Int = 0
        @JvmField var month: Int = 0
        @JvmField var day: Int = 0
        @JvmField var hour: Int = 0
        @JvmField var minute: Int = 0

        /**
         * 还原为 Calendar 实例（秒与毫秒归零）。
         */
        fun toCalendar(): Calendar {
            // Starting from CalendarUtils.startOfDay of the current time gives a Calendar instance
            // to fill; the six-argument set then replaces year through second, but it does not
            // touch milliseconds, so they are cleared on their own.
            val result = CalendarUtils.startOfDay(System.currentTimeMillis())
            result.set(year, month, day, hour, minute, 0)
            result.set(Calendar.MILLISECOND, 0)
            return result
        }
    }

    /**
     * Read by setupViews: MODE_DATE zeroes both times and hides the hour and minute wheels, so it
     * has to be set before the view is set up.
     */
    @JvmField var mode: PickerMode = PickerMode.MODE_DATE_TIME

    /**
     * Names the side that every wheel listener, updatePickerValues and rebuildDayItems work on;
     * only onTabSelected changes it once the view exists, and it picks the tab shown first.
     */
    @JvmField var selection: SelectionSide = SelectionSide.SELECT_START

    /**
     * Wheel item lists; year, month, hour and minute are filled once in init, while dayItems is
     * refilled by rebuildDayItems for the edited side's year and month.
     */
    private val yearItems: ArrayList<TimeItem> = ArrayList<TimeItem>()
    private val monthItems: ArrayList<TimeItem> = ArrayList<TimeItem>()
    private val dayItems: ArrayList<TimeItem> = ArrayList<TimeItem>()
    private val hourItems: ArrayList<TimeItem> = ArrayList<TimeItem>()
    private val minuteItems: ArrayList<TimeItem> = ArrayList<TimeItem>()

    /**
     * Start and end times as plain fields, months 0-based. Callers can set them before the sheet
     * is shown; setupViews then makes the end no earlier than the start.
     */
    @JvmField var startYear: Int = 0
    @JvmField var startMonth: Int = 0
    @JvmField var startDay: Int = 0
    @JvmField var startHour: Int = 0
    @JvmField var startMinute: Int = 0
    @JvmField var endYear: Int = 0
    @JvmField var endMonth: Int = 0
    @JvmField var endDay: Int = 0
    @JvmField var endHour: Int = 0
    @JvmField var endMinute: Int = 0
    /**
     * The moment the sheet was constructed. These fields are read only inside init, to seed the
     * start and end.
     */
    private var nowYear: Int = 0
    private var nowMonth: Int = 0
    private var nowDay: Int = 0
    private var nowHour: Int = 0
    private var nowMinute: Int = 0
    /**
     * Holder for the change callback; setTimePickerEventListener writes the same field.
     */
    @JvmField var timeChangeListener: TimeChangeListener? = null

    /**
     * Takes every field from one Calendar instance, so start, end and now all match to the minute.
     */
    init {
        val seed = Calendar.getInstance()
        startYear = seed.get(Calendar.YEAR)
        startMonth = seed.get(Calendar.MONTH)
        startDay = seed.get(Calendar.DAY_OF_MONTH)
        startHour = seed.get(Calendar.HOUR_OF_DAY)
        startMinute = seed.get(Calendar.MINUTE)

        endYear = seed.get(Calendar.YEAR)
        endMonth = seed.get(Calendar.MONTH)
        endDay = seed.get(Calendar.DAY_OF_MONTH)
        endHour = seed.get(Calendar.HOUR_OF_DAY)
        endMinute = seed.get(Calendar.MINUTE)

        nowYear = seed.get(Calendar.YEAR)
        nowMonth = seed.get(Calendar.MONTH)
        nowDay = seed.get(Calendar.DAY_OF_MONTH)
        nowHour = seed.get(Calendar.HOUR_OF_DAY)
        nowMinute = seed.get(Calendar.MINUTE)

        // 年份列表：1901 至 2099
        yearItems.clear()
        // 1901 to 2099 inclusive gives 199 items, labelled like "1901年", so the year wheel's
        // indices run from 0 to 198.
        var y = 1901
        while (y <= 2099) {
            yearItems.add(TimeItem(formatField(y, 0), y))
            y++
        }

        monthItems.clear()
        // Labels "01月" to "12月" carry values 0 to 11, which matches Calendar.MONTH and the month
        // fields.
        for (m in 1..12) {
            monthItems.add(TimeItem(formatField(m, 1), m - 1))
        }

        hourItems.clear()
        for (h in 0..23) {
            // 24 hour items (0 to 23) and 60 minute items (0 to 59), with the value equal to the
            // labelled number.
            hourItems.add(TimeItem(formatField(h, 3), h))
        }

        minuteItems.clear()
        for (mm in 0..59) {
            minuteItems.add(TimeItem(formatField(mm, 4), mm))
        }

        // Sets the start to the construction time again; selection is still SELECT_START here
        // because its initializer runs before this block, so rebuildDayItems sizes the day list
        // for the start's month.
        startYear = nowYear
        startMonth = nowMonth
        startDay = nowDay
        startHour = nowHour
        startMinute = nowMinute
        rebuildDayItems()

        // The end gets the same time, and the second rebuildDayItems also reads the start side's
        // year and month, so dayItems ends up holding the current month's days.
        endYear = nowYear
        endMonth = nowMonth
        endDay = nowDay
        endHour = nowHour
        endMinute = nowMinute
        rebuildDayItems()
    }

    // ── 窗口属性 ─────────────────────────────────────────────────

    override fun getDialogWidth(): Int =
        getScreenWidth()

    /**
     * A full-screen-width dialog anchored to the bottom of the window, using the picker's window
     * animation.
     */
    override fun getGravity(): Int =
        Gravity.BOTTOM

    override fun getWindowAnimations(): Int =
        R.style.PickerWindowAnimation

    // ── 视图绑定 ─────────────────────────────────────────────────

    override fun createBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean,
    ): PickerPanelBinding {
        // Inflates without attaching and adds the root by hand when asked; with attachToParent
        // true, a null parent throws at the !!.
        val root: View = inflater.inflate(R.layout.agenda_edit_time_picker, parent, false)
        if (attachToParent) parent!!.addView(root)
        // Every required view is looked up by id, and a missing one throws a NullPointerException
        // that names the id's resource name, so a layout without one fails when the binding is
        // created and not at first use.
        val cancelView: ImageView? = root.findViewById(R.id.aetp_cancel_view)
        if (cancelView == null) {
            val missingId = R.id.aetp_cancel_view
            val missingRes = root.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: $missingRes")
        }
        val completeView: TextView? = root.findViewById(R.id.aetp_complete_view)
        if (completeView == null) {
            val missingId = R.id.aetp_complete_view
            val missingRes = root.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: $missingRes")
        }
        val sectionPickerContainer: LinearLayout? = root.findViewById(R.id.aetp_section_picker_container)
        if (sectionPickerContainer == null) {
            val missingId = R.id.aetp_section_picker_container
            val missingRes = root.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: $missingRes")
        }
        val tabSelectorView: TabSelectorView? = root.findViewById(R.id.aetp_tab_selector_view)
        if (tabSelectorView == null) {
            val missingId = R.id.aetp_tab_selector_view
            val missingRes = root.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: $missingRes")
        }
        val titleBarLayout: RelativeLayout? = root.findViewById(R.id.aetp_title_bar_layout)
        if (titleBarLayout == null) {
            val missingId = R.id.aetp_title_bar_layout
            val missingRes = root.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: $missingRes")
        }
        val titleDividerView: View? = root.findViewById(R.id.aetp_title_divider_view)
        if (titleDividerView == null) {
            val missingId = R.id.aetp_title_divider_view
            val missingRes = root.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: $missingRes")
        }
        val wheelDay: KiiSectionPicker<*>? = root.findViewById(R.id.aetp_wheel_day)
        if (wheelDay == null) {
            val missingId = R.id.aetp_wheel_day
            val missingRes = root.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: $missingRes")
        }
        val wheelHour: KiiSectionPicker<*>? = root.findViewById(R.id.aetp_wheel_hour)
        if (wheelHour == null) {
            val missingId = R.id.aetp_wheel_hour
            val missingRes = root.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: $missingRes")
        }
        val wheelMinute: KiiSectionPicker<*>? = root.findViewById(R.id.aetp_wheel_minute)
        if (wheelMinute == null) {
            val missingId = R.id.aetp_wheel_minute
            val missingRes = root.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: $missingRes")
        }
        val wheelMonth: KiiSectionPicker<*>? = root.findViewById(R.id.aetp_wheel_month)
        if (wheelMonth == null) {
            val missingId = R.id.aetp_wheel_month
            val missingRes = root.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: $missingRes")
        }
        val wheelYear: KiiSectionPicker<*>? = root.findViewById(R.id.aetp_wheel_year)
        if (wheelYear == null) {
            val missingId = R.id.aetp_wheel_year
            val missingRes = root.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: $missingRes")
        }
        // The arguments are positional and must follow the PickerPanelBinding constructor's order.
        // The accessors at the top read day, hour, minute, month and year as firstPicker to
        // fifthPicker. The root must be a ConstraintLayout, or the cast throws.
        return PickerPanelBinding(
            root as ConstraintLayout,
            cancelView,
            completeView,
            sectionPickerContainer,
            tabSelectorView,
            titleBarLayout,
            titleDividerView,
            wheelDay,
            wheelHour,
            wheelMinute,
            wheelMonth,
            wheelYear,
        )
    }

    /**
     * Order matters: the stored times are normalized first, then listeners and tabs are attached,
     * then each wheel gets its range and items, then mode sets layout, and only then
     * updatePickerValues moves the wheels, once their item lists exist.
     */
    override fun setupViews(savedInstanceState: Bundle?) {
        // 日期模式下强制时分归零
        if (mode == PickerMode.MODE_DATE) {
            startHour = 0; startMinute = 0
            endHour = 0; endMinute = 0
        }

        // 初始化时确保结束不早于开始
        ensureEndAfterStart()

        // Year change. Start side: the day is cut to the new month length (29 February → 28 in a
        // 28-day year), a date before 1901-02-19 is raised to it, and the end is pushed forward if
        // needed. End side: the same cuts apply, but a year that puts the end before the start
        // restores the old year and day.
        binding.aetpWheelYear.setOnValueChangedListener(object : KiiSectionPicker.OnValueChangedListener<TimeItem> {
            override fun onValueChange(picker: KiiSectionPicker<TimeItem>, oldVal: TimeItem, newVal: TimeItem) {
                val newValue: Int
                newValue = newVal.value
                var needRefresh: Boolean = false
                if (selection == SelectionSide.SELECT_START) {
                    startYear = newValue
                    val maxStartDay = LunarCalendar.getDaysInMonth(startYear, startMonth)
                    if (startDay > maxStartDay) {
                        startDay = maxStartDay
                        needRefresh = true
                    }
                    if (startYear == 1901 && (startMonth < 1 || (startMonth == 1 && startDay < 19))) {
                        startMonth = 1
                        startDay = 19
                        needRefresh = true
                    }
                    ensureEndAfterStart()
                } else {
                    val previousYear = endYear
                    val previousDay = endDay
                    endYear = newValue
                    val maxEndDay = LunarCalendar.getDaysInMonth(endYear, endMonth)
                    if (endDay > maxEndDay) {
                        endDay = maxEndDay
                        needRefresh = true
                    }
                    if (!isEndValid()) {
                        endYear = previousYear
                        endDay = previousDay
                        needRefresh = true
                    }
                    if (endYear == 1901 && (endMonth < 1 || (endMonth == 1 && endDay < 19))) {
                        endMonth = 1
                        endDay = 19
                        needRefresh = true
                    }
                }
                // The day list is rebuilt on every year change, since the month length can differ
                // between years; the wheels are moved only when a field was changed here, so they
                // show the corrected value.
                refreshDayPicker()
                if (needRefresh) updatePickerValues()
            }
        })
        // Month change. In 1901, January (0) is raised to February (1) and a day below 19 becomes
        // 19. After the day list is rebuilt, the day is read back from the day wheel's current
        // item instead of being clamped here; a null current item leaves the day as it was.
        binding.aetpWheelMonth.setOnValueChangedListener(object : KiiSectionPicker.OnValueChangedListener<TimeItem> {
            override fun onValueChange(picker: KiiSectionPicker<TimeItem>, oldVal: TimeItem, newVal: TimeItem) {
                val newValue: Int
                newValue = newVal.value
                var needRefresh: Boolean = false
                if (selection == SelectionSide.SELECT_START) {
                    startMonth = newValue
                    if (startYear == 1901 && startMonth < 1) {
                        startMonth = 1
                        needRefresh = true
                    }
                    refreshDayPicker()
                    binding.aetpWheelDay.currentValue?.let { startDay = it.value }
                    if (startYear == 1901 && startMonth == 1 && startDay < 19) {
                        startDay = 19
                        needRefresh = true
                    }
                    ensureEndAfterStart()
                } else {
                    // End side checks the order before the day list is rebuilt, so an invalid
                    // month reverts to the previous one and the day list is built for that month.
                    val previousMonth = endMonth
                    endMonth = newValue
                    if (!isEndValid()) {
                        endMonth = previousMonth
                        needRefresh = true
                    }
                    if (endYear == 1901 && endMonth < 1) {
                        endMonth = 1
                        needRefresh = true
                    }
                    refreshDayPicker()
                    binding.aetpWheelDay.currentValue?.let { endDay = it.value }
                    if (endYear == 1901 && endMonth == 1 && endDay < 19) {
                        endDay = 19
                        needRefresh = true
                    }
                }
                if (needRefresh) updatePickerValues()
            }
        })
        // Day change keeps the year and month, so the day list stays as it is; start and end
        // follow the same 1901-02-19 limit and end-before-start checks as the year and month
        // wheels.
        binding.aetpWheelDay.setOnValueChangedListener(object : KiiSectionPicker.OnValueChangedListener<TimeItem> {
            override fun onValueChange(picker: KiiSectionPicker<TimeItem>, oldVal: TimeItem, newVal: TimeItem) {
                val newValue: Int
                newValue = newVal.value
                var needRefresh: Boolean = false
                if (selection == SelectionSide.SELECT_START) {
                    startDay = newValue
                    if (startYear == 1901 && (startMonth < 1 || (startMonth == 1 && startDay < 19))) {
                        startMonth = 1
                        startDay = 19
                        needRefresh = true
                    }
                    ensureEndAfterStart()
                } else {
                    val previousDay = endDay
                    endDay = newValue
                    if (!isEndValid()) {
                        endDay = previousDay
                        needRefresh = true
                    }
                    if (endYear == 1901 && (endMonth < 1 || (endMonth == 1 && endDay < 19))) {
                        endMonth = 1
                        endDay = 19
                        needRefresh = true
                    }
                }
                if (needRefresh) updatePickerValues()
            }
        })
        // Hour and minute changes cannot move the date below 1901-02-19, so only the order of
        // start and end is checked. A start change may push the end; an end change that would be
        // earlier than the start restores the old value and moves the wheels back.
        binding.aetpWheelHour.setOnValueChangedListener(object : KiiSectionPicker.OnValueChangedListener<TimeItem> {
            override fun onValueChange(picker: KiiSectionPicker<TimeItem>, oldVal: TimeItem, newVal: TimeItem) {
                val newValue: Int
                newValue = newVal.value
                if (selection == SelectionSide.SELECT_START) {
                    startHour = newValue
                    ensureEndAfterStart()
                } else {
                    val previousHour = endHour
                    endHour = newValue
                    if (!isEndValid()) {
                        endHour = previousHour
                        updatePickerValues(); return
                    }
                }
            }
        })
        binding.aetpWheelMinute.setOnValueChangedListener(object : KiiSectionPicker.OnValueChangedListener<TimeItem> {
            override fun onValueChange(picker: KiiSectionPicker<TimeItem>, oldVal: TimeItem, newVal: TimeItem) {
                val newValue: Int
                newValue = newVal.value
                if (selection == SelectionSide.SELECT_START) {
                    startMinute = newValue
                    ensureEndAfterStart()
                } else {
                    val previousMinute = endMinute
                    endMinute = newValue
                    if (!isEndValid()) {
                        endMinute = previousMinute
                        updatePickerValues(); return
                    }
                }
            }
        })
        // Both click handlers receive this sheet.
        binding.aetpCompleteView.setOnClickListener(ApplyClickListener(this))
        binding.aetpCancelView.setOnClickListener(CancelClickListener(this))
        run {
            // Tab 0 is the start label and tab 1 the end label, matching how onTabSelected maps
            // positions; a missing string shows as an empty label.
            val tabLabels = ArrayList<String>()
            val startLabel = ResourceUtils.getString2(R.string.agenda_time_start_string)
            tabLabels.add(startLabel ?: "")
            val endLabel = ResourceUtils.getString2(R.string.agenda_time_end_string)
            tabLabels.add(endLabel ?: "")
            binding.aetpTabSelectorView.setTabArray(tabLabels)
        }
        // The tab shown first follows selection, so a sheet opened with SELECT_END starts on the
        // end tab.
        if (selection == SelectionSide.SELECT_START) {
            binding.aetpTabSelectorView.setCurrentPosition(0)
        } else {
            binding.aetpTabSelectorView.setCurrentPosition(1)
        }
        binding.aetpTabSelectorView.setOnTabSelectListener(this)
        // Wheel indices run from 0 to the list size minus one; the wheels display items from the
        // lists rather than the raw indices.
        binding.aetpWheelYear.setMaxValue(yearItems.size - 1)
        binding.aetpWheelYear.setMinValue(0)
        binding.aetpWheelYear.setDisplayedValues(yearItems)

        binding.aetpWheelMonth.setMaxValue(monthItems.size - 1)
        binding.aetpWheelMonth.setMinValue(0)
        binding.aetpWheelMonth.setDisplayedValues(monthItems)

        // The day wheel starts with dayItems as last built by rebuildDayItems, which for an
        // unchanged sheet is the list made in init.
        binding.aetpWheelDay.setMaxValue(dayItems.size - 1)
        binding.aetpWheelDay.setMinValue(0)
        binding.aetpWheelDay.setDisplayedValues(dayItems)

        binding.aetpWheelHour.setMaxValue(hourItems.size - 1)
        binding.aetpWheelHour.setMinValue(0)
        binding.aetpWheelHour.setDisplayedValues(hourItems)

        binding.aetpWheelMinute.setMaxValue(minuteItems.size - 1)
        binding.aetpWheelMinute.setMinValue(0)
        binding.aetpWheelMinute.setDisplayedValues(minuteItems)
        val textAlignN = TextAlign.TEXT_ALIGN_CENTER

        // Date mode hides the hour and minute wheels, aligns the year right and the day left with
        // 5 dp padding, and gives each wheel weight 1. Date-time mode centers all five and gives
        // the year weight 1.5 against 1 for each other wheel.
        when (mode) {
            PickerMode.MODE_DATE -> {
                binding.aetpWheelYear.visibility = View.VISIBLE
                binding.aetpWheelMonth.visibility = View.VISIBLE
                binding.aetpWheelDay.visibility = View.VISIBLE
                binding.aetpWheelHour.visibility = View.GONE
                binding.aetpWheelMinute.visibility = View.GONE
                binding.aetpWheelYear.setAlignAndPadding(TextAlign.TEXT_ALIGN_RIGHT, 5f.dpToPx())
                binding.aetpWheelMonth.setAlignAndPadding(textAlignN)
                binding.aetpWheelDay.setAlignAndPadding(TextAlign.TEXT_ALIGN_LEFT, 5f.dpToPx())
                binding.aetpWheelHour.setAlignAndPadding(textAlignN)
                binding.aetpWheelMinute.setAlignAndPadding(textAlignN)
                setWeight(binding.aetpWheelYear, 1f)
                setWeight(binding.aetpWheelMonth, 1f)
                setWeight(binding.aetpWheelDay, 1f)
                setWeight(binding.aetpWheelHour, 1f)
                setWeight(binding.aetpWheelMinute, 1f)
            }

            PickerMode.MODE_DATE_TIME -> {
                binding.aetpWheelYear.visibility = View.VISIBLE
                binding.aetpWheelMonth.visibility = View.VISIBLE
                binding.aetpWheelDay.visibility = View.VISIBLE
                binding.aetpWheelHour.visibility = View.VISIBLE
                binding.aetpWheelMinute.visibility = View.VISIBLE
                binding.aetpWheelYear.setAlignAndPadding(textAlignN)
                binding.aetpWheelMonth.setAlignAndPadding(textAlignN)
                binding.aetpWheelDay.setAlignAndPadding(textAlignN)
                binding.aetpWheelHour.setAlignAndPadding(textAlignN)
                binding.aetpWheelMinute.setAlignAndPadding(textAlignN)
                setWeight(binding.aetpWheelYear, 1.5f)
                setWeight(binding.aetpWheelMonth, 1f)
                setWeight(binding.aetpWheelDay, 1f)
                setWeight(binding.aetpWheelHour, 1f)
                setWeight(binding.aetpWheelMinute, 1f)
            }
        }

        // 根据起止时间设置滚轮初始定位
        updatePickerValues()
    }

    // ── 滚轮与显示面板同步 ─────────────────────────────────────

    fun setTimePickerEventListener(timeChangeListener: TimeChangeListener?) {
        // Stores the callback in timeChangeListener; null clears it.
        this.timeChangeListener = timeChangeListener
    }

    /**
     * 将当前编辑侧的时间同步到各滚轮。
     */
    private fun updatePickerValues() {
        // The wheels are positioned by label string, so each value goes through the same
        // formatField call that built the items; a start month of 1 becomes "02月" and a day of 5
        // becomes "05日".
        if (selection == SelectionSide.SELECT_START) {
            binding.aetpWheelYear.setValue(formatField(startYear, 0))
            binding.aetpWheelMonth.setValue(formatField(startMonth + 1, 1))
            binding.aetpWheelDay.setValue(formatField(startDay, 2))
            binding.aetpWheelHour.setValue(formatField(startHour, 3))
            binding.aetpWheelMinute.setValue(formatField(startMinute, 4))
        } else {
            binding.aetpWheelYear.setValue(formatField(endYear, 0))
            binding.aetpWheelMonth.setValue(formatField(endMonth + 1, 1))
            binding.aetpWheelDay.setValue(formatField(endDay, 2))
            binding.aetpWheelHour.setValue(formatField(endHour, 3))
            binding.aetpWheelMinute.setValue(formatField(endMinute, 4))
        }
    }

    // ── 标签切换 ──────────────────────────────────────────────

    override fun onTabSelected(position: Int) {
        // Position 0 selects the start and any other position the end. Nothing happens if the side
        // is unchanged; otherwise the day list is rebuilt for the new side's month before the
        // wheels are moved, so the day label can be found.
        val newSide = if (position == 0) SelectionSide.SELECT_START else SelectionSide.SELECT_END
        if (newSide != selection) {
            selection = newSide
            // 切换侧后更新日期字段列表与显示值
            refreshDayPicker()
            updatePickerValues()
        }
    }

    // ── 约束校验 ──────────────────────────────────────────────

    private fun ensureEndAfterStart() {
        // Compares minute-level times built from the stored fields. Example: start 09:30 and end
        // 09:00 puts the end at 10:30.
        val s = CalendarUtils.createCalendar(startYear, startMonth, startDay, startHour, startMinute)
        val e = CalendarUtils.createCalendar(endYear, endMonth, endDay, endHour, endMinute)
        if (e.before(s)) {
            // Puts the end one hour after the start. Calendar rolls the overflow into day, month
            // and year: a start of 01-31 23:30 gives an end of 02-01 00:30.
            e.timeInMillis = s.timeInMillis
            e.add(Calendar.HOUR_OF_DAY, 1)
            // All five end fields are written back from the shifted Calendar, with the month kept
            // 0-based as Calendar.MONTH returns it.
            endYear = e.get(Calendar.YEAR)
            endMonth = e.get(Calendar.MONTH)
            endDay = e.get(Calendar.DAY_OF_MONTH)
            endHour = e.get(Calendar.HOUR_OF_DAY)
            endMinute = e.get(Calendar.MINUTE)
        }
    }

    /**
     * Equal times count as valid because only a strictly earlier end fails: start 10:00 with end
     * 10:00 passes, end 09:59 fails. The end-side wheel listeners use this to decide whether to
     * revert.
     */
    private fun isEndValid(): Boolean {
        val s = CalendarUtils.createCalendar(startYear, startMonth, startDay, startHour, startMinute)
        val e = CalendarUtils.createCalendar(endYear, endMonth, endDay, endHour, endMinute)
        return !e.before(s)
    }

    // ── 工具方法 ──────────────────────────────────────────────

    private fun formatField(value: Int, type: Int): String {
        // Type selects the width and unit suffix: 0 is a four-digit year with 年, and 1 to 4 are
        // two-digit month, day, hour and minute with 月, 日, 时 and 分; any other type gives bare two
        // digits. For example (7, 1) gives "07月". Both item names and wheel lookups come from
        // here, which keeps them equal.
        return when (type) {
            0 -> String.format(Locale.getDefault(), "%04d年", value)
            1 -> String.format(Locale.getDefault(), "%02d月", value)
            2 -> String.format(Locale.getDefault(), "%02d日", value)
            3 -> String.format(Locale.getDefault(), "%02d时", value)
            4 -> String.format(Locale.getDefault(), "%02d分", value)
            else -> String.format(Locale.getDefault(), "%02d", value)
        }
    }

    /**
     * Sizes the day list for the edited side's year and month using the count from
     * LunarCalendar.getDaysInMonth; a count of 30 gives "01日" to "30日" with values 1 to 30.
     */
    fun rebuildDayItems() {
        dayItems.clear()
        val y = if (selection == SelectionSide.SELECT_START) startYear else endYear
        val m = if (selection == SelectionSide.SELECT_START) startMonth else endMonth
        val maxD = LunarCalendar.getDaysInMonth(y, m)
        for (d in 1..maxD) dayItems.add(TimeItem(formatField(d, 2), d))
    }

    /**
     * After the list is rebuilt, the wheel's range and items are set again so the new month length
     * shows, and a redraw is requested.
     */
    private fun refreshDayPicker() {
        rebuildDayItems()
        binding.aetpWheelDay.setMaxValue(dayItems.size - 1)
        binding.aetpWheelDay.setMinValue(0)
        binding.aetpWheelDay.setDisplayedValues(dayItems)
        binding.aetpWheelDay.postInvalidate()
    }

    /**
     * Changes the weight only when the view sits in LinearLayout params; a null view or a view
     * without layout params is left as it is.
     */
    private fun setWeight(view: View?, weight: Float) {
        val lp = view?.layoutParams ?: return
        if (lp is LinearLayout.LayoutParams) lp.weight = weight
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
