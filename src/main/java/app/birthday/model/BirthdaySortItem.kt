/*
 * Orders birthday records by the day count that BirthDataManager returns, using the lunar
 * calculation when isBirthLunar is set and the solar one otherwise; smaller counts sort first.
 * Each comparison may recompute both counts up to twice.
 */
package app.birthday.model

import app.birthday.blessing.BirthDataManager

class BirthdaySortItem : BirthInfo(), Comparable<BirthdaySortItem> {

    fun getDaysUntilBirthday(): Int {
        return if (isBirthLunar) {
            BirthDataManager.daysUntilLunarBirthday(birthDate)
        } else {
            BirthDataManager.daysUntilSolarBirthday(birthDate)
        }
    }

    override fun compareTo(other: BirthdaySortItem): Int {
        return when {
            getDaysUntilBirthday() > other.getDaysUntilBirthday() -> 1
            getDaysUntilBirthday() < other.getDaysUntilBirthday() -> -1
            else -> 0
        }
    }
}
