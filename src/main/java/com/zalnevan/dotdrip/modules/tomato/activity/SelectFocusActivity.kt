/*
 * Lets the user pick a focus item from a list and returns it to the caller with result code
 * 2021520. The incoming item is read from the starting intent, the list is filled by
 * LoadInstancesTask running off the main thread, and two LiveData observers react to the view
 * model's results. The back icon and the back key both leave through finishWithResult, so a result
 * is set on every exit.
 */
package com.zalnevan.dotdrip.modules.tomato.activity

import android.os.Bundle
import android.content.Intent
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.core.click.DebouncedClickListener
import app.base.stack.ActivityStack
import app.ui.binding.RelativeListBinding
import app.timer.adapter.FocusAdapter
import app.timer.model.FocusItem
import app.tomato.observer.SelectFocusItemClickListener
import app.tomato.observer.SelectFocusMapObserver
import app.tomato.observer.SelectFocusObserver
import app.tomato.viewmodel.LoadInstancesTask
import app.tomato.viewmodel.TomatoViewModel
import com.dordenia.common.app.KiiBaseActivity
import app.util.CommonUtils
import zalnevan.calendar.R

class SelectFocusActivity : KiiBaseActivity<RelativeListBinding>() {
    companion object {
        const val DEFAULT_INDEX = 0

        @JvmStatic
        fun showListState(activity: SelectFocusActivity) {
            activity.binding.contentLayout.visibility = View.VISIBLE
            activity.binding.listView.visibility = View.GONE
        }
    }


    val viewModel: TomatoViewModel by viewModels()
    var focusAdapter: FocusAdapter? = null
    var focusIntent: FocusItem? = null
    /**
     * Passed to toggleItem in initView; it is -1 unless changed before initView runs.
     */
    var selectedPosition: Int = -1

    override fun createBinding(inflater: LayoutInflater): RelativeListBinding {
        val view = inflater.inflate(R.layout.activity_select_focus, null, false)
        // binds each child view, the first missing id is reported
        var missingId = R.id.act_focus_iv_back
        val backImage = view.findViewById<ImageView>(R.id.act_focus_iv_back)
        if (backImage != null) {
            missingId = R.id.act_focus_iv_img
            val emptyImage = view.findViewById<ImageView>(R.id.act_focus_iv_img)
            if (emptyImage != null) {
                missingId = R.id.act_focus_rl_empty
                val emptyLayout = view.findViewById<RelativeLayout>(R.id.act_focus_rl_empty)
                if (emptyLayout != null) {
                    missingId = R.id.act_focus_rl_title
                    val titleLayout = view.findViewById<RelativeLayout>(R.id.act_focus_rl_title)
                    if (titleLayout != null) {
                        missingId = R.id.act_focus_status_holder
                        val statusHolder = view.findViewById<View>(R.id.act_focus_status_holder)
                        if (statusHolder != null) {
                            missingId = R.id.act_select_focus_rv
                            val recyclerView = view.findViewById<RecyclerView>(R.id.act_select_focus_rv)
                            if (recyclerView != null) {
                                // The root of activity_select_focus is cast to LinearLayout; a
                                // different root type throws ClassCastException here.
                                return RelativeListBinding(
                                    view as LinearLayout, backImage, emptyImage, emptyLayout,
                                    titleLayout, statusHolder, recyclerView
                                )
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
        // Yields null when the intent has no "focus_intent_extra" entry; finishWithResult then
        // returns a result without an item.
        focusIntent = intent?.getSerializableExtra("focus_intent_extra") as FocusItem?
        viewModel.recordsLiveData.observe(this, SelectFocusObserver(this))
        viewModel.instancesLiveData.observe(this, SelectFocusMapObserver(this))

        // The debounced listener keeps a quick double tap from running finishWithResult twice.
        binding.iconView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                finishWithResult()
            }
        })
        // The adapter starts with an empty list; entries arrive later through the observers once
        // LoadInstancesTask has run.
        focusAdapter = FocusAdapter(this, ArrayList())
        binding.listView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.listView.adapter = focusAdapter
        focusAdapter?.toggleItem(selectedPosition)
        focusAdapter?.listener = SelectFocusItemClickListener(this)
    }

    override fun onAfterCreate() {
        // Loading starts after creation so the observers registered in initView are already in
        // place when data arrives.
        CommonUtils.executeAsync(LoadInstancesTask(viewModel))
    }

    override fun getStatusBarView(): View? {
        return binding.dividerView
    }

    /**
     * Sets result 2021520 in every case; the item goes under "focus_intent_result" only when
     * focusIntent is non-null, and TomatoActivity reads that same key.
     */
    fun finishWithResult() {
        val resultIntent = Intent()
        if (null != focusIntent) {
            val bundle = Bundle()
            bundle.putSerializable("focus_intent_result", focusIntent)
            resultIntent.putExtras(bundle)
        }
        setResult(2021520, resultIntent)
        // The activity is closed through ActivityStack rather than finish() directly.
        ActivityStack.finishActivity(SelectFocusActivity::class.java)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back is always consumed here, so the default back handling never runs and the result is
        // always set first.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
