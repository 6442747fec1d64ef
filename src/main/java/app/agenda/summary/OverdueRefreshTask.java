/*
 * Runnable that plays the account's completion ringtone for an AgendaOverdueActivity. It reads the
 * complete-ring id from the cached AccountSetting, resolves it with
 * RingtonePlayer.Companion.findById and, if it is found, has the activity's RingtonePlayer play it
 * and starts the returned MediaPlayerWrapper.
 */
package app.agenda.summary;

import app.ringtone.MediaPlayerWrapper;
import app.ringtone.RingtoneInfo;
import app.ringtone.RingtonePlayer;
import app.setting.SettingCache;
import app.setting.model.AccountSetting;
import com.zalnevan.dotdrip.uipages.agenda.AgendaOverdueActivity;

public final class OverdueRefreshTask implements Runnable {
    public final AgendaOverdueActivity activity;

    public OverdueRefreshTask(AgendaOverdueActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        AgendaOverdueActivity activity = this.activity;
        // Without a player on the activity, the setting is never read and nothing plays.
        if (activity.ringtonePlayer != null) {
            MediaPlayerWrapper mediaPlayer = null;
            AccountSetting setting = SettingCache.INSTANCE.getSetting(null);
            RingtoneInfo ringtone = RingtonePlayer.Companion.findById(setting.getCompleteRingId());
            if (ringtone != null) {
                RingtonePlayer player = activity.ringtonePlayer;
                // The field is read again rather than reused from the check above, so if it has
                // become null, mediaPlayer stays null and start is skipped.
                if (player != null) {
                    mediaPlayer = player.play(ringtone);
                }
                if (mediaPlayer != null) {
                    mediaPlayer.start();
                }
            }
        }
    }
}
