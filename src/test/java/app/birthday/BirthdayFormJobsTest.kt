/*
 * Runs the birthday add form end to end under Robolectric: each test builds BirthdayAddActivity,
 * taps its rows, finds the dialogs it shows by fragment tag, turns their wheels and presses their
 * confirm buttons. The result is then read from the view model, the form's text or the rows that
 * saving writes. pickDate and save chain the usual steps, and save waits because the write lands
 * asynchronously. One test carries a saved birthday further, through ReminderScheduler,
 * AlertReceiver and AlertService to a posted notification. Tables are emptied before each test, so
 * each single() lookup sees only the rows that test made.
 */
package app.birthday

import android.Manifest
import android.app.Activity
import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.account.UserAccountManager
import app.calendar.datepicker.DatePickerDialog
import app.dialog.BirthReminderDialog
import app.dialog.CustomReminderDialog
import app.main.core.module.alarm.ReminderScheduler
import app.setting.SettingCache
import app.setting.model.AccountSetting
import app.ui.binding.BirthdayAddBinding
import com.zalnevan.dotdrip.common.picker.KiiSectionPicker
import com.zalnevan.dotdrip.modules.alerts.AlertReceiver
import com.zalnevan.dotdrip.modules.alerts.AlertService
import com.zalnevan.dotdrip.modules.birthday.activity.BirthdayAddActivity
import com.zalnevan.dotdrip.repository.internal.AppDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import zalnevan.calendar.R
import zalnevan.calendar.waitFor
import java.io.File
import java.io.FileOutputStream
import java.time.Duration
import java.util.Calendar

/**
 * The add form's own pickers, each opened from the form as a user does: the date kind, the
 * reminders (presets and a custom day count) and the avatar from the gallery.
 */
@RunWith(RobolectricTestRunner::class)
class BirthdayFormJobsTest {

    private val user get() = UserAccountManager.getCurrentAccountId()
    /**
     * Re-read on each access, like the account id above.
     */
    private val birthdays get() = AppDatabase.getInstance().getBirthdayDao() as BirthdayDaoImpl

