/*
 * Builds a settings screen of six on/off switches for schedule display, binds its views by hand
 * from the inflated layout, and keeps each switch tied to one AccountSetting flag. createBinding
 * looks up every view in a fixed order and throws if one is absent. initView gives each switch its
 * own checked-change listener, all built with this activity. applyAccountSetting then sets the
 * switch states from the setting's integer fields. Every member reads the binding through a cast
 * to SwitchGroupBinding, which holds only because createBinding always returns that type.
 */
package com.zalnevan.dotdrip.modules.setting.activity

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.viewbinding.ViewBinding

import app.core.click.DebouncedClickListener
import app.base.stack.ActivityStack
import app.setting.model.AccountSetting
import app.ui.binding.SwitchGroupBinding
import app.settings.handler.ScheduleToggleListenerJ as ScheduleBirthdayToggleListener
import app.settings.handler.ScheduleToggleListenerN as ScheduleHideCompletedToggleListener
import app.settings.handler.ScheduleToggleListenerM as ScheduleHideExpiredToggleListener
import app.settings.handler.ScheduleToggleListenerO as ScheduleHolidayToggleListener
import app.settings.handler.ScheduleToggleListenerL as ScheduleNoteToggleListener
import app.settings.handler.ScheduleToggleListenerK as ScheduleTodoToggleListener

import com.zalnevan.dotdrip.common.widget.SwitchButton
import com.zalnevan.dotdrip.modules.setting.SettingsCommitActivity

import zalnevan.calendar.R

class SettingsScheduleViewActivity : SettingsCommitActivity<ViewBinding>() {

