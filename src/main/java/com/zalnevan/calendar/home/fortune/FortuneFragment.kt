/*
 * Shows the fortune tab, with a personal info form or summary followed by today's and tomorrow's
 * fortune and a trend chart for the stored user. setupViews wires the back button and listeners
 * and chooses between the edit and info views. Each time the tab is shown, updateContentView
 * repeats that choice and, for a valid user, takes fortune data from a cache younger than five
 * minutes or asks FortuneModel to load it. FortuneModel reports back through onFortuneLoaded or
 * onLoadFailed, and the data paths end in showFortuneData, which toggles between the empty layout
 * and the content sections.
 */
package com.zalnevan.calendar.home.fortune

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.calendar.app.base.user.UserInfo
import com.calendar.app.base.user.UserInfoManager
import com.calendar.app.home.fortune.data.FortuneData
import com.calendar.app.home.fortune.data.FortuneModel
import com.calendar.app.home.fortune.widget.FortuneIconBindTask
import com.calendar.app.home.fortune.widget.TomorrowFortuneIconBindTask
import com.calendar.ui.view.click.OnViewClickListener
import com.common.core.storage.LocationCache
import com.common.core.storage.SettingsStore
import com.common.core.utils.ToastUtils
import com.zalnevan.calendar.R
import com.zalnevan.calendar.common.widget.MaskableImageView
import com.zalnevan.calendar.home.BaseTabFragment
import com.zalnevan.calendar.home.fortune.widget.DayFortuneExtraView
import com.zalnevan.calendar.home.fortune.widget.DayFortuneView
import com.zalnevan.calendar.home.fortune.widget.EditPersonalView
import com.zalnevan.calendar.home.fortune.widget.FifteenFortuneTrend
import com.zalnevan.calendar.home.fortune.widget.FortuneTrendView
import com.zalnevan.calendar.home.fortune.widget.PersonalInfoView

class FortuneFragment : BaseTabFragment(), FortuneModel.FortuneView {

    /**
     * This is set from the fragment arguments and read by setupViews, so readArguments must run
     * before setupViews for the back button to appear.
     */
    private var showBackButton: Boolean = false

    override fun getStatusView(): View? {
        // Null until the fragment's view exists.
        return view?.findViewById(R.id.fortune_tab_status_view)
    }

    override fun onTabShown() {
        updateContentView()
    }

    private fun updateContentView() {
        val userInfo = UserInfoManager.getUserInfo()
        if (userInfo != null && userInfo.valid()) {
            view?.findViewById<EditPersonalView>(R.id.fortune_edit_personal_view)?.visibility = View.GONE
            view?.findViewById<PersonalInfoView>(R.id.fortune_personal_info_view)?.visibility = View.VISIBLE
            view?.findViewById<PersonalInfoView>(R.id.fortune_personal_info_view)?.bindPersonalInfo(userInfo)

            // 尝试读缓存
            val lastCacheTime = SettingsStore.getLong(UserInfoManager.getLastCacheKey("fortune"), 0L)
            // The cache is used when the stored time is within 300000 ms of now in either
            // direction. Saved at 1000000, a current time of 1200000 gives a gap of 200000 and
            // reads the cache, while 1400000 gives 400000 and loads from the network. The default
            // of 0 gives a huge gap and loads.
            val checkCache = Math.abs(System.currentTimeMillis() - lastCacheTime) <= 300000L
            val cacheData = if (checkCache) {
                // The same key names both the timestamp and the cached object, and the cast
                // expects FortuneData or null there.
                LocationCache.getCache(UserInfoManager.getLastCacheKey("fortune")) as FortuneData?
            } else null
            if (cacheData == null) {
                // 有缓存显示缓存，没有缓存加载网络
                FortuneModel.loadFortune(this)
            } else {
                // 有缓存显示缓存
                showFortuneData(cacheData)
            }
        } else {
            // 用户信息无效时显示编辑界面
            view?.findViewById<EditPersonalView>(R.id.fortune_edit_personal_view)?.visibility = View.VISIBLE
            view?.findViewById<PersonalInfoView>(R.id.fortune_personal_info_view)?.visibility = View.GONE
            view?.findViewById<EditPersonalView>(R.id.fortune_edit_personal_view)?.bindUserInfo(userInfo)
            // Both result layouts are hidden so that no stale fortune or empty state shows beside
            // the form.
            view?.findViewById<View>(R.id.fortune_empty_layout)?.visibility = View.GONE
            view?.findViewById<LinearLayout>(R.id.fortune_content_layout)?.visibility = View.GONE
        }
    }

