/*
 * Shows a calendar container above the chosen day's event list, passing view-model data into the
 * adapter and user input back into the view models. Three view models come lazily from different
 * scopes: the activity, the parent fragment and this fragment. Picking a new date stores it in the
 * shared date model and queries that day's events and the year's marks. The events live data then
 * drives updateScheduleList, which fills the adapter or shows the empty view. initView reads
 * binding.calendarContainer and binding.addView, so it needs the binding that createBinding
 * builds.
 */
package app.agenda.summary

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.createViewModelLazy
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import app.agenda.adapter.AgendaAdapter
import app.agenda.entry.EventEntry
import app.agenda.viewmodel.AgendaCalendarViewModel
import app.agenda.viewmodel.AgendaSelectDateViewModel
import app.base.BaseFragment
import app.base.adapter.BaseListAdapter
import app.calendar.core.CalendarUtils
import app.calendar.pinned.PinnedSectionDecoration
import app.festival.cache.FestivalResolver
import app.lunar.LunarCalendar
import app.log.Logger
import app.ringtone.RingtonePlayer
import app.setting.SettingCache
import app.ui.alerts.DeleteHelper
import app.ui.binding.ScheduleBinding
import app.ui.binding.ScheduleSectionItemBinding
import app.ui.home.state.HomeViewModel
import com.zalnevan.dotdrip.modules.calendar.month.CalendarMonthView
import com.zalnevan.dotdrip.modules.calendar.weeks.CalendarWeeksView
import com.zalnevan.dotdrip.modules.calendar.widget.SimpleWeekHeader
import com.zalnevan.dotdrip.uipages.agenda.schedule.ScheduleCalContainer
import com.zalnevan.dotdrip.uipages.agenda.schedule.ScheduleRecyclerView
import com.zalnevan.dotdrip.uipages.agenda.schedule.ScheduleResizeLayout
import java.util.Calendar
import zalnevan.calendar.R

/**
 * Shows the calendar with the selected day's schedule list below it. It implements
 * SummaryCallbacks so a host can refresh the list and move the selected date.
 */
// The fragment binding's views under the layout's id names.
private val ScheduleBinding.calendarContainer get() = CISH_DAY
private val ScheduleBinding.addView get() = imageView

class AgendaCalendarFragment : BaseFragment<ScheduleBinding>(), SummaryCallbacks {
    /**
     * The store comes from requireActivity and the factory is the activity's default one, so
     * fragments in the same activity that ask for HomeViewModel this way get one shared instance.
     */
    private val agendaViewModel: HomeViewModel by createViewModelLazy(
        HomeViewModel::class,
        ViewModelStoreProvider(0, this),
        ActivityFactoryProvider(this)
    )
    /**
     * Scoped to the parent fragment's store with the default factory, because the factory producer
     * is null. Sibling fragments under the same parent therefore share the selected date.
     */
    private val calendarViewModel: AgendaSelectDateViewModel by createViewModelLazy(
        AgendaSelectDateViewModel::class,
        ViewModelStoreProvider(1, ParentFragmentProvider(this)),
        null
    )
    /**
     * Scoped to this fragment's own store, so its queries and results belong to this fragment
     * alone.
     */
    val scheduleViewModel: AgendaCalendarViewModel by createViewModelLazy(
        AgendaCalendarViewModel::class,
        ViewModelStoreProvider(2, FragmentOwnerProvider(this)),
        null
    )
    @JvmField var helper: RingtonePlayer? = null
    /**
     * Stays null until initView creates it, which is why the callbacks reach it through safe
     * calls.
     */
    @JvmField var scheduleAdapter: AgendaAdapter? = null

    /**
     * Rebuilds the list from the events the view model already holds, without starting a new
     * query.
     */
    override fun refreshSchedule() {
        updateScheduleList()
    }

    override fun getShowCalendar(): Calendar {
        // The date is read from the container view, not from calendarViewModel's stored selection.
        return binding.calendarContainer.currentShowCalendar
    }

    override fun scrollToDate(selectDate: Calendar) {
        // The view models are not touched here; they change only in the onDateSelected handler set
        // up in initView.
        ScheduleCalContainer.setSelectedCalendar(binding.calendarContainer, selectDate)
    }

    override fun scrollToToday() {
        val container = binding.calendarContainer
        // A fresh Calendar holds the current moment in the default time zone.
        val instance = Calendar.getInstance()

        ScheduleCalContainer.setSelectedCalendar(container, instance)
    }