    @Before
    fun clearTables() {
        AppDatabase.getInstance().clearAllTables()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * setup() takes the activity through create, start and resume, so its views and binding exist.
     */
    private fun openForm(): BirthdayAddActivity = Robolectric.buildActivity(BirthdayAddActivity::class.java).setup().get()

    private fun form(activity: BirthdayAddActivity) = activity.getBinding() as BirthdayAddBinding

    private fun dialog(fm: FragmentManager, tag: String): View {
        // The dialog is shown through a fragment transaction that has to run first; requireView
        // then fails loudly if the dialog never appeared.
        idle()
        return (fm.findFragmentByTag(tag) as DialogFragment).requireView()
    }

    /** Date row, then the kind in the type dialog, then the picker set to that day and confirmed. */
    private fun pickDate(activity: BirthdayAddActivity, kind: Int, year: Int, month: Int, day: Int) {
        form(activity).birthSettingText.performClick()
        // The kind button inside the type dialog decides solar or lunar and opens the date picker.
        dialog(activity.supportFragmentManager, "birth_select").findViewById<View>(kind)!!.performClick()
        idle()
        val picker = activity.supportFragmentManager.findFragmentByTag("birth_date_picker") as DatePickerDialog
        // clear() zeroes every field first, so the picker gets midnight of the given day; months
        // count from 0.
        picker.setCalendar(Calendar.getInstance().apply { clear(); set(year, month, day) })
        picker.requireView().findViewById<View>(R.id.dpsd_confirm_view)!!.performClick()
        idle()
    }

    private fun save(activity: BirthdayAddActivity, name: String): Birthday {
        form(activity).nameEdit.setText(name)
        form(activity).saveText.performClick()
        // Polls until the asynchronous write shows up, so the single() below sees exactly one
        // pending row.
        waitFor { birthdays.getPendingByUser(user).isNotEmpty() }
        return birthdays.getPendingByUser(user).single()
    }

    @Test
    fun dateRowPicksASolarOrLunarDateAndCancelPicksNone() {
        val activity = openForm()
        form(activity).birthSettingText.performClick()
        dialog(activity.supportFragmentManager, "birth_select").findViewById<View>(R.id.birth_dialog_select_cancel)!!.performClick()
        idle()
        // Cancel in the type dialog must close it without opening the date picker.
        assertNull(activity.supportFragmentManager.findFragmentByTag("birth_date_picker"))
        // A second tap on the same row counts only after the listener's debounce interval.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        // Feb 29 2024 picked, then the picker reopened and only its year wheel turned to 2023.
        pickDate(activity, R.id.birth_dialog_select_solar, 2024, Calendar.FEBRUARY, 29)
        // Waits out the row's debounce again, or the next tap would be ignored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        form(activity).birthSettingText.performClick()
        dialog(activity.supportFragmentManager, "birth_select").findViewById<View>(R.id.birth_dialog_select_solar)!!.performClick()
        val picker = dialog(activity.supportFragmentManager, "birth_date_picker")
        // The year wheel is indexed from 1901, so 2023 - 1901 = 122 selects 2023.
        picker.findViewById<KiiSectionPicker<DatePickerDialog.DateItem>>(R.id.dpsd_wheel_year)!!.updateValue(2023 - 1901, true)
        picker.findViewById<View>(R.id.dpsd_confirm_view)!!.performClick()
        idle()
        val feb = activity.viewModel.birthday.value!!
        // Feb 29 moved to 2023, which has no such day, becomes Feb 28.
        assertEquals(listOf(2023, Calendar.FEBRUARY, 28), listOf(feb[Calendar.YEAR], feb[Calendar.MONTH], feb[Calendar.DAY_OF_MONTH]))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        pickDate(activity, R.id.birth_dialog_select_lunar, 1990, Calendar.MARCH, 15)
        assertEquals(true, activity.viewModel.enabled.value)
        val birth = activity.viewModel.birthday.value!!
        // The view model holds the solar calendar date even when the kind is lunar.
        assertEquals(listOf(1990, Calendar.MARCH, 15), listOf(birth[Calendar.YEAR], birth[Calendar.MONTH], birth[Calendar.DAY_OF_MONTH]))
        // The row's text shows the lunar rendering of that day instead.
        assertTrue(form(activity).birthSettingText.text.toString().contains("二月十九"))

        val saved = save(activity, "农历")
        assertTrue(saved.lunar)
    }

    @Test
    fun relationRowConfirmedUntouchedTakesTheFirstRelation() {
        val activity = openForm()
        // The relation row tapped and its wheel confirmed without moving it.
        form(activity).relationText.performClick()
        // Confirming without turning the wheel must still set a relation, namely the wheel's first
        // entry.
        dialog(activity.supportFragmentManager, "re_option_dialog").findViewById<View>(R.id.dialog_options_select_confirm)!!.performClick()
        idle()
        assertEquals("朋友", form(activity).relationText.text.toString())
    }

    @Test
    fun reminderPresetsAndACustomDayCountBecomeTheReminderRows() {
        val activity = openForm()
        pickDate(activity, R.id.birth_dialog_select_solar, 1990, Calendar.MARCH, 15)
        assertEquals("生日当天，提前 1 天，提前 3 天", form(activity).remindResultText.text.toString())

        form(activity).remindLayout.performClick()
        val sheet = dialog(activity.supportFragmentManager, "birth_reminder")
        val reminder = activity.supportFragmentManager.findFragmentByTag("birth_reminder") as BirthReminderDialog
        val rows = sheet.findViewById<RecyclerView>(R.id.dialog_birth_reminder_rv)!!
        // Presets 0 1 3 5 7 15 30, with the form's 0, 1 and 3 days ticked: untick 1, tick 7.
        assertEquals(listOf(0, 1, 3, 5, 7, 15, 30), reminder.displayItems.map { it.reminderValue })
        // Positions follow displayItems, so position 1 is the 1-day preset and position 4 the
        // 7-day one.
        rows.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        rows.findViewHolderForAdapterPosition(4)!!.itemView.performClick()

        // The custom wheel offers 1 to 90 days and wraps past the ends; 90 is picked.
        sheet.findViewById<View>(R.id.dialog_birth_reminder_btn_add)!!.performClick()
        // The custom dialog is shown as a child of the reminder sheet, so it is found in the
        // sheet's childFragmentManager.
        val wheelView = dialog(reminder.childFragmentManager, "birth_custom_reminder")
        val custom = reminder.childFragmentManager.findFragmentByTag("birth_custom_reminder") as CustomReminderDialog
        assertEquals((1..90).toList(), custom.items.map { it.value })
        @Suppress("UNCHECKED_CAST")
        val wheel = wheelView.findViewById<View>(R.id.dialog_birth_custom_reminder_wv) as KiiSectionPicker<app.calendar.datepicker.PickerItem>
        wheel.updateValue(89, true)
        assertEquals(90, custom.selectedItem.value)
        // Index 90 lies one past the last of 90 items and wraps to the first, which is 1 day.
        wheel.updateValue(90, true)
        assertEquals(1, custom.selectedItem.value)
        // Back to index 89, the 90-day value that the confirm below adds.
        wheel.updateValue(89, true)
        wheelView.findViewById<View>(R.id.dialog_birth_custom_reminder_confirm)!!.performClick()
        // Opened again and confirmed as it opens: the wheel shows 1 day, which ticks the preset 1 again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        sheet.findViewById<View>(R.id.dialog_birth_reminder_btn_add)!!.performClick()
        dialog(reminder.childFragmentManager, "birth_custom_reminder")
            .findViewById<View>(R.id.dialog_birth_custom_reminder_confirm)!!.performClick()
        idle()

        // Both calendars switch on, then confirm.
        sheet.findViewById<View>(R.id.dialog_birth_reminder_switch_btn)!!.performClick()
        sheet.findViewById<View>(R.id.dialog_birth_reminder_confirm)!!.performClick()
        idle()
        // The custom 90 comes ahead of the ticked presets 0, 1, 3 and 7, while the summary text is
        // in ascending order.
        assertEquals(listOf(90, 0, 1, 3, 7), activity.reminderDays)
        assertEquals("生日当天，提前 1 天，提前 3 天，提前 7 天，提前 90 天", form(activity).remindResultText.text.toString())

        val saved = save(activity, "提醒")
        assertEquals(2, saved.remindType)
        assertTrue(saved.rdate!!.isNotEmpty())
        val rowsSaved = AppDatabase.getInstance().getReminderDao().getByEventId(saved.id)
        // Days are stored as minutes at 1440 a day, for example 7 days becomes 10080.
        assertEquals(listOf(0, 1, 3, 7, 90).map { it * 1440 }, rowsSaved.map { it.minutes }.sorted())
        // Every reminder row carries event type 4, the same type used for birthdays elsewhere in
        // these tests.
        assertTrue(rowsSaved.all { it.eventType == 4 })
        // The reminder service is restarted to schedule them.
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService
        assertEquals(AlertService::class.java.name, started.component!!.className)
    }

    @Test
    fun noReminderBadgeConfirmedClearsTheFormsReminders() {
        val activity = openForm()
        pickDate(activity, R.id.birth_dialog_select_solar, 1990, Calendar.MARCH, 15)
        form(activity).remindLayout.performClick()
        val sheet = dialog(activity.supportFragmentManager, "birth_reminder")
        sheet.findViewById<View>(R.id.dialog_birth_reminder_iv_no_remind)!!.performClick()
        sheet.findViewById<View>(R.id.dialog_birth_reminder_confirm)!!.performClick()
        idle()
        assertEquals(emptyList<Int>(), activity.reminderDays)
        assertEquals(activity.getString(R.string.birth_reminder_has_no_reminder), form(activity).remindResultText.text.toString())
    }

    @Test
    fun birthdayTwoDaysAheadAlertsAt0900TheDayBeforeThenOnTheDay() {
        val app = RuntimeEnvironment.getApplication()
        // Summaries off, so the scheduler's next alarm is the birthday's own.
        SettingCache.saveSetting(user, AccountSetting().apply { remindAgenda = 0; remindHabit = 0 })
        // The finally block puts the default setting back even when an assertion fails.
        try {
            // Two days ahead, the 3-day reminder has already passed, leaving the 1-day and
            // same-day ones in the future.
            val day = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 2) }
            val activity = openForm()
            // 28 years back keeps a Feb 29 a Feb 29; the form's reminders stay 0, 1 and 3 days.
            pickDate(activity, R.id.birth_dialog_select_solar, day[Calendar.YEAR] - 28, day[Calendar.MONTH], day[Calendar.DAY_OF_MONTH])
            val saved = save(activity, "小明")
            // day is changed in place to 09:00 on the birthday, the time the form saves.
            val onTheDay = day.apply { set(Calendar.HOUR_OF_DAY, 9); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0) }.timeInMillis
            ReminderScheduler.scheduleNext(app)

