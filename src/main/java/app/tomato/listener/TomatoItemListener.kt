/*
 * Callback reporting that an item of a timer type was checked or unchecked.
 */
package app.tomato.listener

import app.tomato.timer.TimerType

/**
 * 关注的监听
 */
interface TomatoItemListener {

    fun onItemChecked(type: TimerType, checked: Boolean)
}
