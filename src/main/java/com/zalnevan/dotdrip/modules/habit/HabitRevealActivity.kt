/*
 * Inflates the habit reveal screen, checks that each required view exists, and wires those views
 * to listeners and to an activity-scoped AgendaCalendarViewModel. createBinding builds the
 * binding. initData subscribes to AnalyticsEvent on the EventBus. initView attaches click
 * handlers, the habit list and three LiveData observers, each given this activity. It then starts
 * an asynchronous load of events for the selected day, or for today if no day is selected. The
 * list adapter is built over the habitItems list that this activity holds.
 */
package com.zalnevan.dotdrip.modules.habit

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.event.AnalyticsEvent
import app.ui.binding.HabitCalendarBinding
import app.habit.reveal.BackClickListener
import app.habit.reveal.CalendarSelectionListener
import app.habit.reveal.HabitRevealCacheObserver
import app.habit.reveal.HabitRevealCalendarObserver
import app.habit.reveal.HabitRevealCountObserver
import app.habit.reveal.HabitRevealDataObserver
import app.habit.reveal.HabitRevealItemClickListener
import app.habit.reveal.MonthPickerClickListener
import app.habit.reveal.TemplateClickListener
import app.habit.reveal.TodayClickListener
import app.habit.adapter.HabitRevealAdapter
import app.habit.model.HabitItem
import app.agenda.AgendaCalendarViewModel
import app.agenda.LoadDayEventsTask
import app.core.event.EventBus
import app.util.dpToPx

import androidx.recyclerview.widget.DividerItemDecoration
import android.graphics.drawable.GradientDrawable
import app.resource.ResourceUtils

import com.zalnevan.dotdrip.modules.calendar.widget.SimpleWeekHeader
import com.zalnevan.dotdrip.modules.habit.widget.HabitCalendarWeeksView
import com.dordenia.common.app.KiiBaseActivity

import app.util.CommonUtils

import zalnevan.calendar.R

import java.util.Calendar

class HabitRevealActivity : KiiBaseActivity<HabitCalendarBinding>() {

    /**
     * The viewModels delegate creates the view model on first access and scopes it to this
     * activity, so the observers and load task below all share one instance.
     */
    val viewModel by viewModels<AgendaCalendarViewModel>()
    @JvmField var habitAdapter: HabitRevealAdapter? = null
    /**
     * Passed to the adapter in initView.
     */
    private val habitItems = ArrayList<HabitItem>()

