/*
 * Drives a pomodoro countdown screen whose timing lives in the shared PomodoroTimer object (phase,
 * totalMillis, endTimeMillis, remainingMillis), while the view model holds the chosen focus record
 * and the start time. startFocus starts TomatoClockService, sets phase 1 and an end time, and
 * updates the buttons without waiting for the service. The service answers with
 * "action_countdown_timer" broadcasts. A tick moves the clock's progress. A finish closes any open
 * confirm dialog, opens the result screen, saves a PomodoroEntity, schedules a sync, starts
 * AlertService, posts an analytics event and calls refreshProgress. The receiver is registered in
 * initView and unregistered in onDestroyView.
 */
package com.zalnevan.dotdrip.modules.tomato.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import app.core.AppGlobals
import app.core.click.DebouncedClickListener
import app.core.event.EventBus
import app.storage.PreferenceHelper
import app.resource.ResourceUtils
import app.base.stack.ActivityStack
import app.util.ServiceUtil
import app.event.AnalyticsEvent
import app.util.id.IdGenerator
import app.ui.binding.TomatoStatsBinding
import app.account.UserAccountManager
import app.sync2.SyncManager
import app.tomato.tabs.TomatoFinishDialog
import app.tomato.tabs.TomatoTipDialog
import app.tomato.player.PomodoroTimer
import app.tomato.timer.TimerType
import app.tomato.ui.BaseTomatoFragment
import app.tomato.ui.TomatoFinishCallback
import app.tomato.ui.TomatoTextObserver
import app.tomato.viewmodel.TomatoRecordViewModel
import app.cache.pomodoro.PomodoroModel
import app.cache.pomodoro.PomodoroEntity
import com.zalnevan.dotdrip.modules.alerts.AlertService
import com.zalnevan.dotdrip.modules.tomato.TomatoActivity
import com.zalnevan.dotdrip.modules.tomato.activity.SelectFocusActivity
import com.zalnevan.dotdrip.modules.tomato.activity.TomatoResultActivity
import com.zalnevan.dotdrip.modules.tomato.service.TomatoClockService
import com.zalnevan.dotdrip.repository.internal.AppDatabase
import zalnevan.calendar.R

class TomatoFragment : BaseTomatoFragment<TomatoStatsBinding>() {
    /**
     * Holds the selected focus record (name, type, id) and the start time in epoch milliseconds;
     * both are read when a finished session is saved.
     */
    val viewModel by viewModels<TomatoRecordViewModel>()
    /**
     * Kept as a field so the finish broadcast can dismiss an open confirm dialog; showFinishDialog
     * reuses the instance until that happens.
     */
    var finishDialog: TomatoFinishDialog? = null

