/*
 * Builds today's unfinished agenda items grouped by event type and posts the map to the view
 * model's instancesLiveData. It reads the day's instances from the database, keeps only types 1
 * and 2, and drops each completed one. A type 1 item counts as completed by its built agenda
 * event's flag, and a type 2 item when its habit goal is reached. Because it uses postValue, it
 * can run on a background thread.
 */
package app.tomato.viewmodel

import app.account.UserAccountManager
import app.agenda2.buildAgendaEvent
import app.cache.instances.EventInstance
import app.cache.instances.InstanceDaoImpl
import app.calendar.core.CalendarUtils
import app.core.AppGlobals
import app.habit.template.HabitTemplateRepository
import app.log.Logger
import com.zalnevan.dotdrip.repository.internal.AppDatabase

/**
 * @Description 加载今日未完成的日程和习惯实例
 */
internal class LoadInstancesTask(private val viewModel: TomatoViewModel) : () -> Unit {

    override fun invoke() {
        val todayMillis = CalendarUtils.startOfDayCopy(System.currentTimeMillis()).timeInMillis
        val userId = UserAccountManager.getCurrentAccountId()
        val todayIndex: Int = CalendarUtils.daysFromToday(todayMillis)
        val todayInstances = HashMap<Int, MutableList<EventInstance>>()
        try {
            val sDb = AppDatabase.getInstance().getInstanceDao()
            // The range starts and ends at todayIndex, so only this one day's instances are
            // loaded. The cast requires the DAO to be an InstanceDaoImpl.
            val allInstances = (sDb as InstanceDaoImpl).getByDayRange(userId, todayIndex, todayIndex + 0)
            Logger.logErrorWithTag("DBPomodoroHelper", "allInstances::${allInstances.size}")
            if (allInstances.isNotEmpty()) {
                for (item in allInstances) {
                    val keyType = item.eventType
                    if (keyType == 1 || keyType == 2) {
                        Logger.logErrorWithTag("DBPomodoroHelper", "keyType::$keyType")
                        var hasExist = true
                        when (keyType) {
                            1 -> {
                                val eventEntry = buildAgendaEvent(UserAccountManager.getCurrentAccountId(),
                                        item.eventId, todayMillis, null, null)
                                // A null event counts as unfinished and is kept.
                                if (eventEntry != null && eventEntry.isCompleted) {
                                    hasExist = false
                                }
                            }
                            2 -> {
                                hasExist = !(HabitTemplateRepository.isGoalReached(item.eventId, todayMillis))
                            }
                            else -> {
                                hasExist = false
                            }
                        }
                        // 未完成，则按类型加入分组
                        if (hasExist) {
                            // Example: two open events and one open habit give {1: [e1, e2], 2:
                            // [h1]}. A type with no open items gets no key at all.
                            if (todayInstances.containsKey(keyType)) {
                                todayInstances[keyType]?.add(item)
                            } else {
                                val items = ArrayList<EventInstance>()
                                items.add(item)
                                todayInstances[keyType] = items
                            }
                        }
                    }
                }
            }
        } catch (e: Throwable) {
            if (AppGlobals.debug) {
                e.printStackTrace()
            }
        }
        // Posted outside the try, so observers get a map even on failure. It is empty when nothing
        // matched, or holds the groups built before the exception.
        viewModel.instancesLiveData.postValue(todayInstances)
    }
}
