/*
 * Serves habit templates and per-habit statistics. Templates live in an in-memory list that is
 * filled lazily from DataStore or by cacheTemplates after a fetch, with defaultTemplates (filled
 * in init) as the fallback; getTemplates hands out copies. queryInstanceIds returns a habit's
 * instance begin times as a LongArray. That is the same form calculateStreakStats and
 * calculateCompletionStats take as taskIds and treat as day timestamps, asking RecordRepository
 * about each day. calculateCompletionStats reuses calculateStreakStats for its current run. The
 * remaining methods are small helpers for percentages, rule and time parsing, and icon lookup.
 */
package app.habit.template

import android.database.Cursor
import androidx.room.RoomSQLiteQuery
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil
import app.account.UserAccountManager
import app.agenda2.RecordRepository
import app.cache.instances.EventInstance
import app.cache.instances.InstanceDaoImpl
import app.cache.record.RecordEntity
import app.calendar.core.CalendarUtils
import app.calendar.rrule.RecurrenceRule
import app.core.AppGlobals
import app.habit.model.HabitEntity
import app.habit.model.HabitStats
import app.habit.model.ScheduleStats
import app.log.Logger
import app.repeat.RepeatRule
import app.resource.ResourceUtils
import app.storage.DataStore
import com.zalnevan.dotdrip.repository.internal.AppDatabase
import app.util.CommonUtils
import io.reactivex.Observable
import java.text.NumberFormat
import java.util.Calendar
import zalnevan.calendar.R
import retrofit2.http.POST

object HabitTemplateRepository {

    /**
     * In-memory copy of the fetched or stored templates. It is null until cacheTemplates or the
     * first load in getTemplates sets it.
     */
    private var cachedTemplates: List<HabitEntity.HabitItem>? = null
    /**
     * Built-in templates, filled once by the init block. getTemplates returns copies of them when
     * no usable cached list exists.
     */
    val defaultTemplates = ArrayList<HabitEntity.HabitItem>()

    /** 请求远端服务地址获取习惯模板数据 */
    interface TemplateApi {
        // Retrofit turns this into a client call. The method takes no arguments and emits the
        // parsed HabitEntity.
        @POST("/api/habit/templates")
        fun fetchTemplates(): Observable<HabitEntity>
    }

    /** 缓存习惯模板列表数据到内存和本地仓库 */
    internal fun cacheTemplates(entity: HabitEntity?) {
        // A null entity or an empty template list is ignored. An error or empty reply therefore
        // keeps both the stored and in-memory templates as they were.
        if (entity == null || entity.habitTemplates.isNullOrEmpty()) {
            return
        }
        // The store is written before memory, so a fresh process finds the list again through
        // getTemplates.
        DataStore.put("cache_habit_template_key", entity)
        cachedTemplates = entity.habitTemplates
    }

    /** 计算连续打卡的天数（周期内不出现未完成习惯的天数） */
    fun calculateStreakStats(taskIds: LongArray?, currentAccountId: String?): HabitStats? {
        // Null or empty ids, or an empty account, give null rather than zeroed stats.
        if (taskIds == null || taskIds.isEmpty() || currentAccountId == null || currentAccountId.isEmpty()) {
            return null
        }
        // habitTotal counts every id passed in, including the ones the filter below drops.
        val total = taskIds.size
        // Get the days that has passed current time
        val listOfIds: MutableList<Long> = ArrayList()
        for (id in taskIds) {
            val different = CalendarUtils.daysBetween(System.currentTimeMillis(), id)
            // Kept ids stay in input order, and runs are counted in that order. Ids therefore need
            // to be sorted by day for a run to mean consecutive days; queryInstanceIds returns
            // them ordered by begin_time.
            if (different <= 0) {
                listOfIds.add(id)
            }
        }
        // The list is possible to be empty.
        val continuousDaysList: MutableList<Int> = ArrayList()
        var count = 0
        var continueDays = 0
        if (listOfIds.isNotEmpty()) {
            for ((index, taskId) in listOfIds.withIndex()) {
                // A non-empty result counts the day as done, so count and continueDays grow. A
                // null or empty result counts it as not done.
                val completeHabitRecords = RecordRepository.queryUnfinished(UserAccountManager.getCurrentAccountId(), currentAccountId, taskId)
                if (completeHabitRecords == null || completeHabitRecords.isEmpty()) {
                    // Add to days
                    if (continueDays > 0) {
                        continuousDaysList.add(continueDays);
                    }
                    // Today not done yet leaves the run up to the previous day open.
                    if (index < listOfIds.size - 1 || CalendarUtils.daysBetween(System.currentTimeMillis(), taskId) != 0L) {
                        continueDays = 0;
                    }
                } else {
                    count++
                    continueDays++
                    if (index == listOfIds.size - 1) {
                        continuousDaysList.add(continueDays);
                    }
                }
            }
        }

        var currentContinueDays = 0
        var maxContinueDays = 0
        if (continuousDaysList.isNotEmpty()) {
            // The run still open after the loop, zero when a missed day before today closed it.
            currentContinueDays = continueDays
            // After sorting the last one is the longest streak
            continuousDaysList.sort()
            // Example: done, done, an earlier day not done, then done. The list gets 2 and then 1,
            // which sorts to [1, 2]. Max is 2 and current is 1.
            maxContinueDays = continuousDaysList[continuousDaysList.size - 1]
        }
        val stats = HabitStats()
        stats.habitTotal = total
        stats.habitHasCompleteCount = count
        stats.habitCurrentContinueDays = currentContinueDays
        stats.habitHistoryMaxContinueDays = maxContinueDays
        return stats
    }

