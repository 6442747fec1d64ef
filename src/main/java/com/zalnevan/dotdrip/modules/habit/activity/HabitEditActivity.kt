/*
 * Form screen for creating or editing a habit. The "source_from" extra picks one of three starts:
 * load a saved Habit from the database, prefill from a template HabitItem passed in the intent, or
 * begin a blank custom habit with a weekly rule over the default weekdays. Form state lives in
 * HabitFormViewModel LiveData. initView attaches observers and separate listener objects that
 * receive this activity, then calls loadInitialData, which posts the starting values. The
 * companion object gives those listeners entry points: validateInput checks the form and saveHabit
 * writes it out, then schedules alerts, queues an upload and starts AlertService.
 */
package com.zalnevan.dotdrip.modules.habit.activity

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import app.account.UserAccountManager
import app.agenda.HabitFormViewModel
import app.event.AnalyticsEvent
import app.core.AppGlobals
import app.core.event.EventBus
import app.agenda2.InstanceManager
import app.calendar.core.CalendarUtils
import app.habit.Habit
import app.habit.adapter.IconAdapter
import app.habit.edit.listener.HabitCountPickerClickListener
import app.habit.edit.listener.HabitEditConfirmClickListener
import app.habit.edit.listener.HabitEditCountObserver
import app.habit.edit.listener.HabitEditDeleteClickListener
import app.habit.edit.listener.HabitEditIconObserver
import app.habit.edit.listener.HabitEditInfoObserver
import app.habit.edit.listener.HabitEditItemObserver
import app.habit.edit.listener.HabitEditNavClickListener
import app.habit.edit.listener.HabitEditReminderClickListener
import app.habit.edit.listener.HabitEditReminderRemoveListener
import app.habit.edit.listener.HabitEditRemindersObserver
import app.habit.edit.listener.HabitEditSaveClickListener
import app.habit.edit.listener.HabitEditWeeksObserver
import app.habit.edit.listener.HabitIconPickerClickListener
import app.habit.edit.listener.HabitNameTextWatcher
import app.habit.edit.listener.HabitNoteTextWatcher
import app.habit.model.HabitItem
import app.habit.template.HabitTemplateRepository
import app.repeat.RepeatFrequency
import app.repeat.RepeatRule
import app.sync2.SyncManager
import app.ui.binding.AgendaEditBinding
import app.util.ServiceUtil
import app.util.ToastUtils
import app.resource.ResourceUtils
import app.util.id.IdGenerator
import com.gyf.immersionbar.ImmersionBar
import com.zalnevan.dotdrip.modules.alerts.AlertService
import com.zalnevan.dotdrip.modules.tomato.activity.TomatoResultActivity
import com.zalnevan.dotdrip.repository.internal.AppDatabase
import com.dordenia.common.app.KiiBaseActivity
import java.util.Calendar
import zalnevan.calendar.R

class HabitEditActivity : KiiBaseActivity<AgendaEditBinding>() {

    /**
     * Shared with the observer and listener classes, which read and write the form fields through
     * it.
     */
    val viewModel: HabitFormViewModel by viewModels()

    /**
     * Only assigned in the template branch of loadInitialData; stays null otherwise.
     */
    private var habitItem: HabitItem? = null

    var iconAdapter: IconAdapter? = null

    /**
     * Read once in loadInitialData. saveHabit checks it again to decide between updating
     * selectedRecord (1) and building a new Habit, and whether to stamp dtstart with the current
     * time.
     */
    private var sourceFrom = 0

    /**
     * Handed to IconAdapter as its list in loadInitialData.
     */
    val weekSelected = ArrayList<Any>()

    /**
     * Seven weekday values copied into repeatRule.weekdays when a custom habit starts.
     */
    private val defaultWeeks = arrayListOf(2, 3, 4, 5, 6, 7, 1)

