/*
 * Builds the main settings screen from activity_settings_main_entry and wires its rows to click
 * listeners. createBinding looks up eleven required child views in a fixed order. It passes them,
 * with the root cast to LinearLayout, to MultiRelativeBinding. The first view not found ends the
 * search and throws a NullPointerException that names that view's resource. initView then gives
 * each of five binding views a click listener, four of which take this activity. It shows the view
 * in topLayout only when the current account id passes UserAccountManager's validity check.
 */
package com.zalnevan.dotdrip.modules.setting

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import app.ui.binding.MultiRelativeBinding
import app.account.UserAccountManager
import app.settings.click.AccountSafetyClickListener
import app.settings.click.CalendarClickListener
import app.settings.click.RemindNotifyClickListener
import app.settings.click.ScheduleViewClickListener
import app.settings.click.SimpleClickListener
import com.dordenia.common.app.KiiBaseActivity
import zalnevan.calendar.R

class SettingsMainEntryActivity: KiiBaseActivity<MultiRelativeBinding>() {

    override fun createBinding(inflater: LayoutInflater): MultiRelativeBinding {
        // Inflated with no parent and attachToRoot false, so the view is not attached anywhere
        // here.
        val view = inflater.inflate(R.layout.activity_settings_main_entry, null, false)
        // 依次查找必需的子 View，缺失时抛出带资源名的异常
        var missingId = R.id.act_setting_iv_account_safety
        val accountSafetyIcon: ImageView? = view.findViewById(R.id.act_setting_iv_account_safety)
        if (accountSafetyIcon != null) {
            missingId = R.id.act_setting_iv_back
            val backIcon: ImageView? = view.findViewById(R.id.act_setting_iv_back)
            if (backIcon != null) {
                missingId = R.id.act_setting_iv_reminder
                val reminderIcon: ImageView? = view.findViewById(R.id.act_setting_iv_reminder)
                if (reminderIcon != null) {
                    missingId = R.id.act_setting_iv_schedule
                    val scheduleIcon: ImageView? = view.findViewById(R.id.act_setting_iv_schedule)
                    if (scheduleIcon != null) {
                        missingId = R.id.act_setting_iv_time_calendar
                        val timeCalendarIcon: ImageView? = view.findViewById(R.id.act_setting_iv_time_calendar)
                        if (timeCalendarIcon != null) {
                            missingId = R.id.act_setting_rl_account
                            val accountLayout: RelativeLayout? = view.findViewById(R.id.act_setting_rl_account)
                            if (accountLayout != null) {
                                missingId = R.id.act_setting_rl_reminder
                                val reminderLayout: RelativeLayout? = view.findViewById(R.id.act_setting_rl_reminder)
                                if (reminderLayout != null) {
                                    missingId = R.id.act_setting_rl_schedule
                                    val scheduleLayout: RelativeLayout? = view.findViewById(R.id.act_setting_rl_schedule)
                                    if (scheduleLayout != null) {
                                        missingId = R.id.act_setting_rl_time_calendar
                                        val timeCalendarLayout: RelativeLayout? = view.findViewById(R.id.act_setting_rl_time_calendar)
                                        if (timeCalendarLayout != null) {
                                            missingId = R.id.act_setting_rl_title
                                            val titleLayout: RelativeLayout? = view.findViewById(R.id.act_setting_rl_title)
                                            if (titleLayout != null) {
                                                missingId = R.id.act_setting_status_holder
                                                val statusHolder: View? = view.findViewById(R.id.act_setting_status_holder)
                                                if (statusHolder != null) {
                                                    // The layout root must be a LinearLayout. A root of
                                                    // any other type fails at this cast with a
                                                    // ClassCastException, not with the missing-view
                                                    // error below.
                                                    return MultiRelativeBinding(view as LinearLayout, accountSafetyIcon, backIcon,
                                                        reminderIcon, scheduleIcon, timeCalendarIcon, accountLayout, reminderLayout,
                                                        scheduleLayout, timeCalendarLayout, titleLayout, statusHolder)
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups returned null. getResourceName gives the full
        // package:type/entry form of the ID, which is put into the exception message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * The base class gets the binding's anchorDividerView as the status bar view.
     */
    override fun getStatusBarView(): View? {
        return binding.anchorDividerView
    }

    override fun initView() {
        // This listener is the only one built without a reference to the activity.
        binding.layoutView.setOnClickListener(SimpleClickListener())

        binding.topLayout.setOnClickListener(AccountSafetyClickListener(this))
        binding.virtualLayout.setOnClickListener(CalendarClickListener(this))
        binding.tipsLayout.setOnClickListener(RemindNotifyClickListener(this))
        binding.summaryTextView.setOnClickListener(ScheduleViewClickListener(this))

        // The account id is read again each time initView runs. An id that isValidAccountId
        // rejects hides the row with GONE, so it takes no space in the layout, and a valid id
        // shows it.
        if (!UserAccountManager.isValidAccountId(UserAccountManager.getCurrentAccountId())) {
            binding.topLayout.visibility = View.GONE
        } else {
            binding.topLayout.visibility = View.VISIBLE
        }
    }


}
