/*
 * Keeps one shared pomodoro state in a singleton. resetPhase reloads a 25-minute (1,500,000 ms)
 * countdown for phases 0 and 3, and restartTimer forces phase 3 before doing so.
 */
package app.tomato.player

import android.os.SystemClock
import java.util.concurrent.TimeUnit

/**
 * @Description 番茄钟处理器
 */
object PomodoroTimer {

    /**
     * 结束时间
     */
    var endTimeMillis = 0L
    /**
     * 时间的总长度
     */
    var totalMillis = 0L
    /**
     * 剩余的时长
     */
    var remainingMillis = 0L
    /**
     * 当前阶段
     */
    var phase = 0

    /**
     * 重置状态
     */
    fun restartTimer() {
        phase = 3
        resetPhase()
    }

    /**
     * 根据不同状态重置时间
     */
    fun resetPhase() {
        when (phase) {
            0, 3 -> {
                totalMillis = TimeUnit.MINUTES.toMillis(25)
                remainingMillis = totalMillis
            }
            // Compares against boot-relative elapsedRealtime, so endTimeMillis must be on that
            // clock. Any phase other than 0, 1 or 3 changes nothing.
            1 -> if (SystemClock.elapsedRealtime() > endTimeMillis) {
                restartTimer()
            }
            else -> {
            }
        }
    }
}
