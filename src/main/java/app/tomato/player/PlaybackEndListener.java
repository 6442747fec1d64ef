/*
 * Passes each completion of the attached media player to the owner's restartFinishSound; the
 * player object itself is not touched here.
 */
package app.tomato.player;

import android.media.MediaPlayer;

public final class PlaybackEndListener implements MediaPlayer.OnCompletionListener {

    public final TomatoSoundPlayer owner;

    public PlaybackEndListener(TomatoSoundPlayer owner) {
        this.owner = owner;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        TomatoSoundPlayer owner = this.owner;
        owner.restartFinishSound();
    }
}
