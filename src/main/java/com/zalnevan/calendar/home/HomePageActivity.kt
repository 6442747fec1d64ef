/*
 * Hosts the home screen, where a tab bar swaps three lazily created tab fragments inside one
 * content container. Tab clicks and presenter openTab requests both go through onTabChanged, which
 * marks the tab bar, picks or creates the fragment, stores its extras and calls switchFragment.
 * switchFragment hides the visible fragment, shows or adds the target and records it in
 * currentFragment, which the back-key logic reads. initViews must assign mTabManager before any
 * tab change, since it is lateinit.
 */
package com.zalnevan.calendar.home

import android.os.Bundle
import android.view.KeyEvent
import com.calendar.app.base.event.VersionChangeEvent
import com.calendar.app.home.HomeView
import com.calendar.app.home.tab.TabManager
import com.calendar.app.home.tab.TabType
import com.calendar.app.presenter.home.HomePagePresenter
import com.common.core.config.AppConfig
import com.common.core.event.EventBus
import com.common.core.utils.ToastUtils
import com.zalnevan.calendar.home.fortune.FortuneFragment
import com.zalnevan.calendar.home.huang.HuangFragment
import com.zalnevan.calendar.home.main.MainFragment
import com.zalnevan.calendar.home.tab.TabLayout
import com.dordenia.common.app.KiiBaseActivity
import zalnevan.calendar.R

class HomePageActivity : KiiBaseActivity(), HomeView, TabManager.Listener {

    private lateinit var mTabManager: TabManager

    private val presenter = HomePagePresenter(this)

    /**
     * Time of the last back press that showed the exit toast; starting at 0 makes the first press
     * show the toast.
     */
    private var lastBackPressTime: Long = 0

    /**
     * Each tab fragment is created on its first selection and cached here, so later switches reuse
     * the same instance and its state.
     */
    private var mainFragment: MainFragment? = null

    private var huangFragment: HuangFragment? = null

    private var fortuneFragment: FortuneFragment? = null

    private var currentFragment: BaseTabFragment? = null

    override fun onTabChanged(type: TabType, params: Bundle?) {
        var targetFragment: BaseTabFragment? = null
        mTabManager.tabLayout.setCurrentTabType(type)
        when (type) {
            TabType.TAB_TYPE_MAIN -> {
                targetFragment = mainFragment ?: MainFragment().apply { mainFragment = this }
            }
            TabType.TAB_TYPE_HUANG -> {
                targetFragment = huangFragment ?: HuangFragment().apply { huangFragment = this }
            }
            TabType.TAB_TYPE_FORTUNE -> {
                targetFragment = fortuneFragment
                        ?: FortuneFragment().apply { fortuneFragment = this }
            }
        }
        // Extras are replaced on every change, so a null params clears any bundle from an earlier
        // change.
        if (targetFragment != null) {
            targetFragment.extras = params
        }
        switchFragment(targetFragment)
    }

    override fun onTabReselected(type: TabType) {
        // do nothing
    }

    override fun getLayoutId(): Int {
        return R.layout.home_activity_layout
    }

    override fun initEvents() {
        EventBus.subscribe(this, VersionChangeEvent::class.java, {
            mTabManager.tabLayout.setTabEntities(mTabManager.createTabEntities())
        })
    }

    override fun initViews() {
        val tabLayout = findViewById<TabLayout>(com.zalnevan.calendar.R.id.home_page_tab_container)
        mTabManager = TabManager(tabLayout)
        mTabManager.listener = this
        onTabChanged(TabType.TAB_TYPE_MAIN)
    }

    override fun initData() {
        // The version sync runs 100 ms after data init, and the presenter load runs 150 ms after,
        // through refreshData.
        postDelayed(VersionSyncTask, 100)
        refreshData(false)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val currentFrag = currentFragment
            if (currentFrag == null) {
                return true
            }
            if (currentFrag != mainFragment) {
                onTabChanged(TabType.TAB_TYPE_MAIN)
                return true
            }
            try {
                val now = System.currentTimeMillis()
                // Exit needs two presses within 2500 ms: a first press at 10000 shows the toast
                // and stores 10000, a second at 11200 (gap 1200) finishes, while a second at 13000
                // (gap 3000) only shows the toast again.
                if (now - lastBackPressTime > 2500) {
                    ToastUtils.showToast("再按一次退出程序")
                    lastBackPressTime = now
                } else {
                    finish()
                }
            } catch (e: Throwable) {
                if (AppConfig.debug) {
                    e.printStackTrace()
                }
            }
            // Returning true consumes the back key, so the default back handling does not run for
            // it.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun refreshData(forceRefresh: Boolean) {
        postDelayed(Runnable {
            presenter.loadData(forceRefresh)
        }, 150)
    }

    @Synchronized
    private fun switchFragment(targetFragment: BaseTabFragment?) {
        try {
            if (targetFragment == null || targetFragment == currentFragment) {
                return
            }
            val ft = supportFragmentManager.beginTransaction()
            val current = currentFragment
            if (current != null && current.isAdded) {
                ft.hide(current)
            }
            // Flushing earlier commits first makes isAdded accurate, so a fragment whose add is
            // still pending is shown rather than added a second time.
            supportFragmentManager.executePendingTransactions()
            if (targetFragment.isAdded) {
                ft.show(targetFragment)
            } else {
                ft.add(R.id.home_page_content_container, targetFragment, targetFragment.javaClass.simpleName)
            }
            ft.addToBackStack(null)
            ft.commitAllowingStateLoss()
            // This is updated only after a successful commit; on an exception the old fragment
            // stays current and the error is printed only in debug builds.
            currentFragment = targetFragment
        } catch (e: Throwable) {
            if (AppConfig.debug) {
                e.printStackTrace()
            }
        }
    }

    override fun openTab(type: TabType) {
        onTabChanged(type)
    }
}
