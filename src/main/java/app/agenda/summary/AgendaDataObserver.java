/*
 * Fills the agenda editor when its agenda data arrives. A loaded agenda is copied onto the owner,
 * with its start moved to the requested time if one was given. A null value builds a fresh agenda
 * on the next whole hour with one default reminder. The owner's agenda id then decides whether the
 * screen is new or shows an existing item. The title, description, priority, all-day switch, time,
 * reminder and repeat text are filled, and the save button is shown or swapped for complete and
 * delete.
 */
package app.agenda.summary;

import android.view.View;

import androidx.lifecycle.Observer;

import app.account.UserAccountManager;
import app.agenda.db.Agenda;
import app.calendar.rrule.RecurrenceRule;
import app.repeat.RepeatRule;
import app.setting.SettingCache;
import app.setting.model.AccountSetting;
import app.ui.binding.AgendaEditableBinding;
import app.util.id.IdGenerator;

import com.zalnevan.dotdrip.uipages.agenda.AgendaEditableActivity;

import java.util.Calendar;
import java.util.Objects;

import zalnevan.calendar.R;

public final class AgendaDataObserver implements Observer<Agenda> {
    public final AgendaEditableActivity owner;

    public AgendaDataObserver(AgendaEditableActivity agendaEditableActivity) {
        owner = agendaEditableActivity;
    }

    @Override
    public final void onChanged(Agenda agenda) {
        Agenda loaded = agenda;
        AgendaEditableActivity.Companion companion = AgendaEditableActivity.Companion;
        boolean isNew = true;
        if (loaded != null) {
            Long time = owner.agendaTime;
            // A null or zero requested time keeps the stored start. Otherwise the start moves and
            // the end is recomputed as start plus duration; e.g. a request for 9:00 with a
            // 30-minute duration ends at 9:30.
            long startTime = (time == null || time.longValue() == 0) ? loaded.getDtstart() : time.longValue();
            owner.agenda = loaded.copy(loaded.get_id(), loaded.getTitle(), loaded.getDesc(), loaded.getFormat(), startTime, loaded.getDuration() + startTime, loaded.getDuration(), loaded.isAllDay(), loaded.getRrule(), loaded.getRdate(), loaded.getExrrule(), loaded.getExrdate(), loaded.getTimeZone(), loaded.isLunar(), loaded.getPriority(), loaded.isHasImage(), loaded.isHasAlarm(), loaded.isAlarmOpen(), loaded.getTags(), loaded.getColor(), loaded.getUserId(), loaded.getSync(), loaded.getState());
            // Appends the view model's loadedYears values to the owner's reminder list, which is
            // added to here and not cleared first.
            owner.reminders.addAll(owner.getViewModel().loadedYears);
        } else {
            SettingCache settingCache = SettingCache.INSTANCE;
            AccountSetting setting = settingCache.getSetting(null);
            Long time = owner.agendaTime;
            UserAccountManager userAccountManager = UserAccountManager.INSTANCE;
            String accountId = userAccountManager.getCurrentAccountId();
            IdGenerator idGenerator = IdGenerator.INSTANCE;
            String generateId = idGenerator.generateId("agendas");
            Calendar calendar = Calendar.getInstance();
            // Only a positive requested time is applied; otherwise the calendar stays at the
            // present moment.
            if (time != null && time.longValue() > 0) {
                calendar.setTimeInMillis(time.longValue());
            }
            // Truncates to the start of the hour before the past-hour check. E.g. a request for
            // 10:47 today becomes 10:00, which is already past, so the start becomes 11:00.
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            // 已过去的整点顺延一小时
            if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                calendar.add(Calendar.HOUR_OF_DAY, 1);
            }
            // One hour in milliseconds (60 × 60 × 1000), used both as the stored duration and as
            // the end offset from the start.
            long oneHour = 3600000;
            loaded = new Agenda(generateId, null, null, "text", calendar.getTimeInMillis(), calendar.getTimeInMillis() + oneHour, oneHour, false, null, null, null, null, null, false, 0, false, false, true, null, null, accountId, 1, 0);
            owner.agenda = loaded;
            // All-day agendas get a reminder of 0; timed ones get the account's default advance
            // minutes.
            if (Objects.equals(loaded.isAllDay(), Boolean.TRUE)) {
                owner.reminders.add(Integer.valueOf(0));
            } else {
                owner.reminders.add(Integer.valueOf(setting.getDefaultRemindAdvanceMinutes()));
            }
        }
        String agendaId = owner.agendaId;
        // Only a missing or empty agenda id counts as new, whichever branch above ran.
        if (agendaId != null && agendaId.length() != 0) {
            isNew = false;
        }
        AgendaEditableBinding binding = owner.getBinding();
        binding.agendaEditableTitleView.setText(isNew ? R.string.agenda_edit_title_new_text : R.string.agenda_edit_title_see_text);
        Agenda editing = owner.agenda;
        if (editing != null) {
            binding.agendaEditableTitleEditView.setText(editing.getTitle());
            binding.agendaEditableDescEditView.setText(editing.getDesc());
            owner.updatePriorityState(editing.getPriority());
            // The listener is detached while the stored value is set, so AllDayCheckListener does
            // not run and does not clear and reset the reminders just filled in.
            binding.agendaEditableAlldaySwitch.setOnCheckedChangeListener(null);
            binding.agendaEditableAlldaySwitch.setChecked(editing.isAllDay());
            binding.agendaEditableAlldaySwitch.setOnCheckedChangeListener(new AllDayCheckListener(owner));
            owner.updateTimeText(editing);
            owner.updateRemindText(editing);
            String rrule = editing.getRrule();
            RepeatRule repeat;
            // An empty rule shows no repetition. A rule that throws while parsing or applying
            // falls back to the same empty RepeatRule instead of letting the exception escape.
            if ((rrule == null || rrule.length() == 0)) {
                repeat = new RepeatRule();
            } else {
                RepeatRule parsed;
                try {
                    parsed = new RepeatRule();
                    RecurrenceRule rec = new RecurrenceRule();
                    rec.parse(editing.getRrule());
                    parsed.applyRule(rec);
                } catch (Throwable t) {
                    parsed = null;
                }
                repeat = parsed == null ? new RepeatRule() : parsed;
            }
            owner.updateRepeatText(repeat);
            // New agendas show only the save button; existing ones hide it and show complete and
            // delete instead.
            if (isNew) {
                binding.agendaEditableSaveView.setVisibility(View.VISIBLE);
                binding.agendaEditableCompleteView.setVisibility(View.GONE);
                binding.agendaEditableDeleteView.setVisibility(View.GONE);
                return;
            }
            binding.agendaEditableSaveView.setVisibility(View.GONE);
            binding.agendaEditableCompleteView.setVisibility(View.VISIBLE);
            binding.agendaEditableDeleteView.setVisibility(View.VISIBLE);
        }
    }
}
