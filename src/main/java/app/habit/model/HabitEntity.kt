/*
 * Gson-mapped habit template data: HabitEntity holds the list read from the "templates" key, and
 * each HabitItem maps JSON keys to its fields through @SerializedName. Fields without that
 * annotation keep their Kotlin names as keys. isCompletedAt asks HabitTemplateRepository for the
 * record of a habit at a given time. Both classes are Serializable, so they can go through Java
 * serialization.
 */
package app.habit.model

import app.habit.template.HabitTemplateRepository
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 习惯实体数据对象.
 */

class HabitEntity : Serializable {

    // 习惯列表
    @SerializedName("templates")
    var habitTemplates: List<HabitItem>? = null
        /**
         * Only code in this class can assign the list; Gson fills it by reflection on the field,
         * not through the setter.
         */
        private set

    override fun toString(): String {
        return "HabitEntity(habitTemplates=$habitTemplates)"
    }

    /**
     * 习惯单项数据.
     */
    class HabitItem : Serializable {
        // 习惯id
        @SerializedName("id")
        var habitId: String = ""

        // 标题
        @SerializedName("title")
        var habitName: String? = ""

        // 描述
        @SerializedName("desc")
        var habitDesc: String? = ""

        /**
         * Private, and read only by toString in this class.
         */
        @SerializedName("format")
        private var habitFormat: String? = ""

        @SerializedName("dtstart")
        var habitDtstart: Long = 0

        @SerializedName("dtend")
        var habitDtend: Long = 0

        @SerializedName("rrule")
        var habitRrule: String? = ""

        @SerializedName("rdate")
        var habitRdate: String? = ""

        @SerializedName("timezone")
        var habitTimezone: String? = ""

        // 提醒时间
        @SerializedName("remind_time")
        var habitRemindTime: String? = null

        // 每日目标量
        @SerializedName("daily_total")
        var habitDailyTotal = 0

        // 模板类型
        @SerializedName("model")
        var habitModel = 0

        // 图标
        @SerializedName("icon_id")
        var habitIconId: String? = null

        // 状态: true（已添加）,false（未添加）
        var habitStatus = false

        // 是否选中
        var habitIsSelected = false

        // 完成量
        var habitHasCompleteCount = 0

        // 连续完成天数
        var habitHasKeepDays = 0

        // 指定时间的习惯记录是否已完成
        fun isCompletedAt(timestamp: Long): Boolean {
            // No record for the habit at that time means not completed; otherwise the record is
            // done once count reaches total, e.g. count 3 of total 3 gives true and 2 of 3 gives
            // false.
            val habitRecord = HabitTemplateRepository.findHabitRecord(habitId, timestamp)
            return if (habitRecord == null) {
                false
            } else {
                return habitRecord.count >= habitRecord.total
            }
        }

        /**
         * Lists every field, including the private habitFormat.
         */
        override fun toString(): String {
            return "HabitItem(habitId='$habitId', habitName=$habitName, habitDesc=$habitDesc, habitFormat=$habitFormat, habitDtstart=$habitDtstart, habitDtend=$habitDtend, habitRrule=$habitRrule, habitRdate=$habitRdate, habitTimezone=$habitTimezone, habitRemindTime=$habitRemindTime, habitDailyTotal=$habitDailyTotal, habitModel=$habitModel, habitIconId=$habitIconId, habitStatus=$habitStatus, habitIsSelected=$habitIsSelected, habitHasCompleteCount=$habitHasCompleteCount, habitHasKeepDays=$habitHasKeepDays)"
        }
    }

}
