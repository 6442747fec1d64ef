/*
 * Drives the home screen's agenda list sub-tab under Robolectric against the real database,
 * checking rows, summary counts and row actions. Each test clears the tables, saves to-dos through
 * the store with times built by the calendar helpers, opens the list sub-tab and polls the adapter
 * with the wait helper. Row taps need the recycler measured and laid out first, then the main
 * looper idled so posted work and fragment transactions run. Results are read back from the record
 * repository, the instance table or the next started activity.
 */
package app.agenda

import agenda.remind.picker.RepeatDeleteDialog
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.account.UserAccountManager
import app.agenda.db.Agenda
import app.agenda.summary.AgendaFragment
import app.agenda.summary.AgendaSummaryFragment
import app.agenda2.AgendaStore
import app.agenda2.RecordRepository
import com.zalnevan.dotdrip.repository.internal.AppDatabase
import com.zalnevan.dotdrip.uipages.agenda.AgendaEditableActivity
import com.zalnevan.dotdrip.uipages.agenda.AgendaOverdueActivity
import com.zalnevan.dotdrip.uipages.agenda.widget.AgendaTabSelect
import com.zalnevan.dotdrip.uipages.home.HomePageActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import zalnevan.calendar.R
import zalnevan.calendar.waitFor
import java.util.Calendar

/** The agenda list sub-tab and its row actions, from the home screen through the real database. */
@RunWith(RobolectricTestRunner::class)
class AgendaListJobsTest {

    /**
     * Getters, so each access asks again rather than caching a value across tests.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Owner id stamped on every saved to-do and used for every record and instance query.
     */
    private val user get() = UserAccountManager.getCurrentAccountId()
    private val db get() = AppDatabase.getInstance()

    @Before
    fun clearTables() {
        // Runs before each test so rows left by an earlier test can't change the counts or row
        // positions.
        db.clearAllTables()
    }

    /** A to-do saved as the editor saves it. */
    private fun saveAgenda(id: String, title: String, start: Long, end: Long = start + 3_600_000L, rrule: String? = null): Agenda {
        // Duration is derived as end minus start, so the default end gives 3_600_000 ms and a
        // start equal to end gives zero.
        val agenda = Agenda(id, title, null, "text", start, end, end - start, false, rrule, null, null, null, null,
            false, 0, false, false, true, null, null, user, 1, 0)
        AgendaStore.saveAgenda(agenda, emptyList())
        return agenda
    }

    /** The first millisecond of this year, or with end = true its last one. */
    private fun yearEdge(end: Boolean = false): Long = Calendar.getInstance().apply {
        set(Calendar.DAY_OF_YEAR, 1); set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
        // From 1 January 00:00:00.000, adding a year and taking off one millisecond lands on 31
        // December 23:59:59.999.
        if (end) { add(Calendar.YEAR, 1); add(Calendar.MILLISECOND, -1) }
    }.timeInMillis

    /**
     * The day offset is applied before the clock fields are reset, so todayAt(10, 2) is
     * 10:00:00.000 two days after today, even across a month end.
     */
    private fun todayAt(hour: Int, dayOffset: Int = 0): Long = Calendar.getInstance().apply {
        add(Calendar.DAY_OF_MONTH, dayOffset)
        set(Calendar.HOUR_OF_DAY, hour); set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }.timeInMillis

    /** Opens the home screen, switches the agenda tab to its list sub-tab and returns that fragment. */
    private fun openListTab(): Pair<HomePageActivity, AgendaSummaryFragment> {
        // setup() takes the activity through create, start and resume, so its fragments exist.
        val home = Robolectric.buildActivity(HomePageActivity::class.java).setup().get()
        // single() throws unless exactly one agenda fragment is attached.
        val agenda = home.supportFragmentManager.fragments.filterIsInstance<AgendaFragment>().single()
        agenda.selectTab(AgendaTabSelect.TabType.SUMMARY, false)
        // Runs the pending switch so the list fragment is in the child manager before it is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle()
        val list = agenda.childFragmentManager.fragments.filterIsInstance<AgendaSummaryFragment>().single()
        return home to list
    }

    /**
     * Returns an empty list while no adapter is set, and skips positions whose item is null.
     */
    private fun kindsAndPayloads(list: AgendaSummaryFragment): List<Pair<Int, String?>> {
        val adapter = list.adapter ?: return emptyList()
        return (0 until adapter.itemCount).mapNotNull { adapter.getItem(it) }.map { it.kind to it.payload }
    }

