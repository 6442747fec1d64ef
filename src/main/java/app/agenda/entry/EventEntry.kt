/*
 * Models one agenda list row that can be an agenda item, habit, birthday or web page, chosen by
 * kind. It holds an optional completion record, and the record drives isCompleted, which in turn
 * suppresses isExpired. open routes a tap to a detail screen by kind. setChecked changes or
 * creates that record through RecordRepository and then shows a toast. Several read-only
 * properties simply alias other fields.
 */
package app.agenda.entry

import android.content.Context
import app.agenda2.RecordRepository
import app.calendar.core.CalendarUtils
import app.util.ToastUtils
import app.cache.record.RecordEntity
import com.zalnevan.dotdrip.modules.birthday.activity.BirthDetailActivity
import com.zalnevan.dotdrip.modules.habit.activity.HabitDetailActivity
import com.zalnevan.dotdrip.modules.webview.WebViewActivity
import com.zalnevan.dotdrip.uipages.agenda.AgendaEditableActivity

class EventEntry {
    var payload: String? = null
    var startTime: Long = 0
    var timeMillis: Long = 0
    var deadline: Long = 0
    var priority = 1
    var color = 1
    var kind: Int = 1
    var webTitle: String? = null
    var webUrl: String? = null
    var note: String? = null
    var location: String? = null
    var description: String? = null
    var remark: String? = null
    var repeatMode: Int = 0
    var repeatCount: Int = 1
    var isRepeat: Boolean = false
    var isAllDay: Boolean = false
    var isDone: Boolean = false
    var isReminder: Boolean = false
    var record: RecordEntity? = null
    var habitCount: Int = 1
    var image: String? = null
    var relation: String? = null
    var isLunar: Boolean = false
    var bornDate: Long = 0

    /** The day's completion records; an entry keeps the first. */
    var records: List<RecordEntity>?
        get() = record?.let { listOf(it) }
        set(value) {
            record = value?.firstOrNull()
        }
    /**
     * These aliases store nothing of their own: title reads webTitle, durationDays reads
     * repeatCount, currentDay reads priority, and so on, so callers must write to the underlying
     * field.
     */
    val title: String? get() = webTitle
    val durationDays: Int get() = repeatCount
    val currentDay: Int get() = priority
    val repeatRule: Int get() = repeatMode
    val hasAlarm: Boolean get() = isReminder
    val isHoliday: Boolean get() = isLunar
    val isOld: Boolean get() = isExpired
    var itemType: Int
        get() = kind
        set(value) {
            kind = value
        }
    val time: Long get() = timeMillis

    /**
     * Completed once count reaches total, so count 3 of total 3 is done and 2 of 3 is not; an
     * entry with no record is never completed.
     */
    val isCompleted: Boolean
        get() = record?.let { it.count >= it.total } ?: false

    /**
     * A completed entry never expires. All-day entries expire after the end of the day holding
     * timeMillis; others expire once the clock passes deadline, so an uncompleted entry whose
     * deadline is still 0 reads as expired.
     */
    val isExpired: Boolean
        get() {
            if (isCompleted) return false
            return if (isAllDay) {
                System.currentTimeMillis() > CalendarUtils.endOfDay(timeMillis).timeInMillis
            } else {
                System.currentTimeMillis() > deadline
            }
        }

    /**
     * Nothing happens without a context or a non-empty payload, even for web pages, which then use
     * webUrl and webTitle instead. Kinds other than the four listed are ignored.
     */
    fun open(context: Context?) {
        if (context == null) return
        val payload = payload ?: return
        if (payload.isEmpty()) return
        // kind: 1 agenda, 2 habit, 4 birthday, 64 web page
        when (kind) {
            1 -> {
                AgendaEditableActivity.start(context, payload, timeMillis)
            }
            2 -> {
                HabitDetailActivity.start(context, payload)
            }
            4 -> {
                BirthDetailActivity.start(context, payload)
            }
            64 -> {
                val url = webUrl
                val title = webTitle
                WebViewActivity.start(context, url, title)
            }
        }
    }

    /**
     * With a payload and a record, checking adds one when total is above 1 and otherwise sets 1,
     * while unchecking sets 0. The result is clamped to 0..total, so checking count 3 of total 3
     * stays 3 and writes nothing. With a payload but no record, checking inserts a new record with
     * count 1 and total habitCount.
     */
    fun setChecked(checked: Boolean) {
        val payload = payload
        val record = record
        var rc: RecordEntity? = null
        if (!payload.isNullOrEmpty() && record != null) {
            var finalCount = if (checked) {
                if (record.total > 1) record.count + 1 else 1
            } else 0
            if (finalCount > record.total) {
                finalCount = record.total
            }
            if (finalCount < 0) {
                finalCount = 0
            }
            if (finalCount != record.count) {
                record.updateTime = System.currentTimeMillis()
                record.count = finalCount
                // completeTime is set only when count reaches total and is reset to 0 otherwise;
                // sync is set to 1 on every change.
                if (record.count == record.total) {
                    record.completeTime = record.updateTime
                } else {
                    record.completeTime = 0
                }
                record.sync = 1
                RecordRepository.update(record)
            }
            rc = record
        } else if (!payload.isNullOrEmpty() && checked) {
            val record = RecordRepository.createRecord(eventId = payload, eventType = kind, eventTime = timeMillis, count = 1, total = habitCount)
            RecordRepository.insert(record)
            rc = record
        }
        // The held record is replaced, so with no payload, or when unchecking with no record, the
        // entry ends up with none.
        this.record = rc

        // 提示完成
        val text = if (checked) "已完成" else "取消完成"
        // The toast is shown on every call, even when nothing was stored or changed.
        ToastUtils.showTextToast(text)
    }
}