    /**
     * Set up only for custom habits on load. saveHabit always makes it weekly and replaces its
     * weekdays with the week selector's current selection before calling toRRule.
     */
    var repeatRule = RepeatRule()

    /**
     * Becomes null when the intent has no "birth_id" extra, because the extra is assigned over the
     * "" default.
     */
    var birthId: String? = ""


    /**
     * Fills the view model for the chosen start mode and sets the header rows, then builds the
     * icon grid for every mode. Called at the end of initView.
     */
    private fun loadInitialData() {
        // 1: edit a saved habit, 0: start from a template item, otherwise a custom habit
        sourceFrom = intent?.getIntExtra("source_from", 0) ?: 0
        val habitId = intent?.getStringExtra("birth_id")
        birthId = habitId
        // The lookup runs only for a non-empty id. Any exception from the DAO is swallowed and
        // treated as "not found".
        if (sourceFrom == 1) {
            val habitRecord: Habit? = if (!habitId.isNullOrEmpty()) {
                try {
                    AppDatabase.getInstance().getHabitDao()
                        .getHabit(UserAccountManager.getCurrentAccountId(), habitId)
                } catch (error: Throwable) {
                    if (AppGlobals.debug) {
                        error.printStackTrace()
                    }
                    null
                }
            } else {
                null
            }
            // When no record is found, nothing is posted and the header views keep their layout
            // state, so the screen opens empty in edit mode.
            if (habitRecord != null) {
                binding.firstText.setText(getString(R.string.habit_list_edit_habit_title))
                binding.firstRow.setVisibility(View.VISIBLE)
                binding.secondText.setVisibility(View.GONE)
                viewModel.selectedRecord.value = habitRecord
                // A null iconId falls back to the first template key, so the icon observer always
                // gets a value.
                viewModel.habitIcon.value = habitRecord.iconId ?: HabitTemplateRepository.habitKeys[0]
                viewModel.setReminderCount(habitRecord.dailyTotal)
                // If the stored reminder string yields null, the form starts with a single "06:00"
                // reminder.
                viewModel.reminderTimes.value = HabitTemplateRepository.splitToList(habitRecord.remindTime) ?: arrayListOf("06:00")
                viewModel.targetCount.value = habitRecord.model
            }
        } else if (sourceFrom == 0) {
            // A missing extra casts to null. The fallbacks below then give one reminder per day,
            // target 0, the first template icon and "06:00".
            habitItem = intent?.getSerializableExtra("intent_habit_edit") as HabitItem?
            viewModel.habitItem.value = habitItem
            viewModel.habitIcon.value = habitItem?.habitIconId ?: HabitTemplateRepository.habitKeys[0]
            viewModel.setReminderCount(habitItem?.habitDailyTotal ?: 1)
            viewModel.reminderTimes.value = HabitTemplateRepository.splitToList(habitItem?.habitRemindTime)
                ?: arrayListOf("06:00")
            viewModel.targetCount.value = habitItem?.habitModel ?: 0
            binding.firstRow.setVisibility(View.GONE)
            binding.secondText.setVisibility(View.VISIBLE)
        } else {
            binding.firstText.setText(getString(R.string.habit_custom_edit_habit_title))
            binding.firstRow.setVisibility(View.GONE)
            binding.secondText.setVisibility(View.VISIBLE)
            // Only custom habits get a preset rule here. Saved and template habits leave
            // repeatRule at its default until saveHabit fills it.
            repeatRule.frequency = RepeatFrequency.REPEAT_FREQ_WEEKLY
            repeatRule.weekdays.clear()
            repeatRule.weekdays.addAll(defaultWeeks)
            // Pushes the default weekdays into the view model so HabitEditWeeksObserver can show
            // them in the selector.
            viewModel.setWeeks(repeatRule.weekdays)
        }
        iconAdapter = IconAdapter(this, weekSelected)
        // Four icons per row. Item clicks and removals are routed to the reminder listener
        // classes, which receive this activity.
        binding.recyclerView.setLayoutManager(GridLayoutManager(this, 4))
        binding.recyclerView.setAdapter(iconAdapter)
        iconAdapter?.itemClickListener = HabitEditReminderClickListener(this)
        iconAdapter?.listener = HabitEditReminderRemoveListener(this)
    }

