/*
 * Holds one lunar date as plain fields and renders it as Chinese text. Day and month text are
 * built from the companion name tables, and getDisplayString chooses between them so that a
 * month's first day shows the month.
 */
package app.lunar

class LunarDate {
    /**
     * 年
     */
    var year: Int = 0

    /**
     * 月
     */
    var month: Int = 0

    /**
     * 日
     */
    var day: Int = 0

    /**
     * 是否为闰月
     */
    var leap = false

    /**
     * 日
     * 初一，初二，初三...十一，十二...廿一...卅
     */
    fun getDayString(): String {
        val dayText: String
        when (day) {
            in Int.MIN_VALUE..0 -> dayText = ""
            10 -> dayText = "初十"
            20 -> dayText = "二十"
            30 -> dayText = "三十"
            else -> {
                // The tens digit picks the prefix and the ones digit picks the numeral, so 23
                // gives 廿 + 三. The values 10, 20 and 30 are special-cased because a ones digit of
                // 0 would yield 日.
                val period = Math.floor(day / 10.0).toInt() % 5
                dayText = periodNames[period] + dayNames[day % 10]
            }
        }
        return dayText
    }

    /**
     * 月
     * 正、二、三、四、五、六、七、八、九、十、冬、腊(则闰月为闰X，如闰正，不同地方习惯可能不同)
     *
     * @param ignoreLeap 是否忽略闰
     */
    fun getMonthString(ignoreLeap: Boolean): String {
        var monthString = ""
        val leapFlag = if (ignoreLeap) false else leap
        // Months below 1 give an empty string, and month 13 wraps to the first name.
        if (month >= 1) {
            val monthIndex = (month - 1) % 12
            if (leapFlag) {
                monthString += "闰"
            }
            monthString += monthNames[monthIndex]
            monthString += '月'
        }
        return monthString
    }

    /**
     * 月份加日期的完整字符串
     */
    fun getFullString(): String{
        return getMonthString(false) + getDayString()
    }

    /**
     * 初一显示月份，其余显示日
     */
    fun getDisplayString(): String{
        // A leap month's first day shows only the month with its leap prefix; an ordinary month's
        // first day shows the month plus 初一.
        if (day == 1) {
            if (leap) {
                return getMonthString(false)
            } else {
                return getMonthString(true) + getDayString()
            }
        } else {
            return getDayString()
        }
    }

    override fun toString(): String{
        return getFullString()
    }

    companion object {
        val dayNames = arrayOf("日", "一", "二", "三", "四", "五", "六", "七", "八", "九", "十")
        val periodNames = arrayOf("初", "十", "廿", "卅", "□")
        val monthNames = arrayOf("正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊")
    }
}
