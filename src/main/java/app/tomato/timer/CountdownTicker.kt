/*
 * Drives a countdown with a Handler bound to the looper of the thread that constructs the ticker.
 * Each message computes the time left until endTime on the elapsedRealtime clock, reports it to
 * listener, then schedules the next message about one second after that tick began. The caller
 * must set endTime and send the first message. While isPaused is set, arriving messages are
 * dropped and the chain stops.
 */
package app.tomato.timer

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Message
import android.os.SystemClock

/**
 * @Description 倒计时工具类
 */
@SuppressLint("HandlerLeak")
class CountdownTicker(val duration: Long) {

    /* 暂停的时长 */
    var pausedRemaining: Long = 0
    /* 记录是否已经暂停 */
    var isPaused = false
    /* 记录结束的时间 */
    var endTime: Long = 0
    /* 倒计时完成 */
    var isFinished = false

    /**
     * 监听倒计时
     */
    var listener: TickListener? = null

    /**
     * 描述：倒计时的监听器
     */
    interface TickListener {
        fun onTick(millisUntilFinished: Long)
        fun onFinish()
    }

    /**
     * 使用 Obtain Message关键代码
     * 主要用来发送和分发消息
     */
    val handler = object : Handler() {

        @SuppressLint("HandlerLeak")
        override fun handleMessage(msg: Message) {
            // Locks on the ticker, so code that changes isPaused or endTime under the same lock
            // cannot interleave with a tick.
            synchronized(this@CountdownTicker) {
                if (isPaused) {
                    return
                }
                val remaining: Long = endTime - SystemClock.elapsedRealtime()
                // On expiry onFinish is called and no further message is sent, which ends the
                // chain.
                if (remaining <= 0L) {
                    isFinished = false
                    listener?.onFinish()
                } else {
                    val lastTickStart = SystemClock.elapsedRealtime()
                    listener?.onTick(remaining)
                    var delay: Long
                    val tickInterval: Long = 1000
                    // Restart the Ticker so it runs at the complete tickInterval
                    // has passed
                    delay = (lastTickStart + tickInterval) - SystemClock.elapsedRealtime()
                    // Take into account user's proceeding time
                    while (delay < 0) {
                        delay += tickInterval
                    }
                    // Example: a tick began at 10,000 and onTick returned at 10,300, so delay is
                    // 700. If onTick had taken 2,500, delay would start at -1,500 and the loop
                    // would add 1000 twice, giving 500.
                    sendMessageDelayed(obtainMessage(1), delay)
                }
            }
        }
    }
}
