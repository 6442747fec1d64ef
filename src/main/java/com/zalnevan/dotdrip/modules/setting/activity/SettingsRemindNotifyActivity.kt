/*
 * Runs the reminder notification settings screen on top of SettingsCommitActivity. createBinding
 * resolves the layout's required views, or throws naming the first one missing. initView gives
 * each of the five switches its own toggle listener, and two rows open a ReminderVoiceDialog: one
 * over reminder ringtones, one over completion ringtones. applyAccountSetting copies a non-null
 * AccountSetting into the switches and the two ringtone labels. The dialog choices go to
 * RemindContentCallback or RemindTitleCallback, each of which is given this activity.
 */
package com.zalnevan.dotdrip.modules.setting.activity

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.setting.model.AccountSetting
import app.core.click.DebouncedClickListener
import app.base.stack.ActivityStack
import app.resource.ResourceUtils
import app.setting.SettingCache
import app.ringtone.RingtonePlayer
import app.settings.handler.RemindContentCallback
import app.settings.handler.RemindNotifyToggleListenerE
import app.settings.handler.RemindNotifyToggleListenerF
import app.settings.handler.RemindNotifyToggleListenerG
import app.settings.handler.RemindNotifyToggleListenerH
import app.settings.handler.RemindNotifyToggleListenerI
import app.settings.handler.RemindTitleCallback
import app.ui.picker.ReminderVoiceDialog
import app.ui.binding.SwitchSettingsBinding
import com.zalnevan.dotdrip.common.widget.SwitchButton
import com.zalnevan.dotdrip.modules.setting.SettingsCommitActivity
import zalnevan.calendar.R

/**
 * app设置中的通知提醒页面
 */
