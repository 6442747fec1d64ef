package app.calendar.listener

import java.util.Calendar

/**
 * 日期变更监听器
 */
interface DateSelectListener {
    /**
     * 日期被选择
     * @param calendar 选中的日期
     * @param type 选择类型0:代码触发选择，1:用户触发选择
     */
    fun onDateSelected(calendar: Calendar, type: Int)
}
