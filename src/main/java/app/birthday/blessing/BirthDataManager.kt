/*
 * Turns stored birthday records into sorted list rows and computes the date facts shown with them.
 * groupBirthdays and filterBirthdays both filter by relation code, ask daysUntilBirthday for the
 * days to the next occurrence, drop negative results and map each record with toBirthItem or
 * toBirthRecord. groupBirthdays further splits the rows into four day ranges, each headed by a
 * createHeader row. daysUntilBirthday routes to a lunar or solar counter, both measured from the
 * current system time. The formatting and age helpers read timestamps through java.util.Calendar
 * in the default time zone, converting through LunarCalendar when a lunar reading is asked for.
 */
package app.birthday.blessing

import app.birthday.Birthday
import app.birthday.model.BirthNameSortItem
import app.birthday.model.BirthdaySortItem
import app.calendar.core.CalendarUtils
import app.lunar.LunarCalendar
import app.lunar.LunarTables
import app.log.Logger
import java.util.Calendar
import java.util.Locale

object BirthDataManager {

    val reminderDays = intArrayOf(0, 1, 3, 5, 7, 15, 30)
    /**
     * Section titles in display order; groupBirthdays uses index 0 for a zero-day distance, 1 for
     * 1 to 7 days, 2 for 8 to 30 days and 3 for 31 days or more.
     */
    val groupTitles = arrayOf("今日寿星", "即将过生日", "近期过生日", "一个月后过生日")

    /**
     * 根据关系名称筛选生日数据记录，并按距离生日的天数分组
     */
    fun groupBirthdays(list: List<Birthday>?, relationName: String?): List<BirthdaySortItem>? {
        // Null or empty input yields null, while a non-empty list with no matching or non-negative
        // entries yields an empty list, so callers must handle both.
        if (list.isNullOrEmpty()) return null
        // A null or empty relation name falls back to the sentinel relation_total, which selects
        // every record instead of matching tagRelationName.
        val realRelationName = relationName.orEmpty().ifEmpty { "relation_total" }
        val result = mutableListOf<BirthdaySortItem>()
        val todayBirth = mutableListOf<BirthdaySortItem>()
        val recentBirth = mutableListOf<BirthdaySortItem>()
        val nearBirth = mutableListOf<BirthdaySortItem>()
        val monthAfterBirth = mutableListOf<BirthdaySortItem>()
        if ("relation_total" == realRelationName) {
            list.forEach { birthday ->
                // 当前计算的是公历生日还是农历生日
                val difExpect = daysUntilBirthday(birthday.isLunar, birthday.birthDate)
                Logger.logErrorWithTag("convertToBirthData", "${birthday.name}--${birthday.isLunar}--${birthday.birthDate}--$difExpect")
                // Negative distances are skipped; the bucket bounds put 7 in the second group and
                // 8 in the third, and 30 in the third and 31 in the fourth.
                if (difExpect >= 0) {
                    if (difExpect == 0) {
                        todayBirth.add(toBirthItem(birthday, difExpect))
                    } else if (difExpect < 8) {
                        recentBirth.add(toBirthItem(birthday, difExpect))
                    } else if (difExpect < 31) {
                        nearBirth.add(toBirthItem(birthday, difExpect))
                    } else {
                        monthAfterBirth.add(toBirthItem(birthday, difExpect))
                    }
                }
            }
        } else {
            // Same bucketing as above, but only records whose tagRelationName equals the requested
            // code exactly are considered.
            list.forEach { birthday ->
                if (realRelationName == birthday.tagRelationName) {
                    // 当前计算的是公历生日还是农历生日
                    val difExpect = daysUntilBirthday(birthday.isLunar, birthday.birthDate)
                    Logger.logErrorWithTag("convertToBirthData", "${birthday.name}--${birthday.isLunar}--${birthday.birthDate}--$difExpect")
                    if (difExpect >= 0) {
                        if (difExpect == 0) {
                            todayBirth.add(toBirthItem(birthday, difExpect))
                        } else if (difExpect < 8) {
                            recentBirth.add(toBirthItem(birthday, difExpect))
                        } else if (difExpect < 31) {
                            nearBirth.add(toBirthItem(birthday, difExpect))
                        } else {
                            monthAfterBirth.add(toBirthItem(birthday, difExpect))
                        }
                    }
                }
            }
        }
        // Groups are emitted in fixed order and each is preceded by a header row only when
        // non-empty, so the result never holds a header without rows; sort relies on the items'
        // own natural ordering.
        if (todayBirth.isNotEmpty()) {
            result.add(createHeader(groupTitles[0]))
            todayBirth.sort()
            result.addAll(todayBirth)
        }
        if (recentBirth.isNotEmpty()) {
            result.add(createHeader(groupTitles[1]))
            recentBirth.sort()
            result.addAll(recentBirth)
        }
        if (nearBirth.isNotEmpty()) {
            result.add(createHeader(groupTitles[2]))
            nearBirth.sort()
            result.addAll(nearBirth)
        }
        if (monthAfterBirth.isNotEmpty()) {
            result.add(createHeader(groupTitles[3]))
            monthAfterBirth.sort()
            result.addAll(monthAfterBirth)
        }
        return result
    }

