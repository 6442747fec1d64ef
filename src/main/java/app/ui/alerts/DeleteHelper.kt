/*
 * Asks the user to confirm before deleting an agenda entry, then carries out the chosen deletion.
 * deleteWithConfirm picks the dialog: a kind-1 entry whose agenda, found by payload under the
 * current account, has recurrence gets the repeat dialog, and every other entry gets the normal
 * one. Each dialog is given a listener that does the work on confirm. NormalDeleteListener
 * dispatches on entry kind, while RepeatDeleteListener adds an excluded date, trims the rule's
 * until, or deletes the whole agenda. Callback.onComplete runs after a confirm has handled its
 * case, and is not called on cancel.
 */
package app.ui.alerts

import agenda.remind.picker.NormalDeleteDialog
import agenda.remind.picker.RepeatDeleteDialog
import android.content.Intent
import androidx.fragment.app.FragmentManager
import app.account.UserAccountManager
import app.agenda.db.Agenda
import app.agenda.entry.EventEntry
import app.agenda2.AgendaStore
import app.agenda2.deleteAlarm
import app.agenda2.InstanceManager
import app.agenda2.ReminderHelper
import app.calendar.core.CalendarUtils
import app.calendar.rrule.RecurrenceRule
import app.calendar.rrule.format.DateFormatter
import app.event.AnalyticsEvent
import app.core.AppGlobals
import app.core.event.EventBus
import app.sync2.SyncManager
import app.util.ServiceUtil
import com.zalnevan.dotdrip.modules.alerts.AlertService
import com.zalnevan.dotdrip.repository.internal.AppDatabase
import java.util.Calendar

object DeleteHelper {

    fun deleteWithConfirm(
        manager: FragmentManager?,
        entry: EventEntry,
        currentMillis: Long,
        callback: Callback? = null
    ) {

        // Without a FragmentManager no dialog can be shown, so the call ends quietly and no
        // callback is made.
        manager ?: return

        if (entry.payload.isNullOrEmpty()) {
            return
        }

        when (entry.kind) {

            // 普通日程
            1 -> {
                val payload = entry.payload

                // The payload holds the agenda id, and it is looked up under the current account
                // rather than under entry.remark.
                val agenda: Agenda? = if (payload.isNullOrEmpty()) {
                    null
                } else {
                    AppDatabase.getInstance().getAgendaDao()
                        .getAgenda(UserAccountManager.getCurrentAccountId(), payload)
                }

                // If no stored agenda matches, nothing is shown and the callback is never called.
                agenda ?: return

                // The repeat dialog receives entry.remark as the user id, and that id is also used
                // by every delete path later on.
                if (agenda.hasRecurrence()) {
                    // 带重复日程
                    showRepeatDeleteDialog(manager, entry.remark, agenda, currentMillis, callback)
                } else {
                    // 不带重复的日程
                    showNormalDeleteDialog(manager, entry, callback)
                }
            }

            // 便签、闹钟及其他
            else -> {
                showNormalDeleteDialog(manager, entry, callback)
            }

        }

    }

    private fun showNormalDeleteDialog(
        manager: FragmentManager,
        entry: EventEntry,
        callback: Callback?
    ) {
        val picker = NormalDeleteDialog()
        picker.listener = NormalDeleteListener(entry, callback)
        picker.showWithTransaction(manager.beginTransaction(), "normal_delete_picker")
    }

    /**
     * Holds the entry and the callback until the user confirms. A cancel does nothing and does not
     * call the callback.
     */
    private class NormalDeleteListener(
        private val entry: EventEntry,
        private val callback: Callback?
    ) : NormalDeleteDialog.DeleteListener {

        override fun onConfirm() {
            val payload = entry.payload
            if (!payload.isNullOrEmpty()) {

                // entry.remark is passed as the user id and the payload as the item id. Kinds
                // other than 1, 2 and 4 delete nothing here.
                when (entry.kind) {

                    // 普通日程
                    1 -> {
                        AgendaStore.deleteAgenda(entry.remark, payload)
                    }

                    // 便签
                    2 -> {
                        ReminderHelper.removeReminder(entry.remark, payload)
                    }

                    // 闹钟
                    4 -> {
                        deleteAlarm(entry.remark, payload)
                    }

                }

            }

            // This runs even when the payload is empty or the kind is not handled.
            callback?.onComplete()
        }

        override fun onCancel() {
        }

    }

    private fun showRepeatDeleteDialog(
        manager: FragmentManager,
        userId: String?,
        agenda: Agenda?,
        currentMillis: Long,
        callback: DeleteHelper.Callback?
    ) {
        val picker = RepeatDeleteDialog()
        picker.listener = RepeatDeleteListener(userId, agenda, currentMillis, callback)
        picker.showWithTransaction(manager.beginTransaction(), "repeat_delete_picker")
    }

