/*
 * Validates the birthday entered on the add page, saves it and closes the page. A click runs
 * checkCanSave and then saveBirthday. saveBirthday takes the edited birthday or builds a new one,
 * fills it from the view model, precomputes lunar repeat dates for remind types 1 and 2, and
 * writes the birthday and its reminders. It then regenerates the yearly instances, schedules an
 * upload and starts the alert service. The saveFailed flag is the only link back to the click
 * handler, and it decides whether the page closes.
 */
package app.birthday.add

import android.content.Context
import android.content.Intent
import android.view.View
import app.account.UserAccountManager
import app.agenda2.InstanceManager
import app.event.AnalyticsEvent
import app.core.AppGlobals
import app.base.stack.ActivityStack
import app.birthday.Birthday
import app.birthday.blessing.RelationTypes
import app.cache.reminder.ReminderEntity
import app.calendar.core.CalendarUtils
import app.core.click.DebouncedClickListener
import app.core.event.EventBus
import app.calendar.rrule.format.DateFormatter
import app.lunar.LunarCalendar
import app.sync2.SyncManager
import app.util.ServiceUtil
import app.util.ToastUtils
import app.util.id.IdGenerator
import com.zalnevan.dotdrip.modules.alerts.AlertService
import com.zalnevan.dotdrip.modules.birthday.activity.BirthdayAddActivity
import com.zalnevan.dotdrip.repository.internal.AppDatabase
import java.util.Calendar

class SaveBirthdayListener(private val activity: BirthdayAddActivity) : DebouncedClickListener() {
    /**
     * Reset before each save, set only in the catch block of saveBirthday, and read right
     * afterwards.
     */
    private var saveFailed = false

    override fun onDebouncedClick(v: View?) {
        // 校验输入
        val canSave = checkCanSave()
        if (canSave) {
            // The page closes even when saving returns early; it stays open when saving
            // fails.
            saveFailed = false
            saveBirthday()

            // 关闭页面
            if (!saveFailed) {
                ActivityStack.finishActivity(BirthdayAddActivity::class.java)
            }
        }
    }

    private fun checkCanSave(): Boolean {
        // The name must be non-blank and the birthday non-null. The first missing field shows its
        // own toast and stops the save.
        val nameNotBlank = !activity.viewModel.name.value.isNullOrBlank()
        if (!nameNotBlank) {
            ToastUtils.showCenterToast("请输入姓名")
            return false
        }
        val birthNotNull = activity.viewModel.birthday.value != null
        if (!birthNotNull) {
            ToastUtils.showCenterToast("请设置生日日期")
            return false
        }
        return true
    }

