/*
 * Handles the choice made in the dialog shown when a repeating agenda entry in
 * AgendaEditableActivity is saved. Action 1 saves only the edited entry through AgendaStore.
 * Action 0 applies the edit from the chosen date onward: it either saves the entry in place or
 * splits the series into two database rows. A split caps the original rule's UNTIL before the
 * chosen day, inserts a copy with a new id and new reminder rows, reschedules alerts for both
 * rows, queues an upload and starts AlertService. Both actions then post a runnable back to the
 * activity, and any other action value does nothing.
 */
package app.agenda.summary

import agenda.remind.picker.RepeatSaveDialog.RepeatSaveListener
import android.content.Intent
import app.agenda2.AgendaStore
import app.agenda2.InstanceManager
import app.cache.reminder.ReminderEntity
import app.calendar.core.CalendarUtils
import app.event.AnalyticsEvent
import app.calendar.rrule.RecurrenceRule
import app.calendar.rrule.format.DateFormatter
import app.core.AppGlobals
import app.core.event.EventBus
import app.sync2.SyncManager
import app.util.ServiceUtil
import app.util.id.IdGenerator
import com.zalnevan.dotdrip.modules.alerts.AlertService
import com.zalnevan.dotdrip.repository.internal.AppDatabase
import com.zalnevan.dotdrip.uipages.agenda.AgendaEditableActivity
import java.util.Calendar

/**
 * 记事文件详情页面, 重复日程编辑回调监听器
 */