            val alarm = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).peekNextScheduledAlarm()!!
            // The earliest alarm is the 1-day reminder: 1440 minutes × 60000 ms = 86,400,000 ms
            // before 09:00 on the day.
            assertEquals(onTheDay - 1440 * 60_000L, alarm.triggerAtMs)
            // The PendingIntent's saved intent is what the receiver would get when the alarm
            // fires.
            val fired = shadowOf(alarm.operation).savedIntent
            assertEquals(saved.id, fired.getStringExtra("event_id"))
            // Clears the recorded starts, so nextStartedService below is the one the receiver
            // starts.
            shadowOf(app).clearStartedServices()
            AlertReceiver().onReceive(app, fired)
            // Builds the service from that exact intent and runs one start command on it.
            Robolectric.buildService(AlertService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
            // A lambda, so each call reads the notifications posted so far.
            val texts = { shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications
                .map { shadowOf(it).contentText?.toString().orEmpty() } }
            // The text counts the days left from the clock, which here is still two days ahead.
            waitFor { "小明2天后生日，记得送祝福哦~" in texts() }
            // The message prints every text, so a failure shows what was posted.
            assertTrue(texts().toString(), "小明2天后生日，记得送祝福哦~" in texts())

            // Once that one has gone off, the next is 09:00 on the day.
            val next = ReminderScheduler.findNext(alarm.triggerAtMs, alarm.triggerAtMs, fired.getIntExtra("request_id", 0))!!
            // Asked from the fired alarm's time, the next alarm is the same-day one for the same
            // birthday.
            assertEquals(listOf(onTheDay, saved.id), listOf(next.time, next.eventId))
        } finally {
            SettingCache.saveSetting(user, AccountSetting())
        }
    }

    @Test
    fun avatarFromTheGalleryIsCroppedTo800AndSavedWithTheBirthday() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val picture = File(app.cacheDir, "gallery.jpg")
        // A 1200×900 source is neither square nor 800 wide, so an 800×800 result shows the avatar
        // was both cropped and scaled.
        FileOutputStream(picture).use { Bitmap.createBitmap(1200, 900, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }

        val activity = openForm()
        pickDate(activity, R.id.birth_dialog_select_solar, 1990, Calendar.MARCH, 15)
        form(activity).avatarImage.performClick()
        dialog(activity.supportFragmentManager, "photo_dialog").findViewById<View>(R.id.lib_login_photo_select_file)!!.performClick()

        // The gallery is asked for an image; it answers with the picture's uri.
        val request = shadowOf(activity).nextStartedActivityForResult
        // The file option goes through a chooser rather than opening a gallery app directly.
        assertEquals(Intent.ACTION_CHOOSER, request.intent.action)
        // Answers the pending request as if a picture had been picked, with the file's uri.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        waitFor { !activity.viewModel.avatar.value.isNullOrEmpty() }
        // After a picture is taken, the photo dialog has been dismissed.
        assertFalse(activity.photoDialog!!.isAdded)

        val saved = save(activity, "头像")
        // icon holds the path of the saved avatar file.
        val avatar = File(saved.icon!!)
        assertTrue(avatar.exists())
        // inJustDecodeBounds fills outWidth and outHeight without decoding the pixels.
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(avatar.path, bounds)
        assertEquals(listOf(800, 800), listOf(bounds.outWidth, bounds.outHeight))
    }
}
