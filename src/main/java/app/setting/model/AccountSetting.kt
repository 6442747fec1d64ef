/*
 * Per-account user preferences as a Serializable Gson model: reminder defaults, calendar display
 * flags, ring and vibration choices, and schedule filters. Instances are kept by SettingCache and
 * DataStore. copy() gives a separate instance, toMap() flattens fields to strings keyed by their
 * JSON names, and equals and hashCode compare field by field. The week start is stored
 * Monday-based and converted to and from java.util.Calendar day constants by its getter and setter
 * pair.
 */
package app.setting.model

import app.util.parseHour
import app.util.parseMinute
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Calendar

class AccountSetting : Serializable {
    /**
     * Private, so it is set only by deserialization or copy(); it takes part in equals and
     * hashCode but is not written by toMap().
     */
    @SerializedName("user_id")
    private var accountId: String? = null

    // 所有的时间均采用24小时制， HH:mm
    @SerializedName("all_day_default_remind_time")
    var defaultRemindTimeInAllDay: String? = "08:00"
    // default remindTime advance in minutes
    @SerializedName("default_remind_time")
    var defaultRemindAdvanceMinutes = 15
    /**
     * Integer flags here and below mostly default to 1; keepRing, the two schedule hide flags,
     * showPlumRain and showCanicule default to 0.
     */
    @SerializedName("show_festivals")
    var showFestival = 1
    @SerializedName("show_solar_terms")
    var showSolarTerm = 1
    @SerializedName("sync_system_cal")
    var syncSystemCalendar = 1
    // Stored as 1 (Monday) .. 7 (Sunday); exposed as java.util.Calendar day constants
    @SerializedName("week_start")
    private var firstDayOfWeek = 7

    /**
     * Maps the stored Monday-based day to a Calendar constant by adding one. For example, 1
     * (Monday) becomes 2, Calendar.MONDAY, and 6 becomes 7, Calendar.SATURDAY. The default 7
     * becomes 8, which is outside MONDAY..SATURDAY and falls back to Calendar.SUNDAY (1).
     */
    fun getFirstDayOfWeek(): Int {
        var firstDay = firstDayOfWeek + 1

        return if (firstDay in Calendar.MONDAY..Calendar.SATURDAY) firstDay else Calendar.SUNDAY
    }

    /**
     * Inverse of the getter: subtracting one turns Calendar.MONDAY (2) into 1, and turns
     * Calendar.SUNDAY (1) into 0, which the wrap below lifts to 7, the stored Sunday.
     */
    fun setFirstDayOfWeek(value: Int) {
        var firstDay = value - 1

        if (firstDay <= 0) firstDay += 7

        firstDayOfWeek = firstDay
    }

    /**
     * Ring ids are plain strings, and toMap() sends a null id as an empty string.
     */
    @SerializedName("remind_ring")
    var remindRingId: String? = "remind_008"
    @SerializedName("complete_ring")
    var completeRingId: String? = "complete_006"
    @SerializedName("keep_ringing")
    var keepRing = 0
    @SerializedName("vibration")
    var vibration = 1

    @SerializedName("agendas_remind")
    var remindAgenda = 1
    @SerializedName("birthday_remind")
    var remindBirthday = 1
    @SerializedName("habit_remind")
    var remindHabit = 1

    @SerializedName("show_agendas_schedule")
    var scheduleAgenda = 1
    @SerializedName("show_notes_schedule")
    var scheduleNote = 1
    @SerializedName("show_birthdays_schedule")
    var scheduleBirthday = 1
    @SerializedName("show_festivals_schedule")
    var scheduleFestival = 1
    @SerializedName("hide_completed_event_schedule")
    var scheduleHideCompleted = 0
    @SerializedName("hide_overdue_event_schedule")
    var scheduleHideOverdue = 0

    @SerializedName("show_plum_rain")
    var showPlumRain = 0
    @SerializedName("show_canicule")
    var showCanicule = 0

    /**
     * Builds a new instance field by field, so changes to the copy leave the original, such as one
     * held by SettingCache, untouched. A field added to the class must also be added here, in
     * equals and in hashCode.
     */
    fun copy(): AccountSetting {
        return AccountSetting().also {
            it.accountId = accountId
            it.defaultRemindTimeInAllDay = defaultRemindTimeInAllDay
            it.defaultRemindAdvanceMinutes = defaultRemindAdvanceMinutes
            it.showFestival = showFestival
            it.showSolarTerm = showSolarTerm
            it.showPlumRain = showPlumRain
            it.showCanicule = showCanicule
            it.syncSystemCalendar = syncSystemCalendar
            it.firstDayOfWeek = firstDayOfWeek
            it.remindRingId = remindRingId
            it.completeRingId = completeRingId
            it.keepRing = keepRing
            it.vibration = vibration

            it.remindAgenda = remindAgenda
            it.remindBirthday = remindBirthday
            it.remindHabit = remindHabit

            it.scheduleAgenda = scheduleAgenda
            it.scheduleNote = scheduleNote
            it.scheduleBirthday = scheduleBirthday
            it.scheduleFestival = scheduleFestival

            it.scheduleHideCompleted = scheduleHideCompleted
            it.scheduleHideOverdue = scheduleHideOverdue
        }
    }

