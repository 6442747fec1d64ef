/*
 * Reacts to the all-day switch. It stores the new flag on the agenda being edited and refreshes
 * the time text. It then replaces all reminders with one entry, 0 for all-day or the account's
 * default advance minutes otherwise, and refreshes the reminder text.
 */
package app.agenda.summary;

import android.widget.CompoundButton;

import app.agenda.db.Agenda;
import app.setting.SettingCache;
import app.setting.model.AccountSetting;

import com.zalnevan.dotdrip.uipages.agenda.AgendaEditableActivity;

public final class AllDayCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final AgendaEditableActivity owner;

    public AllDayCheckListener(AgendaEditableActivity agendaEditableActivity) {
        owner = agendaEditableActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        AgendaEditableActivity.Companion companion = AgendaEditableActivity.Companion;
        Agenda agenda = owner.agenda;
        if (agenda != null) {
            agenda.setAllDay(isChecked);
        }
        owner.updateTimeText(owner.agenda);
        SettingCache settingCache = SettingCache.INSTANCE;
        AccountSetting setting = settingCache.getSetting(null);
        // Clearing first means any reminders chosen earlier are dropped whenever the switch
        // changes.
        owner.reminders.clear();
        if (isChecked) {
            owner.reminders.add(Integer.valueOf(0));
        } else {
            owner.reminders.add(Integer.valueOf(setting.getDefaultRemindAdvanceMinutes()));
        }
        owner.updateRemindText(owner.agenda);
    }
}
