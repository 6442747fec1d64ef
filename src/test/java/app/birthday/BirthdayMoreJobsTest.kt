/*
 * Drives the birthday screens under Robolectric against the shared app database. Each test seeds
 * rows through the birthday and reminder DAOs, opens an activity with the extras the app itself
 * passes, clicks views, and checks both the screen and the stored rows. Screens are chained the
 * way a user moves between them: the intent one activity started is read back with
 * nextStartedActivity and used to build the next one. The blessing test also runs a StandInServer
 * and fills BlessingCache, which is static and outlives each test, so @After closes the server and
 * empties the cache again.
 */
package app.birthday

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.ContactsContract
import app.account.UserAccountManager
import app.birthday.blessing.BlessingCache
import app.birthday.model.BlessList
import app.cache.reminder.ReminderEntity
import app.ui.binding.BirthDetailBinding
import app.ui.binding.BirthdayAddBinding
import app.util.JsonUtils
import com.zalnevan.dotdrip.modules.birthday.BirthdayActivity
import com.zalnevan.dotdrip.modules.birthday.activity.BirthDetailActivity
import com.zalnevan.dotdrip.modules.birthday.activity.BirthdayAddActivity
import com.zalnevan.dotdrip.modules.birthday.activity.SendBlessActivity
import com.zalnevan.dotdrip.repository.internal.AppDatabase
import org.junit.After
import org.junit.Assert.assertEquals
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
import zalnevan.calendar.StandInServer
import zalnevan.calendar.waitFor
import java.util.Calendar

/**
 * The birthday jobs BirthdayJobsTest leaves out (editing and deleting from the detail page, sending a
 * blessing) and the phone rule of the contact import.
 */
@RunWith(RobolectricTestRunner::class)
class BirthdayMoreJobsTest {

    /**
     * A getter, so the account id is read on every use rather than captured once when the test
     * instance is built.
     */
    private val user get() = UserAccountManager.getCurrentAccountId()
    /**
     * The cast throws ClassCastException if the database hands back another DAO implementation;
     * the tests call getByUserAndId and getPendingByUser through it.
     */
    private val birthdays get() = AppDatabase.getInstance().getBirthdayDao() as BirthdayDaoImpl

    @Before
    fun clearTables() {
        // The database instance is reused across tests, so without this rows from one test would
        // leak into the next. The edit test's single() on pending rows would then fail on extra
        // rows.
        AppDatabase.getInstance().clearAllTables()
    }

    /**
     * Set only by the blessing test once it opens BirthdayActivity. restore resets BlessingCache
     * only in that case.
     */
    private var homeOpened = false
    /**
     * Only the blessing test starts a server, so this stays null elsewhere and the close in
     * restore is skipped.
     */
    private var server: StandInServer? = null

    /** The home empties or replaces BlessingCache from its request: put back the list the cache starts with. */
    @After
    fun restore() {
        server?.close()
        if (homeOpened) BlessingCache.blessings = ArrayList()
    }

    /**
     * The birthday lands inDays days after today, thirty years back, at 09:00:00.000. It is
     * computed from the current clock, so with inDays = 10 the next birthday is always ten days
     * ahead whenever the test runs.
     */
    private fun birthIn(inDays: Int): Long = Calendar.getInstance().apply {
        add(Calendar.DAY_OF_MONTH, inDays)
        add(Calendar.YEAR, -30)
        set(Calendar.HOUR_OF_DAY, 9); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }.timeInMillis

    /**
     * Only id, name and phone vary. The remaining constructor arguments are fixed, the date comes
     * from birthIn(10), and the owner is the current account.
     */
    private fun save(id: String, name: String, phone: String? = null) =
        birthdays.insert(
            Birthday(id, name, null, null, 1, birthIn(10), false, null, null, null, phone, 0, "relation_0", false, true, user, 0, 0)
        )

