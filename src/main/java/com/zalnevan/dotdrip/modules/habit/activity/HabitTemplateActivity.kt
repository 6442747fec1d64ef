/*
 * Shows a two-column grid of HabitItem entries backed by a HabitListViewModel. createBinding
 * inflates the layout and fails fast if any expected view is absent. initData subscribes a
 * HabitTemplateObserver to AnalyticsEvent on the EventBus. initView connects the view model's
 * records and habitItems LiveData to observers that receive this activity, attaches the click
 * listeners, and gives the adapter the habitTemplates list. onAfterCreate starts
 * LoadHabitRecordsTask in the background against that same view model.
 */
package com.zalnevan.dotdrip.modules.habit.activity

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.event.EventBus
import app.event.AnalyticsEvent
import app.ui.binding.ActivityHabitTemplateBinding
import app.habit.adapter.HabitTemplateAdapter
import app.habit.model.HabitItem
import app.habit.edit.listener.HabitTemplateAddClickListener
import app.habit.edit.listener.HabitTemplateCreateClickListener
import app.habit.edit.listener.HabitTemplateItemClickListener
import app.habit.edit.listener.HabitTemplateListObserver
import app.habit.edit.listener.HabitTemplateObserver
import app.habit.edit.listener.HabitTemplateRecordsObserver
import app.agenda.HabitListViewModel
import app.agenda.LoadHabitRecordsTask
import com.dordenia.common.app.KiiBaseActivity
import app.util.CommonUtils
import zalnevan.calendar.R

class HabitTemplateActivity : KiiBaseActivity<ActivityHabitTemplateBinding>() {

    companion object {

        const val DEFAULT_TYPE = 0

    }

    /**
     * Obtained with the viewModels delegate, so it is scoped to this activity and survives
     * configuration changes. The background task and both LiveData observers use this one
     * instance.
     */
    val viewModel: HabitListViewModel by viewModels()

    /**
     * Null until initView assigns it, which is why the item click listener is set through a safe
     * call.
     */
    var adapter: HabitTemplateAdapter? = null
    /**
     * Handed to the adapter in initView as its data.
     */
    val habitTemplates = ArrayList<HabitItem>()

    override fun createBinding(inflater: LayoutInflater): ActivityHabitTemplateBinding {
        // Inflated with no parent and not attached; the root must be a RelativeLayout because the
        // binding below casts it to one.
        val rootView = inflater.inflate(R.layout.activity_habit_template, null, false)
        // Every view is required; the first missing one is reported by its id
        var missingId = R.id.act_habit_template_iv_back
        val iconView = rootView.findViewById<ImageView>(R.id.act_habit_template_iv_back)
        if (iconView != null) {
            missingId = R.id.act_habit_template_rl_title
            val container = rootView.findViewById<RelativeLayout>(R.id.act_habit_template_rl_title)
            if (container != null) {
                missingId = R.id.act_habit_template_rv
                val listView = rootView.findViewById<RecyclerView>(R.id.act_habit_template_rv)
                if (listView != null) {
                    missingId = R.id.act_habit_template_tv_add_custom_habit
                    val emptyText = rootView.findViewById<TextView>(R.id.act_habit_template_tv_add_custom_habit)
                    if (emptyText != null) {
                        missingId = R.id.act_habit_template_tv_title
                        val titleText = rootView.findViewById<TextView>(R.id.act_habit_template_tv_title)
                        if (titleText != null) {
                            missingId = R.id.act_habit_template_view_status
                            val dividerView = rootView.findViewById<View>(R.id.act_habit_template_view_status)
                            if (dividerView != null) {
                                return ActivityHabitTemplateBinding(
                                    rootView as RelativeLayout,
                                    iconView,
                                    container,
                                    listView,
                                    emptyText,
                                    titleText,
                                    dividerView
                                )
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the package:type/name form of the id, so the exception names the
        // missing view rather than a bare integer.
        val resourceName = rootView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun initData() {
        // The observer is registered with this activity as its owner, so AnalyticsEvent posts on
        // the bus reach this screen through HabitTemplateObserver.
        EventBus.register(this, AnalyticsEvent::class.java, HabitTemplateObserver(this))
    }

    override fun initView() {
        // LiveData observers bound to this activity's lifecycle only receive values while it is at
        // least started, and they are removed automatically when it is destroyed.
        viewModel.records.observe(this, HabitTemplateRecordsObserver(this))

        viewModel.habitItems.observe(this, HabitTemplateListObserver(this))

        getBinding().topicImg.setOnClickListener(HabitTemplateAddClickListener())
        getBinding().emptyView.setOnClickListener(HabitTemplateCreateClickListener(this))

        adapter = HabitTemplateAdapter(this, habitTemplates)
        // Two columns per row; the adapter is attached only after the layout manager is set.
        getBinding().listView.layoutManager = GridLayoutManager(this, 2)
        getBinding().listView.adapter = adapter
        adapter?.itemClickListener = HabitTemplateItemClickListener(this)
    }

    override fun onAfterCreate() {
        // The task gets the same view model the observers in initView watch, so anything it
        // publishes there reaches those observers.
        CommonUtils.executeAsync(LoadHabitRecordsTask(viewModel))
    }

    override fun getStatusBarView(): View? {
        return getBinding().CNTV_IMG
    }

}
