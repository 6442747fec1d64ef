/*
 * Drives the two timer engines directly, without their services, by setting the fields those
 * services set and moving the main looper's clock. CountdownTicker is started by hand with a
 * listener, an end time on the elapsedRealtime clock and a first message of type 1 on its handler,
 * after which it ticks about every second until it finishes. TimerDisplay reports formatted
 * running time from baseTime while isRunning, and TomatoSoundPlayer's tick follows the sound
 * preference.
 */
package app.tomato

import android.os.Looper
import android.os.SystemClock
import app.storage.PreferenceHelper
import app.tomato.player.TomatoSoundPlayer
import app.tomato.timer.CountdownTicker
import app.tomato.timer.TimerDisplay
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import java.time.Duration
import java.util.concurrent.TimeUnit

/**
 * The engines under the two focus services, driven by the main looper's clock.
 */
@RunWith(RobolectricTestRunner::class)
class FocusTimerEngineTest {

    /**
     * Records each tick's time left and counts finishes, so tests can check both the pace and that
     * finish fires once.
     */
    private class Recorder : CountdownTicker.TickListener {
        val ticks = ArrayList<Long>()
        var finishes = 0
        override fun onTick(millisUntilFinished: Long) { ticks.add(millisUntilFinished) }
        override fun onFinish() { finishes++ }
    }

    private fun startTicker(durationMillis: Long): Pair<CountdownTicker, Recorder> {
        val ticker = CountdownTicker(durationMillis)
        val recorder = Recorder()
        ticker.listener = recorder
        // endTime is on elapsedRealtime, which the looper clock advances in idleFor.
        ticker.endTime = SystemClock.elapsedRealtime() + durationMillis
        // Message 1, delayed by 1 ms, starts the ticking on the main looper.
        ticker.handler.sendMessageDelayed(ticker.handler.obtainMessage(1), 1L)
        ticker.isFinished = true
        return ticker to recorder
    }

    @Test
    fun pomodoroCountdownTicksEverySecondAndFinishesOnceAtZero() {
        val (_, recorder) = startTicker(TimeUnit.MINUTES.toMillis(25))

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(24))
        assertEquals(0, recorder.finishes)
        // about 24:59 left at the first tick, counting down second by second
        assertTrue(recorder.ticks.first() in 1_499_000L..1_500_000L)
        // Consecutive ticks differ by one second, give or take 1 ms.
        assertTrue(recorder.ticks.zipWithNext().all { (a, b) -> a - b in 999L..1001L })

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2))
        // Zero falls between 24 and 26 minutes, and finish has fired once.
        assertEquals(1, recorder.finishes)
        val ticksAtFinish = recorder.ticks.size
        // Five more minutes bring no second finish and no more ticks, so nothing is scheduled
        // after the finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5))
        assertEquals(1, recorder.finishes)
        assertEquals(ticksAtFinish, recorder.ticks.size)
    }

    @Test
    fun pausedCountdownStopsTickingAndResumesFromTheTimeLeft() {
        val (ticker, recorder) = startTicker(TimeUnit.MINUTES.toMillis(25))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10))

        // what TomatoClockService does on action_pause
        ticker.pausedRemaining = ticker.endTime - SystemClock.elapsedRealtime()
        ticker.isPaused = true
        val ticksAtPause = recorder.ticks.size
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30))
        assertEquals(ticksAtPause, recorder.ticks.size)
        assertEquals(0, recorder.finishes)
        // Paused at 10 of 25 minutes, so 15 remain.
        assertEquals(TimeUnit.MINUTES.toMillis(15), ticker.pausedRemaining)

        // and on action_resume
        ticker.endTime = SystemClock.elapsedRealtime() + ticker.pausedRemaining
        ticker.isPaused = false
        // A fresh message restarts the ticking, since none ran during the pause.
        ticker.handler.sendMessage(ticker.handler.obtainMessage(1))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(14))
        assertEquals(0, recorder.finishes)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2))
        assertEquals(1, recorder.finishes)
    }

    @Test
    fun countUpShowsTheRunningTotalAndHoldsItWhilePaused() {
        val texts = ArrayList<String>()
        val display = TimerDisplay()
        display.listener = object : TimerDisplay.TextListener {
            override fun onTextChanged(text: String) { texts.add(text) }
        }
        // The shown time is the current elapsedRealtime minus baseTime.
        display.baseTime = SystemClock.elapsedRealtime()
        display.isRunning = true
        display.updateRunning()
        assertEquals("00:00", texts.last())

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(65))
        assertEquals("01:05", texts.last())

        // pause as ForwardTimerService does, wait, then resume from the paused total
        display.isRunning = false
        display.updateRunning()
        // pauseTime keeps the 65 seconds run so far.
        display.pauseTime = SystemClock.elapsedRealtime() - display.baseTime
        val shown = texts.size
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3))
        assertEquals(shown, texts.size)

        // Moving baseTime back by pauseTime drops the 3 paused minutes: 65 + 60 = 125 s, shown as
        // 02:05.
        display.baseTime = SystemClock.elapsedRealtime() - display.pauseTime
        display.isRunning = true
        display.updateRunning()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60))
        assertEquals("02:05", texts.last())
    }

    @Test
    fun tickSoundStopsAndStartsAgainWithTheSoundSetting() {
        // Robolectric's media player plays the placeholder sounds as hour-long clips
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(3_600_000, 0) }
        PreferenceHelper.putBoolean("sp_timer_sound_key", true)
        val player = TomatoSoundPlayer(RuntimeEnvironment.getApplication())
        player.startTimerSound()
        assertTrue(player.timerPlayer!!.isPlaying)

        player.stopTimerSound()
        assertFalse(player.timerPlayer!!.isPlaying)

        player.resumeTimerSound()
        assertTrue(player.timerPlayer!!.isPlaying)

        // with the sound turned off, starting again stays silent
        player.stopTimerSound()
        // With the preference false, the next start stays silent.
        PreferenceHelper.putBoolean("sp_timer_sound_key", false)
        player.startTimerSound()
        assertFalse(player.timerPlayer!!.isPlaying)
    }
}
