/*
 * Shows a yearly agenda summary: a header card giving the day's place in the year plus numbers
 * from the view model's display filter, and below it an event list with a pinned section header.
 * The binding is built by hand from the inflated layout, then initView wires the adapter, the
 * pinned decoration, the row listeners and the observers. Event data lives in
 * summaryViewModel.eventsLiveData; onVisible starts a query for the current year, and updateList
 * copies whatever value is current into the adapter. The pinned header and the adapter's custom
 * rows both go through bindSummaryItem, so they share one relative-day label and one weekday,
 * lunar and festival line. Row actions post delayed index or summary refresh tasks rather than
 * redrawing the row at once.
 */
package app.agenda.summary

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.agenda.adapter.AgendaAdapter
import app.agenda.entry.EventEntry
import app.agenda.viewmodel.AgendaSummaryViewModel
import app.base.BaseFragment
import app.base.adapter.BaseListAdapter
import app.calendar.core.CalendarUtils
import app.calendar.pinned.PinnedSectionDecoration
import app.core.click.DebouncedClickListener
import app.festival.cache.FestivalResolver
import app.setting.SettingCache
import app.lunar.LunarCalendar
import app.ringtone.RingtonePlayer
import app.ui.alerts.DeleteHelper
import app.ui.binding.AgendaFragmentSummaryBinding
import app.ui.binding.ScheduleSectionItemBinding
import app.ui.home.state.HomeViewModel
import app.util.ColorTextBuilder
import app.util.ServiceUtil
import com.zalnevan.dotdrip.common.widget.LoadingImageView
import com.zalnevan.dotdrip.uipages.agenda.AgendaOverdueActivity
import java.util.Calendar
import zalnevan.calendar.R

// The list tab's binding views under the layout's id names (agenda_fragment_summary).
private val AgendaFragmentSummaryBinding.headerLayout get() = llSort
/**
 * These are getters with no backing field, so every use reads the binding's current view and no
 * state is kept here.
 */
private val AgendaFragmentSummaryBinding.loadingImage get() = emptyIcon
private val AgendaFragmentSummaryBinding.emptyDescView get() = emptyMsg
private val AgendaFragmentSummaryBinding.dateView get() = dateText
private val AgendaFragmentSummaryBinding.tagView get() = tvTag
private val AgendaFragmentSummaryBinding.loadingBar get() = matchLoading
private val AgendaFragmentSummaryBinding.subtitleView get() = dateLL
private val AgendaFragmentSummaryBinding.titleView get() = sortText
private val AgendaFragmentSummaryBinding.countView get() = listCount
private val AgendaFragmentSummaryBinding.avatarView get() = sortRotate
private val AgendaFragmentSummaryBinding.emptyTitleView get() = emptyText

/**
 * The binding is held as a plain ViewBinding, so each view access casts it to
 * AgendaFragmentSummaryBinding and asserts it non-null; while binding is null, the !! throws a
 * NullPointerException.
 */
class AgendaSummaryFragment : BaseFragment<ViewBinding>(), SummaryCallbacks {

    /**
     * Scoped to this fragment, so the summary calendar, filter and event list survive
     * configuration changes and go away with the fragment.
     */
    val summaryViewModel: AgendaSummaryViewModel by viewModels()

    /**
     * Scoped to the host activity, so its tab and state data are shared with other fragments of
     * that activity.
     */
    private val overviewViewModel: HomeViewModel by activityViewModels()

    /**
     * Created in initView; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var summaryHelper: RingtonePlayer
    /**
     * Only onVisible sets this, when the list is empty; while it is true, updateList keeps the
     * loading view up on an empty result.
     */
    @JvmField var loadingShown = false

    /**
     * Null until initView runs with an attached context; every use goes through ?., so calls made
     * earlier do nothing.
     */
    @JvmField var adapter: AgendaAdapter? = null

    /**
     * Served from the view model, so the shown calendar survives configuration changes along with
     * the rest of the summary state.
     */
    override fun getShowCalendar(): Calendar = summaryCalendar

    val summaryCalendar: Calendar
        get() = summaryViewModel.mSummaryCalendar

