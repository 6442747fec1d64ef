/*
 * Hosts a pager with a TomatoFragment and a TimerFragment behind a tab layout, and keeps the
 * title, the tick-sound icon and the back key in step with whichever page is current.
 * createBinding must have run before any other method, since each of them casts binding to
 * TomatoTabPagerBinding. initView builds the fragment list, attaches it to the adapter and tabs,
 * applies the saved sound preference without broadcasting, and wires the click listeners. A focus
 * item chosen in SelectFocusActivity comes back through onActivityResult into the first fragment's
 * view model. onRelease stops both timer services.
 */
package com.zalnevan.dotdrip.modules.tomato

import android.content.Intent
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import app.storage.PreferenceHelper
import app.ui.binding.TomatoTabPagerBinding
import app.tomato.listener.TomatoHistoryClickListener
import app.tomato.listener.TomatoItemListener
import app.tomato.listener.TomatoSoundClickListener
import app.tomato.listener.TomatoStartClickListener
import app.tomato.listener.TomatoTabListener
import app.timer.adapter.TimerPagerAdapter
import app.tomato.player.PomodoroTimer
import app.tomato.player.TomatoSoundState
import app.timer.model.FocusItem
import app.tomato.timer.TimerType
import com.zalnevan.dotdrip.modules.birthday.widget.NoScrollViewPager
import com.zalnevan.dotdrip.modules.tomato.fragment.TimerFragment
import com.zalnevan.dotdrip.modules.tomato.fragment.TomatoFragment
import com.zalnevan.dotdrip.modules.tomato.service.ForwardTimerService
import com.zalnevan.dotdrip.modules.tomato.service.TomatoClockService
import com.zalnevan.dotdrip.modules.tomato.widget.TomatoTabLayout
import com.dordenia.common.app.KiiBaseActivity
import zalnevan.calendar.R

class TomatoActivity : KiiBaseActivity<ViewBinding>(), TomatoItemListener {

    companion object {
        const val DEFAULT_TAB_INDEX = 0
    }

    /**
     * Tab labels in page order; index 0 pairs with fragment1 and index 1 with fragment2, matching
     * the order initView adds them to fragments.
     */
    val tabs = listOf("番茄钟", "计时器")
    var adapter: TimerPagerAdapter? = null
    val fragments = mutableListOf<Fragment>()
    var fragment1: TomatoFragment? = null
    var fragment2: TimerFragment? = null
    /**
     * Set to fragment1 in initView; updateTitle, updateSoundState and handleBackPress compare it
     * by identity against fragment1 and fragment2 to decide which page's rules apply.
     */
    var currentFragment: Fragment? = null

    /**
     * Both services are stopped whichever page was in use, so no timer keeps running once this
     * screen is released.
     */
    override fun onRelease() {
        TomatoClockService.stop(this)
        ForwardTimerService.stop(this)
    }

