/*
 * Plays the account's completion ringtone through the calendar fragment's ringtone player when
 * run. It looks the sound up by the setting's complete-ring id, asks the player for a media
 * wrapper and starts it. Nothing plays if the player is missing, the id matches no ringtone or the
 * player returns no wrapper.
 */
package app.agenda.summary;

import app.ringtone.MediaPlayerWrapper;
import app.ringtone.RingtoneInfo;
import app.ringtone.RingtonePlayer;
import app.setting.SettingCache;
import app.setting.model.AccountSetting;

public final class ScheduleLoadRunnable implements Runnable {
    public final AgendaCalendarFragment owner;

    public ScheduleLoadRunnable(AgendaCalendarFragment agendaCalendarFragment) {
        owner = agendaCalendarFragment;
    }

    @Override
    public final void run() {
        AgendaCalendarFragment agendaCalendarFragment = owner;
        if (agendaCalendarFragment.helper != null) {
            SettingCache settingCache = SettingCache.INSTANCE;
            AccountSetting setting = settingCache.getSetting(null);
            RingtoneInfo ringtoneInfo = RingtonePlayer.Companion.findById(setting.getCompleteRingId());
            MediaPlayerWrapper wrapper = null;
            if (ringtoneInfo != null) {
                RingtonePlayer ringtonePlayer = agendaCalendarFragment.helper;
                // The player field is read again here, so a null at this point is still skipped
                // instead of throwing.
                if (ringtonePlayer != null) {
                    wrapper = ringtonePlayer.play(ringtoneInfo);
                }
                if (wrapper != null) {
                    wrapper.start();
                }
            }
        }
    }
}