    /** 生成本月连续完成的统计数据 */
    fun calculateCompletionStats(taskIds: LongArray?, currentAccountId: String?): ScheduleStats? {
        if (taskIds == null || taskIds.isEmpty() || currentAccountId == null || currentAccountId.isEmpty()) {
            return null
        }
        // get the scheduled list which is in this month
        val listOfIds: MutableList<Long> = ArrayList()
        val miniList: MutableList<Long> = ArrayList()
        val calendar = Calendar.getInstance()
        for (taskId in taskIds) {
            // Month membership is judged on the start of the id's day against the current month.
            // The original timestamp is what gets stored and queried.
            var id = CalendarUtils.startOfDay(taskId)
            if (CalendarUtils.isSameMonth(calendar, id)) {
                listOfIds.add(taskId)
                // Only strictly negative differences count as past. Today's id is in the schedule
                // but never in miniList, so it is never a missing day.
                val daysPass = CalendarUtils.daysBetween(System.currentTimeMillis(), taskId)
                // the task that has past
                if (daysPass < 0) {
                    miniList.add(taskId)
                }
            }
        }
        // The schedule total also counts this month's future days.
        val scheduleCount = listOfIds.size
        // get the list for missing days.
        var missingDays = 0
        miniList.forEach { taskId ->
            val taskRecords = RecordRepository.queryByDay(UserAccountManager.getCurrentAccountId(), currentAccountId, taskId)
            // A past day is missing when no record comes back or the first record's count is zero
            // or less. Only the first record is checked.
            if (taskRecords == null || taskRecords.isEmpty() || taskRecords[0].count <= 0) {
                missingDays++
            }
        }

        // Calculate the current month has finished days.
        val continuousDaysList: MutableList<Int> = ArrayList()
        var completeDays = 0
        var continueDays = 0
        if (listOfIds.isNotEmpty()) {
            for ((index, taskId) in listOfIds.withIndex()) {
                val completeHabitRecords = RecordRepository.queryUnfinished(UserAccountManager.getCurrentAccountId(), currentAccountId, taskId)
                if (completeHabitRecords == null || completeHabitRecords.isEmpty()) {
                    if (continueDays > 0) {
                        continuousDaysList.add(continueDays)
                    }
                    // Unlike calculateStreakStats, every not-done day resets the run here.
                    // continuousDaysList is only read to learn whether any day this month was
                    // done.
                    continueDays = 0
                } else {
                    completeDays++
                    continueDays++
                    // if it is last item, add it
                    if (index == listOfIds.size - 1) {
                        continuousDaysList.add(continueDays)
                    }
                }
            }
        }

        // If it is no empty, set last as current continue days.
        var currentContinueDays = 0
        // This runs only when at least one day this month was done. The streak method then sees
        // only this month's ids, so the current run never reaches back before the month's start.
        if (continuousDaysList.isNotEmpty()) {
            // The month's run still open at today, by the rule of calculateStreakStats.
            currentContinueDays = calculateStreakStats(listOfIds.toLongArray(), currentAccountId)?.habitCurrentContinueDays ?: 0
        }
        val stats = ScheduleStats()
        stats.currentScheduleTotal = scheduleCount
        stats.currentHasCompleteDays = completeDays
        stats.currentHasMissDays = missingDays
        stats.currentContinueClockInDays = currentContinueDays
        return stats
    }