class AgendaActivityActionListener(
        private val activity: AgendaEditableActivity
) : RepeatSaveListener {

    /**
     * As the branch comments state, 1 means this occurrence only and 0 means this occurrence and
     * all later ones.
     */
    override fun onConfirm(action: Int) {
        when (action) {
            1 -> {
                // 只处理当前记事
                AgendaStore.saveAgenda(activity.agenda, activity.reminders)
                activity.postOrDelay(EditorPostRunnable(activity))
            }
            0 -> {
                // 从选中的时间点, 开始到以后的记事
                val markViewModel     = activity.viewModel
                val currentAgenda    = activity.agenda
                val currentRemind    = activity.reminders
                // The split point is the occurrence time the activity holds; when that is null,
                // the current clock time is used instead.
                val fromTimeMillis = activity.agendaTime ?: System.currentTimeMillis()

                if (currentAgenda != null) {
                    // original is the stored entry last loaded into the view model, while
                    // currentAgenda holds the unsaved edits; comparing the two later shows whether
                    // the time was changed.
                    val original = markViewModel.summaryLiveData.value

                    if (original != null) {
                        // CASE1: 选择的时间与原始文件同一天或更早, 只更新当前文件及提醒
                        if (CalendarUtils.isSameDay(fromTimeMillis, original.dtstart)
                                || fromTimeMillis < original.dtstart) {
                            AgendaStore.saveAgenda(currentAgenda, currentRemind)

                            // CASE2: 拆分原始文件和新的记事文件
                        } else if (currentAgenda.id.isEmpty()
                                || currentAgenda.userId.isNullOrEmpty()
                                || !original.hasRecurrence()) {
                            // 缺少ID、用户或重复规则时不拆分
                        } else {
                            // Any failure in the split steps is caught and printed only in debug
                            // builds, so steps already written, such as the capped original, stay
                            // in the database.
                            try {
                                val agendaTable  = AppDatabase.getInstance().getAgendaDao()
                                val reminderTable = AppDatabase.getInstance().getReminderDao()

                                // STEP1.结束原始文件, 以原始文件基础,生成上一次的文件
                                val lastDayOfSplit = CalendarUtils.startOfDay(fromTimeMillis)
                                val recurrenceRule = RecurrenceRule()
                                recurrenceRule.parse(original.rrule)
                                // UNTIL is one millisecond before the value startOfDay returns.
                                // For example, the user picks an occurrence at 15:30 and
                                // startOfDay yields that day's midnight: the original then ends at
                                // 23:59:59.999 on the previous day, so the chosen day belongs only
                                // to the new entry.
                                recurrenceRule.until = DateFormatter.format(lastDayOfSplit.timeInMillis - 1)
                                original.rrule = recurrenceRule.toString()
                                original.sync = 1
                                agendaTable.insertAgenda(original)

                                // STEP2.生成新的记事文件
                                // CASE1: 如果没有修改记事时间, 以选中日期加原始时刻为基础
                                // CASE2: 如果修改了记事时间, 则以此时间为基础生成记事文件
                                var newDayTimeMillis = currentAgenda.dtstart
                                var newDayTimeEnds = currentAgenda.dtend
                                // Unchanged start and end mean the user kept the series time, so
                                // the new entry takes the chosen day with the original hour and
                                // minute. For example, picking a day at 15:30 for a 09:00 series
                                // with a one-hour duration gives 09:00:00.000 to 10:00:00.000 on
                                // that day. Otherwise the edited start and end are used as they
                                // are.
                                if (original.dtstart == currentAgenda.dtstart && original.dtend == currentAgenda.dtend) {
                                    val newDayTime = Calendar.getInstance()
                                    newDayTime.timeInMillis = fromTimeMillis

                                    val oldTime = Calendar.getInstance()
                                    oldTime.timeInMillis = currentAgenda.dtstart
                                    newDayTime.set(Calendar.HOUR_OF_DAY, oldTime.get(Calendar.HOUR_OF_DAY))
                                    newDayTime.set(Calendar.MINUTE, oldTime.get(Calendar.MINUTE))
                                    newDayTime.set(Calendar.SECOND, 0)
                                    newDayTime.set(Calendar.MILLISECOND, 0)
                                    newDayTimeMillis = newDayTime.timeInMillis
                                    newDayTimeEnds = newDayTimeMillis + currentAgenda.duration
                                }

                                // 生成新的日唯一ID,保存到数据库
                                val newEventId = IdGenerator.generateId("agendas")
                                // The copy keeps every other field of the edited entry, including
                                // its rule, so the new series runs on from the chosen day under a
                                // separate id.
                                val newAgenda = currentAgenda.copy(
                                        _id = newEventId,
                                        dtstart = newDayTimeMillis,
                                        dtend = newDayTimeEnds
                                )
                                newAgenda.sync = 1
                                agendaTable.insertAgenda(newAgenda)

                                // 生成新的闹钟提醒,并保存数据库
                                reminderTable.deleteByEventId(newEventId)
                                // Each minute offset held by the activity becomes one
                                // ReminderEntity for the new id; a null or empty list writes no
                                // rows.
                                val reminders = if (currentRemind.isNullOrEmpty()) null else {
                                    val entities = ArrayList<ReminderEntity>()
                                    for (minute in currentRemind) {
                                        val entity = ReminderEntity(0, newEventId, 1, minute)
                                        entities.add(entity)
                                    }
                                    entities
                                }
                                if (!reminders.isNullOrEmpty()) {
                                    reminderTable.insertAll(reminders)
                                }

                                // 更新这两个记事的断点提醒
                                InstanceManager.scheduleEventAlert(original, true)
                                InstanceManager.scheduleEventAlert(newAgenda, true)

                                // 同步数据, 并启动提醒服务
                                SyncManager.delayUploadLocalData(currentAgenda.userId)
                                val applicationContext = AppGlobals.application.applicationContext
                                val intent = Intent()
                                intent.action = Intent.ACTION_VIEW
                                intent.setClass(applicationContext, AlertService::class.java)
                                ServiceUtil.startService(applicationContext, intent)
                                EventBus.post(AnalyticsEvent(1, 2))

                            } catch (ex: Throwable) {
                                if (AppGlobals.debug) {
                                    ex.printStackTrace()
                                }
                            }
                        }
                    } else {
                        AgendaStore.saveAgenda(currentAgenda, currentRemind)
                    }
                }
                // This runs on every path of action 0, including when nothing was saved, so the
                // editor always reloads after this choice.
                activity.postOrDelay(EditorLoadRunnable(activity))
            }
        }
    }

    override fun onCancel() {
    }

}