    /**
     * Deletes some or all of a recurring agenda's occurrences depending on the dialog choice. A
     * which value outside 0 to 2 does nothing and does not call the callback.
     */
    class RepeatDeleteListener(
        private val userId: String?,
        private val agenda: Agenda?,
        private val currentMillis: Long,
        private val callback: DeleteHelper.Callback?
    ) : RepeatDeleteDialog.RepeatDeleteListener {

        override fun onConfirm(which: Int) {
            when (which) {
                /**
                 * 仅删除此项
                 */
                0 -> {

                    // Both partial-delete paths require a user id, a non-empty agenda id and a
                    // recurrence rule. If any is missing, only the callback runs.
                    if (
                        !userId.isNullOrEmpty()
                        && agenda != null && agenda.id.isNotEmpty()
                        && agenda.hasRecurrence()
                    ) {
                        try {

                            // 修改日程 agenda，添加到 exDate
                            val agendaDao = AppDatabase.getInstance().getAgendaDao()
                            val instanceDao = AppDatabase.getInstance().getInstanceDao()

                            val calendar = Calendar.getInstance()
                            calendar.timeInMillis = currentMillis
                            // The day offset of currentMillis from CalendarUtils.TODAY is used as
                            // the day key, together with the user and agenda id, to find the
                            // stored instance for this occurrence.
                            val index = CalendarUtils.daysBetween(
                                CalendarUtils.TODAY,
                                calendar
                            ).toInt()
                            val instance = instanceDao.getByEventAndDay(userId, agenda.id, index)

                            if (instance != null) {
                                // An alertType of 1 uses the instance's original alert time, and
                                // any other type uses its begin time. That time, formatted,
                                // becomes the excluded date.
                                val advanceTime = if (instance.alertType == 1) {
                                    instance.orgAlertTime
                                } else {
                                    instance.begin
                                }
                                val text = DateFormatter.format(advanceTime)
                                val exdateText = agenda.exrdate
                                // Dates are comma-joined. A date is skipped when it already
                                // appears as a substring, so repeated deletes of one occurrence
                                // add it only once.
                                if (exdateText.isNullOrEmpty()) {
                                    agenda.exrdate = text
                                } else if (!exdateText.contains(text)) {
                                    agenda.exrdate = "$exdateText,$text"
                                }

                                // sync is set to 1 in the same update, and an upload for the
                                // agenda's user is then queued.
                                agenda.sync = 1
                                agendaDao.updateAgenda(agenda)

                                // Alerts are rescheduled after the save, and AlertService is
                                // started, so pending alerts reflect the new excluded date.
                                InstanceManager.scheduleEventAlert(agenda, true)

                                SyncManager.delayUploadLocalData(agenda.userId)

                                AppGlobals.application.applicationContext.let {
                                    val intent = Intent()
                                    intent.setAction(Intent.ACTION_VIEW)
                                    intent.setClass(it, AlertService::class.java)
                                    ServiceUtil.startService(it, intent)
                                }

                                EventBus.post(AnalyticsEvent(1, 1))
                            }

                        } catch (throwable: Throwable) {
                            if (AppGlobals.debug) {
                                throwable.printStackTrace()
                            }
                        }
                    }

                    // This is reached whether or not the occurrence was found and excluded.
                    this.callback?.onComplete()
                }

                /**
                 * 删除此项及之后发生项
                 */
                1 -> {

                    if (
                        !userId.isNullOrEmpty()
                        && agenda != null && agenda.id.isNotEmpty()
                        && agenda.hasRecurrence()
                    ) {
                        try {

                            // 修改日程 agenda，修改 rrule 中的 until
                            val rule = RecurrenceRule()
                            // The stored rrule is parsed, changed and written back. Any other rule
                            // fields parsed here carry over into the new string.
                            rule.parse(agenda.rrule)
                            // until becomes the end of the day before currentMillis, so this
                            // occurrence goes too; rrule is then rewritten from the parsed rule.
                            val calendar = CalendarUtils.startOfDay(currentMillis)
                            // For example, a currentMillis at 15:00 on some day gives a start of
                            // that day at midnight. Minus 1 ms, that is 23:59:59.999 of the
                            // previous day, which becomes until.
                            rule.until = DateFormatter.format(calendar.timeInMillis - 1)
                            agenda.rrule = rule.toString()
                            agenda.sync = 1
                            val agendaDao = AppDatabase.getInstance().getAgendaDao()
                            agendaDao.updateAgenda(agenda)

                            InstanceManager.scheduleEventAlert(agenda, true)

                            SyncManager.delayUploadLocalData(agenda.userId)

                            AppGlobals.application.applicationContext.let {
                                val intent = Intent()
                                intent.setAction(Intent.ACTION_VIEW)
                                intent.setClass(it, AlertService::class.java)
                                ServiceUtil.startService(it, intent)
                            }

                            // The same analytics event is posted as for deleting a single
                            // occurrence.
                            EventBus.post(AnalyticsEvent(1, 1))
                        } catch (throwable: Throwable) {
                            if (AppGlobals.debug) {
                                throwable.printStackTrace()
                            }
                        }
                    }

                    this.callback?.onComplete()
                }

                /**
                 * 删除所有
                 */
                2 -> {
                    // Unlike the other choices, this one runs no checks and has no try. A null
                    // userId or null agenda id is passed straight to AgendaStore.deleteAgenda.
                    AgendaStore.deleteAgenda(userId, agenda?.id)
                    this.callback?.onComplete()
                }
            }
        }

        override fun onCancel() {
        }
    }

    /**
     * Told once the confirmed action has been handled.
     */
    interface Callback {
        fun onComplete()
    }

}