    /**
     * The row id travels in the "birth_id" extra. setup() runs the activity to resumed. The wait
     * returns only once relationViewModel's relation holds a value, so the tests click only after
     * the detail has loaded.
     */
    private fun openDetail(id: String): BirthDetailActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), BirthDetailActivity::class.java).putExtra("birth_id", id)
        val activity = Robolectric.buildActivity(BirthDetailActivity::class.java, intent).setup().get()
        waitFor { activity.relationViewModel.relation.value != null }
        return activity
    }

    /**
     * Reads the state column with raw SQL, bypassing the DAO, because getByUserAndId returns null
     * for a row once it is soft-deleted. The result is null when no row has this id.
     */
    private fun stateOf(id: String): Int? =
        AppDatabase.getInstance().openHelper.readableDatabase
            .query("SELECT state FROM birthdays WHERE _id=?", arrayOf<Any?>(id))
            .use { if (it.moveToFirst()) it.getInt(0) else null }

    @Test
    fun detailDeleteConfirmSoftDeletesTheBirthdayAndItsRemindersAndCloses() {
        save("d", "小红")
        // One reminder of 1440 minutes on the same event id, so the test can check that the delete
        // clears reminders as well as the row.
        AppDatabase.getInstance().getReminderDao().insert(ReminderEntity(eventId = "d", eventType = 4, minutes = 1440))
        val activity = openDetail("d")

        (activity.getBinding() as BirthDetailBinding).tvDelete.performClick()
        // Showing the confirmation dialog commits asynchronously; idling the main looper lets the
        // fragment attach so the tag lookup finds it.
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = activity.supportFragmentManager.findFragmentByTag("detail_birthday_delete")!!
        dialog.requireView().findViewById<android.view.View>(R.id.agenda_normal_delete_confirm_view)!!.performClick()
        // The state change is not visible right after the click, so the test polls until it is.
        waitFor { stateOf("d") == 1 }

        // A soft delete: the row stays with state 1, the DAO lookup no longer returns it, its
        // reminders are gone, and the detail screen finishes.
        assertEquals(1, stateOf("d"))
        assertNull(birthdays.getByUserAndId(user, "d"))
        assertTrue(AppDatabase.getInstance().getReminderDao().getByEventId("d").isEmpty())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun sendBlessingShowsBundledTemplatesThenTheServersOnes() {
        // From the detail page: the blessing screen opens with the relation's phone.
        save("b", "小明", phone = "13800138000")
        val detail = openDetail("b")
        (detail.getBinding() as BirthDetailBinding).tvSendBless.performClick()
        // Pops the intent the detail screen started. It is reused below to build SendBlessActivity
        // twice, so both instances receive the same target_phone extra.
        val next = shadowOf(detail).nextStartedActivity
        assertEquals(SendBlessActivity::class.java.name, next.component!!.className)
        assertEquals("13800138000", next.getStringExtra("target_phone"))

        // Before the server answers, the templates are the bundled raw birth_bless ones. The cache
        // outlives each test: start from the empty list it starts with.
        BlessingCache.blessings = ArrayList()
        // Looks up the raw birth_bless resource by name and reads it whole. It is trimmed before
        // parsing, and the expected list is each entry's content in file order.
        val raw = RuntimeEnvironment.getApplication().resources.openRawResource(
            RuntimeEnvironment.getApplication().resources.getIdentifier("birth_bless", "raw", RuntimeEnvironment.getApplication().packageName)
        ).bufferedReader().readText()
        val bundled = org.json.JSONArray(raw.trim())
        val first = Robolectric.buildActivity(SendBlessActivity::class.java, next).setup().get()
        val firstItems = first.adapter!!.items!!.map { it.blessContent }
        assertEquals((0 until bundled.length()).map { bundled.getJSONObject(it).getString("content") }, firstItems)

        // The birthday home fetches the server's templates; the screen then shows those.
        server = StandInServer()
        // Marked before BirthdayActivity opens, so restore empties the cache even if the wait
        // below fails.
        homeOpened = true
        Robolectric.buildActivity(BirthdayActivity::class.java).setup()
        // Opening the birthday home is what triggers the template request; polling until the cache
        // is non-empty waits for the answer to be stored.
        waitFor { !BlessingCache.blessings.isNullOrEmpty() }
        // The expected list comes from the server's data file, read relative to the working
        // directory. Entries with null or empty content are dropped, matching what the screen is
        // expected to list.
        val served = JsonUtils.gson().fromJson(
            java.io.File("stubs/server/data/birthday_blessings.json").readText(), BlessList::class.java
        ).blessList!!.filter { !it.blessContent.isNullOrEmpty() }.map { it.blessContent }
        // A fresh instance, built after the cache is filled, reads the server's templates instead
        // of the bundled ones.
        val second = Robolectric.buildActivity(SendBlessActivity::class.java, next).setup().get()
        assertEquals(served, second.adapter!!.items!!.map { it.blessContent })
    }

    @Test
    fun editFromTheDetailReplacesTheRowAndItsReminders() {
        save("e", "小刚", phone = "13800138000")
        // 7 × 1440 = 10080 minutes, which the form should show as seven days ahead.
        AppDatabase.getInstance().getReminderDao().insert(ReminderEntity(eventId = "e", eventType = 4, minutes = 7 * 1440))
        val detail = openDetail("e")
        (detail.getBinding() as BirthDetailBinding).tvEdit.performClick()
        val next = shadowOf(detail).nextStartedActivity
        val form = Robolectric.buildActivity(BirthdayAddActivity::class.java, next).setup().get()
        // The form loads the reminders after setup: 10080 minutes / 1440 gives reminderDays [7],
        // and the label "提前 7 天" is asserted next.
        waitFor { form.reminderDays == listOf(7) }

        val ui = form.getBinding() as BirthdayAddBinding
        assertEquals("小刚", ui.nameEdit.text.toString())
        assertEquals("提前 7 天", ui.remindResultText.text.toString())
        ui.nameEdit.setText("小强")
        ui.saveText.performClick()
        waitFor { birthdays.getByUserAndId(user, "e")?.name == "小强" }

        // single() proves the save replaced the row instead of adding one. The id and phone
        // survive the edit, and the reminder keeps its 10080 minutes.
        val saved = birthdays.getPendingByUser(user).single()
        assertEquals(listOf("e", "小强", "13800138000"), listOf(saved.id, saved.name, saved.phone))
        assertEquals(listOf(7 * 1440), AppDatabase.getInstance().getReminderDao().getByEventId("e").map { it.minutes })
    }

    @Test
    fun aBlessingGoesBySmsToThePhoneOrIsCopiedForWeChat() {
        val intent = Intent(RuntimeEnvironment.getApplication(), SendBlessActivity::class.java).putExtra("target_phone", "13800138000")
        val activity = Robolectric.buildActivity(SendBlessActivity::class.java, intent).setup().get()
        // Idling lets the list bind, so view holder 0 exists for the row lookups below.
        shadowOf(Looper.getMainLooper()).idle()
        val list = (activity.getBinding() as app.ui.binding.RecyclerSectionBinding).listView
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        val wish = activity.adapter!!.items!![0].blessContent

        // The SMS button starts ACTION_SENDTO on smsto:<phone> and puts the template text in the
        // sms_body extra.
        row.findViewById<android.view.View>(R.id.item_wish_tv_sms)!!.performClick()
        val sms = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, sms.action)
        assertEquals("smsto:13800138000", sms.data.toString())
        assertEquals(wish, sms.getStringExtra("sms_body"))

        // Registers the com.tencent.mm package with a MAIN/LAUNCHER activity in the shadow package
        // manager, so a launch intent for that package resolves in the sandbox.
        shadowOf(activity.packageManager).installPackage(android.content.pm.PackageInfo().apply { packageName = "com.tencent.mm" })
        val weChat = android.content.ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI")
        shadowOf(activity.packageManager).addActivityIfNotPresent(weChat)
        shadowOf(activity.packageManager).addIntentFilterForActivity(
            weChat,
            android.content.IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) }
        )
        row.findViewById<android.view.View>(R.id.item_wish_tv_wechat)!!.performClick()
        val clipboard = activity.getSystemService(android.content.ClipboardManager::class.java)
        // The button copies the wish to the clipboard as the first clip item, then starts an
        // activity in com.tencent.mm.
        assertEquals(wish, clipboard!!.primaryClip!!.getItemAt(0).text.toString())
        assertEquals("com.tencent.mm", shadowOf(activity).nextStartedActivity.component!!.packageName)
    }

    /** Serves one contact row, as the contacts picker's answer would. */
    class OneContact(private val name: String, private val number: String) : ContentProvider() {
        override fun onCreate() = true
        /**
         * Ignores projection, selection, arguments and sort order: every query answers with one
         * row holding the display name and number columns.
         */
        override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?) =
            MatrixCursor(arrayOf(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER))
                .apply { addRow(arrayOf(name, number)) }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<out String>?) = 0
    }

    /** The form after picking a contact with this number: what the phone field shows. */
    private fun importContact(number: String): String {
        val activity = Robolectric.buildActivity(BirthdayAddActivity::class.java).setup().get()
        // Each number gets its own authority built from its letters and digits, e.g.
        // "139-1234-5678" gives test.contacts.13912345678, so repeated calls in one test never
        // reuse a provider.
        val authority = "test.contacts." + number.filter { it.isLetterOrDigit() }
        org.robolectric.shadows.ShadowContentResolver.registerProviderInternal(authority, OneContact("王 五", number))
        // onActivityResult is protected on Activity, so it is reached by reflection and called
        // with request code 0, RESULT_OK and a content URI on the registered authority. The
        // provider ignores the path.
        val onResult = Activity::class.java.getDeclaredMethod("onActivityResult", Int::class.java, Int::class.java, Intent::class.java)
        onResult.isAccessible = true
        onResult.invoke(activity, 0, Activity.RESULT_OK, Intent().setData(Uri.parse("content://$authority/1")))
        val form = activity.getBinding() as BirthdayAddBinding
        // The contact's name "王 五" arrives in the form with its space removed.
        assertEquals("王五", form.nameEdit.text.toString())
        return form.phoneEdit.text.toString()
    }

    @Test
    fun contactImportKeepsOnlyAMobileNumber() {
        // Separators are stripped before the check, so the dashed number is kept as its eleven
        // digits. A number that fails the rule leaves the phone field empty.
        assertEquals("13912345678", importContact("139-1234-5678"))
        assertEquals("", importContact("12912345678"))   // second digit not 3–9
        assertEquals("", importContact("1391234567"))    // ten digits
        assertEquals("", importContact("010-12345678"))  // a landline
    }
}