    /**
     * Inflated with no parent and attachToRoot false. The return inside the inline run leaves
     * createBinding itself, so the binding is returned only when all fifteen lookups succeed. Any
     * failed lookup jumps past the block with id still holding the view that was missing. For
     * example, if the hide-expired switch were absent, id would be
     * R.id.act_schedule_look_sb_hide_has_expired, the later lookups would be skipped, and the
     * exception would name that view.
     */
    override fun createBinding(inflater: LayoutInflater): ViewBinding {
        val view = inflater.inflate(R.layout.activity_settings_schedule_view, null, false)
        // id of the view being looked up, reported if it is missing from the layout
        var id = R.id.act_schedule_look_birthday_reminder
        run {
            val birthdayReminderLayout = view.findViewById<RelativeLayout>(R.id.act_schedule_look_birthday_reminder) ?: return@run
            id = R.id.act_schedule_look_iv_back
            val backView = view.findViewById<ImageView>(R.id.act_schedule_look_iv_back) ?: return@run
            id = R.id.act_schedule_look_rl_hide_has_completed
            val hideCompletedLayout = view.findViewById<RelativeLayout>(R.id.act_schedule_look_rl_hide_has_completed) ?: return@run
            id = R.id.act_schedule_look_rl_hide_has_expired
            val hideExpiredLayout = view.findViewById<RelativeLayout>(R.id.act_schedule_look_rl_hide_has_expired) ?: return@run
            id = R.id.act_schedule_look_rl_holiday
            val holidayLayout = view.findViewById<RelativeLayout>(R.id.act_schedule_look_rl_holiday) ?: return@run
            id = R.id.act_schedule_look_rl_jishi
            val jishiLayout = view.findViewById<RelativeLayout>(R.id.act_schedule_look_rl_jishi) ?: return@run
            id = R.id.act_schedule_look_rl_title
            val titleLayout = view.findViewById<RelativeLayout>(R.id.act_schedule_look_rl_title) ?: return@run
            id = R.id.act_schedule_look_rl_todo
            val todoLayout = view.findViewById<RelativeLayout>(R.id.act_schedule_look_rl_todo) ?: return@run
            id = R.id.act_schedule_look_sb_birthday_reminder
            val birthdaySwitch = view.findViewById<SwitchButton>(R.id.act_schedule_look_sb_birthday_reminder) ?: return@run
            id = R.id.act_schedule_look_sb_hide_has_completed
            val hideCompletedSwitch = view.findViewById<SwitchButton>(R.id.act_schedule_look_sb_hide_has_completed) ?: return@run
            id = R.id.act_schedule_look_sb_hide_has_expired
            val hideExpiredSwitch = view.findViewById<SwitchButton>(R.id.act_schedule_look_sb_hide_has_expired) ?: return@run
            id = R.id.act_schedule_look_sb_holiday
            val holidaySwitch = view.findViewById<SwitchButton>(R.id.act_schedule_look_sb_holiday) ?: return@run
            id = R.id.act_schedule_look_sb_jishi
            val jishiSwitch = view.findViewById<SwitchButton>(R.id.act_schedule_look_sb_jishi) ?: return@run
            id = R.id.act_schedule_look_sb_todo
            val todoSwitch = view.findViewById<SwitchButton>(R.id.act_schedule_look_sb_todo) ?: return@run
            id = R.id.act_schedule_look_status_holder
            val statusHolder = view.findViewById<View>(R.id.act_schedule_look_status_holder) ?: return@run
            // The layout root must be a LinearLayout, or this cast throws ClassCastException
            // rather than the missing-view error.
            return SwitchGroupBinding(view as LinearLayout, birthdayReminderLayout, backView,
                    hideCompletedLayout, hideExpiredLayout, holidayLayout, jishiLayout, titleLayout,
                    todoLayout, birthdaySwitch, hideCompletedSwitch, hideExpiredSwitch, holidaySwitch,
                    jishiSwitch, todoSwitch, statusHolder)
        }
        // Reached only after a failed lookup, so id always holds a real view id from R and
        // getResourceName can resolve it for the message.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun initView() {
        (binding as SwitchGroupBinding).iconView.setOnClickListener(ScheduleBackClickListener())
        (binding as SwitchGroupBinding).sixthSwitch.setOnCheckedChangeListener(ScheduleTodoToggleListener(this))
        (binding as SwitchGroupBinding).fifthSwitch.setOnCheckedChangeListener(ScheduleNoteToggleListener(this))
        (binding as SwitchGroupBinding).firstSwitch.setOnCheckedChangeListener(ScheduleBirthdayToggleListener(this))
        (binding as SwitchGroupBinding).fourthSwitch.setOnCheckedChangeListener(ScheduleHolidayToggleListener(this))
        (binding as SwitchGroupBinding).secondSwitch.setOnCheckedChangeListener(ScheduleHideCompletedToggleListener(this))
        (binding as SwitchGroupBinding).thirdSwitch.setOnCheckedChangeListener(ScheduleHideExpiredToggleListener(this))
    }

    /**
     * Hands the base class the binding's dividerView whenever it asks for the status-bar view.
     */
    override fun getStatusBarView(): View =
        (binding as SwitchGroupBinding).dividerView

    override fun applyAccountSetting(setting: AccountSetting?) {
        // A null setting leaves every switch as the layout declared it. Otherwise a flag checks
        // its switch only when it equals exactly 1, so 0, 2 or -1 all show as off.
        if (null == setting) return
        (binding as SwitchGroupBinding).sixthSwitch.isChecked = 1 == setting.scheduleAgenda
        (binding as SwitchGroupBinding).fifthSwitch.isChecked = 1 == setting.scheduleNote
        (binding as SwitchGroupBinding).firstSwitch.isChecked = 1 == setting.scheduleBirthday
        (binding as SwitchGroupBinding).fourthSwitch.isChecked = 1 == setting.scheduleFestival
        (binding as SwitchGroupBinding).secondSwitch.isChecked = 1 == setting.scheduleHideCompleted
        (binding as SwitchGroupBinding).thirdSwitch.isChecked = 1 == setting.scheduleHideOverdue
    }

    /**
     * Closes whatever activity is on top of ActivityStack instead of holding a reference to this
     * one, so the listener needs no constructor argument.
     */
    class ScheduleBackClickListener : DebouncedClickListener() {
        override fun onDebouncedClick(view: View) {
            ActivityStack.finishTopActivity()
        }
    }
}
