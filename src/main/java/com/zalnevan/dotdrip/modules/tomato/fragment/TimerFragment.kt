/*
 * Drives a count-up timer screen whose state lives in the shared TomatoSoundState.state (0 not
 * started, 1 running, 2 paused, 3 ended). Each button first sends an action to
 * ForwardTimerService, then writes the new state and calls updateButtons, which picks the visible
 * buttons from that state alone. The service reports back only through "action_forward_timer"
 * broadcasts, whose tick extras carry the recorded time as ready-made text for statusView. The
 * receiver is registered in initView and must be unregistered in onDestroyView, where a finishing
 * activity also resets the timer first.
 */
package com.zalnevan.dotdrip.modules.tomato.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.core.click.DebouncedClickListener
import app.base.stack.ActivityStack
import app.ui.binding.TomatoClockBinding
import app.tomato.tabs.TomatoFinishDialog
import app.tomato.player.TomatoSoundState
import app.tomato.timer.TimerType
import app.tomato.ui.BaseTomatoFragment
import com.zalnevan.dotdrip.modules.tomato.TomatoActivity
import com.zalnevan.dotdrip.modules.tomato.service.ForwardTimerService
import zalnevan.calendar.R

class TimerFragment : BaseTomatoFragment<TomatoClockBinding>() {
    //<editor-fold desc="Fragment">
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean) =
        TomatoClockBinding.inflate(inflater, container, attachToRoot)

    override fun initView(view: View) {
        val filter = IntentFilter()
        filter.addAction("com.zalnevan.tomato.action_forward_timer")
        // On API 26 and above the receiver is registered as not exported, so only broadcasts sent
        // from inside the app arrive; every registration here must be matched by the unregister in
        // onDestroyView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) requireActivity().registerReceiver(tickReceiver, filter, Context.RECEIVER_NOT_EXPORTED) else requireActivity().registerReceiver(tickReceiver, filter)
        //开始计时
        binding.startView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                ForwardTimerService.startWithAction(requireContext().applicationContext, "com.zalnevan.timer.action_start")
                // The state is written right after the request, not from any reply by the service,
                // so the buttons switch at once.
                TomatoSoundState.state = 1
                updateButtons()
            }
        })
        //暂停计时
        binding.pauseView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                ForwardTimerService.startWithAction(requireContext().applicationContext, "com.zalnevan.timer.action_pause")
                TomatoSoundState.state = 2
                updateButtons()
            }
        })
        //恢复计时
        binding.resumeView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                ForwardTimerService.startWithAction(requireContext().applicationContext, "com.zalnevan.timer.action_resume")
                TomatoSoundState.state = 1
                updateButtons()
            }
        })
        //结束计时
        binding.titleView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                // Passing false means confirming only stops the timer and leaves TomatoActivity
                // open.
                showFinishDialog(false)
            }
        })
        // Syncs the buttons with the shared state, which can still be 1 or 2 when the view is
        // recreated while the service keeps counting.
        updateButtons()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the timer only when the whole activity is going away, so a view rebuilt while the
        // activity lives, as on a configuration change, keeps the service counting.
        if (requireActivity().isFinishing) resetTimer()
        requireActivity().unregisterReceiver(tickReceiver)
    }
    //</editor-fold desc="Fragment">

    //<editor-fold desc="TIMER">
    /**
     * 接收Timer计时Tick广播
     */
    val tickReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if ("com.zalnevan.tomato.action_forward_timer".equals(action)) {
                val type = intent.getStringExtra("intent_request_action")
                // Only tick messages change the display; any other request action under the same
                // broadcast action is ignored.
                if ("com.zalnevan.timer.action_tick" == type) {
                    //已记录的计时时长
                    val timeIdle = intent.getStringExtra("intent_millis_has_record")
                    // The sender formats the text, so no conversion is done here; a missing extra
                    // yields null and empties the view.
                    binding.statusView.text = timeIdle
                }
            }
        }
    }

    // 状态：0 未开始，1 计时中，2 暂停，3 已结束
    fun updateButtons() {
        val state = TomatoSoundState.state
        // Passes true only for states 0 and 3, i.e. when no count is running or paused.
        soundPlayer?.onItemChecked(TimerType.TYPE_TIMER, state == 0 || state == 3)
        // Example: state 2 hides startView, shows container and titleView, then hides pauseView
        // and shows resumeView; state 1 does the reverse for pause and resume.
        if (state == 0 || state == 3) {
            binding.startView.visibility = View.VISIBLE
            binding.container.visibility = View.GONE
        } else {
            binding.startView.visibility = View.GONE
            binding.container.visibility = View.VISIBLE
            binding.titleView.visibility = View.VISIBLE
            // Any state other than 1 or 2 that reaches this branch leaves pause and resume
            // visibility unchanged.
            when (state) {
                2 -> {
                    binding.pauseView.visibility = View.GONE
                    binding.resumeView.visibility = View.VISIBLE
                }
                1 -> {
                    binding.pauseView.visibility = View.VISIBLE
                    binding.resumeView.visibility = View.GONE
                }
                else -> {
                }
            }
        }
    }

    fun showFinishDialog(isStopFromNotification: Boolean) {
        // The dialog needs string resources and childFragmentManager, which both require the
        // fragment to be attached, so a detached fragment shows nothing.
        if (isAdded) {
            val dialog = TomatoFinishDialog().apply {
                title = this@TimerFragment.getString(R.string.tomato_timer_finish_confirm_dialog_text_title)
                content = this@TimerFragment.getString(R.string.tomato_timer_finish_confirm_dialog_text_content)
                cancelable = true
                listener = object : TomatoFinishDialog.OnConfirmListener {
                    override fun onConfirm() {
                        val state = TomatoSoundState.state
                        // Only a running or paused timer is reset; when the request came from the
                        // notification, TomatoActivity is closed even if nothing was running.
                        if (state != 0 && state != 3) {
                            resetTimer()
                        }
                        if (isStopFromNotification) {
                            ActivityStack.finishActivity(TomatoActivity::class.java)
                        }
                    }
                }
            }
            dialog.showDialog(childFragmentManager, "timer_finish_dialog")
        }
    }

    /**
     * Stops the service, marks the state as ended (3, not 0), returns the buttons to the start
     * layout and clears the display to "00:00".
     */
    fun resetTimer() {
        ForwardTimerService.stop(requireContext().applicationContext)
        TomatoSoundState.state = 3
        updateButtons()
        binding.statusView.text = "00:00"
    }
    //</editor-fold desc="TIMER">
}
