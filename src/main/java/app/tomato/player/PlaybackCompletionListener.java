/*
 * When a timer sound finishes, frees that player, promotes the owner's chained player to be the
 * timer player, and queues the tomato timer sound.
 */
package app.tomato.player;

import android.media.MediaPlayer;

import zalnevan.calendar.R;

public final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

    public final TomatoSoundPlayer owner;

    public PlaybackCompletionListener(TomatoSoundPlayer owner) {
        this.owner = owner;
    }

    @Override
    public final void onCompletion(MediaPlayer player) {
        TomatoSoundPlayer owner = this.owner;
        player.stop();
        player.release();
        owner.timerPlayer = owner.chainedPlayer;
        owner.queueTimerSound(R.raw.tomato_timer_sound);
    }
}