    /**
     * Redraws the header card from the calendar and filter, then the list from the latest event
     * value.
     */
    override fun refreshSchedule() {
        updateHeader()
        updateList()
    }

    override fun scrollToDate(selectDate: Calendar) {

    }

    override fun scrollToToday() {

    }

    /**
     * The view is inflated without attaching and added afterwards only when attach is set; with
     * attach true, a null parent throws on the !!.
     */
    override fun createBinding(
        inflater: LayoutInflater, parent: ViewGroup?,
        attach: Boolean
    ): ViewBinding {
        val view = inflater.inflate(R.layout.agenda_fragment_summary, parent, false)
        if (attach) parent!!.addView(view)
        // Each required child is looked up by id, and a missing one throws a NullPointerException
        // naming the resource, so a layout change fails here at creation rather than on first use.
        val cardCompleteContainer =
            view.findViewById<LinearLayout>(R.id.agenda_summary_card_complete_container)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.agenda_summary_card_complete_container))
        val cardCompleteNumView =
            view.findViewById<TextView>(R.id.agenda_summary_card_complete_num_view)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.agenda_summary_card_complete_num_view))
        val cardContainer = view.findViewById<ConstraintLayout>(R.id.agenda_summary_card_container)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.agenda_summary_card_container))
        val cardCreateContainer =
            view.findViewById<LinearLayout>(R.id.agenda_summary_card_create_container)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.agenda_summary_card_create_container))
        val cardCreateNumView =
            view.findViewById<TextView>(R.id.agenda_summary_card_create_num_view)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.agenda_summary_card_create_num_view))
        val cardDateView = view.findViewById<TextView>(R.id.agenda_summary_card_date_view)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.agenda_summary_card_date_view))
        val cardLeftView = view.findViewById<TextView>(R.id.agenda_summary_card_left_view)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.agenda_summary_card_left_view))
        val cardOutdateArrowView =
            view.findViewById<ImageView>(R.id.agenda_summary_card_outdate_arrow_view)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.agenda_summary_card_outdate_arrow_view))
        val cardOutdateContainer =
            view.findViewById<ConstraintLayout>(R.id.agenda_summary_card_outdate_container)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.agenda_summary_card_outdate_container))
        val cardOutdateDescView =
            view.findViewById<TextView>(R.id.agenda_summary_card_outdate_desc_view)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.agenda_summary_card_outdate_desc_view))
        val cardOutdateNumView =
            view.findViewById<TextView>(R.id.agenda_summary_card_outdate_num_view)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.agenda_summary_card_outdate_num_view))
        val cardProgressView = view.findViewById<ProgressBar>(R.id.agenda_summary_card_progress_view)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.agenda_summary_card_progress_view))
        val cardUnfinishContainer =
            view.findViewById<LinearLayout>(R.id.agenda_summary_card_unfinish_container)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.agenda_summary_card_unfinish_container))
        val cardUnfinishNumView =
            view.findViewById<TextView>(R.id.agenda_summary_card_unfinish_num_view)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.agenda_summary_card_unfinish_num_view))
        val contentContainer =
            view.findViewById<FrameLayout>(R.id.agenda_summary_content_container)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.agenda_summary_content_container))
        val emptyView = view.findViewById<TextView>(R.id.agenda_summary_empty_view)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.agenda_summary_empty_view))
        val loadingView = view.findViewById<LoadingImageView>(R.id.agenda_summary_loading_view)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.agenda_summary_loading_view))
        val listView = view.findViewById<RecyclerView>(R.id.agenda_summary_recycler_view)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.agenda_summary_recycler_view))
        // The root must be a ConstraintLayout or the cast throws ClassCastException, and the
        // children are passed by position, so their order has to match the binding's constructor.
        return AgendaFragmentSummaryBinding(
            (view as ConstraintLayout),
            cardCompleteContainer,
            cardCompleteNumView,
            cardContainer,
            cardCreateContainer,
            cardCreateNumView,
            cardDateView,
            cardLeftView,
            cardOutdateArrowView,
            cardOutdateContainer,
            cardOutdateDescView,
            cardOutdateNumView,
            cardProgressView,
            cardUnfinishContainer,
            cardUnfinishNumView,
            contentContainer,
            emptyView,
            loadingView,
            listView
        )
    }

    override fun initView(view: View) {
        summaryHelper = RingtonePlayer(requireContext())
        // Both observers are registered with the fragment as lifecycle owner, so updates arrive
        // only while it is at least started and stop when it is destroyed.
        overviewViewModel.tabData
            .observe(this, SummaryDataChangedObserver(this))
        overviewViewModel.stateData.observe(this, SummaryStateObserver(this))

        // Without a context nothing is built and adapter stays null, so the listener assignments
        // further down are skipped as well.
        if (context != null) {
            adapter = AgendaAdapter(requireContext(), null)
            (binding!! as AgendaFragmentSummaryBinding).listView.layoutManager = LinearLayoutManager(requireContext())
            (binding!! as AgendaFragmentSummaryBinding).listView.adapter = adapter
            (binding!! as AgendaFragmentSummaryBinding).listView.addItemDecoration(
                PinnedSectionDecoration(object :
                    PinnedSectionDecoration.PinnedSectionCallback<ScheduleSectionItemBinding> {
                    override fun createSectionBinding(
                        inflater: LayoutInflater,
                        parent: ViewGroup,
                        attachToParent: Boolean,
                        itemViewType: Int
                    ): ScheduleSectionItemBinding {
                        return ScheduleSectionItemBinding.inflate(inflater, parent, attachToParent)
                    }

                    // Entries of kind 32 are the section header rows
                    override fun isSectionPinned(position: Int): Boolean {
                        return adapter?.getItem(position)?.kind == 32
                    }

                    override fun getSectionType(position: Int): Int {
                        // Walks back from position to the nearest header at or above it and
                        // returns that header's index, or -1 when there is none or no adapter.
                        // With headers at 0 and 3, position 4 gives 3, position 2 gives 0, and
                        // position 3 gives 3.
                        val listAdapter = adapter ?: return -1
                        var index = position
                        while (index >= 0) {
                            if (listAdapter.getItem(index)
                                    ?.kind == 32
                            ) {
                                return index
                            }
                            index--
                        }
                        return -1
                    }

                    override fun bindSection(sectionViewBinding: ScheduleSectionItemBinding, position: Int) {
                        // A position with no item leaves the section binding as it was.
                        adapter?.getItem(position)
                            ?.let {
                                bindSummaryItem(
                                    this@AgendaSummaryFragment,
                                    sectionViewBinding,
                                    it
                                )
                            }
                    }
                })
            )
        }

        // Rows the adapter hands to its custom binder get the same text as the pinned header,
        // because both go through bindSummaryItem.
        adapter?.customBinder = object : AgendaAdapter.DetailBinder {
            override fun bindCustomItem(
                binding: ScheduleSectionItemBinding,
                item: EventEntry
            ) {
                bindSummaryItem(this@AgendaSummaryFragment, binding, item)
            }
        }
        adapter?.itemClickListener = object : BaseListAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // The entry is looked up again by position when the tap happens; a null item opens
                // nothing.
                val entry = adapter?.getItem(position)
                entry?.open(context)
            }

        }
        // Routes the row's three actions to the private handlers below.
        adapter?.listener = object : AgendaAdapter.ItemActionListener {
            override fun onItemClick(index: Int, item: EventEntry) {
                onItemActionClick(index, item)
            }

            override fun onItemAction(index: Int, item: EventEntry) {
                onItemActionTick(index, item)
            }

            override fun onCheckChanged(isChecked: Boolean, item: EventEntry) {
                onItemActionCheck(isChecked, item)
            }
        }

        summaryViewModel.eventsLiveData.observe(this,
            EventEntryObserver(this)
        )

        (binding!! as AgendaFragmentSummaryBinding).headerLayout.setOnClickListener(object : DebouncedClickListener() {
            // Opens the overdue screen only when the filter's dayOffset is positive, the same
            // condition under which updateHeader shows avatarView; any other tap does nothing.
            override fun onDebouncedClick(v: View?) {
                if (summaryViewModel.displayFilter.dayOffset > 0) {
                    ServiceUtil.startActivity(
                        context, AgendaOverdueActivity::class.java
                    )
                }
            }
        })
        // Draws the header once during setup, so it is filled before any event data arrives.
        updateHeader()
    }

    override fun onVisible() {
        // Only an empty adapter switches to the loading view; rows already on screen stay visible
        // while the new query runs, and a null adapter skips this as well.
        if (adapter?.isEmpty() == true) {
            loadingShown = true
            (binding!! as AgendaFragmentSummaryBinding).loadingImage.visibility = View.VISIBLE
            (binding!! as AgendaFragmentSummaryBinding).emptyDescView.visibility = View.GONE
            (binding!! as AgendaFragmentSummaryBinding).listView.visibility = View.GONE
        }
        // The query runs on every visibility change, not just the first one.
        summaryViewModel.queryCurrentYearEvents()
    }

    /**
     * Only entries with a non-empty payload go through the delete confirmation, using the row's own
     * occurrence time. The row refresh is posted 50 ms later in either case.
     */
    private fun onItemActionClick(index: Int, item: EventEntry?) {
        // A null item or a null payload also skips the dialog; the dialog is shown through
        // childFragmentManager, so it belongs to this fragment.
        if (item?.payload?.isNotEmpty() == true) {
            val time = item.timeMillis
            DeleteHelper.deleteWithConfirm(
                childFragmentManager,
                item, time
            )
        }
        // This runs even while the dialog is open, so the row refreshes 50 ms later whether or not
        // the delete has been confirmed.
        postTask(IndexRefreshTask(this, index), 50)
    }

    private fun onItemActionTick(index: Int, item: EventEntry?) {
        // A null item skips the open, but the row update is still posted 50 ms later.
        item?.open(context)
        postTask(IndexUpdateTask(this, index), 50)
    }

    private fun onItemActionCheck(isChecked: Boolean, item: EventEntry?) {
        // The adapter is redrawn immediately either way; only checking an item also posts a
        // summary refresh, with postTask's default delay.
        item?.setChecked(isChecked)
        if (isChecked) {
            postTask(SummaryRefreshTask(this))
        }
        adapter?.notifyDataSetChanged()
    }

    fun updateHeader() {
        val today: Calendar = summaryCalendar
        val year: Int = today.get(Calendar.YEAR)
        val week: Int = today.get(Calendar.WEEK_OF_YEAR)
        val day: Int = today.get(Calendar.DAY_OF_YEAR)
        val numberBuilder: ColorTextBuilder = ColorTextBuilder()
        // Numbers are drawn in the darker color and labels in the lighter one, in the order year,
        // week of year, day of year. The week number follows the Calendar's locale rules, so late
        // December can report week 1.
        numberBuilder.append(year.toString(), Color.parseColor("#333333"))
        numberBuilder.append("年 第", Color.parseColor("#999999"))
        numberBuilder.append(week.toString(), Color.parseColor("#333333"))
        numberBuilder.append("周 第", Color.parseColor("#999999"))
        numberBuilder.append(day.toString(), Color.parseColor("#333333"))
        numberBuilder.append("天", Color.parseColor("#999999"))
        (binding!! as AgendaFragmentSummaryBinding).dateView.text = numberBuilder.text
        // Days left and progress come from the year's actual length: day 32 of a 366-day year
        // shows 334 left, and progress is 3200/366 ≈ 8.7, truncated to 8. On the last day of the
        // year it shows 0 left and progress 100.
        val days: Int = today.getActualMaximum(Calendar.DAY_OF_YEAR)
        val left: ColorTextBuilder = ColorTextBuilder()
        left.append("今年还有", Color.parseColor("#999999"))
        left.append((days - day).toString(), Color.parseColor("#333333"))
        left.append("天", Color.parseColor("#999999"))
        (binding!! as AgendaFragmentSummaryBinding).tagView.text = left.text
        (binding!! as AgendaFragmentSummaryBinding).loadingBar.progress = (day * 100f / days).toInt()
        // The filter's four numbers are shown as bare integers, with no formatting.
        val filter = summaryViewModel.displayFilter
        (binding!! as AgendaFragmentSummaryBinding).subtitleView.text = filter.hour.toString()
        (binding!! as AgendaFragmentSummaryBinding).titleView.text = filter.minute.toString()
        val dayOffset: Int = filter.dayOffset
        (binding!! as AgendaFragmentSummaryBinding).countView.text = dayOffset.toString()
        // avatarView appears only for a positive dayOffset, which matches the header click rule
        // set in initView.
        if (dayOffset > 0) {
            (binding!! as AgendaFragmentSummaryBinding).avatarView.visibility = View.VISIBLE
        } else {
            (binding!! as AgendaFragmentSummaryBinding).avatarView.visibility = View.GONE
        }
        (binding!! as AgendaFragmentSummaryBinding).emptyTitleView.text = filter.type.toString()
    }

    /**
     * Reads the current LiveData value instead of taking an argument, so every caller sees the
     * latest events.
     */
    fun updateList() {
        val entries: MutableList<EventEntry> = ArrayList()
        val list = summaryViewModel.eventsLiveData.value
        // While loadingShown is set, a null or empty list leaves the loading state on screen
        // instead of switching to the empty view. Only onVisible sets the flag, and nothing here
        // clears it.
        if (list.isNullOrEmpty() && loadingShown) return
        // The events are copied into a new list, so the adapter does not hold the LiveData's own
        // list object.
        if (list.isNullOrEmpty().not()) entries.addAll(list!!)
        // Reached with an empty list only when loadingShown is false; the empty message then
        // replaces both the loading image and the list.
        if (entries.isEmpty()) {
            (binding!! as AgendaFragmentSummaryBinding).loadingImage.visibility = View.GONE
            (binding!! as AgendaFragmentSummaryBinding).emptyDescView.visibility = View.VISIBLE
            (binding!! as AgendaFragmentSummaryBinding).listView.visibility = View.GONE
        } else {
            (binding!! as AgendaFragmentSummaryBinding).loadingImage.visibility = View.GONE
            (binding!! as AgendaFragmentSummaryBinding).emptyDescView.visibility = View.GONE
            (binding!! as AgendaFragmentSummaryBinding).listView.visibility = View.VISIBLE
            // The adapter receives the copy and is told to redraw every row, which also refreshes
            // the pinned header's source items.
            adapter?.let {
                it.items = entries
                it.notifyDataSetChanged()
            }
            adapter?.notifyDataSetChanged()
        }
    }

    companion object {
        /**
         * A null item returns at once and leaves the views unchanged. The label is worked out from
         * the current clock time, not from summaryCalendar, so it always follows the real date.
         */
        fun bindSummaryItem(
            fragment: AgendaSummaryFragment,
            binding: ScheduleSectionItemBinding?, item: EventEntry?
        ) {
            if (item == null) return
            val select: Calendar = Calendar.getInstance()
            select.setTimeInMillis(item.timeMillis)
            val today: Calendar = Calendar.getInstance()
            val gap: Long = CalendarUtils.daysBetween(today, select)
            // Gaps from -2 to 2 get a fixed relative-day word; any other gap, such as 5, falls
            // through to the item's date formatted with the pattern MM月dd日.
            binding?.titleView?.text = if ((gap == -2L)) "前天"
            else if ((gap == -1L)) "昨天"
            else if (gap == 0L) "今天"
            else if (gap == 1L) "明天"
            else if (gap == 2L) "后天" else CalendarUtils.formatDate(
                item.timeMillis,
                "MM月dd日"
            )
            val weekday: String = CalendarUtils.getWeekdayName(select.get(Calendar.DAY_OF_WEEK), 2)
            val lunar = LunarCalendar.toLunarFromCalendar(select)
            // The festival is named only while the schedule-view switch shows festivals.
            val festival = if (SettingCache.getSetting(null).scheduleFestival == 0) null else FestivalResolver.getFestival(select)
            // The parts are joined by two spaces, so with no festival the string ends in a
            // trailing two-space separator.
            val summary: String =
                weekday + "  " + lunar.getFullString() + "  " + (festival?.name ?: "")
            binding?.descView?.text = summary
        }
    }
}
