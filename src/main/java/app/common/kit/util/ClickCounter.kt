package app.common.kit.util

/**
 * The tap streak shared by the hidden taps on the About page: how many taps so far, and when the
 * last one came (ms).
 */
object ClickCounter {

    @JvmField
    var clickCount = 0

    @JvmField
    var lastClickTime = 0L
}
