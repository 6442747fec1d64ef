/*
 * Manages three MediaPlayer instances for focus sessions. The timer sound has a second copy of the
 * same resource attached through setNextMediaPlayer, so playback continues without a gap, and the
 * finish tip sound plays once. Construction preloads both sounds, so later start calls only begin
 * playback. Timer playback is gated by the "sp_timer_sound_key" preference, which defaults to on.
 * Release methods null out the players they free, and sounds come back only by calling the load
 * methods again. Most failures are caught and printed only when AppGlobals.debug is set.
 */
package app.tomato.player

import android.content.Context
import android.media.MediaPlayer
import app.core.AppGlobals
import app.storage.PreferenceHelper
import zalnevan.calendar.R

/**
 * @Description 专注声音播放器
 */
class TomatoSoundPlayer(var context: Context) {

    /**
     * 计时音效播放器
     */
    @JvmField
    var timerPlayer: MediaPlayer? = null

    /**
     * 接在计时音效之后播放的音频
     */
    @JvmField
    var chainedPlayer: MediaPlayer? = null

    /**
     * 专注结束时播放的音频
     */
    var finishPlayer: MediaPlayer? = null

    /**
     * 监听计时音效的播放完成，以便接上后续播放
     */
    val completionListener = PlaybackCompletionListener(this)

    /**
     * Runs at construction, so the players already exist when startTimerSound or resumeTimerSound
     * dereference timerPlayer with !!.
     */
    init {
        // 提前预加载
        playTimerSound(R.raw.tomato_timer_sound)
        // 提前预加载
        playFinishSound(R.raw.tomato_finish_tip_sound)
    }

    /**
     * 创建计时音效播放器
     */
    fun playTimerSound(resId: Int) {
        try {
            // MediaPlayer.create returns a prepared player, or null if creation fails. In the null
            // case the safe calls in queueTimerSound skip the chaining.
            timerPlayer = MediaPlayer.create(context, resId)
            // 链式播放
            queueTimerSound(resId)
        } catch (e: Throwable) {
            if (AppGlobals.debug) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 创建结束提示音播放器
     */
    fun playFinishSound(resId: Int) {
        try {
            finishPlayer = MediaPlayer.create(context, resId)
            // Without looping, the completion listener fires after a single play.
            finishPlayer?.isLooping = false
            finishPlayer?.setOnCompletionListener(PlaybackEndListener(this))
        } catch (e: Throwable) {
            if (AppGlobals.debug) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 重置结束提示音
     */
    fun restartFinishSound() {
        try {
            // Reloads only while a finish player exists. After stopFinishSound has nulled it, this
            // does nothing.
            finishPlayer?.let {
                // 先停止并释放
                stopFinishSound()
                // 重置音频资源
                playFinishSound(R.raw.tomato_finish_tip_sound)
            }
        } catch (e: Throwable) {
            if (AppGlobals.debug) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 启动专注声音播放器
     */
    fun startTimerSound() {
        if (PreferenceHelper.getBoolean("sp_timer_sound_key", true)) {
            // A player paused by stopTimerSound continues from its pause position when started
            // again.
            if (!(timerPlayer!!.isPlaying)) {
                timerPlayer!!.start()
            }
        }
    }

    /**
     * 停止专注声音：暂停循环播放，开启声音或继续时从暂停处接着播放
     */
    fun stopTimerSound() {
        try {
            timerPlayer?.let {
                if (it.isPlaying) it.pause()
            }
        } catch (e: Throwable) {
            if (AppGlobals.debug) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 继续播放专注声音
     */
    fun resumeTimerSound() {
        if (PreferenceHelper.getBoolean("sp_timer_sound_key", true)) {
            // Same check as startTimerSound: with the preference off, nothing plays and a paused
            // player stays paused.
            if (!(timerPlayer!!.isPlaying)) {
                timerPlayer!!.start()
            }
        }
    }

    /**
     * 设置专注音频，观察播放完成事件
     */
    fun queueTimerSound(resId: Int) {
        // setNextMediaPlayer makes chainedPlayer start as soon as timerPlayer completes.
        chainedPlayer = MediaPlayer.create(context, resId)
        timerPlayer?.setNextMediaPlayer(chainedPlayer)
        timerPlayer?.setOnCompletionListener(completionListener)
    }

    /**
     * 重置专注音频
     */
    fun resetTimerSound() {
        try {
            // Reloads only while the timer sound is playing, and a paused player is left as is.
            // The reloaded player is not started, so sound stays off until startTimerSound is
            // called.
            if (timerPlayer!!.isPlaying) {
                releasePlayers()
                // 重新加载
                playTimerSound(R.raw.tomato_timer_sound)
            }
        } catch (e: Throwable) {
            if (AppGlobals.debug) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 释放计时音效播放器
     */
    fun releasePlayers() {
        // Stops and releases both timer players and nulls their fields, so the next playTimerSound
        // creates fresh ones. finishPlayer is not touched.
        try {
            timerPlayer?.let {
                it.stop()
                it.release()
                timerPlayer = null
            }
            chainedPlayer?.let {
                it.stop()
                it.release()
                chainedPlayer = null
            }
        } catch (e: Throwable) {
            if (AppGlobals.debug) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 停止播放提示音
     */
    fun stopFinishSound() {
        try {
            // Nulling the field turns restartFinishSound into a no-op until playFinishSound runs
            // again.
            finishPlayer?.let {
                it.stop()
                it.release()
                finishPlayer = null
            }
        } catch (e: Throwable) {
            if (AppGlobals.debug) {
                e.printStackTrace()
            }
        }
    }
}