    private fun saveBirthday() {
        // 构建基础数据
        val birthInMs: Long = activity.viewModel.birthday.value?.timeInMillis ?: 0L
        val calendar = CalendarUtils.startOfDay(birthInMs)
        // The stored time is 09:00 local time on the birth day; any time of day on that date
        // becomes that day's 9 o'clock.
        calendar[Calendar.HOUR_OF_DAY] = 9
        // When sourceFrom is 1, the selected relation is edited in place; any other value creates
        // a new Birthday with a generated id.
        val toSaved: Birthday? = if (activity.sourceFrom == 1) {
            // 编辑模式
            activity.viewModel.selectedRelation.value
        } else {
            // 默认模式
            Birthday(
                    IdGenerator.generateId("birthdays"),
                    null, null, null, 0, 0L, false, null, null, null, null, 0, "", false, true,
                    UserAccountManager.getCurrentAccountId(), 1, 0
            )
        }
        if (toSaved == null) {
            return
        }

        // 设置数据
        toSaved.birth = calendar.timeInMillis
        toSaved.isLunar = activity.viewModel.enabled.value ?: false
        toSaved.isIgnoreYear = activity.viewModel.editable.value ?: false
        toSaved.icon = activity.viewModel.avatar.value
        toSaved.name = activity.viewModel.name.value
        toSaved.gender = activity.viewModel.gender.value ?: 0
        toSaved.phone = activity.viewModel.remark.value

        // 更新分类
        val relationCategory: String? = activity.viewModel.relationLabel.value
        var relationCode: String? = null
        // The label is matched against the desc of the first six RelationType values. No match, or
        // an empty label, stores relation_0.
        if (!relationCategory.isNullOrEmpty()) {
            val types = RelationTypes.RelationType.values().take(6)
            relationCode = types.find { relationCategory == it.desc }?.type
        }
        toSaved.relation = relationCode ?: "relation_0"

        // 更新提醒设置
        toSaved.remindType = activity.viewModel.age.value ?: 0
        // Remind types 1 and 2 get a precomputed date list. Other types leave rdate as it
        // was.
        val notNormalRemindType = toSaved.remindType == 1 || toSaved.remindType == 2
        if (notNormalRemindType) {
            val birthInMs = calendar.timeInMillis
            val maxDate = CalendarUtils.MAX_DATE.timeInMillis
            // maxDate is already MAX_DATE, so this block yields MAX_DATE whichever branch is
            // taken, and start is the calendar's maximum date.
            val remindDateInMs = run {
                val minDate = CalendarUtils.MIN_DATE.timeInMillis
                if (maxDate < minDate || maxDate > CalendarUtils.MAX_DATE.timeInMillis) {
                    CalendarUtils.MAX_DATE.timeInMillis
                } else {
                    maxDate
                }
            }
            val remindDateRemoteString = try {
                // 开始日期
                val start = Calendar.getInstance()
                start.setTimeInMillis(remindDateInMs)
                val end = Calendar.getInstance()
                // end holds the birth day at 9:00 and becomes the first entry; start is the upper
                // bound of the scan.
                end.setTimeInMillis(birthInMs)

                // 特殊处理
                if (birthInMs < CalendarUtils.MIN_DATE.timeInMillis) {
                    end.set(Calendar.YEAR, 1901)
                }

                // 构建日期
                val builder = StringBuilder()
                // The list begins with the formatted birth date itself, and each accepted later
                // date is added after a comma.
                builder.append(DateFormatter.format(end.timeInMillis))
                val birthLunar = LunarCalendar.toLunarFromCalendar(end)
                val bYear = birthLunar.year
                val bMonth = birthLunar.month
                val bDay = birthLunar.day
                // The scan starts at the lunar year after birth and stops after 2099 or once a
                // converted date is no longer before start.
                var index = bYear + 1
                val maxYear = 2099
                // Collect every later year whose solar date still has the same lunar month and day.
                if (index <= maxYear) {
                    var indexSolar = LunarCalendar.toSolarCalendar(index, bMonth, bDay, false)
                    while (indexSolar.before(start)) {
                        val lunarIndex = LunarCalendar.toLunarFromCalendar(indexSolar)
                        // A year is kept only if converting its solar date back gives the same
                        // lunar month and day, so years where the conversion lands on a different
                        // lunar day are dropped.
                        if (lunarIndex.month == bMonth && lunarIndex.day == bDay) {
                            // 有效日期
                            builder.append(",")
                            builder.append(DateFormatter.format(indexSolar.timeInMillis))
                        }

                        index++
                        if (index > maxYear) {
                            break
                        }
                        indexSolar = LunarCalendar.toSolarCalendar(index, bMonth, bDay, false)
                    }
                }
                // 构建结果
                builder.toString()
            } catch (ignored: Throwable) {
                if (AppGlobals.debug) {
                    ignored.printStackTrace()
                }
                // Any conversion error stores null in rdate instead of a partial list.
                null
            }
            // 更新结果
            toSaved.rdate = remindDateRemoteString
        }

        // 更新提醒
        val reminderDays = activity.reminderDays

        try {
            // Both DAOs come from the same AppDatabase instance. If any step below throws, the
            // whole save counts as failed.
            val tagDao = AppDatabase.getInstance().getBirthdayDao()
            val eventDao = AppDatabase.getInstance().getReminderDao()

            // 开启数据同步
            toSaved.sync = 1

            // 保存业务数据
            tagDao.insert(toSaved)

            // 删除旧数据
            eventDao.deleteByEventId(toSaved.id)
            // The old reminders for this id were deleted just above, so editing replaces the
            // reminder set instead of adding to it.
            val eventId = toSaved.id

            // 构建提醒
            var alarms: MutableList<ReminderEntity>? = null
            if (reminderDays != null && !reminderDays.isEmpty()) {
                alarms = mutableListOf()
                for (ignore in reminderDays) {
                    // Each selected day becomes an offset in minutes; for example, 3 days gives
                    // 3*24*60 = 4320. The other arguments are passed as fixed values.
                    val alarm = ReminderEntity(0, eventId, 4, ignore * 24 * 60, 0)
                    alarms.add(alarm)
                }
            }
            // 提醒保存
            if (alarms != null && !alarms.isEmpty()) {
                // With no reminder days selected, nothing is inserted, and the birthday keeps no
                // reminders.
                eventDao.insertAll(alarms)
            }

            // 生成事件
            InstanceManager.syncYearlyEvent(toSaved, true)

            // The upload is scheduled for the birthday's owner after the yearly instances have
            // been regenerated from the saved data.
            SyncManager.delayUploadLocalData(toSaved.userId)

            // 生成提醒
            val context: Context = AppGlobals.application.applicationContext
            // The alert service is started with ACTION_VIEW through ServiceUtil only after the
            // data is written.
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            intent.setClass(context, AlertService::class.java)
            ServiceUtil.startService(context, intent)

            // The analytics event is posted only when every earlier step has succeeded.
            EventBus.post(AnalyticsEvent(2, 2))
        } catch (ignored: Throwable) {
            // Any database or service failure is reported to the user and printed only in debug builds.
            saveFailed = true
            ToastUtils.showCenterToast("保存失败")
            if (AppGlobals.debug) {
                ignored.printStackTrace()
            }
        }
    }
}
