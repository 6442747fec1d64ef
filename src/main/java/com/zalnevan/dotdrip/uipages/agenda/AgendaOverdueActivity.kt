/*
 * Shows overdue agenda entries in a RecyclerView with pinned date headers. initView wires the back
 * button, the adapter, the header decoration and the item callbacks, then subscribes an
 * OverdueDataObserver to the view model's events. onAfterCreate shows a loading state when the
 * adapter is empty and asks the view model for events starting at January 1 of the current year.
 * Header rows are those whose kind is 32: the decoration finds the nearest such row at or above a
 * position and draws its date, weekday, lunar date and festival. Item callbacks open or delete an
 * entry and schedule follow-up runnables on the activity.
 */
package com.zalnevan.dotdrip.uipages.agenda

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import app.agenda.summary.OverdueDataObserver
import app.agenda.summary.OverduePositionDelayRunnable
import app.agenda.summary.OverduePositionRunnable
import app.agenda.summary.OverdueRefreshTask
import app.agenda.adapter.AgendaAdapter
import app.ui.alerts.DeleteHelper
import app.agenda.viewmodel.AgendaOverdueViewModel
import app.base.adapter.BaseListAdapter
import app.calendar.core.CalendarUtils
import app.calendar.pinned.PinnedSectionDecoration
import app.festival.cache.FestivalResolver
import app.lunar.LunarCalendar
import app.base.stack.ActivityStack
import app.core.click.DebouncedClickListener
import app.log.Logger
import app.agenda.entry.EventEntry
import app.account.UserAccountManager
import app.ringtone.RingtonePlayer
import app.ui.binding.LoadingListBinding as ActivityAgendaOverdueBinding
import app.ui.binding.ScheduleSectionItemBinding
import com.dordenia.common.app.KiiBaseActivity
import java.util.Calendar

// The overdue screen's binding views under the layout's id names.
private val ActivityAgendaOverdueBinding.backView get() = icon
private val ActivityAgendaOverdueBinding.emptyView get() = title

class AgendaOverdueActivity : KiiBaseActivity<ViewBinding>() {

    @JvmField var ringtonePlayer: RingtonePlayer? = null

    val viewModel: AgendaOverdueViewModel by viewModels()

    @JvmField var adapter: AgendaAdapter? = null

    /**
     * Set to true only in onAfterCreate when the loading state is shown; this class never resets
     * it.
     */
    @JvmField var emptyShown: Boolean = false

    override fun createBinding(inflater: LayoutInflater): ViewBinding {
        return ActivityAgendaOverdueBinding.inflate(inflater)
    }