    /** 格式处理百分比 */
    fun formatPercent(molecular: Int, denominator: Int): String {
        try {
            val numberFormat = NumberFormat.getInstance()
            // 不保留小数位
            numberFormat.maximumFractionDigits = 0
            // Example: 2 of 3 gives 66.67, printed as "67" in the default locale's number format.
            // A zero denominator does not throw, because float division gives infinity or NaN, so
            // that value is formatted instead of reaching the "0" return.
            return numberFormat.format(molecular.toFloat() / denominator.toFloat() * 100)
        } catch (e: Throwable) {
            if (AppGlobals.debug) {
                e.printStackTrace()
            }
        }
        return "0"
    }

    /** 判断本日打卡目标是否已经达成 */
    fun isGoalReached(taskId: String?, today: Long): Boolean {
        var record = findHabitRecord(taskId, today)
        // Needs a stored record (non-null _id) whose count has reached its total. For example, 8
        // of 8 counts as reached, while 7 of 8 does not.
        return record != null && record._id != null && record.count >= record.total
    }

    /** 根据习惯ID查询打卡记录 */
    fun findHabitRecord(taskId: String?, today: Long): RecordEntity? {
        if (taskId == null || taskId.isBlank()) {
            return null
        }
        // Only the first record for the day is used. A null or empty query result gives null.
        val records = RecordRepository.queryByDay(UserAccountManager.getCurrentAccountId(), taskId, today)?.toList()
        return if (null == records || records.isEmpty()) {
            null
        } else {
            records[0]
        }
    }

    /** 根据习惯重复规则解析成对象 */
    fun parseHabitConfig(rrule: String?): RepeatRule {
        if (rrule == null || rrule.isEmpty()) {
            return RepeatRule()
        }
        var config: RepeatRule?
        try {
            config = RepeatRule()
            val recurrenceRule = RecurrenceRule()
            recurrenceRule.parse(rrule)
            // Any exception from parsing or applying the rule discards the partly filled config.
            // The caller always gets a RepeatRule, a default one on bad input.
            config.applyRule(recurrenceRule)
        } catch (e: Throwable) {
            config = null
        }
        return config ?: RepeatRule()
    }

    /** 根据时间字符串分割为列表 */
    fun splitToList(timesStr: String?): List<String>? {
        if (timesStr == null || timesStr.isBlank()) {
            return null
        }
        // Splits on commas only, with no trimming. "07:00" gives one item and "09:00,11:00" gives
        // two, while "09:00, 11:00" keeps the leading space in the second item.
        return timesStr.split(",").toList()
    }

    /** 根据习惯图标名字获取显示图片 */
    fun getIconResId(habitIcon: String?): Int {
        try {
            if (habitIcon == null || habitIcon.isEmpty()) {
                return R.mipmap.habit_icon_template_place_holder
            }
            // Example: "drink_water" is looked up as "habit_icon_template_drink_water". Any
            // exception falls through to the placeholder below.
            return ResourceUtils.getMipmapId("habit_icon_template_" + habitIcon)
        } catch (e: Throwable) {
            if (AppGlobals.debug) {
                e.printStackTrace()
            }
        }
        return R.mipmap.habit_icon_template_place_holder
    }

    /** 获取习惯模板列表的副本 */
    fun getTemplates(): List<HabitEntity.HabitItem>? {
        // The store is read only while the memory cache is null. If the store holds no templates,
        // it is read again on the next call.
        if (null == cachedTemplates) {
            val entity = DataStore.get("cache_habit_template_key") as HabitEntity?
            cachedTemplates = entity?.habitTemplates
        }
        val list: List<HabitEntity.HabitItem>?
        if (null == cachedTemplates || cachedTemplates!!.isEmpty()) {
            list = defaultTemplates
        } else {
            list = cachedTemplates
        }
        if (list.isNullOrEmpty()) {
            return null
        }
        // Each template is rebuilt field by field. Assigning fields on the returned items
        // therefore leaves the cached and default items unchanged.
        val copy: MutableList<HabitEntity.HabitItem> = ArrayList()
        for (template in list) {
            val item = HabitEntity.HabitItem()
            item.habitId = (template.habitId)
            item.habitModel = (template.habitModel)
            item.habitStatus = (template.habitStatus)
            item.habitDtstart = (template.habitDtstart)
            item.habitDtend = (template.habitDtend)
            item.habitDailyTotal = (template.habitDailyTotal)
            item.habitIconId = (template.habitIconId)
            item.habitName = (template.habitName)
            item.habitRrule = (template.habitRrule)
            item.habitRdate = (template.habitRdate)
            item.habitTimezone = (template.habitTimezone)
            item.habitDesc = (template.habitDesc)
            item.habitRemindTime = (template.habitRemindTime)
            copy.add(item)
        }
        return copy
    }

