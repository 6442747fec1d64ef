/*
 * Builds the time and calendar settings screen: a two-tab week-start selector, three switches, and
 * two rows that open pickers for the default reminder times. createBinding binds the views by hand
 * in a fixed order and throws if one is missing. initView wires the back icon, the switches and
 * the two rows. applyAccountSetting fills the selector, text and switches from an AccountSetting,
 * then registers this activity as the tab listener. A tab change writes the first day of week back
 * into accountSetting and commits it. The two private click listeners open dialogs on
 * supportFragmentManager and pass the activity to the handlers that receive the chosen values.
 */
package com.zalnevan.dotdrip.modules.setting.activity

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.viewbinding.ViewBinding

import app.core.click.DebouncedClickListener
import app.base.stack.ActivityStack
import app.resource.ResourceUtils
import app.ui.alerts.AdvanceTimeFormatter.formatAdvance
import app.setting.model.AccountSetting
import app.ui.binding.TabSettingsBinding
import app.ui.picker.ReminderDialog
import app.ui.picker.TimePickerDialog
import app.settings.handler.TimeCalendarCheckListener
import app.settings.handler.TimeCalendarToggleListenerP as TimeCalendarFestivalToggleListener
import app.settings.handler.TimeCalendarToggleListenerQ as TimeCalendarSyncToggleListener
import app.settings.handler.TimePickedListener
import app.settings.handler.TimeValueListener

import com.zalnevan.dotdrip.common.widget.SwitchButton
import com.zalnevan.dotdrip.common.widget.TabSelectorView
import com.zalnevan.dotdrip.modules.setting.SettingsCommitActivity

import java.util.Calendar

import zalnevan.calendar.R

class SettingsTimeCalendarActivity : SettingsCommitActivity<ViewBinding>(), TabSelectorView.OnTabSelectListener {