    override fun initView() {
        // The base type exposes binding as ViewBinding, so it is cast back to the concrete binding
        // that createBinding inflated.
        val binding = this.binding as ActivityAgendaOverdueBinding
        ringtonePlayer = RingtonePlayer(this)
        binding.backView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View) {
                ActivityStack.finishActivity(this@AgendaOverdueActivity)
            }
        })

        adapter = AgendaAdapter(this, null)
        // Orientation 1 is LinearLayoutManager.VERTICAL, with the layout not reversed.
        binding.recyclerView.setLayoutManager(LinearLayoutManager(this, 1, false))
        binding.recyclerView.setAdapter(adapter)
        val sectionDecoration = PinnedSectionDecoration(object : PinnedSectionDecoration.PinnedSectionCallback<ViewBinding> {
            // A row is a header exactly when its entry's kind is 32; a missing entry is never
            // pinned.
            override fun isSectionPinned(position: Int): Boolean {
                val entry = adapter?.getItem(position)
                return entry?.kind == 32
            }

            // Walks back to the nearest section row at or before the position
            override fun getSectionType(position: Int): Int {
                adapter?.let { adapter ->
                    var index = position
                    // For kinds [32, a, b, 32, c], position 2 returns 0 and position 4 returns 3;
                    // with no header at or before the position, or with no adapter, the result is
                    // -1.
                    while (index >= 0) {
                        val entry = adapter.getItem(index)
                        if (entry?.kind == 32) {
                            return index
                        }
                        index--
                    }
                }
                return -1
            }

            override fun createSectionBinding(inflater: LayoutInflater, parent: ViewGroup, attachToParent: Boolean, kind: Int): ViewBinding {
                return ScheduleSectionItemBinding.inflate(inflater, parent, attachToParent)
            }

            override fun bindSection(binding: ViewBinding, position: Int) {
                val scheduleBinding = binding as ScheduleSectionItemBinding
                val entry = adapter?.getItem(position)
                entry?.let { e ->
                    val calendar = Calendar.getInstance().apply { timeInMillis = e.timeMillis }
                    val title = CalendarUtils.formatDate(e.timeMillis, "MM月dd日")
                    scheduleBinding.titleView.setText(title)
                    val weekName = CalendarUtils.getWeekdayName(calendar.get(Calendar.DAY_OF_WEEK), 2)
                    val lunar = LunarCalendar.toLunarFromCalendar(calendar)
                    val festival = FestivalResolver.getFestival(calendar)
                    // The parts are joined with two spaces; with no festival the name is empty, so
                    // the text ends as weekday, two spaces, lunar string, two spaces.
                    val descText = StringBuilder()
                        .append(weekName)
                        .append("  ")
                        .append(lunar.getFullString())
                        .append("  ")
                        .append(festival?.name ?: "")
                        .toString()
                    scheduleBinding.descView.setText(descText)
                }
            }
        })
        binding.recyclerView.addItemDecoration(sectionDecoration)
        adapter?.itemClickListener = object : BaseListAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // A tap on a position with no entry is ignored; otherwise the entry opens itself
                // from this activity.
                val entry = adapter?.getItem(position)
                if (entry == null) return
                entry.open(this@AgendaOverdueActivity)
            }
        }
        adapter?.listener = object : AgendaAdapter.ItemActionListener {
            override fun onItemClick(position: Int, entry: EventEntry) {
                // Deletion is offered only for entries with a non-empty payload, and the current
                // time is passed to the confirm helper. The position runnable is scheduled either
                // way, with 50L as the delay.
                if (entry != null && !entry.payload.isNullOrEmpty()) {
                    val nowTimeMillis = System.currentTimeMillis()
                    DeleteHelper.deleteWithConfirm(supportFragmentManager, entry, nowTimeMillis)
                }
                postOrDelay(OverduePositionDelayRunnable(this@AgendaOverdueActivity, position), 50L)
            }

            override fun onItemAction(position: Int, entry: EventEntry) {
                entry?.open(this@AgendaOverdueActivity)
                postOrDelay(OverduePositionRunnable(this@AgendaOverdueActivity, position), 50L)
            }

            override fun onCheckChanged(checked: Boolean, entry: EventEntry) {
                // The checked flag is stored on the entry first. A refresh task is posted only
                // when the entry is checked, while the whole adapter is redrawn for both states.
                entry.setChecked(checked)
                if (checked) {
                    postOrDelay(OverdueRefreshTask(this@AgendaOverdueActivity))
                }
                adapter?.notifyDataSetChanged()
            }
        }

        // The observer uses this activity as its lifecycle owner, so event updates stop when the
        // activity is destroyed.
        viewModel.eventsLiveData.observe(this, OverdueDataObserver(this))
    }

    override fun onAfterCreate() {
        val binding = this.binding as ActivityAgendaOverdueBinding
        // A null adapter compares false here, so it does not trigger the loading state.
        val isEmpty = adapter?.isEmpty() == true
        if (isEmpty) {
            emptyShown = true
            binding.loadingImage.visibility = View.VISIBLE
            binding.emptyView.visibility = View.GONE
            binding.recyclerView.visibility = View.GONE
        }
        Logger.logErrorWithTag("AgendaOverdueViewModel", "startQueryEventData")
        val accountId = UserAccountManager.getCurrentAccountId()
        // Moves the current date back to January 1, 00:00:00.000 of the current year in the
        // default time zone.
        val currentTimeCalendar = Calendar.getInstance().apply {
            set(Calendar.MONTH, 0)
            set(Calendar.DAY_OF_MONTH, 1)
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        val year = currentTimeCalendar.get(Calendar.YEAR)
        // The number of days in the current year, 365 or 366 in a leap year, is passed to
        // queryEvents with the start millis.
        val yearOffset = currentTimeCalendar.getActualMaximum(Calendar.DAY_OF_YEAR)
        viewModel.queryEvents(
            accountId,
            currentTimeCalendar.timeInMillis,
            yearOffset
        )
    }

    /**
     * The layout's divider is the view handed to the base activity as its status bar view.
     */
    override fun getStatusBarView(): View {
        return (binding as ActivityAgendaOverdueBinding).divider
    }

    companion object {
        const val initialIndex = 0
    }
}