    override fun createBinding(inflater: LayoutInflater): AgendaEditBinding {
        return AgendaEditBinding.inflate(inflater)
    }

    override fun getStatusBarView(): View? = binding.divider

    override fun initImmersionBar() {
        // With no divider view, immersion setup is skipped entirely.
        val statusBarView: View = binding.divider ?: return
        // Any failure while configuring the status bar is ignored; the stack trace is printed only
        // in debug builds.
        try {
            ImmersionBar.with(this)
                .navigationBarEnable(false)
                .statusBarDarkFont((this as Any) is TomatoResultActivity)
                .keyboardEnable(true)
                .statusBarView(statusBarView)
                .init()
        } catch (error: Throwable) {
            if (AppGlobals.debug) {
                error.printStackTrace()
            }
        }
    }

    override fun initView() {
        // Observers are attached before loadInitialData runs, so each initial value posted there
        // is rendered by its observer.
        viewModel.selectedRecord.observe(this,
            HabitEditInfoObserver(this)
        )
        viewModel.habitItem.observe(
            this,
            HabitEditItemObserver(this)
        )
        viewModel.habitIcon.observe(
            this,
            HabitEditIconObserver(this)
        )
        viewModel.reminderCount.observe(
            this,
            HabitEditCountObserver(this)
        )
        viewModel.reminderTimes.observe(
            this, HabitEditRemindersObserver(this)
        )
        viewModel.weekdays.observe(this,
            HabitEditWeeksObserver(this)
        )
        binding.firstIcon.setOnClickListener(HabitEditNavClickListener())
        binding.secondRow.setOnClickListener(HabitIconPickerClickListener(this))
        binding.thirdRow.setOnClickListener(HabitCountPickerClickListener(this))
        binding.titleEdit.addTextChangedListener(HabitNameTextWatcher(this))
        binding.noteEdit.addTextChangedListener(HabitNoteTextWatcher(this))
        binding.secondText.setOnClickListener(HabitEditSaveClickListener(this))
        binding.thirdText.setOnClickListener(HabitEditDeleteClickListener(this))
        binding.fourthText.setOnClickListener(HabitEditConfirmClickListener(this))
        loadInitialData()
    }