    override fun createBinding(inflater: LayoutInflater): ViewBinding {
        val view = inflater.inflate(R.layout.activity_tomato, null, false)
        // binds each child view, the first missing id is reported
        var missingId = R.id.act_tomato_iv_back
        val backImage = view.findViewById<ImageView>(R.id.act_tomato_iv_back)
        if (backImage != null) {
            missingId = R.id.act_tomato_iv_clock_sound
            val soundImage = view.findViewById<ImageView>(R.id.act_tomato_iv_clock_sound)
            if (soundImage != null) {
                missingId = R.id.act_tomato_rl_title
                val titleLayout = view.findViewById<RelativeLayout>(R.id.act_tomato_rl_title)
                if (titleLayout != null) {
                    missingId = R.id.act_tomato_status_holder
                    val statusHolder = view.findViewById<View>(R.id.act_tomato_status_holder)
                    if (statusHolder != null) {
                        missingId = R.id.act_tomato_tab_layout
                        val tabLayout = view.findViewById<TomatoTabLayout>(R.id.act_tomato_tab_layout)
                        if (tabLayout != null) {
                            missingId = R.id.act_tomato_tv_history
                            val historyText = view.findViewById<TextView>(R.id.act_tomato_tv_history)
                            if (historyText != null) {
                                missingId = R.id.act_tomato_tv_title
                                val titleText = view.findViewById<TextView>(R.id.act_tomato_tv_title)
                                if (titleText != null) {
                                    missingId = R.id.act_tomato_view_pager
                                    val viewPager = view.findViewById<NoScrollViewPager>(R.id.act_tomato_view_pager)
                                    if (viewPager != null) {
                                        // The root of activity_tomato is cast to LinearLayout, so
                                        // changing the root element type in the layout makes this
                                        // throw a ClassCastException.
                                        return TomatoTabPagerBinding(
                                            view as LinearLayout, backImage, soundImage, titleLayout,
                                            statusHolder, tabLayout, historyText, titleText, viewPager
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; missingId then holds the id of that first
        // missing view, e.g. a missing tab layout reports act_tomato_tab_layout.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun initView() {
        // The adapter is given the list while it is still empty; the second setFragments call
        // below hands over the filled list once both fragments are added.
        adapter = TimerPagerAdapter(supportFragmentManager).apply {
            setFragments(fragments)
        }
        (binding as TomatoTabPagerBinding).viewPager.adapter = adapter
        (binding as TomatoTabPagerBinding).tabLayout.setViewPager((binding as TomatoTabPagerBinding).viewPager)
        (binding as TomatoTabPagerBinding).tabLayout.setOnTabSelectListener(TomatoTabListener(this))

        // fragment data
        fragments.clear()
        // Existing fragments are reused, and the clear above keeps the list from holding either
        // one twice if initView runs again.
        if (null == fragment1) {
            fragment1 = TomatoFragment().apply {
                soundPlayer = this@TomatoActivity
            }
        }
        // Insertion order fixes the page order: fragment1 is page 0 and fragment2 page 1.
        fragments.add(fragment1!!)

        if (null == fragment2) {
            fragment2 = TimerFragment().apply {
                soundPlayer = this@TomatoActivity
            }
        }
        fragments.add(fragment2!!)
        // The first page is current at start, so updateTitle shows the tomato title and leaves
        // titleText visible.
        currentFragment = fragment1
        updateTitle()

        // pager data
        adapter?.setFragments(fragments)
        (binding as TomatoTabPagerBinding).tabLayout.setTabData(tabs)

        // sound state
        updateSoundState(PreferenceHelper.getBoolean("sp_timer_sound_key", true), false)

        // click
        (binding as TomatoTabPagerBinding).firstImage.setOnClickListener(TomatoStartClickListener(this))
        (binding as TomatoTabPagerBinding).titleText.setOnClickListener(TomatoHistoryClickListener(this))
        (binding as TomatoTabPagerBinding).secondImage.setOnClickListener(TomatoSoundClickListener(this))
    }

    override fun getStatusBarView(): View? {
        return (binding as TomatoTabPagerBinding).divider
    }

    /**
     * Returns true when the back key is consumed here. With no current fragment it returns true,
     * so back does nothing; otherwise the current page shows its finish dialog when its state is
     * neither 0 nor 3.
     */
    fun handleBackPress(): Boolean {
        val fragment = currentFragment ?: return true
        if (fragment == fragment1) {
            // For fragment1 the check reads PomodoroTimer.phase; e.g. phase 1 shows the dialog and
            // consumes the key, while phase 0 or 3 falls through.
            if (PomodoroTimer.phase != 0 && PomodoroTimer.phase != 3) {
                fragment1?.showFinishDialog(true)
                return true
            }
        }

        if (fragment == fragment2) {
            // For fragment2 the check reads TomatoSoundState.state instead, with the same 0 and 3
            // exceptions.
            if (TomatoSoundState.state != 0 && TomatoSoundState.state != 3) {
                fragment2?.showFinishDialog(true)
                return true
            }
        }
        // False lets onKeyDown pass the key on to the default handling.
        return false
    }

    /**
     * Always updates the icon; the broadcast is sent only when force is true, so initView's call
     * with force false changes the icon alone.
     */
    fun updateSoundState(sound: Boolean, force: Boolean) {
        if (sound) {
            (binding as TomatoTabPagerBinding).secondImage.setImageResource(R.mipmap.tomato_icon_clock_timer_voice_play)
        } else {
            (binding as TomatoTabPagerBinding).secondImage.setImageResource(R.mipmap.tomato_icon_clock_timer_voice_close)
        }
        if (force) {
            // The timer actions are chosen only when fragment2 is current; fragment1 or a null
            // currentFragment picks the tomato actions. Example: sound false on the timer page
            // sends com.zalnevan.timer.action_tick_sound_off.
            val action = if (null != currentFragment && currentFragment == fragment2) {
                if (sound) "com.zalnevan.timer.action_tick_sound_on"
                else "com.zalnevan.timer.action_tick_sound_off"
            } else {
                if (sound) "com.zalnevan.tomato.action_tick_sound_on"
                else "com.zalnevan.tomato.action_tick_sound_off"
            }
            sendBroadcast(Intent(action))
        }
    }

    /**
     * titleText carries the history click listener, so hiding it on the timer page also removes
     * that entry point there.
     */
    fun updateTitle() {
        if (null != currentFragment && currentFragment == fragment2) {
            (binding as TomatoTabPagerBinding).subtitleText.text = getString(R.string.tomato_timer_act_text_title)
            (binding as TomatoTabPagerBinding).titleText.visibility = View.GONE
        } else {
            (binding as TomatoTabPagerBinding).subtitleText.text = getString(R.string.tomato_act_text_title)
            (binding as TomatoTabPagerBinding).titleText.visibility = View.VISIBLE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Returns early unless fragment1 is added, so the fragment1!! and viewModel accesses below
        // run only while it is attached.
        if (fragment1?.isAdded != true) {
            return
        }
        // The result code 2021520 and the extra key are the ones
        // SelectFocusActivity.finishWithResult sets.
        if (requestCode == 2021519) {
            // 返回值处理
            if (resultCode == 2021520) {
                val item = data?.getSerializableExtra("focus_intent_result") as FocusItem?
                val model = fragment1!!.viewModel.record
                // When the extra is absent the record is set to null, which happens when
                // SelectFocusActivity had no focus item to return.
                val item2 = data?.getSerializableExtra("focus_intent_result") as FocusItem?
                model.value = item2
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Only the back key is checked; any other key, or a back press handleBackPress does not
        // consume, goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && handleBackPress())
            return true
        return super.onKeyDown(keyCode, event)
    }

    /**
     * INVISIBLE rather than GONE keeps the tab layout's space, so hiding the tabs does not shift
     * the pager.
     */
    override fun onItemChecked(type: TimerType, tabs: Boolean) {
        if (tabs) {
            (binding as TomatoTabPagerBinding).tabLayout.visibility = View.VISIBLE
        } else {
            (binding as TomatoTabPagerBinding).tabLayout.visibility = View.INVISIBLE
        }
    }
}