    fun toMap(): Map<String, String> {
        return mapOf(
            Pair("default_remind_time", defaultRemindAdvanceMinutes.toString()),
            Pair("all_day_default_remind_time", defaultRemindTimeInAllDay ?: ""),
            Pair("show_festivals", showFestival.toString()),
            Pair("show_solar_terms", showSolarTerm.toString()),
            Pair("sync_system_cal", syncSystemCalendar.toString()),
            Pair("week_start", firstDayOfWeek.toString()),
            Pair("remind_ring", remindRingId ?: ""),
            Pair("complete_ring", completeRingId ?: ""),
            Pair("keep_ringing", keepRing.toString()),
            Pair("vibration", vibration.toString()),

            Pair("agendas_remind", remindAgenda.toString()),
            Pair("birthday_remind", remindBirthday.toString()),
            Pair("habit_remind", remindHabit.toString()),

            Pair("show_agendas_schedule", scheduleAgenda.toString()),
            Pair("show_notes_schedule", scheduleNote.toString()),
            Pair("show_birthdays_schedule", scheduleBirthday.toString()),
            Pair("show_festivals_schedule", scheduleFestival.toString()),
            Pair("hide_completed_event_schedule", scheduleHideCompleted.toString()),
            Pair("hide_overdue_event_schedule", scheduleHideOverdue.toString())
        )
    }

    /**
     * Compares exactly the fields that copy() sets, so a copy equals its source until one of those
     * fields is changed.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is AccountSetting) return false

        return other.accountId == accountId
                && other.defaultRemindTimeInAllDay == defaultRemindTimeInAllDay
                && other.defaultRemindAdvanceMinutes == defaultRemindAdvanceMinutes
                && other.showFestival == showFestival
                && other.showSolarTerm == showSolarTerm
                && other.showPlumRain == showPlumRain
                && other.showCanicule == showCanicule
                && other.syncSystemCalendar == syncSystemCalendar
                && other.firstDayOfWeek == firstDayOfWeek
                && other.remindRingId == remindRingId
                && other.completeRingId == completeRingId
                && other.keepRing == keepRing
                && other.vibration == vibration

                && other.remindAgenda == remindAgenda
                && other.remindBirthday == remindBirthday
                && other.remindHabit == remindHabit

                && other.scheduleAgenda == scheduleAgenda
                && other.scheduleNote == scheduleNote
                && other.scheduleBirthday == scheduleBirthday
                && other.scheduleFestival == scheduleFestival

                && other.scheduleHideCompleted == scheduleHideCompleted
                && other.scheduleHideOverdue == scheduleHideOverdue
    }

    /**
     * Plain sum of field hashes and int values, where a null string hashes to 0. Objects that are
     * equal field by field give the same sum, which is what equals requires.
     */
    override fun hashCode(): Int {
        var result = accountId?.hashCode() ?: 0
        result = result + defaultRemindTimeInAllDay.hashCode() + defaultRemindAdvanceMinutes + showFestival + showSolarTerm +
                showPlumRain + showCanicule + syncSystemCalendar + firstDayOfWeek
        result = result + remindRingId.hashCode() + completeRingId.hashCode() + keepRing + vibration
        result = result + remindAgenda + remindBirthday + remindHabit
        result = result + scheduleAgenda + scheduleNote + scheduleBirthday + scheduleFestival
        result = result + scheduleHideCompleted + scheduleHideOverdue
        return result
    }

    /**
     * Splits the HH:mm all-day remind time into hour and minute. It returns null when the string
     * is null, does not contain exactly one colon, or when parseHour or parseMinute throws.
     */
    fun parseRemindTime(): Pair<Int, Int>? {
        try {
            return defaultRemindTimeInAllDay?.split(":")?.takeIf { it.size == 2 }?.let {
                // This return leaves parseRemindTime itself, not just the let block.
                return Pair(it[0].parseHour(), it[1].parseMinute())
            }
        } catch (_: Throwable) {
        }

        return null
    }
}
