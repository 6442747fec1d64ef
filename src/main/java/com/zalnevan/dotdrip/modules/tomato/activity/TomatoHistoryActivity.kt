/*
 * Shows past tomato records in a vertical list drawn with a timeline decoration. Two LiveData
 * observers on TagListViewModel react to records and tags, while LoadTagsTask, started after
 * creation, loads the data off the main thread. The adapter starts empty and is filled later
 * through those observers. The back icon closes the screen through ActivityStack.
 */
package com.zalnevan.dotdrip.modules.tomato.activity

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.core.click.DebouncedClickListener
import app.base.stack.ActivityStack
import app.ui.binding.ActivityTomatoHistoryBinding
import app.timer.adapter.PomodoroAdapter
import app.tomato.tabs.TomatoTimelineDecoration
import app.tomato.observer.TomatoHistoryGroupObserver
import app.tomato.observer.TomatoHistoryObserver
import app.tomato.viewmodel.LoadTagsTask
import app.tomato.viewmodel.TagListViewModel
import com.dordenia.common.app.KiiBaseActivity
import app.util.CommonUtils
import zalnevan.calendar.R

class TomatoHistoryActivity : KiiBaseActivity<ActivityTomatoHistoryBinding>() {
    companion object {
        const val DEFAULT_INDEX = 0

        @JvmStatic
        fun showListState(activity: TomatoHistoryActivity) {
            activity.binding.contentLayout.visibility = View.VISIBLE
            activity.binding.listView.visibility = View.GONE
        }
    }

    /**
     * Scoped to this activity by viewModels(), so it survives configuration changes and is shared
     * with the observers given this activity.
     */
    val viewModel: TagListViewModel by viewModels()
    var historyAdapter: PomodoroAdapter? = null

    override fun createBinding(inflater: LayoutInflater): ActivityTomatoHistoryBinding {
        val view = inflater.inflate(R.layout.activity_tomato_history, null, false)
        // binds each child view, the first missing id is reported
        var missingId = R.id.act_tomato_history_iv_back
        val backImage = view.findViewById<ImageView>(R.id.act_tomato_history_iv_back)
        if (backImage != null) {
            missingId = R.id.act_tomato_history_iv_img
            val emptyImage = view.findViewById<ImageView>(R.id.act_tomato_history_iv_img)
            if (emptyImage != null) {
                missingId = R.id.act_tomato_history_rl_empty
                val emptyLayout = view.findViewById<RelativeLayout>(R.id.act_tomato_history_rl_empty)
                if (emptyLayout != null) {
                    missingId = R.id.act_tomato_history_rl_title
                    val titleLayout = view.findViewById<RelativeLayout>(R.id.act_tomato_history_rl_title)
                    if (titleLayout != null) {
                        missingId = R.id.act_tomato_history_rv
                        val recyclerView = view.findViewById<RecyclerView>(R.id.act_tomato_history_rv)
                        if (recyclerView != null) {
                            missingId = R.id.act_tomato_history_tv_title
                            val titleText = view.findViewById<TextView>(R.id.act_tomato_history_tv_title)
                            if (titleText != null) {
                                missingId = R.id.act_tomato_history_view_status
                                val statusView = view.findViewById<View>(R.id.act_tomato_history_view_status)
                                if (statusView != null) {
                                    // The root of activity_tomato_history is cast to LinearLayout;
                                    // a different root type throws ClassCastException here.
                                    return ActivityTomatoHistoryBinding(
                                        view as LinearLayout, backImage, emptyImage, emptyLayout,
                                        titleLayout, recyclerView, titleText, statusView
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun initView() {
        // Observers are registered before onAfterCreate starts loading, so no update from
        // LoadTagsTask is missed.
        viewModel.records.observe(this, TomatoHistoryObserver(this))
        viewModel.tags.observe(this, TomatoHistoryGroupObserver(this))

        binding.iconImage.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                ActivityStack.finishActivity(TomatoHistoryActivity::class.java)
            }
        })
        historyAdapter = PomodoroAdapter(this, ArrayList())
        binding.listView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // The decoration is added before the adapter, so the first layout pass already draws it.
        binding.listView.addItemDecoration(TomatoTimelineDecoration(this))
        binding.listView.adapter = historyAdapter
    }

    override fun onAfterCreate() {
        // Runs LoadTagsTask with this view model off the main thread; results reach the screen
        // through the LiveData observed in initView.
        CommonUtils.executeAsync(LoadTagsTask(viewModel))
    }

    override fun getStatusBarView(): View? {
        // This view becomes the status bar placeholder that the base activity uses.
        return binding.emptyView
    }
}