    /**
     * Inflates with no parent. Each lookup runs in a fixed order, and missingId is updated before
     * each one, so the exception names the first view that is absent. For example, if the header
     * is found but the add icon is not, the message names act_habit_reveal_iv_add.
     */
    override fun createBinding(inflater: LayoutInflater): HabitCalendarBinding {
        val view = inflater.inflate(R.layout.activity_habit_reveal, null, false)
        // Tracks the id of the view being looked up, for the error message below.
        var missingId = R.id.act_habit_reveal_calendar_header
        val header = view.findViewById<SimpleWeekHeader>(R.id.act_habit_reveal_calendar_header)
        if (header != null) {
            missingId = R.id.act_habit_reveal_iv_add
            val addIcon = view.findViewById<ImageView>(R.id.act_habit_reveal_iv_add)
            if (addIcon != null) {
                missingId = R.id.act_habit_reveal_iv_arrow
                val arrowIcon = view.findViewById<ImageView>(R.id.act_habit_reveal_iv_arrow)
                if (arrowIcon != null) {
                    missingId = R.id.act_habit_reveal_iv_back
                    val backIcon = view.findViewById<ImageView>(R.id.act_habit_reveal_iv_back)
                    if (backIcon != null) {
                        missingId = R.id.act_habit_reveal_iv_back_today
                        val backTodayIcon = view.findViewById<ImageView>(R.id.act_habit_reveal_iv_back_today)
                        if (backTodayIcon != null) {
                            missingId = R.id.act_habit_reveal_ll_empty
                            val emptyLayout = view.findViewById<LinearLayout>(R.id.act_habit_reveal_ll_empty)
                            if (emptyLayout != null) {
                                missingId = R.id.act_habit_reveal_rl_title
                                val titleLayout = view.findViewById<RelativeLayout>(R.id.act_habit_reveal_rl_title)
                                if (titleLayout != null) {
                                    missingId = R.id.act_habit_reveal_rv
                                    val habitList = view.findViewById<RecyclerView>(R.id.act_habit_reveal_rv)
                                    if (habitList != null) {
                                        missingId = R.id.act_habit_reveal_status_holder
                                        val statusHolder = view.findViewById<View>(R.id.act_habit_reveal_status_holder)
                                        if (statusHolder != null) {
                                            missingId = R.id.act_habit_reveal_tv_calendar
                                            val calendarText = view.findViewById<TextView>(R.id.act_habit_reveal_tv_calendar)
                                            if (calendarText != null) {
                                                missingId = R.id.act_habit_reveal_weeks_view
                                                val weeksView = view.findViewById<HabitCalendarWeeksView>(R.id.act_habit_reveal_weeks_view)
                                                if (weeksView != null) {
                                                    // The root cast throws ClassCastException if the
                                                    // layout's root is not a FrameLayout.
                                                    return HabitCalendarBinding(view as FrameLayout, header, addIcon,
                                                        arrowIcon, backIcon, backTodayIcon, emptyLayout, titleLayout,
                                                        habitList, statusHolder, calendarText, weeksView)
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // This is reached only when a lookup returned null. getResourceName yields the full
        // "package:type/entry" name for the message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun initData() {
        // Registers this activity as the owner, with an observer that is given the activity.
        EventBus.register(this, AnalyticsEvent::class.java, HabitRevealCacheObserver(this))
    }

    override fun initView() {
        getBinding().icEvent.setOnClickListener(BackClickListener())
        getBinding().weeksViewData.setOnClickListener(MonthPickerClickListener(this))
        getBinding().ivSearch.setOnClickListener(TodayClickListener(this))
        // This assigns a property on the weeks view rather than a click listener. The selection
        // callback receives the activity.
        getBinding().weeksView.weekViewEvent = CalendarSelectionListener(this)

        getBinding().hcLeftIcon.setOnClickListener(TemplateClickListener(this))

        habitAdapter = HabitRevealAdapter(this, habitItems)
        getBinding().weeksList.layoutManager = LinearLayoutManager(this)
        // In VERTICAL orientation, DividerItemDecoration uses the drawable's intrinsic height as
        // the gap. The width of 0 and the height from dpToPx(10f) give a full-width band between
        // rows, in the background colour.
        val dividerBuilder = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        val dividerDrawable = GradientDrawable()
        dividerDrawable.setColor(ResourceUtils.getColor2(R.color.project_primary_background_color))
        dividerDrawable.setSize(0, dpToPx(10f).toInt())
        dividerBuilder.setDrawable(dividerDrawable)
        getBinding().weeksList.addItemDecoration(dividerBuilder)
        getBinding().weeksList.adapter = habitAdapter
        // The item click listener is set after the adapter is attached to the list and is also
        // given this activity.
        habitAdapter?.listener = HabitRevealItemClickListener(this)

        // Observing with this activity as lifecycle owner means the callbacks are delivered only
        // while the activity is started and are removed when it is destroyed.
        viewModel.selectedDate.observe(this, HabitRevealCalendarObserver(this))
        viewModel.pendingLoads.observe(this, HabitRevealCountObserver(this))
        viewModel.dayRecords.observe(this, HabitRevealDataObserver(this))

        // This runs last, once the adapter and all three observers are attached.
        loadHabitsForCurrentDate()
    }

    override fun getStatusBarView(): View = getBinding().weeksUnderline

    /**
     * Hands a LoadDayEventsTask to CommonUtils.executeAsync together with the shared view model.
     * Calendar.getInstance() gives the current time in the default time zone.
     */
    fun loadHabitsForCurrentDate() {
        // Falls back to today when no date has been selected yet.
        CommonUtils.executeAsync(LoadDayEventsTask(viewModel.selectedDate.value ?: Calendar.getInstance(), viewModel))
    }
}