    override fun getLayoutId(): Int {
        return zalnevan.calendar.R.layout.home_tab_fragment_fortune
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun readArguments(bundle: Bundle?) {
        // A missing bundle or key yields false, which hides the back button.
        showBackButton = bundle?.getBoolean("params_frag_show_back") ?: false
    }

    override fun setupViews(view: View) {
        // BackClickListener pops the activity stack rather than switching tabs.
        this.view?.findViewById<MaskableImageView>(R.id.fortune_tab_title_back)?.setOnClickListener(BackClickListener())
        this.view?.findViewById<MaskableImageView>(R.id.fortune_tab_title_back)?.visibility = if (showBackButton) View.VISIBLE else View.GONE

        val userInfo = UserInfoManager.getUserInfo()
        if (userInfo == null || !userInfo.valid()) {
            this.view?.findViewById<EditPersonalView>(R.id.fortune_edit_personal_view)?.visibility = View.VISIBLE
            this.view?.findViewById<PersonalInfoView>(R.id.fortune_personal_info_view)?.visibility = View.GONE
            this.view?.findViewById<EditPersonalView>(R.id.fortune_edit_personal_view)?.bindUserInfo(userInfo)
        } else {
            this.view?.findViewById<EditPersonalView>(R.id.fortune_edit_personal_view)?.visibility = View.GONE
            this.view?.findViewById<PersonalInfoView>(R.id.fortune_personal_info_view)?.visibility = View.VISIBLE
            this.view?.findViewById<PersonalInfoView>(R.id.fortune_personal_info_view)?.bindPersonalInfo(userInfo)
        }
        this.view?.findViewById<EditPersonalView>(R.id.fortune_edit_personal_view)?.setEditPersonalListener(object : EditPersonalView.EditPersonalListener {
            override fun onSave(userInfo: UserInfo?) {
                this@FortuneFragment.view?.findViewById<EditPersonalView>(R.id.fortune_edit_personal_view)?.visibility = View.GONE
                this@FortuneFragment.view?.findViewById<PersonalInfoView>(R.id.fortune_personal_info_view)?.visibility = View.VISIBLE
                this@FortuneFragment.view?.findViewById<PersonalInfoView>(R.id.fortune_personal_info_view)?.bindPersonalInfo(userInfo)
                // The info view is bound before saving. updateContentView then re-checks the saved
                // user, so an invalid one sends the screen back to the edit form and a valid one
                // reads or loads the fortune.
                UserInfoManager.saveUserInfo(userInfo)
                updateContentView()
            }

        })
        this.view?.findViewById<PersonalInfoView>(R.id.fortune_personal_info_view)?.setPersonalInfoListener(object : PersonalInfoView.PersonalInfoListener {
            override fun onEditClick() {
                // Only the two personal views swap here; the fortune content or empty layout below
                // stays as it was.
                this@FortuneFragment.view?.findViewById<EditPersonalView>(R.id.fortune_edit_personal_view)?.visibility = View.VISIBLE
                this@FortuneFragment.view?.findViewById<PersonalInfoView>(R.id.fortune_personal_info_view)?.visibility = View.GONE
                this@FortuneFragment.view?.findViewById<EditPersonalView>(R.id.fortune_edit_personal_view)?.bindUserInfo(UserInfoManager.getUserInfo())
            }
        })
        this.view?.findViewById<TextView>(R.id.empty_data_retry_button)?.setOnClickListener(object : OnViewClickListener() {
            override fun onViewClick(v: View?) {
                // Retry reruns the whole check, which may hit the five-minute cache instead of the
                // network.
                updateContentView()
            }
        })
    }

    override fun onLoadFailed() {
        ToastUtils.showToast("运势请求失败")
        showFortuneData(null)
    }

    override fun onFortuneLoaded(data: FortuneData) {
        showFortuneData(data)
    }

    private fun showFortuneData(fortuneData: FortuneData?) {
        // Null shows the empty layout and hides the content, returning before any section is
        // touched.
        if (fortuneData == null) {
            view?.findViewById<View>(R.id.fortune_empty_layout)?.visibility = View.VISIBLE
            view?.findViewById<LinearLayout>(R.id.fortune_content_layout)?.visibility = View.GONE
            return
        }
        view?.findViewById<View>(R.id.fortune_empty_layout)?.visibility = View.GONE
        view?.findViewById<LinearLayout>(R.id.fortune_content_layout)?.visibility = View.VISIBLE
        // Title and fortune are set first; posting the icon bind task defers it to a later message
        // on the view's thread, after these assignments.
        view?.findViewById<DayFortuneExtraView>(R.id.fortune_today_section)?.apply {
            val todayFortune = fortuneData.todayFortune
            this.title = "今日运势"
            this.fortune = todayFortune
            post(FortuneIconBindTask(this))
        }
        // Tomorrow's section follows the same order with its own bind task.
        view?.findViewById<DayFortuneView>(R.id.fortune_tomorrow_section)?.apply {
            val tomorrowFortune = fortuneData.tomorrowFortune
            this.title = "明日运势"
            this.fortune = tomorrowFortune
            post(TomorrowFortuneIconBindTask(this))
        }
        view?.findViewById<FifteenFortuneTrend>(R.id.fortune_trend_section)?.apply {
            // The trend view is looked up inside the section; if it is missing, dailyScore is not
            // shown.
            val trendView = this.findViewById<FortuneTrendView>(R.id.fortune_fifteen_trend)
            trendView?.setTrendDate(fortuneData.dailyScore)
        }
    }
}