    /**
     * Uses the same lookup pattern as the schedule screen. The non-local return inside run yields
     * the binding only when all seventeen views exist. Otherwise id names the first missing view,
     * and the code below reports it.
     */
    override fun createBinding(inflater: LayoutInflater): ViewBinding {
        val view = inflater.inflate(R.layout.activity_settings_time_calendar, null, false)
        // id of the view being looked up, reported if it is missing from the layout
        var id = R.id.act_time_calendar_iv_all_day_reminder
        run {
            val allDayReminderIcon = view.findViewById<ImageView>(R.id.act_time_calendar_iv_all_day_reminder) ?: return@run
            id = R.id.act_time_calendar_iv_back
            val backView = view.findViewById<ImageView>(R.id.act_time_calendar_iv_back) ?: return@run
            id = R.id.act_time_calendar_iv_no_all_day_reminder
            val noAllDayReminderIcon = view.findViewById<ImageView>(R.id.act_time_calendar_iv_no_all_day_reminder) ?: return@run
            id = R.id.act_time_calendar_rl_all_day_reminder
            val allDayReminderLayout = view.findViewById<RelativeLayout>(R.id.act_time_calendar_rl_all_day_reminder) ?: return@run
            id = R.id.act_time_calendar_rl_no_day_reminder
            val noDayReminderLayout = view.findViewById<RelativeLayout>(R.id.act_time_calendar_rl_no_day_reminder) ?: return@run
            id = R.id.act_time_calendar_rl_show_festival
            val showFestivalLayout = view.findViewById<RelativeLayout>(R.id.act_time_calendar_rl_show_festival) ?: return@run
            id = R.id.act_time_calendar_rl_show_holiday
            val showHolidayLayout = view.findViewById<RelativeLayout>(R.id.act_time_calendar_rl_show_holiday) ?: return@run
            id = R.id.act_time_calendar_rl_sync_system_cal
            val syncSystemCalLayout = view.findViewById<RelativeLayout>(R.id.act_time_calendar_rl_sync_system_cal) ?: return@run
            id = R.id.act_time_calendar_rl_title
            val titleLayout = view.findViewById<RelativeLayout>(R.id.act_time_calendar_rl_title) ?: return@run
            id = R.id.act_time_calendar_rl_week_start
            val weekStartLayout = view.findViewById<RelativeLayout>(R.id.act_time_calendar_rl_week_start) ?: return@run
            id = R.id.act_time_calendar_sb_show_festival
            val showFestivalSwitch = view.findViewById<SwitchButton>(R.id.act_time_calendar_sb_show_festival) ?: return@run
            id = R.id.act_time_calendar_sb_show_holiday
            val showHolidaySwitch = view.findViewById<SwitchButton>(R.id.act_time_calendar_sb_show_holiday) ?: return@run
            id = R.id.act_time_calendar_sb_sync_system_cal
            val syncSystemCalSwitch = view.findViewById<SwitchButton>(R.id.act_time_calendar_sb_sync_system_cal) ?: return@run
            id = R.id.act_time_calendar_status_holder
            val statusHolder = view.findViewById<View>(R.id.act_time_calendar_status_holder) ?: return@run
            id = R.id.act_time_calendar_tsv_week_start
            val weekStartSelector = view.findViewById<TabSelectorView>(R.id.act_time_calendar_tsv_week_start) ?: return@run
            id = R.id.act_time_calendar_tv_all_day_reminder_time
            val allDayReminderTimeView = view.findViewById<TextView>(R.id.act_time_calendar_tv_all_day_reminder_time) ?: return@run
            id = R.id.act_time_calendar_tv_no_all_day_reminder_time
            val noAllDayReminderTimeView = view.findViewById<TextView>(R.id.act_time_calendar_tv_no_all_day_reminder_time) ?: return@run
            // The layout root must be a LinearLayout, or this cast fails before any missing-view
            // report.
            return TabSettingsBinding(view as LinearLayout, allDayReminderIcon, backView,
                    noAllDayReminderIcon, allDayReminderLayout, noDayReminderLayout, showFestivalLayout,
                    showHolidayLayout, syncSystemCalLayout, titleLayout, weekStartLayout,
                    showFestivalSwitch, showHolidaySwitch, syncSystemCalSwitch, statusHolder, weekStartSelector,
                    allDayReminderTimeView, noAllDayReminderTimeView)
        }
        // Only reached after a failed lookup, so id is a real R.id value that getResourceName can
        // resolve.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * secondLayout opens the advance-minutes reminder dialog, and firstLayout opens the hour and
     * minute picker. Each switch's listener must stay paired with the field that
     * applyAccountSetting reads into that same switch.
     */
    override fun initView() {
        (binding as TabSettingsBinding).iconView.setOnClickListener(TimeCalendarBackClickListener())
        (binding as TabSettingsBinding).secondSwitch.setOnCheckedChangeListener(TimeCalendarCheckListener(this))
        (binding as TabSettingsBinding).firstSwitch.setOnCheckedChangeListener(TimeCalendarFestivalToggleListener(this))
        (binding as TabSettingsBinding).thirdSwitch.setOnCheckedChangeListener(TimeCalendarSyncToggleListener(this))
        (binding as TabSettingsBinding).secondLayout.setOnClickListener(TimeCalendarReminderTimeListener(this))
        (binding as TabSettingsBinding).firstLayout.setOnClickListener(TimeCalendarDatePickerListener(this))
    }

    override fun getStatusBarView(): View =
        (binding as TabSettingsBinding).dividerView

    override fun applyAccountSetting(setting: AccountSetting?) {
        // With a null setting nothing is filled in, not even the tab labels. The tab list is
        // rebuilt on every call, and the selection is chosen before this activity is registered as
        // the tab listener.
        if (null == setting) return
        (binding as TabSettingsBinding).tabSelector.setTabArray(ArrayList<String>().apply {
            // A null string becomes an empty label, so the list always has two entries and tab
            // positions 0 and 1 keep their meaning.
            add(ResourceUtils.getString2(R.string.setting_time_calendar_week_start_sunday_text) ?: "")
            add(ResourceUtils.getString2(R.string.setting_time_calendar_week_start_monday_text) ?: "")
        })
        // first day of week: 1 = Sunday (tab 0), 2 = Monday (tab 1)
        if (2 == setting.getFirstDayOfWeek()) {
            (binding as TabSettingsBinding).tabSelector.setCurrentPosition(1)
        } else {
            (binding as TabSettingsBinding).tabSelector.setCurrentPosition(0)
        }
        (binding as TabSettingsBinding).tabSelector.setOnTabSelectListener(this)
        (binding as TabSettingsBinding).titleView.text = setting.defaultRemindTimeInAllDay
        (binding as TabSettingsBinding).summaryView.text = formatAdvance(setting.defaultRemindAdvanceMinutes)
        (binding as TabSettingsBinding).secondSwitch.isChecked = 1 == setting.showFestival
        (binding as TabSettingsBinding).firstSwitch.isChecked = 1 == setting.showSolarTerm
        (binding as TabSettingsBinding).thirdSwitch.isChecked = 1 == setting.syncSystemCalendar
    }

    /**
     * Position 0 maps to day 1, and any other position maps to 2. If accountSetting is null, the
     * safe calls skip the update, but commitAccountSetting is still called with the null value.
     */
    override fun onTabSelected(position: Int) {
        if (0 == position) {
            accountSetting?.setFirstDayOfWeek(1)
        } else {
            accountSetting?.setFirstDayOfWeek(2)
        }
        commitAccountSetting(accountSetting, 2)
    }

    class TimeCalendarBackClickListener : DebouncedClickListener() {
        override fun onDebouncedClick(view: View) {
            ActivityStack.finishTopActivity()
        }
    }

    /**
     * Inside apply the receiver is the dialog, so the labelled reference makes sure this
     * listener's own activity field reaches TimeValueListener. A member of the dialog that happens
     * to share the name is not used. The dialog can be dismissed by the user because cancelable is
     * true.
     */
    private class TimeCalendarReminderTimeListener(var activity: SettingsTimeCalendarActivity) : DebouncedClickListener() {
        override fun onDebouncedClick(view: View) {
            ReminderDialog().apply {
                cancelable = true
                listener = TimeValueListener(this@TimeCalendarReminderTimeListener.activity)
            }.showDialog(activity.supportFragmentManager, "setting_reminder_time")
        }
    }

    private class TimeCalendarDatePickerListener(var activity: SettingsTimeCalendarActivity) : DebouncedClickListener() {
        override fun onDebouncedClick(view: View) {
            // The picker starts from the current date and time. Only HOUR_OF_DAY and MINUTE are
            // overwritten, so the date, seconds and milliseconds stay as they were at the click.
            // If parseRemindTime gives hour 21 and minute 30, the picker opens at 21:30. If
            // accountSetting or the parsed pair is null, it opens at 08:00, and a null hour alone
            // still falls back to 8.
            TimePickerDialog("").apply {
                setCalendar(Calendar.getInstance().apply {
                    val currentTime = this@TimeCalendarDatePickerListener.activity.accountSetting?.parseRemindTime()
                    set(Calendar.HOUR_OF_DAY, currentTime?.first ?: 8)
                    set(Calendar.MINUTE, currentTime?.second ?: 0)
                })
                // The chosen time goes to TimePickedListener with this activity. Nothing in this
                // listener writes it back to the setting.
                setTimePickerEventListener(TimePickedListener(this@TimeCalendarDatePickerListener.activity))
            }.showDialog(activity.supportFragmentManager, "setting_date_picker")
        }
    }
}