    /**
     * 根据关系名称筛选生日数据记录
     */
    fun filterBirthdays(list: List<Birthday>?, relationName: String?): List<BirthNameSortItem>? {
        // Same null and relation rules as groupBirthdays, but yields one flat list of name-sort
        // rows in input order, with no headers and no sorting.
        if (list.isNullOrEmpty()) return null
        val realRelationName = relationName.orEmpty().ifEmpty { "relation_total" }
        val result = mutableListOf<BirthNameSortItem>()
        if ("relation_total" == realRelationName) {
            list.forEach { birthday ->
                // 当前计算的是公历生日还是农历生日
                val difExpect = daysUntilBirthday(birthday.isLunar, birthday.birthDate)
                if (difExpect >= 0) {
                    result.add(toBirthRecord(birthday, difExpect))
                }
            }
        } else {
            list.forEach { birthday ->
                if (realRelationName == birthday.tagRelationName) {
                    // 当前计算的是公历生日还是农历生日
                    val difExpect = daysUntilBirthday(birthday.isLunar, birthday.birthDate)
                    if (difExpect >= 0) {
                        result.add(toBirthRecord(birthday, difExpect))
                    }
                }
            }
        }
        return result
    }

    /**
     * Copies display fields from the record and marks the row as data, not a section, so list code
     * can tell it from createHeader rows; diffNum is the precomputed day distance.
     */
    fun toBirthItem(birth: Birthday, diffNum: Int): BirthdaySortItem {
        val item = BirthdaySortItem()
        item.birthId = birth.birthId
        item.isSection = false
        item.birthDiff = diffNum
        item.birthName = birth.name
        item.birthAvatar = birth.birthIcon
        item.birthGender = birth.birthGender
        item.birthRelation = birth.tagRelationName
        item.birthDate = birth.birthDate
        item.isBirthIgnoreYear = birth.isIgnoreYear
        item.isBirthLunar = birth.isLunar
        item.alarm = birth.alarm
        return item
    }

    /**
     * Field-for-field twin of toBirthItem producing the name-sort row type used by
     * filterBirthdays.
     */
    fun toBirthRecord(birth: Birthday, diffNum: Int): BirthNameSortItem {
        val item = BirthNameSortItem()
        item.birthId = birth.birthId
        item.isSection = false
        item.birthDiff = diffNum
        item.birthName = birth.name
        item.birthAvatar = birth.birthIcon
        item.birthGender = birth.birthGender
        item.birthRelation = birth.tagRelationName
        item.birthDate = birth.birthDate
        item.isBirthIgnoreYear = birth.isIgnoreYear
        item.isBirthLunar = birth.isLunar
        item.alarm = birth.alarm
        return item
    }

    /**
     * Header rows carry only the section flag and title; all birthday fields stay at their
     * defaults.
     */
    fun createHeader(title: String): BirthdaySortItem {
        val item = BirthdaySortItem()
        item.isSection = true
        item.sectionTitle = title
        return item
    }