class SettingsRemindNotifyActivity :
    SettingsCommitActivity<SwitchSettingsBinding>() {

    /**
     * Looks up the views in a fixed order and sets missingId before each lookup. The first null
     * exits run, so the exception reports that view's resource name; reaching the return means
     * every view was found. The root is cast to LinearLayout, so any other root type fails with
     * ClassCastException.
     */
    override fun createBinding(inflater: LayoutInflater): SwitchSettingsBinding {
        val view = inflater.inflate(R.layout.activity_settings_remind_notify, null, false)
        // id of the required child view that is looked up next
        var missingId = R.id.act_reminder_noti_iv_back
        run {
            val backView = view.findViewById<ImageView>(missingId) ?: return@run
            missingId = R.id.act_reminder_noti_iv_reminder_complete_voice
            val completeVoiceIcon = view.findViewById<ImageView>(missingId) ?: return@run
            missingId = R.id.act_reminder_noti_iv_reminder_continue_voice
            val continueVoiceLayout = view.findViewById<RelativeLayout>(missingId) ?: return@run
            missingId = R.id.act_reminder_noti_iv_reminder_voice
            val voiceIcon = view.findViewById<ImageView>(missingId) ?: return@run
            missingId = R.id.act_reminder_noti_rl_birthday
            val birthdayLayout = view.findViewById<RelativeLayout>(missingId) ?: return@run
            missingId = R.id.act_reminder_noti_rl_habit
            val habitLayout = view.findViewById<RelativeLayout>(missingId) ?: return@run
            missingId = R.id.act_reminder_noti_rl_reminder_complete_voice
            val completeVoiceLayout = view.findViewById<RelativeLayout>(missingId) ?: return@run
            missingId = R.id.act_reminder_noti_rl_reminder_voice
            val voiceLayout = view.findViewById<RelativeLayout>(missingId) ?: return@run
            missingId = R.id.act_reminder_noti_rl_schedule
            val scheduleLayout = view.findViewById<RelativeLayout>(missingId) ?: return@run
            missingId = R.id.act_reminder_noti_rl_title
            val titleLayout = view.findViewById<RelativeLayout>(missingId) ?: return@run
            missingId = R.id.act_reminder_noti_rl_vibration
            val vibrationLayout = view.findViewById<RelativeLayout>(missingId) ?: return@run
            missingId = R.id.act_reminder_noti_sb_birthday
            val birthdaySwitch = view.findViewById<SwitchButton>(missingId) ?: return@run
            missingId = R.id.act_reminder_noti_sb_habit
            val habitSwitch = view.findViewById<SwitchButton>(missingId) ?: return@run
            missingId = R.id.act_reminder_noti_sb_reminder_continue_voice
            val continueVoiceSwitch = view.findViewById<SwitchButton>(missingId) ?: return@run
            missingId = R.id.act_reminder_noti_sb_schedule
            val scheduleSwitch = view.findViewById<SwitchButton>(missingId) ?: return@run
            missingId = R.id.act_reminder_noti_sb_vibration
            val vibrationSwitch = view.findViewById<SwitchButton>(missingId) ?: return@run
            missingId = R.id.act_reminder_noti_status_holder
            val statusHolder = view.findViewById<View>(missingId) ?: return@run
            missingId = R.id.act_reminder_noti_tv_reminder_complete_voice
            val completeVoiceText = view.findViewById<TextView>(missingId) ?: return@run
            missingId = R.id.act_reminder_noti_tv_reminder_voice
            val voiceText = view.findViewById<TextView>(missingId) ?: return@run
            return SwitchSettingsBinding(
                view as LinearLayout, backView, completeVoiceIcon,
                continueVoiceLayout, voiceIcon, birthdayLayout, habitLayout,
                completeVoiceLayout, voiceLayout, scheduleLayout, titleLayout,
                vibrationLayout, birthdaySwitch, habitSwitch, continueVoiceSwitch,
                scheduleSwitch, vibrationSwitch, statusHolder, completeVoiceText, voiceText
            )
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * applyAccountSetting fills thirdSwitch from keepRing, fifthSwitch from vibration,
     * fourthSwitch from remindAgenda, firstSwitch from remindBirthday and secondSwitch from
     * remindHabit. Changing which listener a switch gets here means checking that mapping too.
     */
    override fun initView() {
        binding.iconView.setOnClickListener(ReminderCheckClickListener())
        binding.thirdSwitch.setOnCheckedChangeListener(RemindNotifyToggleListenerI(this))
        binding.fifthSwitch.setOnCheckedChangeListener(RemindNotifyToggleListenerH(this))
        binding.fourthSwitch.setOnCheckedChangeListener(RemindNotifyToggleListenerE(this))
        binding.firstSwitch.setOnCheckedChangeListener(RemindNotifyToggleListenerG(this))
        binding.secondSwitch.setOnCheckedChangeListener(RemindNotifyToggleListenerF(this))


        // Reads the cached setting at click time, so the dialog preselects the reminder ring id
        // stored now rather than one captured when the screen opened. The list is
        // RingtonePlayer.remindRingtones, and the choice is delivered to RemindContentCallback.
        binding.secondLayout.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                val activity = this@SettingsRemindNotifyActivity
                val setting = SettingCache.getSetting(null)
                val ringList = RingtonePlayer.remindRingtones
                val ringId = setting.remindRingId
                val dialog = ReminderVoiceDialog()
                dialog.title = ResourceUtils.getString2(R.string.setting_remind_voice_text)
                dialog.cancelable = true
                dialog.voices = ringList
                dialog.selectedId = ringId
                dialog.listener = RemindContentCallback(activity)
                // Both ringtone dialogs are shown with the tag remind_ring_select, so the fragment
                // manager cannot tell them apart by tag.
                dialog.show(activity.supportFragmentManager, "remind_ring_select")
            }
        })

        // Same flow as the secondLayout row, but over completeRingtones, with completeRingId
        // preselected and RemindTitleCallback receiving the choice.
        binding.firstLayout.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                val activity = this@SettingsRemindNotifyActivity
                val setting = SettingCache.getSetting(null)
                val ringList = RingtonePlayer.completeRingtones
                val ringId = setting.completeRingId
                val dialog = ReminderVoiceDialog()
                dialog.title = ResourceUtils.getString2(R.string.setting_remind_complete_voice_text)
                dialog.cancelable = true
                dialog.voices = ringList
                dialog.selectedId = ringId
                dialog.listener = RemindTitleCallback(activity)
                dialog.show(activity.supportFragmentManager, "remind_ring_select")
            }
        })
    }

    override fun getStatusBarView(): View {
        return binding.dividerView
    }

    /**
     * A null setting leaves every view as it was. An id that findById cannot resolve yields null
     * text, which a TextView shows as empty. Each switch is checked only when its flag equals
     * exactly 1; 0, 2 or any other value sets it unchecked.
     */
    override fun applyAccountSetting(accountSetting: AccountSetting?) {
        if (null == accountSetting) {
            return
        }
        binding.summaryView.text = RingtonePlayer.findById(accountSetting.remindRingId)?.showName
        binding.titleView.text = RingtonePlayer.findById(accountSetting.completeRingId)?.showName
        binding.thirdSwitch.isChecked = (1 == accountSetting.keepRing)
        binding.fifthSwitch.isChecked = (1 == accountSetting.vibration)
        binding.fourthSwitch.isChecked = (1 == accountSetting.remindAgenda)
        binding.firstSwitch.isChecked = (1 == accountSetting.remindBirthday)
        binding.secondSwitch.isChecked = (1 == accountSetting.remindHabit)
    }

    /**
     * Attached to iconView. It closes whatever activity ActivityStack reports as the top one,
     * instead of calling finish on this instance.
     */
    class ReminderCheckClickListener : DebouncedClickListener() {
        override fun onDebouncedClick(view: View?) {
            ActivityStack.finishTopActivity()
        }
    }

    companion object {
        const val defaultFlag = 0
    }
}
