/*
 * Runnable that plays the completion ringtone through an AgendaSummaryFragment's summaryHelper
 * player. It looks up the ringtone by the complete-ring id in the cached AccountSetting and starts
 * the MediaPlayerWrapper that play returns.
 */
package app.agenda.summary;

import app.ringtone.MediaPlayerWrapper;
import app.ringtone.RingtoneInfo;
import app.ringtone.RingtonePlayer;
import app.setting.SettingCache;
import app.setting.model.AccountSetting;

public final class SummaryRefreshTask implements Runnable {
    public final AgendaSummaryFragment fragment;

    public SummaryRefreshTask(AgendaSummaryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        AgendaSummaryFragment fragment = this.fragment;
        // With no summaryHelper, the task returns before touching settings.
        if (fragment.summaryHelper != null) {
            MediaPlayerWrapper mediaPlayer = null;
            AccountSetting setting = SettingCache.INSTANCE.getSetting(null);
            RingtoneInfo ringtone = RingtonePlayer.Companion.findById(setting.getCompleteRingId());
            // An id with no matching ringtone leaves the task silent, without error.
            if (ringtone != null) {
                RingtonePlayer player = fragment.summaryHelper;
                if (player != null) {
                    mediaPlayer = player.play(ringtone);
                }
                // play may return null, in which case nothing is started.
                if (mediaPlayer != null) {
                    mediaPlayer.start();
                }
            }
        }
    }
}