    @Test
    fun listSubTabCountsThisYearsTodosUnderDateHeadersAndOverdueOpensItsList() {
        // on any day of the year: one ended as the year began, one runs to its last millisecond
        val begin = yearEdge()
        // Starts and ends at the year's first millisecond, a zero-length to-do.
        saveAgenda("s-late", "Tax form", begin, begin)
        saveAgenda("s-done", "Letter", begin + 3_600_000L)
        // A record with count equal to total is saved for the second to-do at its start time.
        RecordRepository.insert(RecordRepository.createRecord(eventId = "s-done", eventType = 1,
            eventTime = begin + 3_600_000L, count = 1, total = 1))
        // Covers the year's last hour, ending on its last millisecond.
        saveAgenda("s-next", "Party", yearEdge(end = true) - 3_600_000L, yearEdge(end = true))

        val (home, list) = openListTab()
        // Five rows: the three to-dos plus two kind 32 rows without a payload.
        waitFor { kindsAndPayloads(list).size == 5 }
        assertEquals(listOf(32 to null, 1 to "s-late", 1 to "s-done", 32 to null, 1 to "s-next"), kindsAndPayloads(list))

        val root = list.requireView()
        fun count(id: Int) = root.findViewById<TextView>(id)!!.text.toString()
        assertEquals("3", count(R.id.agenda_summary_card_create_num_view))
        assertEquals("1", count(R.id.agenda_summary_card_complete_num_view))
        assertEquals("1", count(R.id.agenda_summary_card_unfinish_num_view))
        // Of three created, one has a full record, one is counted unfinished and one outdated,
        // matching the order asserted above.
        assertEquals("1", count(R.id.agenda_summary_card_outdate_num_view))

        root.findViewById<View>(R.id.agenda_summary_card_outdate_container)!!.performClick()
        // Idles so the click's start request is recorded before reading it.
        shadowOf(Looper.getMainLooper()).idle()
        val next = shadowOf(home).nextStartedActivity
        assertNotNull(next)
        assertEquals(AgendaOverdueActivity::class.java.name, next.component!!.className)
    }

    @Test
    fun rowCheckBoxWritesACompletionRecordAndTapOpensTheEditor() {
        val start = todayAt(10)
        saveAgenda("c-1", "Dentist", start)
        val (home, list) = openListTab()
        waitFor { kindsAndPayloads(list).any { it.second == "c-1" } }
        val recycler = list.requireView().findViewById<RecyclerView>(R.id.agenda_summary_recycler_view)!!
        // findViewHolderForAdapterPosition only finds holders that were laid out, so without this
        // measure and layout the !! below throws.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        recycler.layout(0, 0, 1080, 1920)
        val position = kindsAndPayloads(list).indexOfFirst { it.second == "c-1" }
        val row = recycler.findViewHolderForAdapterPosition(position)!!.itemView

        row.findViewById<View>(R.id.sail_check_box)!!.performClick()
        // The check box writes its record asynchronously, so the test waits before reading the
        // day's records.
        waitFor { RecordRepository.queryByDay(user, "c-1", start).orEmpty().isNotEmpty() }
        val records = RecordRepository.queryByDay(user, "c-1", start).orEmpty()
        assertEquals(1, records.size)
        // A single record whose count equals its total.
        assertEquals(records[0].total, records[0].count)

        row.findViewById<View>(R.id.sail_content_container)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val next = shadowOf(home).nextStartedActivity
        assertNotNull(next)
        assertEquals(AgendaEditableActivity::class.java.name, next.component!!.className)
        // The editor receives the tapped row's id under this extra key.
        assertEquals("c-1", next.getStringExtra("args_agenda_id"))
    }

    @Test
    fun rowDeleteOfARepeatingTodoActsOnThatRowsDay() {
        // five daily rows in this year; the middle one is two days from today
        val first = if (todayAt(10, 4) <= yearEdge(end = true)) 0 else -4
        val daily = "FREQ=DAILY;INTERVAL=1;COUNT=5"
        saveAgenda("d-this", "Gym", todayAt(10, first), rrule = daily)
        saveAgenda("d-later", "Swim", todayAt(10, first), rrule = daily)
        val (_, list) = openListTab()
        // Two to-dos with five daily occurrences each give ten kind 1 rows.
        waitFor { kindsAndPayloads(list).count { it.first == 1 } == 10 }
        val recycler = list.requireView().findViewById<RecyclerView>(R.id.agenda_summary_recycler_view)!!
        fun deleteRow(id: String, option: (RepeatDeleteDialog) -> View) {
            val position = (0 until list.adapter!!.itemCount).first {
                // Picks the row whose id matches and whose time is the middle occurrence.
                list.adapter!!.getItem(it)!!.let { e -> e.payload == id && e.timeMillis == todayAt(10, first + 2) }
            }
            recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            recycler.layout(0, 0, 1080, 1920)
            recycler.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.sail_delete_view)!!.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val dialog = list.childFragmentManager.findFragmentByTag("repeat_delete_picker") as RepeatDeleteDialog
            option(dialog).performClick()
            // After choosing an option in the dialog, tvOneTitle is clicked too before idling.
            dialog.binding.tvOneTitle.performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        // Every stored occurrence start for one to-do, across the whole time range.
        fun begins(id: String) = db.getInstanceDao().getByTime(user, 0, Long.MAX_VALUE).filter { it.eventId == id }.map { it.begin }

        deleteRow("d-this") { it.binding.frameThree }
        // frameThree removes only the middle occurrence, leaving offsets 0, 1, 3 and 4.
        assertEquals(listOf(0, 1, 3, 4).map { todayAt(10, first + it) }, begins("d-this"))
        deleteRow("d-later") { it.binding.frameFour }
        // frameFour removes the middle occurrence and those after it, leaving offsets 0 and 1.
        assertEquals(listOf(0, 1).map { todayAt(10, first + it) }, begins("d-later"))
    }
}
