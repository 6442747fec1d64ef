package app.tomato.timer

/**
 * @Description 主要两种模式，无论是倒计时还是从0开始计数
 */
enum class TimerType {

    /**
     * 番茄钟时钟
     */
    TYPE_TOMATO,

    /**
     * 计数
     */
    TYPE_TIMER
}