    //<editor-fold desc="Fragment">
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean) =
        TomatoStatsBinding.inflate(inflater, container, attachToRoot)

    override fun initView(view: View) {
        // Changes to the focus record go to TomatoTextObserver, bound to the fragment's own
        // lifecycle rather than the view's.
        viewModel.record.observe(this, TomatoTextObserver(this))
        // 注册番茄钟倒计时广播
        val filter = IntentFilter()
        filter.addAction("com.zalnevan.tomato.action_countdown_timer")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) requireActivity().registerReceiver(countdownReceiver, filter, Context.RECEIVER_NOT_EXPORTED) else requireActivity().registerReceiver(countdownReceiver, filter)
        // Rebuilds the clock from PomodoroTimer, so a recreated view shows the countdown still
        // running in the service.
        refreshProgress()

        //开始计时
        binding.statusView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                // Until the preference is set, a tap shows the tip dialog and leaves starting to
                // TomatoFinishCallback; once set, a tap starts the focus session at once.
                if (!PreferenceHelper.getBoolean("sp_tomato_tip_key", false)) {
                    // 显示番茄钟使用提示
                    val tomatoTipDialog = TomatoTipDialog()
                    with(tomatoTipDialog) {
                        cancelable = true
                        listener = TomatoFinishCallback(this@TomatoFragment)
                    }
                    tomatoTipDialog.showDialog(childFragmentManager, "tomato_tip_dialog")
                } else {
                    startFocus(this@TomatoFragment)
                }
            }
        })
        //结束计时
        binding.titleView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                showFinishDialog(false)
            }
        })
        // 未开始或已结束时才能选择专注内容
        binding.timeView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                val state = PomodoroTimer.phase
                // The focus can only be changed while phase is 0 or 3, so a running or paused
                // session keeps its record.
                if (state == 0 || state == 3) {
                    val activity = requireActivity()
                    val currentFocus = viewModel.record.value
                    try {
                        val intent = Intent(activity, SelectFocusActivity::class.java)
                        // The current record goes along as a serializable extra only when one
                        // exists; otherwise the intent carries no extras.
                        if (currentFocus != null) {
                            val bundle = Bundle().apply {
                                putSerializable("focus_intent_extra", currentFocus)
                            }
                            intent.putExtras(bundle)
                        }
                        // Started through the activity, so the result is delivered to the
                        // activity, not to this fragment.
                        activity.startActivityForResult(intent, 2021519)
                    } catch (throwable: Throwable) {
                        if (AppGlobals.debug) throwable.printStackTrace()
                    }
                }
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // 停止番茄钟计时
        if (requireActivity().isFinishing) stopTimer()
        // 取消广播
        requireActivity().unregisterReceiver(countdownReceiver)
    }
    //</editor-fold desc="Fragment">

    //<editor-fold desc="TIMER">
    /**
     * 停止计时
     */
    fun stopTimer() {
        if (isAdded) {
            TomatoClockService.stop(requireContext())
            // restartTimer runs before refreshProgress, so the clock redraws from the values it
            // leaves.
            PomodoroTimer.restartTimer()
            refreshProgress()
        }
    }

    /**
     * 更新开始暂停按钮的显示
     */
    fun updateViews() {
        // 0 为未开始，3 为已结束
        val state = PomodoroTimer.phase
        // Example: phase 1 or 2 passes false to the sound player, hides statusView (start) and
        // shows titleView (finish); phases 0 and 3 do the opposite.
        if (state == 0 || state == 3) {
            soundPlayer?.onItemChecked(TimerType.TYPE_TOMATO, true)
        } else {
            soundPlayer?.onItemChecked(TimerType.TYPE_TOMATO, false)
        }
        binding.statusView.visibility =
            if (state == 0 || state == 3) View.VISIBLE else View.GONE
        binding.titleView.visibility =
            if (state == 0 || state == 3) View.GONE else View.VISIBLE
    }

    /**
     * 刷新 ProgressBar 中的数值
     */
    fun refreshProgress() {
        // maxProgress and progress are read after PomodoroTimer.resetPhase(), so they use the
        // values it leaves.
        PomodoroTimer.resetPhase()
        binding.clockView.apply {
            setMaxProgress(PomodoroTimer.totalMillis)
            // While running, the remaining time comes from the end time on the elapsedRealtime
            // clock, so wall-clock changes do not move it. Example: endTimeMillis = now + 600000
            // gives 600000 ms. Otherwise the stored remainingMillis is used.
            setProgress(if (PomodoroTimer.phase == 1)
                (PomodoroTimer.endTimeMillis - SystemClock.elapsedRealtime())
            else PomodoroTimer.remainingMillis)
        }
        updateViews()
    }

    // 用于接收番茄钟计时的广播
    val countdownReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if ("com.zalnevan.tomato.action_countdown_timer".equals(action)) {
                // A missing request action becomes "", which matches neither branch, so the
                // broadcast is ignored.
                val type = intent.getStringExtra("intent_request_action") ?: ""
                if ("com.zalnevan.tomato.action_tick" == type) {
                    // A tick without the extra sets the progress to 0.
                    val millis: Long = intent.getLongExtra("intent_millis_until_finished", 0)
                    binding.clockView.setProgress(millis)
                } else if ("com.zalnevan.tomato.action_finish" == type) {
                    // The dialog is dismissed and dropped, so the next showFinishDialog builds a
                    // fresh one.
                    if (finishDialog != null && finishDialog?.isAdded == true) {
                        finishDialog?.dismissSafely()
                        finishDialog = null
                    }
                    // 打开番茄钟结果页
                    val activity = requireActivity()
                    try {
                        val resultIntent = Intent(activity, TomatoResultActivity::class.java)
                        ServiceUtil.startActivity(activity, resultIntent)
                    } catch (e: Throwable) {
                        if (AppGlobals.debug) e.printStackTrace()
                    }
                    // 保存本次番茄钟记录
                    val startTime = viewModel.startTime.value ?: 0L
                    val endTime: Long = System.currentTimeMillis()
                    val focusType = viewModel.record.value?.focusType ?: 0
                    val title = viewModel.record.value?.focusName
                        ?: ResourceUtils.getString2(R.string.tomato_frag_text_focus)
                    // Title, task type, task id and the start and end times are filled in after
                    // construction; only the id and account come from the arguments as real data.
                    val entity = PomodoroEntity(
                        IdGenerator.generateId("pomodoros"),
                        0L,
                        0L,
                        "",
                        "",
                        0,
                        1500000L,
                        UserAccountManager.getCurrentAccountId(),
                        1
                    )
                    entity.title = title
                    entity.taskType = focusType
                    entity.taskId = viewModel.record.value?.focusId ?: ""
                    entity.startTime = startTime
                    entity.endTime = endTime
                    // A failure at any step skips the remaining save, sync, alert and analytics
                    // steps, but refreshProgress below still runs.
                    try {
                        val pomodoroDao: PomodoroModel = AppDatabase.getInstance().getPomodoroDao()
                        entity.sync = 1
                        pomodoroDao.insert(entity)

                        // Upload is scheduled only after the insert succeeded, for the entity's
                        // own account.
                        SyncManager.delayUploadLocalData(entity.userId)

                        val appContext = AppGlobals.application.applicationContext
                        val alertIntent = Intent()
                        alertIntent.action = Intent.ACTION_VIEW
                        alertIntent.setClass(appContext, AlertService::class.java)
                        ServiceUtil.startService(appContext, alertIntent)
                        EventBus.post(AnalyticsEvent(5, 2))
                    } catch (throwable: Throwable) {
                        if (AppGlobals.debug) throwable.printStackTrace()
                    }
                    // Redraws the clock from the values PomodoroTimer.resetPhase leaves after a
                    // finished session.
                    refreshProgress()
                }
            }
        }
    }

    fun showFinishDialog(isStopFromNotification: Boolean) {
        if (isAdded) {
            // The title, content and listener are set on every call, so a reused dialog always
            // carries the current flag.
            if (finishDialog == null) {
                finishDialog = TomatoFinishDialog()
            }
            finishDialog?.title = getString(R.string.tomato_finish_confirm_dialog_text_title)
            finishDialog?.content = getString(R.string.tomato_finish_confirm_dialog_text_content)
            finishDialog?.apply {
                cancelable = true
                listener = object : TomatoFinishDialog.OnConfirmListener {
                    override fun onConfirm() {
                        val state = PomodoroTimer.phase
                        // Only a running or paused countdown is stopped; a request from the
                        // notification closes TomatoActivity either way.
                        if (state != 0 && state != 3) {
                            stopTimer()
                        }
                        if (isStopFromNotification) {
                            ActivityStack.finishActivity(TomatoActivity::class.java)
                        }
                    }
                }
                showDialog(this@TomatoFragment.childFragmentManager, "tomato_finish_dialog")
            }
        }
    }

    companion object {
        /**
         * Gives code outside the fragment its binding, which is usable only while the fragment's
         * view exists.
         */
        fun getBinding(fragment: TomatoFragment): TomatoStatsBinding {
            return fragment.binding
        }

        /**
         * Records the start time, asks TomatoClockService to start with the focus title, then sets
         * phase and end time locally so the buttons switch before the first tick.
         */
        fun startFocus(fragment: TomatoFragment) {
            val currentFocus = fragment.viewModel.record.value
            val title = currentFocus?.focusName
                ?: ResourceUtils.getString2(R.string.tomato_frag_text_focus)
            val startTime = System.currentTimeMillis()
            // postValue delivers on the main thread later, so the value may not be readable right
            // after this call.
            fragment.viewModel.startTime.postValue(startTime)
            val context = fragment.requireContext().applicationContext
            if (context != null) {
                var intent: Intent
                try {
                    intent = Intent()
                    intent.action = "com.zalnevan.tomato.action_start"
                    if (title != null) {
                        intent.putExtra("intent_service_focus", title)
                    }
                    intent.setClass(context, TomatoClockService::class.java)
                    ServiceUtil.startService(context, intent)
                } catch (t: Throwable) {
                    if (AppGlobals.debug) t.printStackTrace()
                }
            }
            // 1 为计时中
            PomodoroTimer.phase = 1
            // The end time uses the same elapsedRealtime clock that refreshProgress subtracts
            // from; with totalMillis of 600000 the countdown ends 600000 ms from now.
            PomodoroTimer.endTimeMillis = SystemClock.elapsedRealtime() + PomodoroTimer.totalMillis
            fragment.updateViews()
        }
    }
    //</editor-fold desc="TIMER">
}
