/*
 * Declares a callback with no arguments and no result, fired when an action happens.
 */
package app.event.listener

/**
 * 行为监听：不带返回数据
 */
interface ActionListener {

    fun onAction()

}