    /**
     * 根据时间戳计算星座名称
     */
    fun getZodiacSign(timestamp: Long): String {
        // Month and day are read in the default time zone, so the same instant can map to a
        // different sign near a cusp in another zone.
        val calendar = Calendar.getInstance().apply {
            timeInMillis = timestamp
        }
        val month = calendar[Calendar.MONTH] + 1
        val day = calendar[Calendar.DAY_OF_MONTH]

        // Map of days for each zodiac sign cusp
        val zodiacCusps = intArrayOf(20, 19, 21, 21, 21, 22, 23, 23, 23, 23, 22, 22) // Jan to Dec
        val signs = arrayOf(
            "摩羯座", "水瓶座", "双鱼座", "白羊座",
            "金牛座", "双子座", "巨蟹座", "狮子座",
            "处女座", "天秤座", "天蝎座", "射手座",
            "摩羯座"
        )
        // On or after the month's cusp day the sign is the next entry, else the entry before it;
        // e.g. March 25 gives month 3, cusp 21, index 3, while March 10 gives index 2. The
        // trailing duplicate serves late December, where the index reaches 12.
        val signIndex = if (day >= zodiacCusps[month - 1]) month else month - 1
        return if (signIndex < signs.size) signs[signIndex] else ""
    }

    /**
     * 格式化生日日期文本
     *
     * @param ignoreYear 是否忽略年份
     * @param isLunar    是否按农历显示
     * @param birthTime  生日时间戳
     */
    fun formatBirthDate(ignoreYear: Boolean, isLunar: Boolean, birthTime: Long): String {
        // The time is normalized to the start of its day before any lunar conversion; the solar
        // branches format the raw timestamp instead.
        val calendar = CalendarUtils.startOfDay(birthTime)
        if (ignoreYear) {
            if (isLunar) {
                return LunarCalendar.toLunarFromCalendar(calendar).getFullString()
            }
            return CalendarUtils.formatDate(birthTime, "MM月dd日") ?: ""
        }
        if (isLunar) {
            val lCalendar = LunarCalendar.toLunarFromCalendar(calendar)
            // 以1900年为基准推算纪年名称
            val index = lCalendar.year - 1900 + 36
            val yearName = if (index < 0) {
                LunarTables.stems[0] + LunarTables.branches[0]
            } else {
                LunarTables.stems[index % LunarTables.stems.size] +
                        LunarTables.branches[index % LunarTables.branches.size]
            }
            // The year name is followed by the numeric lunar year padded to four digits, then the
            // full lunar month-day text.
            val yearText = String.format(Locale.getDefault(), "%s年(%04d)", yearName, lCalendar.year)
            return yearText + LunarCalendar.toLunarFromCalendar(calendar).getFullString()
        }
        return CalendarUtils.formatDate(birthTime, "yyyy年MM月dd日") ?: ""
    }

    /**
     * 获取相隔信息
     *
     * @param targetDate  对比日期
     * @param currentTime 当前时间
     * @param useLunar    是否使用农历计算
     * @return first:年差 second:月--日 之间的比较结果，1--->月日相等;2--->当前月日大于对比月日;0--->当前月日小于对比月日
     */
    fun getDateDiffPair(targetDate: Long, currentTime: Long, useLunar: Boolean): Pair<Int, Int> {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = currentTime
        var currentYear = calendar.get(Calendar.YEAR)
        var currentMonth = calendar[Calendar.MONTH] + 1
        var currentDay = calendar[Calendar.DAY_OF_MONTH]
        // When lunar, year, month and day are all replaced by the lunar reading, so the
        // comparisons below are between lunar dates.
        if (useLunar) {
            val lCalendar = LunarCalendar.toLunarFromCalendar(calendar)
            currentYear = lCalendar.year
            currentMonth = lCalendar.month
            currentDay = lCalendar.day
        }
        calendar.timeInMillis = targetDate
        var targetYear = calendar.get(Calendar.YEAR)
        var targetMonth = calendar[Calendar.MONTH] + 1
        var targetDay = calendar[Calendar.DAY_OF_MONTH]
        if (useLunar) {
            val lBirthCalendar = LunarCalendar.toLunarFromCalendar(calendar)
            targetYear = lBirthCalendar.year
            targetMonth = lBirthCalendar.month
            targetDay = lBirthCalendar.day
        }

        // 计算日期大小
        // 1--->月日相等, 2--->当前月日大于对比月日, 0--->当前月日小于对比月日
        val dateDiff = if (currentMonth == targetMonth && currentDay == targetDay) {
            1
        } else {
            if (currentMonth > targetMonth) {
                2
            } else {
                if (currentMonth == targetMonth && currentDay > targetDay) 2 else 0
            }
        }
        val yearDiff = currentYear - targetYear
        val monthDiff = currentMonth - targetMonth
        val dayDiff = currentDay - targetDay
        // A target in the current year or later gives a year count of 0 regardless of month and
        // day; otherwise the difference drops by one while the current month-day is still before
        // the target's, e.g. 2024-05-10 against 2000-06-01 yields (23, 0).
        if (yearDiff <= 0) {
            return Pair(0, dateDiff)
        }
        val age1 = if (monthDiff < 0 || monthDiff == 0 && dayDiff < 0) yearDiff - 1 else yearDiff
        return Pair(age1, dateDiff)
    }

