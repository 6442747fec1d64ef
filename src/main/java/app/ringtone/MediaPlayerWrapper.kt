/*
 * Wraps one MediaPlayer that plays an asset file descriptor once as a ringtone. Callers prepare
 * the descriptor, then start. prepare and release tear down any previous player, and a failed
 * prepare leaves no player, so start does nothing. A shared static list holds every wrapper that
 * is playing, keeping it reachable until playback completes or release runs.
 */
package app.ringtone

import android.content.Context
import android.content.res.AssetFileDescriptor
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer

class MediaPlayerWrapper(val context: Context) {

    private var mediaPlayer: MediaPlayer? = null

    private val completionListener = CompletionListener()

    var assetDescriptor: AssetFileDescriptor? = null

    private val audioManager: AudioManager? = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager?

    var audioAttributes: AudioAttributes

    var volume: Float = 1.0f

    private val lock = Object()

    init {
        audioAttributes = AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
            .build()
    }

    fun release() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer!!.setOnCompletionListener(null)
                mediaPlayer!!.reset()
                mediaPlayer!!.release()
                synchronized(activePlayers) { activePlayers.remove(this) }
            } catch (th: Throwable) {

            }
        }
        mediaPlayer = null
    }

    fun start() {
        if (mediaPlayer == null) return

        // stay silent while the ringer volume is muted
        val audioManager = audioManager
        if (audioManager != null) {
            // The ring stream volume is checked whatever the configured attributes are.
            val vol = audioManager.getStreamVolume(AudioManager.STREAM_RING)
            if (vol == 0) {
                return
            }
        }

        mediaPlayer?.let {
            try {
                // Added before starting so the wrapper stays referenced while it plays; the
                // completion listener removes it again.
                synchronized((activePlayers)) {
                    activePlayers.add(this)
                }
                it.setOnCompletionListener(completionListener)
                it.start()
            } catch (th: Throwable) {

            }
        }
    }

    fun prepare(fd: AssetFileDescriptor?) {
        // Any earlier player is released first, so one wrapper owns at most one MediaPlayer.
        release()

        assetDescriptor = fd

        // A null descriptor leaves the wrapper without a player.
        if (fd == null) return

        mediaPlayer = MediaPlayer()
        try {
            mediaPlayer!!.setDataSource(fd.fileDescriptor, fd.startOffset, fd.length)

            // Attributes are applied before prepare, so changing audioAttributes later affects
            // only the next prepare call.
            mediaPlayer?.setAudioAttributes(audioAttributes)

            synchronized(lock) {
                mediaPlayer?.let {
                    try {
                        it.setVolume(volume, volume)
                        it.setLooping(false)
                    } catch (th: Throwable) {

                    }
                }
            }

            mediaPlayer?.prepare()
        } catch (th: Throwable) {
            // On any setup failure the half-built player is released and mediaPlayer becomes null.
            release()
        }
    }

    inner class CompletionListener : MediaPlayer.OnCompletionListener {
        override fun onCompletion(mp: MediaPlayer) {
            synchronized(activePlayers) { activePlayers.remove(this@MediaPlayerWrapper) }
            mp.setOnCompletionListener(null)
        }
    }

    /**
     * Releases a player still held when the wrapper is garbage collected.
     */
    protected fun finalize() {
        if (null != mediaPlayer) {
            try {
                mediaPlayer!!.release()
            } catch (th: Throwable) {

            }
        }
    }

    companion object {
        private val activePlayers: ArrayList<MediaPlayerWrapper> = ArrayList<MediaPlayerWrapper>()
    }
}
