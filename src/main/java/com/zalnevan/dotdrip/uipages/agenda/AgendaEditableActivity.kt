/*
 * Provides the screen for creating, editing and deleting an agenda item, and keeps its controls in
 * step with the item being edited. Launch extras supply an optional id and occurrence time.
 * `initView` loads the stored item and its reminders, publishes the item through the view model's
 * LiveData, and wires each control to a picker dialog whose listener calls back into this
 * activity. The `update*` methods repaint the priority, reminder, repeat and time rows from the
 * `agenda` and `reminders` fields. `saveAgenda` either writes through `AgendaStore` and closes the
 * screen, or hands recurring edits to a save-scope dialog.
 */
package com.zalnevan.dotdrip.uipages.agenda

import android.content.Context
import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import androidx.activity.viewModels
import app.account.UserAccountManager
import app.calendar.rrule.RecurrenceRule
import app.calendar.core.CalendarUtils
import app.agenda.db.Agenda
import app.repeat.RepeatEnd
import app.repeat.RepeatFrequency
import app.repeat.RepeatRule
import app.agenda2.AgendaStore
import app.ui.binding.AgendaEditableBinding
import app.setting.SettingCache
import app.agenda.summary.AgendaActivityActionListener
import app.agenda.summary.AgendaDataObserver
import app.agenda.summary.AgendaEditLauncher
import app.agenda.summary.AgendaReminderChangeListener
import app.agenda.summary.AgendaRepeatChangeListener
import app.agenda.summary.AgendaRepeatSelectListener
import app.agenda.summary.AgendaTimeChangeListener
import app.agenda.summary.AllDayCheckListener
import app.agenda.summary.EditorClickListener
import app.ui.alerts.AdvanceTimeFormatter
import app.ui.alerts.DeleteHelper
import app.ui.alerts.TaskResetListener
import agenda.remind.picker.AgendaTimePickerSheet
import agenda.remind.picker.NormalDeleteDialog
import agenda.remind.picker.RemindPickerDialog
import agenda.remind.picker.RepeatDeleteDialog
import agenda.remind.picker.RepeatEndPicker
import agenda.remind.picker.RepeatPickerDialog
import agenda.remind.picker.RepeatSaveDialog
import app.agenda.viewmodel.AgendaMarkViewModel
import app.core.click.DebouncedClickListener
import app.base.stack.ActivityStack
import app.util.ServiceUtil
import app.util.ToastUtils
import com.zalnevan.dotdrip.repository.internal.AppDatabase
import com.dordenia.common.app.KiiBaseActivity
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * 编辑待办的页面；添加待办、编辑、删除
 */
class AgendaEditableActivity : KiiBaseActivity<AgendaEditableBinding>() {

    /**
     * Date-and-time label for timed items; `EE` adds the short weekday name in the device locale
     * between the date and the time.
     */
    private val dateTimeFormat = SimpleDateFormat("yyyy-MM-dd EE HH:mm", Locale.getDefault())
    /**
     * Date-only label used when the item is all-day, so no clock time is shown.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd EE", Locale.getDefault())

    /**
     * Launch id of the item; null or empty means a new item, so nothing is loaded from the
     * database.
     */
    @JvmField var agendaId: String? = null
    /**
     * Occurrence time passed in at launch; stays null when the extra was absent, and deletion then
     * falls back to the current time.
     */
    @JvmField var agendaTime: Long? = null
    /**
     * Item being edited; every control handler reads or mutates this object, and saving or
     * deleting does nothing while it is null.
     */
    @JvmField var agenda: Agenda? = null

    val viewModel: AgendaMarkViewModel by viewModels()
    /**
     * Reminder values shown in the reminder row, preloaded into the picker and passed to
     * `AgendaStore.saveAgenda`; a non-empty list is what sets `hasAlarm` on save.
     */
    @JvmField var reminders: MutableList<Int> = mutableListOf()

    companion object {
        // Null arguments are left out of the bundle rather than stored as defaults, so
        // `initExtras` can tell "not given" from a real value.
        fun start(context: Context, agendaId: String?, agendaTime: Long?) {
            val bundle = Bundle().apply {
                agendaId?.let { putString("args_agenda_id", it) }
                agendaTime?.let { putLong("args_agenda_time", it) }
            }
            ServiceUtil.startActivity(
                context,
                AgendaEditableActivity::class.java,
                bundle
            )
        }
    }