    /**
     * 农历生日与阳历生日均适用
     */
    fun getAge(targetDate: Long, useLunar: Boolean): Int {
        val currentTime = System.currentTimeMillis()
        // 获取日期差信息
        val resultPair = getDateDiffPair(targetDate, currentTime, useLunar)
        var minusValue = 0
        val yearValue = resultPair.first
        // Codes 0 and 2 add one to the year count and code 1 adds nothing; e.g. the pair (23, 0)
        // returns 24 and (24, 1) returns 24. The else branch returns 0, though getDateDiffPair
        // only produces 0, 1 or 2.
        when (resultPair.second) {
            0 -> {
                // 当前月日小于对比月日,年差加1
                minusValue = 1
            }
            1 -> {
                // 月日相等,年份的值就是当前年差
                minusValue = 0
            }
            2 -> {
                // 当前月日大于对比月日,年差加1
                minusValue = 1
            }
            else -> return 0
        }
        return yearValue + minusValue
    }

    /**
     * 计算距离下一个农历生日的天数
     *
     * @param birthTime 生日时间戳
     */
    fun daysUntilLunarBirthday(birthTime: Long): Int {
        // Only the lunar month and day of the birth instant are kept; the birth year plays no part
        // in the result.
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = birthTime
        val lCalendar = LunarCalendar.toLunarFromCalendar(calendar)
        val month = lCalendar.month
        val day = lCalendar.day
        Logger.logErrorWithTag("BirthDataManager", "Lunar month-->$month,,day-->$day")

        val nowCalendar = Calendar.getInstance()
        // The current lunar year, not the solar one: in January the lunar year is often still the
        // previous one, and a twelfth-month birthday then falls in that year.
        val currentYear = LunarCalendar.toLunarFromCalendar(nowCalendar).year // 获取当前农历年份
        // Both stamps are start-of-day values, so the time of day in either input does not affect
        // the count and a birthday today yields 0.
        val nowStamp = CalendarUtils.startOfDay(nowCalendar.timeInMillis).timeInMillis

        // 先按照今年的农历日期去取日子看看
        val solarNow = LunarCalendar.toSolarCalendar(currentYear, month, day, false)
        var birthdayStamp = CalendarUtils.startOfDay(solarNow.timeInMillis).timeInMillis
        Logger.logErrorWithTag("BirthDataManager", "Lunar nowStamp-->$nowStamp,,birthdayStamp-->$birthdayStamp")
        // Only a strictly earlier stamp counts as passed; an equal stamp is today and stays in the
        // current lunar year.
        if (birthdayStamp < nowStamp) {
            // 如果生日比当前天数还小，说明今年的生日已经过了，那么这回就需要往下加一年了
            val solarNow1 = LunarCalendar.toSolarCalendar(currentYear + 1, month, day, false)
            birthdayStamp = CalendarUtils.startOfDay(solarNow1.timeInMillis).timeInMillis
            Logger.logErrorWithTag("BirthDataManager", "Lunar birthdayStamp-->$birthdayStamp")
        }
        val diffMillis = birthdayStamp - nowStamp
        // 86,400,000 ms per day, which fits in Int. Rounding absorbs a day that is an hour shorter.
        return Math.round(diffMillis / (1000 * 60 * 60 * 24).toDouble()).toInt()
    }

    /**
     * 计算距离下一个生日的天数
     *
     * @param columnBirthRegion 是否为农历生日
     * @param birthTime 生日时间戳
     */
    fun daysUntilBirthday(columnBirthRegion: Boolean, birthTime: Long): Int {
        // True selects the lunar counter; both return 0 on the birthday itself and a positive
        // count otherwise, and a solar Feb 29 birthday can be several years away.
        return if (columnBirthRegion) daysUntilLunarBirthday(birthTime) else daysUntilSolarBirthday(birthTime)
    }

