/*
 * Shows elapsed time counting up from baseTime. updateRunning compares isRunning with lastRunning:
 * on a change to running it renders at once and starts a once-per-second loop on the main thread,
 * and on a change to stopped it removes that loop. Each render formats the whole seconds between
 * now and baseTime and hands the text to listener. Callers set baseTime and isRunning, then call
 * updateRunning.
 */
package app.tomato.timer

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.format.DateUtils
import app.log.Logger

/**
 * @Description 正计时器
 */
class TimerDisplay {

    /* 格式化时间用的缓存 */
    val builder = StringBuilder(8)
    /* 格式化参数 */
    val formatArgs = arrayOfNulls<Any>(1)
    /* 设置时间基准 */
    var baseTime: Long = 0
    /* 上一次的时间 */
    var pauseTime: Long = 0
    /* 时间运行的标志 */
    var isRunning = false
    /* 上一次的运行状态 */
    var lastRunning = false
    /* 设置监听 */
    var listener: TextListener? = null
    /* 开启循环管理者 */
    val handler = Handler(Looper.getMainLooper())

    /* 计时管理者 */
    val tickRunnable = object : Runnable {

        override fun run() {
            // Checking lastRunning lets a runnable that is already queued when the timer stops end
            // without rescheduling itself.
            if (lastRunning) {
                updateText(SystemClock.elapsedRealtime())
                handler.postDelayed(this, 1000)
            }
        }
    }

    /**
     * 更新时间的状态
     */
    fun updateRunning() {
        if (isRunning != lastRunning) {
            if (isRunning) {
                updateText(SystemClock.elapsedRealtime())
                handler.postDelayed(tickRunnable, 1000)
            } else {
                handler.removeCallbacks(tickRunnable)
            }
            lastRunning = isRunning
        }
    }

    /**
     * 更新并且展示
     */
    @Synchronized
    fun updateText(now: Long) {
        var seconds = (now - baseTime) / 1000
        // Integer division truncates, so 1,999 ms shows as 1 second, and negative differences are
        // mirrored. formatElapsedTime gives MM:SS below one hour and H:MM:SS from one hour on.
        seconds = if (seconds < 0) -seconds else seconds
        // 动态设置时间
        val text = DateUtils.formatElapsedTime(builder, seconds)
        listener?.onTextChanged(text)
        Logger.logErrorWithTag("Forward", "text:>>>$text")
    }

    /**
     * 状态监听
     */
    interface TextListener {
        /**
         * 文字变化
         */
        fun onTextChanged(text: String)
    }

}
