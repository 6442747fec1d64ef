/*
 * Drives the reminder setting pickers under Robolectric the way a user reaches them. Each test
 * opens the settings hub, taps a row and builds the screen from the intent the hub started. It
 * then finds the picker dialog by its fragment tag, moves it and confirms by tapping the dialog's
 * title. The value is then checked in SettingCache, in the screen's label and at the place that
 * reads it: an agenda instance's start, a new editor's reminders, or the ring id. The opening
 * values the tests assert are the defaults that @Before restores.
 */
package app.agenda

import android.app.Activity
import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.account.UserAccountManager
import app.agenda.db.Agenda
import app.agenda2.AgendaStore
import app.setting.SettingCache
import app.setting.model.AccountSetting
import app.ui.binding.ConstraintPickerBinding
import app.ui.binding.RecyclerItemBinding
import app.ui.picker.ReminderDialog
import app.ui.picker.ReminderVoiceDialog
import app.ui.picker.TimePickerDialog
import com.zalnevan.dotdrip.modules.setting.SettingsMainEntryActivity
import com.zalnevan.dotdrip.modules.setting.activity.SettingsRemindNotifyActivity
import com.zalnevan.dotdrip.modules.setting.activity.SettingsTimeCalendarActivity
import com.zalnevan.dotdrip.repository.internal.AppDatabase
import com.zalnevan.dotdrip.uipages.agenda.AgendaEditableActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import zalnevan.calendar.R
import java.text.SimpleDateFormat
import java.util.Calendar

/** The reminder settings pickers, from the settings screen that opens each to the setting the reminders read. */
@RunWith(RobolectricTestRunner::class)
class AgendaPickerJobsTest {

    /**
     * Getters, so the account id and database are looked up again on every use rather than
     * captured once.
     */
    private val user get() = UserAccountManager.getCurrentAccountId()
    private val db get() = AppDatabase.getInstance()

    @Before
    fun defaults() {
        // The database instance is shared by every test in the sandbox, so rows from an earlier
        // test would break the single() lookup below.
        db.clearAllTables()
        // Resets to a default AccountSetting, which is where the asserted starting values 08:00,
        // 15 and remind_008 come from.
        SettingCache.saveSetting(user, AccountSetting())
    }

    private fun click(view: View) {
        view.performClick()
        // Runs the work the click posted, such as showing a dialog fragment, before the test looks
        // that dialog up by tag.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Opens a settings screen through its row on the settings hub. */
    private fun <T : Activity> openFromHub(row: Int, screen: Class<T>): T {
        val hub = Robolectric.buildActivity(SettingsMainEntryActivity::class.java).setup().get()
        click(hub.findViewById(row)!!)
        // Robolectric records the intent the hub started instead of launching it, so the screen is
        // built from that same intent.
        return Robolectric.buildActivity(screen, shadowOf(hub).nextStartedActivity).setup().get()
    }

    private fun row(list: RecyclerView, position: Int): View {
        // A RecyclerView binds no view holders until it is measured and laid out, and
        // findViewHolderForAdapterPosition would return null without this.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun allDayTimePickerStoresTheTimeAllDayTodosAlertAt() {
        val screen = openFromHub(R.id.act_setting_rl_time_calendar, SettingsTimeCalendarActivity::class.java)
        click(screen.findViewById(R.id.act_time_calendar_rl_all_day_reminder)!!)
        val dialog = screen.supportFragmentManager.findFragmentByTag("setting_date_picker") as TimePickerDialog
        val wheels = dialog.binding as ConstraintPickerBinding
        assertEquals(8 to 0, dialog.hour to dialog.minute)
        // Turning the hour wheel to 21 and the minute wheel to 30 must reach the setting as the
        // text 21:30.
        wheels.firstPicker.updateValue(21, true)
        wheels.secondPicker.updateValue(30, true)
        click(wheels.titleView)

        assertEquals("21:30", SettingCache.getSetting(null).defaultRemindTimeInAllDay)
        assertEquals("21:30", screen.findViewById<TextView>(R.id.act_time_calendar_tv_all_day_reminder_time)!!.text.toString())
        val day = Calendar.getInstance().timeInMillis
        AgendaStore.saveAgenda(Agenda("d-1", "Trip", null, "text", day, day, 0, true, null, null, null, null, null,
            false, 0, false, true, true, null, null, user, 1, 0), listOf(0))
        // single() fails unless exactly one instance exists over the whole time range.
        val begin = db.getInstanceDao().getByTime(user, 0, Long.MAX_VALUE).single().begin
        assertEquals("21:30", SimpleDateFormat("HH:mm").format(begin))
    }

    @Test
    fun reminderAdvancePickerStoresTheDefaultANewTodoTakes() {
        val screen = openFromHub(R.id.act_setting_rl_time_calendar, SettingsTimeCalendarActivity::class.java)
        click(screen.findViewById(R.id.act_time_calendar_rl_no_day_reminder)!!)
        val dialog = screen.supportFragmentManager.findFragmentByTag("setting_reminder_time") as ReminderDialog
        val binding = dialog.binding as RecyclerItemBinding
        assertEquals(15, dialog.adapter!!.selected)
        // Row 3 of the list is the one that must store 60 minutes, up from the default 15.
        click(row(binding.recyclerView, 3))
        click(binding.title)

        assertEquals(60, SettingCache.getSetting(null).defaultRemindAdvanceMinutes)
        // An editor opened with no intent must take the stored default as its only reminder.
        val editor = Robolectric.buildActivity(AgendaEditableActivity::class.java).setup().get()
        assertEquals(listOf(60), editor.reminders)
    }

    @Test
    fun ringtonePickerPlaysThePreviewAndStoresTheReminderSound() {
        // Gives every data source a 1000 ms duration and no preparation delay, so the preview can
        // be prepared and started.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1_000, 0) }
        val players = ArrayList<ShadowMediaPlayer>()
        // Each player the preview creates is recorded, so the check below can require exactly one
        // that has started.
        ShadowMediaPlayer.setCreateListener { _: MediaPlayer, shadow: ShadowMediaPlayer -> players.add(shadow) }
        val screen = openFromHub(R.id.act_setting_rl_reminder, SettingsRemindNotifyActivity::class.java)
        // the preview stays silent while the ringer is muted, as Robolectric's starts out
        (screen.getSystemService(Context.AUDIO_SERVICE) as AudioManager).setStreamVolume(AudioManager.STREAM_RING, 5, 0)
        click(screen.findViewById(R.id.act_reminder_noti_rl_reminder_voice)!!)
        val dialog = screen.supportFragmentManager.findFragmentByTag("remind_ring_select") as ReminderVoiceDialog
        assertEquals("remind_008", dialog.adapter!!.currentSelect!!.ringtoneId)

        click(row(dialog.binding.recyclerView, 2))
        // The preview plays as soon as a row is tapped, before the choice is confirmed.
        assertEquals(listOf(ShadowMediaPlayer.State.STARTED), players.map { it.state })
        click(dialog.binding.title)

        // The id changes only after the title confirms the dialog, not on the row tap.
        assertEquals("remind_003", SettingCache.getSetting(null).remindRingId)
        assertEquals("电话铃", screen.findViewById<TextView>(R.id.act_reminder_noti_tv_reminder_voice)!!.text.toString())
    }
}