    override fun createBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): ScheduleBinding {
        // The layout is inflated with attachToParent false and added by hand, so view is the
        // layout root, and its root must be a FrameLayout for the cast when the binding is built.
        val view = inflater.inflate(R.layout.agenda_fragment_calendar, parent, false)
        // When attachToParent is true, parent must be non-null or the !! throws.
        if (attachToParent) parent!!.addView(view)
        val addView = view.findViewById<ImageView>(R.id.agenda_calendar_add_view)
        val container = view.findViewById<ScheduleCalContainer>(R.id.agenda_calendar_schedule_container)
        val arrowView = view.findViewById<ImageView>(R.id.schedule_container_arrow_view)
        val layout = view.findViewById<ScheduleResizeLayout>(R.id.schedule_container_calendar_contaner)
        val header = view.findViewById<SimpleWeekHeader>(R.id.schedule_container_calendar_header)
        val emptyView = view.findViewById<TextView>(R.id.schedule_container_empty_view)
        val monthView = view.findViewById<CalendarMonthView>(R.id.schedule_container_month_view)
        val recyclerContainer = view.findViewById<FrameLayout>(R.id.schedule_container_recycler_container)
        val recyclerView = view.findViewById<ScheduleRecyclerView>(R.id.schedule_container_recycler_view)
        val weeksView = view.findViewById<CalendarWeeksView>(R.id.schedule_container_weeks_view)
        // The first missing view, in layout order, is reported.
        val missingId = when {
            addView == null -> R.id.agenda_calendar_add_view
            container == null -> R.id.agenda_calendar_schedule_container
            arrowView == null -> R.id.schedule_container_arrow_view
            layout == null -> R.id.schedule_container_calendar_contaner
            header == null -> R.id.schedule_container_calendar_header
            emptyView == null -> R.id.schedule_container_empty_view
            monthView == null -> R.id.schedule_container_month_view
            recyclerContainer == null -> R.id.schedule_container_recycler_container
            recyclerView == null -> R.id.schedule_container_recycler_view
            weeksView == null -> R.id.schedule_container_weeks_view
            else -> return ScheduleBinding(
                view as FrameLayout, addView, container, arrowView, layout,
                header, emptyView, monthView, recyclerContainer, recyclerView, weeksView
            )
        }
        // getResourceName turns the numeric id into its package:type/entry name for the message.
        val resourceName = view.resources.getResourceName(missingId)
        // A missing view fails here, when the binding is created, rather than later through a null
        // binding field.
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun initView(view: View) {
        RingtonePlayer.Companion
        // requireContext throws if the fragment is not attached, so initView must run while it is.
        helper = RingtonePlayer(requireContext())
        // A setting change redraws the calendar; a data change reloads the day and the year's
        // marks; each finished year load redraws the marks.
        agendaViewModel.stateData.observe(this, EventStateObserver(this))
        agendaViewModel.tabData.observe(this, DataChangedObserver(this))
        scheduleViewModel.dayLoadCount.observe(this, RefreshObserver(this))
        // Every new events value, including null, rebuilds the list through updateScheduleList.
        scheduleViewModel.getEventsLiveData()
            .observe(this, object : Observer<MutableList<EventEntry>?> {
                override fun onChanged(u: MutableList<EventEntry>?) {
                    updateScheduleList()
                }
            })

        binding.calendarContainer.setOnScheduleEvent(object : ScheduleCalContainer.ScheduleEventListener {
            override fun onDateSelected(selectedDay: Calendar) {
                // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH. MONTH is
                // zero-based, hence the +1, so 5 March 2024 logs as 2024-3-5.
                Logger.logDebug(
                    "AgendaCalendarFragment", "onSelectedDayChanged " + selectedDay.get(1) + "-" + (selectedDay.get(2)
                            + 1) + "-" + selectedDay.get(5)
                )

                val value = calendarViewModel

                // Selecting the day that is already stored, at any time of that day, starts no
                // queries, so repeated callbacks for one day do not reload.
                if (!CalendarUtils.isSameDay(
                        selectedDay,
                        value.getSelectedDateLiveData().value
                    )
                ) {
                    calendarViewModel.setSelectedDate(selectedDay)
                    // Both the day's events and the year's marks are queried for the newly
                    // selected day.
                    scheduleViewModel.queryEventsForDate(selectedDay)
                    scheduleViewModel.queryEventsForYear(selectedDay)
                }
            }

            override fun onVisibilityChanged(visible: Boolean) {
                // When the container becomes visible, each row's swipe layout is closed. Rows are
                // keyed by their position as a string, from 0 up to itemCount minus 1.
                if (visible) scheduleAdapter?.let { a -> for (i in 0 until a.itemCount) a.swipeTracker.closeLayout(i.toString()) }
            }
        })
        binding.addView.setOnClickListener(AddEventClickListener(this))
        // Without a context, no adapter or decoration is created, scheduleAdapter stays null, and
        // the safe calls below skip the listener setup.
        if (getContext() != null) {
            scheduleAdapter = AgendaAdapter(requireContext(), null)
            val container = binding.calendarContainer
            container.setScheduleRecyclerLayoutManager(LinearLayoutManager(requireContext()))
            binding.calendarContainer.setScheduleRecyclerAdapter(scheduleAdapter!!)
            val sectionContainer = binding.calendarContainer
            val sectionCallback = object : PinnedSectionDecoration.PinnedSectionCallback<ScheduleSectionItemBinding> {
                override fun createSectionBinding(
                    inflater: LayoutInflater,
                    parent: ViewGroup,
                    attachToParent: Boolean,
                    position: Int
                ): ScheduleSectionItemBinding {
                    return ScheduleSectionItemBinding.inflate(inflater, parent, attachToParent)
                }

                // Items of type 32 are the day section headers.
                override fun isSectionPinned(position: Int): Boolean {
                    val event = scheduleAdapter?.getItem(position) as EventEntry?
                    return event?.itemType == 32
                }

                override fun getSectionType(position: Int): Int {
                    // Walks back from position to the nearest header row and returns that row's
                    // index, so all rows of one day share their header's index as a section key.
                    // For example, with headers at 0 and 4, rows 1 to 3 give 0 and rows 5 onward
                    // give 4. A result of -1 means there is no adapter or no header at or above
                    // position.
                    val adapter = scheduleAdapter ?: return -1
                    var index = position
                    while (index >= 0) {
                        val event = adapter.getItem(index) as EventEntry?
                        if (event?.itemType == 32) return index
                        index--
                    }
                    return -1
                }

                override fun bindSection(sectionViewBinding: ScheduleSectionItemBinding, position: Int) {
                    val event = scheduleAdapter?.getItem(position) as EventEntry?
                    if (event != null) {
                        val time = Calendar.getInstance()
                        // event.time is in epoch milliseconds. It is copied into a Calendar so the
                        // weekday, lunar date and festival are worked out for that day.
                        time.timeInMillis = event.time
                        val dateText = CalendarUtils.formatDate(event.time, "MM\u6708dd\u65e5")
                        sectionViewBinding.titleView.text = dateText
                        val weekName = CalendarUtils.getWeekdayName(time.get(Calendar.DAY_OF_WEEK), 2)
                        val lunarDate = LunarCalendar.toLunarFromCalendar(time)
                        // A scheduleFestival setting of 0 turns the festival lookup off; any other
                        // value looks one up for the day.
                        val festival = if (SettingCache.getSetting(null).scheduleFestival == 0) null else FestivalResolver.getFestival(time)
                        // The parts are joined with two spaces. The festival part is empty when no
                        // festival is found or the schedule-view switch hides festivals.
                        sectionViewBinding.descView.text =
                            weekName + "  " + lunarDate.getFullString() + "  " + (festival?.name ?: "")
                    }
                }
            }
            val decoration = PinnedSectionDecoration(sectionCallback)

            val recyclerView = sectionContainer.recyclerView
            // The decoration is added only if the container exposes a recycler view.
            recyclerView?.addItemDecoration(decoration)
        }
        // A plain item click opens the tapped event, and a null item does nothing.
        scheduleAdapter?.itemClickListener =
            object : BaseListAdapter.OnItemClickListener {
                override fun onItemClick(view: View, position: Int) {
                    val event: EventEntry? =
                        scheduleAdapter?.getItem(position) as EventEntry?

                    if (event == null) return
                    event.open(this@AgendaCalendarFragment.context)
                }
            }
        scheduleAdapter?.let { adapter ->
            adapter.listener = object : AgendaAdapter.ItemActionListener {
                // A delete confirmation is offered only for events whose webTitle is non-empty.
                // The container's shown time is passed along with the event.
                override fun onItemClick(position: Int, event: EventEntry) {
                    val fragment = this@AgendaCalendarFragment
                    if (event != null) {
                        val title = event.webTitle
                        if (title != null && title.length != 0) {
                            var timeInMillis = fragment.getShowCalendar().timeInMillis
                            DeleteHelper.deleteWithConfirm(
                                fragment.childFragmentManager, event, timeInMillis
                            )
                        }
                    }
                    // Whether or not a delete was offered, a DayPositionDelayRunnable for this
                    // position is posted with a delay of 50.
                    postTask(DayPositionDelayRunnable(this@AgendaCalendarFragment, position), 50)

                }

                override fun onItemAction(position: Int, event: EventEntry) {
                    event?.open(this@AgendaCalendarFragment.context)

                    // After the event is opened, a DayPositionRunnable for the position is posted
                    // with the same delay of 50 that onItemClick uses.
                    postTask(DayPositionRunnable(this@AgendaCalendarFragment, position), 50)
                }

                override fun onCheckChanged(checked: Boolean, event: EventEntry) {
                    event?.setChecked(checked)
                    // Only checking an item posts a schedule reload; unchecking just redraws the
                    // list.
                    if (checked) postTask(ScheduleLoadRunnable(this@AgendaCalendarFragment))
                    scheduleAdapter?.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Queries the shown date's events and the year's marks again whenever the fragment becomes
     * visible.
     */
    override fun onVisible() {
        Logger.logDebug("AgendaCalendarFragment", "performDataRequest")
        val calendar = getShowCalendar()

        // Both queries use the container's shown date, not the date stored in calendarViewModel.
        scheduleViewModel.queryEventsForDate(calendar)

        scheduleViewModel.queryEventsForYear(calendar)

    }

    /**
     * The index selects the store owner. With 0, source is this Fragment and its activity's store
     * is used. With 1 or 2, source is called as a function and the returned owner's store is used.
     * Any other index throws.
     */
    private class ViewModelStoreProvider(private val index: Int, private val source: Any) : () -> androidx.lifecycle.ViewModelStore {
        override fun invoke(): androidx.lifecycle.ViewModelStore = when (index) {
            0 -> (source as Fragment).requireActivity().viewModelStore
            // The unchecked casts need source to be one of the () -> Any providers below and its
            // result to be a ViewModelStoreOwner; otherwise a ClassCastException is thrown.
            1, 2 -> ((source as () -> Any)().let { it as androidx.lifecycle.ViewModelStoreOwner }).viewModelStore
            else -> throw NullPointerException()
        }
    }

    private class ActivityFactoryProvider(private val fragment: Fragment) : () -> androidx.lifecycle.ViewModelProvider.Factory {
        override fun invoke(): androidx.lifecycle.ViewModelProvider.Factory {
            // This runs when the view model is first accessed, so the fragment must be attached by
            // then or requireActivity throws.
            return fragment.requireActivity().defaultViewModelProviderFactory
        }
    }

    private class FragmentOwnerProvider(private val fragment: Fragment) : () -> Any {
        override fun invoke(): Any {
            // Hands back the fragment itself as the store owner for index 2.
            return fragment
        }
    }

    private class ParentFragmentProvider(private val fragment: AgendaCalendarFragment) : () -> Any {
        override fun invoke(): Any {
            // Throws IllegalStateException if this fragment has no parent fragment when the view
            // model is first accessed.
            return fragment.requireParentFragment()
        }
    }

    /**
     * Copies the live data's events into a new ArrayList, so the adapter is given a separate list
     * object. A null or empty result switches the container to its empty view. Otherwise the
     * content view is shown and the adapter receives the copy.
     */
    fun updateScheduleList() {
        val list = ArrayList<EventEntry>()
        val events = scheduleViewModel.getEventsLiveData().value

        if (events?.isNotEmpty() == true) list.addAll(events)
        if (list.isEmpty()) {
            binding.calendarContainer.setScheduleShowEmptyOrContent(true)
        } else {
            binding.calendarContainer.setScheduleShowEmptyOrContent(false)
            scheduleAdapter?.let {
                it.items = list
                it.notifyDataSetChanged()
            }
            scheduleAdapter?.notifyDataSetChanged()
        }
    }

    companion object {
        const val initialIndex = 0
    }
}
