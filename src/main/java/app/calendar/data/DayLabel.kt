/*
 * Holds one calendar cell's label text, priority and color; assigning type resets color, so any
 * color set before type is overwritten.
 */
package app.calendar.data

import android.graphics.Color

/**
 * 日历单元格显示标签模型
 */
class DayLabel {
    /** 类型：0农历/1三伏/2节气/3节日/4梅雨 */
    var type = 0
        set(value) {
            field = value
            // Types 1 to 4 all get one color, while 0 and any other value get the default.
            color = when (value) {
                0 -> Color.parseColor("#999999")
                1, 2, 3 -> Color.parseColor("#49AEFF")
                4 -> Color.parseColor("#49AEFF")
                else -> Color.parseColor("#999999")
            }
        }
    /** 优先级（数字越小越优先） */
    var priority = 0
    /** 标签文本 */
    var text = ""
    /** 标签颜色 */
    var color = Color.parseColor("#999999")

    /**
     * 是否有显示内容
     */
    fun hasText(): Boolean {
        return this.text.isNotEmpty()
    }
}