    companion object {

        /**
         * A null context makes this a no-op. birthId is only put when non-null, so the activity
         * then reads a null id.
         */
        fun start(context: Context?, fromEdit: Int, birthId: String?) {
            context ?: return
            val intent = Intent(
                context,
                HabitEditActivity::class.java
            )
            intent.putExtra("source_from", fromEdit)
            if (birthId != null) {
                intent.putExtra("birth_id", birthId)
            }
            ServiceUtil.startActivitySafely(
                context,
                intent
            )
        }

        /**
         * Checks run in order: name, reminder times, then weekdays. The first failure shows its
         * toast and returns false. A name made only of whitespace counts as missing.
         */
        internal fun validateInput(activity: HabitEditActivity): Boolean {
            if (activity.viewModel.habitName.value.isNullOrBlank()) {
                ToastUtils.showCenterToast(ResourceUtils.getString2(R.string.habit_edit_toast_habit_name))
                return false
            }
            val times = activity.viewModel.reminderTimes.value
            if (times == null || times.isEmpty()) {
                ToastUtils.showCenterToast(ResourceUtils.getString2(R.string.habit_edit_toast_remind_time))
                return false
            }
            // The weekdays come from the selector view, not the view model, matching what
            // saveHabit stores.
            val weeks = activity.binding.weekSelector.getCurrentSelectWeeks()
            if (weeks == null || weeks.isEmpty()) {
                ToastUtils.showCenterToast(ResourceUtils.getString2(R.string.habit_edit_toast_repeat))
                return false
            }
            return true
        }

        internal fun bindingOf(activity: HabitEditActivity): AgendaEditBinding = activity.binding

        internal fun saveHabit(activity: HabitEditActivity) {
            // Copies the selection so later changes in the selector do not alter the rule being
            // saved.
            val selectedWeeks = activity.binding.weekSelector.getCurrentSelectWeeks().toList()
            activity.repeatRule.weekdays.clear()
            activity.repeatRule.frequency = RepeatFrequency.REPEAT_FREQ_WEEKLY
            activity.repeatRule.weekdays.clear()
            activity.repeatRule.weekdays.addAll(selectedWeeks)
            // In edit mode, a null selectedRecord means the lookup failed; the let block is then
            // skipped and nothing is saved or reported. Other modes create a record with a fresh
            // "habits" id for the current account.
            var habitRecord = if (activity.sourceFrom == 1)
                activity.viewModel.selectedRecord.value
            else
                Habit(IdGenerator.generateId("habits"),title = "",desc = "",format = "text",dtstart = 0,dtend = 0,rrule = null,rdate = null,exrrule = null,exrdate = null,timeZone = null,remindTime = null,
                    dailyTotal = 0,model = 0,iconId = null,userId = UserAccountManager.getCurrentAccountId(),sync = 1,state = 0)
            habitRecord?.let { record ->
                record.title = activity.viewModel.habitName.value ?: ""
                record.iconId = activity.viewModel.habitIcon.value
                record.dailyTotal = activity.viewModel.reminderCount.value ?: 0
                record.model = activity.viewModel.targetCount.value ?: 0
                val times = activity.viewModel.reminderTimes.value
                // Reminders are stored as one comma-joined string, e.g. ["06:00", "21:30"] becomes
                // "06:00,21:30". loadInitialData splits it back with splitToList.
                record.remindTime = if (times.isNullOrEmpty())
                    ""
                else
                    times.joinToString(",")
                record.rrule = activity.repeatRule.toRRule()
                record.desc = activity.viewModel.description.value
                // New habits start from the current time; edited habits keep their stored dtstart.
                if (activity.sourceFrom != 1) {
                    record.dtstart = Calendar.getInstance().getTimeInMillis()
                    record.dtend = Calendar.getInstance().getTimeInMillis()
                }
                try {
                    val remindDao = AppDatabase.getInstance().getHabitDao()
                    // Both dtstart and dtend become the same stamp: the Calendar from
                    // CalendarUtils.endOfDay for dtstart, with seconds and milliseconds zeroed.
                    val calendar = CalendarUtils.endOfDay(record.dtstart)
                    calendar.set(Calendar.SECOND, 0)
                    calendar.set(Calendar.MILLISECOND, 0)
                    val stamp = calendar.getTimeInMillis()
                    record.dtstart = stamp
                    record.dtend = stamp
                    record.sync = 1
                    // insert is used for new and edited records alike. The later steps rely on
                    // this write having run first.
                    remindDao.insert(record)
                    // If any step in this try block throws, the remaining steps are skipped
                    // without any message to the user. This covers alert scheduling, the delayed
                    // upload, the service start and the analytics post.
                    InstanceManager.insertAlertRecord(record, true)
                    SyncManager.delayUploadLocalData(record.userId)
                    val context = AppGlobals.application.getApplicationContext()
                    val intent = Intent()
                    // The explicit class targets AlertService; the VIEW action is carried in the
                    // intent the service receives.
                    intent.setAction("android.intent.action.VIEW")
                    intent.setClass(context, AlertService::class.java)
                    ServiceUtil.startService(context, intent)
                    EventBus.post(AnalyticsEvent(3, 2))
                } catch (error: Throwable) {
                    if (AppGlobals.debug) {
                        error.printStackTrace()
                    }
                }
            }
        }
    }
}