    fun getChineseZodiac(birthTime: Long): String {
        // The year is the lunar year of that day's start, so dates before the lunar new year count
        // toward the previous year.
        val calendar = CalendarUtils.startOfDay(birthTime)
        val lCalendar = LunarCalendar.toLunarFromCalendar(calendar)
        val year = lCalendar.year // 获取年份
        if (year < 1900) {
            return ""
        }
        // 生肖按年份循环，周期为12年
        val zodiacs = arrayOf("鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪")
        // The index cycles every 12 years from 1900, e.g. 1913 gives index 1 and 2024 gives 124 %
        // 12 = 4.
        return zodiacs[(year - 1900) % 12]
    }

    /**
     * 计算距离下一个阳历生日的天数
     *
     * @param birthTime 生日时间戳
     */
    fun daysUntilSolarBirthday(birthTime: Long): Int {
        val birthCalendar = Calendar.getInstance()
        birthCalendar.timeInMillis = birthTime
        val birthMonth = birthCalendar[Calendar.MONTH] + 1 // 获取月份，1-12
        val birthDay = birthCalendar[Calendar.DAY_OF_MONTH] // 获取日期

        val nowCalendar = Calendar.getInstance()
        var currentYear = nowCalendar[Calendar.YEAR] // 获取当前年份
        val nowMonth = nowCalendar[Calendar.MONTH] + 1 // 获取当前月份，1-12
        val nowDay = nowCalendar[Calendar.DAY_OF_MONTH] // 获取当前日期
        Logger.logErrorWithTag("BirthDataManager", "nowMonth-->$nowMonth,,targetMonth-->$birthMonth,,nowDay-->$nowDay,,targetDay-->$birthDay")
        if (nowMonth == birthMonth && nowDay == birthDay) {
            // 如果生日就是今天，则直接返回0天
            return 0
        }
        var targetYear: Int = currentYear
        // canAdd is true once this year's birthday has passed; e.g. today April 3 with a birthday
        // of March 12 moves the target to next year, while a birthday of May 1 keeps this year.
        val canAdd = nowMonth > birthMonth || nowMonth == birthMonth && nowDay > birthDay
        // For Feb 29 the loop stops at the first leap year from this year on (when Feb 29 is still
        // ahead) or from next year on (when it has passed), e.g. 2025 becomes 2028. The assigned
        // condition is true for non-leap years.
        if (birthMonth == 2 && birthDay == 29) {
            // 处理2月29日的边缘情况
            if (!canAdd) --targetYear
            var isLeapYearNow = true
            while (isLeapYearNow) {
                ++targetYear
                // 闰年：能被4整除但不能被100整除，或能被400整除
                isLeapYearNow = targetYear % 4 != 0 || targetYear % 100 == 0 && targetYear % 400 != 0
            }
        } else if (canAdd) {
            // 如果当前日期已经过了生日，则从下一年开始计算，加上一个 1
            targetYear += 1
        }
        // 如果当前日期未过生日，则直接使用当前年份
        Logger.logErrorWithTag("BirthDataManager", "targetYear-->$targetYear,,targetMonth-->$birthMonth,,,,targetDay-->$birthDay")

        val futureCalendar = Calendar.getInstance()
        // Only year, month and day are set, so the target keeps the current time of day and the
        // span is a whole number of days apart from clock shifts.
        futureCalendar[targetYear, birthMonth - 1] = birthDay
        // Adding each instant's zone and daylight-saving offsets compares local wall-clock times,
        // so a DST change between now and the target does not shorten the span by an hour.
        val diffMillis = (futureCalendar.timeInMillis + futureCalendar[Calendar.ZONE_OFFSET] + futureCalendar[Calendar.DST_OFFSET]) -
                (nowCalendar.timeInMillis + nowCalendar[Calendar.ZONE_OFFSET] + nowCalendar[Calendar.DST_OFFSET])
        Logger.logErrorWithTag("BirthDataManager", "targetTime-->${futureCalendar.timeInMillis},,nowTime-->${nowCalendar.timeInMillis}")

        // Integer division truncates toward zero; e.g. today March 10 and a birthday of March 12
        // differ by exactly two days, giving 2.
        return (diffMillis / (1000 * 60 * 60 * 24)).toInt()
    }

}
