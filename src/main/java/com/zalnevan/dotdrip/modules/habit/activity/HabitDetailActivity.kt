/*
 * Shows the details of one habit. start opens the screen with an optional habit id. onAfterCreate
 * looks that habit up through the app database DAO for the current account and publishes the
 * result, or null, to the view model's pendingRecord. initView builds a two-column grid of
 * statistic cards from buildStatItems(null), so every card starts at zero. It also attaches
 * observers, each given this activity, to pendingRecord, dayRecords and monthRecords.
 * buildStatItems turns a HabitStats into four cards in a fixed order, and uses zero values when
 * the stats are null. createBinding fails fast, naming the first required view that is absent.
 */
package com.zalnevan.dotdrip.modules.habit.activity

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.activity.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.habit.Habit
import app.ui.binding.HabitProgressBinding
import app.account.UserAccountManager
import app.habit.adapter.HabitDetailStatsAdapter
import app.habit.adapter.HabitDetailStatsAdapter.HabitDetailItem
import app.habit.edit.listener.HabitDetailListObserver
import app.habit.edit.listener.HabitDetailNavClickListener
import app.habit.edit.listener.HabitDetailStateObserver
import app.habit.edit.listener.HabitDetailStatsObserver
import app.habit.model.HabitStats
import app.habit.template.HabitTemplateRepository
import app.agenda.HabitRecordViewModel
import app.core.AppGlobals
import app.resource.ResourceUtils
import app.util.ServiceUtil

import com.zalnevan.dotdrip.modules.habit.widget.HabitCompletionProgressView
import com.zalnevan.dotdrip.repository.internal.AppDatabase
import com.dordenia.common.app.KiiBaseActivity

import zalnevan.calendar.R

class HabitDetailActivity : KiiBaseActivity<HabitProgressBinding>() {

    companion object {
        /**
         * A null context launches nothing. A null habitId launches without the extra, so
         * onAfterCreate finds no id and publishes null. The extra key must match the one read in
         * onAfterCreate.
         */
        fun start(context: Context?, habitId: String?) {
            if (context != null) {
                val starter = Intent(context, HabitDetailActivity::class.java)
                if (habitId != null) {
                    starter.putExtra("intent_habit_id", habitId)
                }
                ServiceUtil.startActivity(context, starter)
            }
        }
    }