    override fun initExtras(bundle: Bundle?) {
        this.agendaId = bundle?.getString("args_agenda_id")
        // 未传入时间时保持为空，删除时才会使用当前时间
        this.agendaTime = if (bundle?.containsKey("args_agenda_time") == true) {
            bundle.getLong("args_agenda_time")
        } else {
            null
        }
    }

    override fun getStatusBarView(): View {
        return binding.agendaEditableStatusHolder
    }

    override fun initView() {
        // Registered before the value is set below, so the observer receives the loaded item once
        // the lifecycle is active.
        viewModel.summaryLiveData.observe(this, AgendaDataObserver(this))

        // An empty id is treated like a null id, so no lookup is made and `loadedAgenda` stays
        // null.
        val loadedAgenda = agendaId?.takeIf {
            it.isNotEmpty()
        }?.let {
            AppDatabase.getInstance().getAgendaDao().getAgenda(UserAccountManager.getCurrentAccountId(), it)
        }
        val loadedReminders = agendaId?.takeIf {
            it.isNotEmpty()
        }?.let {
            // Reminder rows are read by the same id; when there is no id the view model list below
            // is left untouched.
            AppDatabase.getInstance().getReminderDao().getByEventId(it)
        }
        loadedReminders?.let {
            // Cleared first so reopening does not keep entries from an earlier load; each
            // reminder's `minutes` value is then copied in.
            viewModel.loadedYears.clear()
            loadedReminders.forEach {
                viewModel.loadedYears.add(it.minutes)
            }
        }
        // Publishing null for a new item still notifies the observer, so the screen is initialised
        // in both cases.
        viewModel.summaryLiveData.value = loadedAgenda
        // Title input is capped at 40 characters and the description at 400.
        binding.agendaEditableTitleEditView.filters = arrayOf(InputFilter.LengthFilter(40))
        binding.agendaEditableDescEditView.filters = arrayOf(InputFilter.LengthFilter(400))

        binding.agendaEditableBackView.setOnClickListener(EditorClickListener(this))
        // The four priority buttons map to levels 0, 100, 200 and 300; `updatePriorityState`
        // matches on these same values.
        binding.agendaEditablePriorityNone.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                applyPriority(0)
            }
        })
        binding.agendaEditablePriorityLow.setOnClickListener(object: DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                applyPriority(100)
            }
        })
        binding.agendaEditablePriorityMiddle.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                applyPriority(200)
            }
        })
        binding.agendaEditablePriorityHigh.setOnClickListener(object: DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                applyPriority(300)
            }
        })
        binding.agendaEditableAlldaySwitch.setOnCheckedChangeListener(AllDayCheckListener(this))
        binding.agendaEditableStarttimeContainer.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                showDateTimePicker(this@AgendaEditableActivity, true)
            }
        })
        binding.agendaEditableEndtimeContainer.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                showDateTimePicker(this@AgendaEditableActivity, false)
            }
        })
        binding.agendaEditableReminderContainer.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                val remindPicker = RemindPickerDialog()
                // Passes the all-day flag to the picker only when an item exists; otherwise the
                // picker keeps its own default.
                agenda?.allDay?.let {
                    remindPicker.aheadMode = it
                }
                // The picker's selection is reset and then seeded from the current reminders, so
                // it opens showing what is already chosen.
                remindPicker.selectedValues.clear()
                reminders.takeIf {
                    it.isNotEmpty()
                }?.apply {
                    remindPicker.selectedValues.addAll(this)
                }
                remindPicker.setPickerEvent(AgendaReminderChangeListener(this@AgendaEditableActivity))
                remindPicker.showDialog(supportFragmentManager, "remind_picker")
            }
        })
        binding.agendaEditableRepeatContainer.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                val repeatPicker = RepeatPickerDialog()
                val rrule = agenda?.rrule
                // No rule or an empty rule opens the picker on a default `RepeatRule`.
                val config = if (rrule.isNullOrEmpty()) {
                    RepeatRule()
                } else {
                    // Any exception while parsing or applying the stored rule is swallowed and the
                    // default rule is used, so a malformed rule never blocks the dialog.
                    runCatching {
                        val recurrenceRule = RecurrenceRule().also { it.parse(rrule) }
                        RepeatRule().also { it.applyRule(recurrenceRule) }
                    }.getOrNull() ?: RepeatRule()
                }
                repeatPicker.config = config
                repeatPicker.setPickerEvent(AgendaRepeatSelectListener(this@AgendaEditableActivity))
                repeatPicker.showDialog(supportFragmentManager, "repeat_picker")
            }
        })
        binding.agendaEditableEndrepeatContainer.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                val repeatEndPicker = RepeatEndPicker()
                val rrule = agenda?.rrule
                // Builds the starting rule exactly as the repeat picker does, so both dialogs
                // begin from the same parsed state.
                val rule = if (rrule.isNullOrEmpty()) {
                    RepeatRule()
                } else {
                    runCatching {
                        val recurrenceRule = RecurrenceRule().also { it.parse(rrule) }
                        RepeatRule().also { it.applyRule(recurrenceRule) }
                    }.getOrNull() ?: RepeatRule()
                }
                repeatEndPicker.rule = rule
                repeatEndPicker.setPickerEvent(AgendaRepeatChangeListener(this@AgendaEditableActivity))
                repeatEndPicker.showDialog(supportFragmentManager, "repeat_end_picker")
            }
        })
        // Both the complete and save buttons run the same save path.
        binding.agendaEditableCompleteView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                saveAgenda(this@AgendaEditableActivity)
            }
        })
        binding.agendaEditableSaveView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                saveAgenda(this@AgendaEditableActivity)
            }
        })
        binding.agendaEditableDeleteView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                // Re-reads the item from the database by id instead of using the in-memory copy;
                // if the id is empty or no row is found, the handler returns without showing a
                // dialog.
                val storedAgenda = agenda?.id?.takeIf {
                    it.isNotEmpty()
                }?.let {
                    AppDatabase.getInstance().getAgendaDao().getAgenda(UserAccountManager.getCurrentAccountId(), it)
                } ?: return
                // The occurrence time tells the recurring-delete listener which instance was
                // chosen; with no launch time, the current time is used.
                val delDate = agendaTime ?: System.currentTimeMillis()
                val launcher = AgendaEditLauncher(this@AgendaEditableActivity)
                if (!storedAgenda.id.isNullOrEmpty()) {
                    // A non-recurring item gets the plain delete confirmation, while a recurring
                    // one gets the dialog that carries the owner id and occurrence time.
                    if (!storedAgenda.hasRecurrence()) {
                        val delDialog = NormalDeleteDialog()
                        delDialog.listener = TaskResetListener(storedAgenda, launcher)
                        delDialog.showWithTransaction(supportFragmentManager.beginTransaction(), "normal_delete_picker")
                    } else {
                        val delDialog = RepeatDeleteDialog()
                        delDialog.listener = DeleteHelper.RepeatDeleteListener(storedAgenda.userId, storedAgenda, delDate, launcher)
                        delDialog.showWithTransaction(supportFragmentManager.beginTransaction(), "repeat_delete_picker")
                    }
                }
            }
        })
    }

    /**
     * Writes the level into the item and repaints the buttons from the stored value; with no item
     * loaded, the write is skipped and every button is deselected.
     */
    fun applyPriority(priority: Int) {
        agenda?.priority = priority
        updatePriorityState(agenda?.priority)
    }

    /**
     * Validates the title, copies the form fields into `activity.agenda`, normalises all-day and
     * cross-day items, and then either saves and finishes or asks how far a recurring edit should
     * apply. With no item loaded, it returns after the title check.
     */
    fun saveAgenda(activity: AgendaEditableActivity) {
        val title = binding.agendaEditableTitleEditView.text?.trim()?.toString()
        // A title made only of spaces trims to empty and is rejected with a toast, leaving the
        // item unchanged.
        if (title.isNullOrEmpty()) {
            ToastUtils.showTextToast("待办事项不能没有标题哦~")
            return
        }

        activity.agenda?.also { agenda ->
            agenda.title = title
            agenda.desc = binding.agendaEditableDescEditView.text?.trim()?.toString()
            agenda.hasAlarm = reminders.isNotEmpty()
            // An all-day item is moved to the configured default reminder time on its start day.
            // For example, if that time is 9:00, the start becomes 09:00 that day, the end becomes
            // `CalendarUtils.endOfDay` of the end day, and the duration is the gap between them.
            // If no default time is configured, the times are left as picked.
            if (agenda.allDay) {
                val defaultTime = SettingCache.getSetting(null).parseRemindTime()
                defaultTime?.let {
                    val simpleDateTime = Calendar.getInstance().also {
                        it.timeInMillis = agenda.dtstart
                        it.set(Calendar.HOUR_OF_DAY, defaultTime.first)
                        it.set(Calendar.MINUTE, defaultTime.second)
                    }
                    agenda.dtstart = simpleDateTime.timeInMillis
                    agenda.dtend = CalendarUtils.endOfDay(agenda.dtend).timeInMillis
                    agenda.duration = agenda.dtend - agenda.dtstart
                }
            }
            // Items that span more than one day lose their recurrence rule and dates, matching
            // `updateTimeText`, which hides the repeat row for them.
            if (agenda.isCrossDay) {
                agenda.rrule = null
                agenda.rdate = null
            }
            val summaryData = viewModel.summaryLiveData.value
            // Only an existing item whose published copy is recurring goes to the save-scope
            // dialog. That path neither calls `AgendaStore` nor finishes here; the dialog listener
            // takes over.
            if (!activity.agendaId.isNullOrEmpty() && summaryData?.hasRecurrence() == true) {
                val repeatSavePicker = RepeatSaveDialog()
                repeatSavePicker.listener = AgendaActivityActionListener(activity)
                repeatSavePicker.showDialog(activity.supportFragmentManager, "repeat_save_picker")
            } else {
                agenda.dtstart?.also { dtstart ->
                    val today = System.currentTimeMillis()
                    // The warning fires only for a start on an earlier day; a start earlier today
                    // still saves without a toast. Either way the item is saved.
                    if (!CalendarUtils.isSameDay(dtstart, today) && dtstart < today) {
                        ToastUtils.showTextToast("您创建了过期时间的待办，无法准确提醒。")
                    }
                }
                AgendaStore.saveAgenda(agenda, reminders)
                ActivityStack.finishActivity(this)
            }
        }
    }

    /**
     * Fills the sheet with the item's start and end fields, or with the current time for both when
     * no item is loaded, then opens it on the requested side.
     */
    fun showDateTimePicker(agendaEditableActivity: AgendaEditableActivity, start: Boolean) {
        val dialog = AgendaTimePickerSheet()
        val startTime = Calendar.getInstance().also { calendar ->
            agendaEditableActivity.agenda?.let { calendar.timeInMillis = it.dtstart }
        }
        dialog.startYear = startTime.get(Calendar.YEAR)
        dialog.startMonth = startTime.get(Calendar.MONTH)
        dialog.startDay = startTime.get(Calendar.DAY_OF_MONTH)
        dialog.startHour = startTime.get(Calendar.HOUR_OF_DAY)
        dialog.startMinute = startTime.get(Calendar.MINUTE)
        // Day items are rebuilt after the start fields are set and again after the end fields, so
        // the list reflects both.
        dialog.rebuildDayItems()

        val endTime = Calendar.getInstance().also { calendar ->
            agendaEditableActivity.agenda?.let { calendar.timeInMillis = it.dtend }
        }
        dialog.endYear = endTime.get(Calendar.YEAR)
        dialog.endMonth = endTime.get(Calendar.MONTH)
        dialog.endDay = endTime.get(Calendar.DAY_OF_MONTH)
        dialog.endHour = endTime.get(Calendar.HOUR_OF_DAY)
        dialog.endMinute = endTime.get(Calendar.MINUTE)
        dialog.rebuildDayItems()

        dialog.selection = if (start) AgendaTimePickerSheet.SelectionSide.SELECT_START else AgendaTimePickerSheet.SelectionSide.SELECT_END
        // All-day items get a date-only picker, and timed items also pick hours and minutes.
        dialog.mode = if (agenda?.allDay == true) AgendaTimePickerSheet.PickerMode.MODE_DATE else AgendaTimePickerSheet.PickerMode.MODE_DATE_TIME
        dialog.setTimePickerEventListener(AgendaTimeChangeListener(this))
        dialog.showDialog(supportFragmentManager, "date_picker")
    }

    /**
     * Selection is an exact match. Null or any level other than 0, 100, 200 or 300 leaves all four
     * buttons unselected.
     */
    fun updatePriorityState(priority: Int?) {
        binding.agendaEditablePriorityNone.isSelected = priority == 0
        binding.agendaEditablePriorityLow.isSelected = priority == 100
        binding.agendaEditablePriorityMiddle.isSelected = priority == 200
        binding.agendaEditablePriorityHigh.isSelected = priority == 300
    }

    fun updateRemindText(data: Agenda?) {
        // Reminder text is shown only when the item's `alarmOpen` is true; otherwise, or when the
        // list is empty, the row reads "无" (none).
        if (data?.alarmOpen == true) {
            binding.agendaEditableReminderDesc.text = if (reminders.isNotEmpty()) {
                StringBuffer().apply {
                    var isFirst = true
                    reminders.forEach {
                        // Entries are joined with a full-width semicolon. For example, two
                        // reminders give "A；B", where A and B are the
                        // `AdvanceTimeFormatter.formatAdvance` text for each value.
                        if (!isFirst) {
                            append("；")
                        }
                        append(AdvanceTimeFormatter.formatAdvance(it))
                        isFirst = false
                    }
                }.toString()
            } else {
                "无"
            }
        } else {
            binding.agendaEditableReminderDesc.text = "无"
        }
    }

    fun updateRepeatText(repeat: RepeatRule) {
        binding.agendaEditableRepeatDesc.text = when(repeat.frequency) {
            RepeatFrequency.REPEAT_FREQ_NEVER -> "永不"
            RepeatFrequency.REPEAT_FREQ_DAILY -> "每天"
            RepeatFrequency.REPEAT_FREQ_WEEKLY -> {
                // The weekdays-only check runs before listing days, so a Monday-to-Friday rule
                // shows the single working-day label instead of five names.
                if (repeat.isWeekdaysOnly()) "每个工作日"
                else {
                    StringBuffer().apply {
                        append("每")
                        // Listed days are joined with "、" after a leading "每". For example, Monday
                        // and Wednesday give "每周一、周三", an empty set gives "每周", and a day value
                        // outside the seven `Calendar` constants adds an empty segment.
                        if (repeat.weekdays.size > 0) {
                            var isFirst = true
                            repeat.weekdays.forEach {
                                if (!isFirst) append("、")
                                val desc = when(it) {
                                    Calendar.SUNDAY -> "周日"
                                    Calendar.MONDAY -> "周一"
                                    Calendar.TUESDAY -> "周二"
                                    Calendar.WEDNESDAY -> "周三"
                                    Calendar.THURSDAY -> "周四"
                                    Calendar.FRIDAY -> "周五"
                                    Calendar.SATURDAY -> "周六"
                                    else -> ""
                                }
                                append(desc)
                                isFirst = false
                            }
                        } else {
                            append("周")
                        }
                    }.toString()
                }
            }
            RepeatFrequency.REPEAT_FREQ_MONTHLY -> "每月"
            RepeatFrequency.REPEAT_FREQ_YEARLY -> "每年"
        }

        binding.agendaEditableEndrepeatDesc.text = when(repeat.endType) {
            RepeatEnd.REPEAT_END_NEVER -> "永不"
            // A count end shows the number of repeats, for example "重复3次后结束" for a count of 3; a
            // date end formats `endDate` as a year-month-day label.
            RepeatEnd.REPEAT_END_BYCOUNT -> "重复${repeat.count}次后结束"
            RepeatEnd.REPEAT_END_BYDATE -> {
                "直至${CalendarUtils.formatDate(repeat.endDate, "yyyy年MM月dd日")}结束"
            }
        }
        // The end-repeat row is hidden whenever the rule does not repeat, since an end choice
        // means nothing then.
        if (repeat.frequency == RepeatFrequency.REPEAT_FREQ_NEVER) {
            binding.agendaEditableEndrepeatContainer.visibility = View.GONE
        } else {
            binding.agendaEditableEndrepeatContainer.visibility = View.VISIBLE
        }
    }

    /**
     * Does nothing for a null item; otherwise chooses the date-only or date-time format from the
     * all-day flag.
     */
    fun updateTimeText(agenda: Agenda?) {
        if (agenda == null) {
            return
        }
        if (agenda.allDay) {
            binding.agendaEditableStarttimeDesc.text = dateFormat.format(Date(agenda.dtstart))
            binding.agendaEditableEndtimeDesc.text = dateFormat.format(Date(agenda.dtend))
        } else {
            binding.agendaEditableStarttimeDesc.text = dateTimeFormat.format(Date(agenda.dtstart))
            binding.agendaEditableEndtimeDesc.text = dateTimeFormat.format(Date(agenda.dtend))
        }
        // The whole repeat section is hidden for cross-day items, because `saveAgenda` clears
        // their recurrence anyway.
        if (agenda.isCrossDay) {
            binding.agendaEditableRepeatLayout.visibility = View.GONE
        } else {
            binding.agendaEditableRepeatLayout.visibility = View.VISIBLE
        }
    }

    override fun createBinding(inflater: LayoutInflater): AgendaEditableBinding {
        return AgendaEditableBinding.inflate(inflater)
    }
}
