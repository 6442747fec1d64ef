/*
 * When run, plays one ringtone for the voice dialog: the dialog's voice helper prepares a player
 * wrapper for the captured ringtone, and that wrapper is then started.
 */
package app.ui.picker;

import app.ringtone.MediaPlayerWrapper;
import app.ringtone.RingtoneInfo;
import app.ringtone.RingtonePlayer;

public final class RingtonePlayRunnable implements Runnable {

    public final ReminderVoiceDialog owner;
    public final RingtoneInfo ringtone;

    public RingtonePlayRunnable(ReminderVoiceDialog owner, RingtoneInfo ringtone) {
        this.owner = owner;
        this.ringtone = ringtone;
    }

    @Override
    public final void run() {
        ReminderVoiceDialog owner = this.owner;
        RingtoneInfo ringtone = this.ringtone;
        RingtonePlayer player = owner.getVoiceHelper();
        // A missing helper, or a null wrapper from play, leaves nothing to start.
        MediaPlayerWrapper wrapper = player == null ? null : player.play(ringtone);
        if (wrapper != null) {
            wrapper.start();
        }
    }
}