    /**
     * An activity-scoped view model, created on first access. Its LiveData fields connect the
     * database lookup to the observers.
     */
    val viewModel by viewModels<HabitRecordViewModel>()
    /**
     * lateinit: reading this before initView assigns it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var statsAdapter: HabitDetailStatsAdapter

    /**
     * Uses the same ordered lookup as the other screen. missingId always names the view currently
     * being checked. For example, if every view up to the title text is found but the status view
     * is not, the message names act_habit_detail_view_status.
     */
    override fun createBinding(inflater: LayoutInflater): HabitProgressBinding {
        val view = inflater.inflate(R.layout.activity_habit_detail, null, false)
        // Tracks the id of the view being looked up, for the error message below.
        var missingId = R.id.act_habit_detail_iv_back
        val backIcon = view.findViewById<ImageView>(R.id.act_habit_detail_iv_back)
        if (backIcon != null) {
            missingId = R.id.act_habit_detail_ll_clock_in
            val clockInLayout = view.findViewById<LinearLayout>(R.id.act_habit_detail_ll_clock_in)
            if (clockInLayout != null) {
                missingId = R.id.act_habit_detail_ll_has_keep
                val hasKeepLayout = view.findViewById<LinearLayout>(R.id.act_habit_detail_ll_has_keep)
                if (hasKeepLayout != null) {
                    missingId = R.id.act_habit_detail_ll_has_miss
                    val hasMissLayout = view.findViewById<LinearLayout>(R.id.act_habit_detail_ll_has_miss)
                    if (hasMissLayout != null) {
                        missingId = R.id.act_habit_detail_ll_monthly_schedule
                        val monthlyScheduleLayout = view.findViewById<LinearLayout>(R.id.act_habit_detail_ll_monthly_schedule)
                        if (monthlyScheduleLayout != null) {
                            missingId = R.id.act_habit_detail_progress_view
                            val progressView = view.findViewById<HabitCompletionProgressView>(R.id.act_habit_detail_progress_view)
                            if (progressView != null) {
                                missingId = R.id.act_habit_detail_rl_title
                                val titleLayout = view.findViewById<RelativeLayout>(R.id.act_habit_detail_rl_title)
                                if (titleLayout != null) {
                                    missingId = R.id.act_habit_detail_rv
                                    val statsList = view.findViewById<RecyclerView>(R.id.act_habit_detail_rv)
                                    if (statsList != null) {
                                        missingId = R.id.act_habit_detail_tv_clock_in
                                        val clockInText = view.findViewById<TextView>(R.id.act_habit_detail_tv_clock_in)
                                        if (clockInText != null) {
                                            missingId = R.id.act_habit_detail_tv_has_keep
                                            val hasKeepText = view.findViewById<TextView>(R.id.act_habit_detail_tv_has_keep)
                                            if (hasKeepText != null) {
                                                missingId = R.id.act_habit_detail_tv_has_miss
                                                val hasMissText = view.findViewById<TextView>(R.id.act_habit_detail_tv_has_miss)
                                                if (hasMissText != null) {
                                                    missingId = R.id.act_habit_detail_tv_monthly_schedule
                                                    val monthlyScheduleText = view.findViewById<TextView>(R.id.act_habit_detail_tv_monthly_schedule)
                                                    if (monthlyScheduleText != null) {
                                                        missingId = R.id.act_habit_detail_tv_title
                                                        val titleText = view.findViewById<TextView>(R.id.act_habit_detail_tv_title)
                                                        if (titleText != null) {
                                                            missingId = R.id.act_habit_detail_view_status
                                                            val statusView = view.findViewById<View>(R.id.act_habit_detail_view_status)
                                                            if (statusView != null) {
                                                                // The root cast throws ClassCastException if the
                                                                // layout's root is not a LinearLayout.
                                                                return HabitProgressBinding(view as LinearLayout, backIcon,
                                                                    clockInLayout, hasKeepLayout, hasMissLayout,
                                                                    monthlyScheduleLayout, progressView, titleLayout,
                                                                    statsList, clockInText, hasKeepText, hasMissText,
                                                                    monthlyScheduleText, titleText, statusView)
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
                }
            }
        }
        // This is reached only when a lookup returned null. getResourceName gives the full
        // resource name for the message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun initView() {
        // With null stats, all four cards start with the value "0". toMutableList copies them into
        // a new list typed as Any for the adapter.
        val stats = buildStatItems(null);
        statsAdapter = HabitDetailStatsAdapter(this, stats.toMutableList<Any>())
        // The two-column grid lays the four cards out as two rows of two.
        getBinding().recyclerView.layoutManager = GridLayoutManager(this, 2)
        getBinding().recyclerView.adapter = statsAdapter

        // Each observer receives the activity and is bound to its lifecycle, so callbacks stop
        // when the activity is destroyed.
        viewModel.pendingRecord.observe(this, HabitDetailStateObserver(this))
        viewModel.dayRecords.observe(this, HabitDetailListObserver(this))
        viewModel.monthRecords.observe(this, HabitDetailStatsObserver(this))

        // The back handler is the only listener here built without the activity.
        getBinding().icon.setOnClickListener(HabitDetailNavClickListener())
    }

    override fun onAfterCreate() {
        // The safe call tolerates a null intent, and a missing extra gives null.
        val habitId = intent?.getStringExtra("intent_habit_id")
        val recordViewModel = viewModel
        var habit: Habit? = null
        // A null or empty id skips the query, leaving habit as null.
        if (!habitId.isNullOrEmpty()) {
            try {
                // The DAO query runs synchronously on whichever thread calls onAfterCreate. The
                // lookup is keyed by both the current account id and the habit id.
                val habitDao = AppDatabase.getInstance().getHabitDao()
                val userId = UserAccountManager.getCurrentAccountId()
                habit = habitDao.getHabit(userId, habitId)
            } catch (e: Throwable) {
                if (AppGlobals.debug) {
                    e.printStackTrace()
                }
            }
        }
        // The value is published in every path: the found habit, or null when there was no id, the
        // lookup failed or the DAO returned nothing.
        recordViewModel.pendingRecord.value = habit
    }

    override fun getStatusBarView(): View  = getBinding().divider

    /**
     * Always returns exactly four cards in this order: completion rate, completed days, current
     * consecutive days and longest consecutive days. A null stats argument makes every value zero.
     */
    fun buildStatItems(stats: HabitStats?): List<HabitDetailItem> {
        val result = ArrayList<HabitDetailItem>()

        val p1 = HabitDetailItem().apply {
            habitDetailIcon = R.mipmap.habit_detail_icon_completion_rate
            // formatPercent is called only for non-null stats, with the completed count and the
            // total. The "%" sign comes from the unit field, not from the value string.
            habitDetailValue = if (stats == null) "0" else HabitTemplateRepository.formatPercent(
                stats.habitHasCompleteCount, stats.habitTotal
            )
            habitDetailUnit = "%"
            habitDetailDesc = ResourceUtils.getString2(R.string.habit_detail_text_completion_rate_desc)
        }
        result.add(p1)

        val p2 = HabitDetailItem().apply {
            habitDetailIcon = R.mipmap.habit_detail_icon_completion_days
            // The completed count, or 0 when stats is null, shown without a unit.
            habitDetailValue = (stats?.habitHasCompleteCount ?: 0).toString()
            habitDetailUnit = ""
            habitDetailDesc = ResourceUtils.getString2(R.string.habit_detail_text_completion_days_desc)
        }
        result.add(p2)

        val p3 = HabitDetailItem().apply {
            habitDetailIcon = R.mipmap.habit_detail_icon_consecutive_days
            // The current streak, or 0 when stats is null.
            habitDetailValue = (stats?.habitCurrentContinueDays ?: 0).toString()
            habitDetailUnit = ""
            habitDetailDesc = ResourceUtils.getString2(R.string.habit_detail_text_completion_has_continue_desc)
        }
        result.add(p3)

        val p4 = HabitDetailItem().apply {
            habitDetailIcon = R.mipmap.habit_detail_icon_highest_continuous
            // The longest streak on record, or 0 when stats is null.
            habitDetailValue = (stats?.habitHistoryMaxContinueDays ?: 0).toString()
            habitDetailUnit = ""
            habitDetailDesc = ResourceUtils.getString2(R.string.habit_detail_text_completion_max_continue_desc)
        }
        result.add(p4)

        // The list is built fresh on each call, so callers can wrap or copy it without sharing
        // state with earlier results.
        return result
    }
}