    /** 根据开始和结束日期查询打卡任务列表ID */
    fun queryInstanceIds(habitId: String, start: Long, end: Long): LongArray? {
        // The query is run by hand on the DAO's database rather than through a DAO method. The
        // cast to InstanceDaoImpl is what exposes __db.
        val dao = AppDatabase.getInstance().getInstanceDao() as InstanceDaoImpl
        val userId = UserAccountManager.getCurrentAccountId()
        // The five placeholders are bound in order below. begin_time is a half-open range, with
        // start included and end excluded, and rows come back earliest first.
        val query = RoomSQLiteQuery.acquire(
            "SELECT * FROM instances WHERE userid=? AND event_id=? AND event_type=? AND begin_time>=? AND begin_time<? ORDER BY begin_time",
            5
        )
        query.bindString(1, userId)
        query.bindString(2, habitId)
        // event type of habits
        query.bindLong(3, 2)
        query.bindLong(4, start)
        query.bindLong(5, end)
        // Room's check that this blocking query is not running inside a suspending transaction.
        dao.__db.assertNotSuspendingTransaction()
        val cursor: Cursor = DBUtil.query(dao.__db, query, false, null)
        val list: ArrayList<EventInstance>
        try {
            val idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_id")
            val userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userid")
            val eventIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "event_id")
            val eventTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "event_type")
            val beginTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "begin_time")
            val endTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "end_time")
            val beginDayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "begin_day")
            val endDayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "end_day")
            val alertEnableIndex = CursorUtil.getColumnIndexOrThrow(cursor, "alert_enable")
            val orgAlertTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "org_alert_time")
            list = ArrayList(cursor.count)
            while (cursor.moveToNext()) {
                list.add(
                    EventInstance(
                        cursor.getInt(idIndex),
                        cursor.getString(userIdIndex),
                        cursor.getString(eventIdIndex),
                        cursor.getInt(eventTypeIndex),
                        cursor.getLong(beginTimeIndex),
                        cursor.getLong(endTimeIndex),
                        cursor.getInt(beginDayIndex),
                        cursor.getInt(endDayIndex),
                        cursor.getInt(alertEnableIndex),
                        cursor.getLong(orgAlertTimeIndex)
                    )
                )
            }
        } finally {
            // Runs even when a column lookup throws, so the cursor is closed and the pooled query
            // released on every path.
            cursor.close()
            query.release()
        }
        Logger.logErrorWithTag("HabitDataManager", "monthly instances:>>" + list.size)
        // No rows gives null, which both stats methods treat like empty input.
        if (list.isEmpty()) {
            return null
        }
        val ids = LongArray(list.size)
        for (index in list.indices) {
            // The returned values are begin times, not row ids: one timestamp per instance, in
            // ascending order.
            ids[index] = list[index].begin
        }
        return ids
    }

    val weekDays = arrayListOf(2, 3, 4, 5, 6, 7, 1)
    
    /**
     * Index i holds the label for i + 1 times, ten labels in all.
     */
    val countLabels = arrayListOf("1次", "2次", "3次", "4次", "5次", "6次", "7次", "8次", "9次", "10次")
    
    /**
     * Thirty icon keys, each resolvable through getIconResId. The last twelve are the built-in
     * templates' icon ids, in the same order.
     */
    val habitKeys = arrayListOf(
        "mobile_chat", "computer_work", "trading_stock", "watch_video", "listen_music",
        "play_game", "write_note", "ride_bike", "keep_fitness", "quit_smoke_drink",
        "eat_vegetables", "eat_sweets", "make_meals", "take_medicine", "take_bath",
        "clean_house", "make_up", "no_swearing", "drink_water", "get_up_early",
        "sleep_early", "have_breakfast", "keep_sport", "quit_angry", "keep_smile",
        "eat_fruit", "reading_learning", "accompany_family", "reduce_weight", "give_up_snacks")

    init {
        // Fill the built-in templates used when nothing is cached, before the first getTemplates
        // can read them (a background fill let the first gallery come up empty)
        DefaultTemplates()
    }
}
