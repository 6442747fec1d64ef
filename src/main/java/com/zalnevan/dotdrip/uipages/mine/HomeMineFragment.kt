/*
 * Builds the "mine" page. It binds a fixed set of views by hand and switches between a logged-in
 * panel and a not-logged-in panel depending on the user profile. Debounced clicks open login,
 * feedback, profile editing, settings and about pages. An account observer, added to the lifecycle
 * in onBindingCreated, calls updateProfileUi on login, logout, token, id and profile events.
 * onResume shows the profile UserAccountManager already holds, and onVisible asks for a fresh one
 * through MineProfileCallback.
 */
package com.zalnevan.dotdrip.uipages.mine

import android.annotation.SuppressLint
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.account.UserAccountManager
import app.account.model.UserProfile
import app.core.AppGlobals
import app.base.stack.ActivityStack
import app.core.click.DebouncedClickListener
import app.event.dispatch.LoginNavigator
import app.feedback.ContactConfig
import app.home.tabs.HomeTabType
import app.home.tasks.BaseBindingDialog
import app.imageload.ImageLoader
import app.log.Logger
import app.setting.GlobalSettingStore
import app.ui.binding.HomeFragmentMineBinding
import app.ui.mine.callback.MineProfileCallback
import app.util.ServiceUtil
import com.zalnevan.dotdrip.modules.account.UserAccountObserver
import com.zalnevan.dotdrip.modules.setting.SettingsMainEntryActivity
import com.zalnevan.dotdrip.modules.setting.activity.SettingsAboutUsActivity
import com.zalnevan.dotdrip.uipages.home.HomePageActivity
import com.zalnevan.feedback.activity.FeedbackMainActivity
import zalnevan.calendar.R

class HomeMineFragment : BaseBindingDialog<HomeFragmentMineBinding>() {

    val TAG = "MineFragment"

    /**
     * Every event handler ends in updateProfileUi, and passing null always shows the not-logged-in
     * panel.
     */
    private val mUserAccountObserver = object : UserAccountObserver() {
        override fun onProfileUpdated(profile: UserProfile) {
            updateProfileUi(profile)
        }

        override fun onLogout(accountId: String?) {
            // On logout, ActivityStack.finishActivities is called with HomePageActivity's class,
            // and the page is reset to the not-logged-in panel; onTokenInvalid below does the
            // same.
            ActivityStack.finishActivities(HomePageActivity::class.java)
            updateProfileUi(null)
        }

        override fun onUserIdChanged(accountId: String?) {
            // A changed account id clears the shown profile and, if a callback is set, asks it to
            // act on the agenda tab type with no extra data.
            updateProfileUi(null)
            callback?.onAction(HomeTabType.TAB_TYPE_AGENDA, null)
        }

        override fun onLogin(profile: UserProfile?) {
            // Logs the received profile at error level under this page's tag.
            Logger.logErrorWithTag(TAG, "onAccountLoginSuccess userInfo-->$profile")
            updateProfileUi(profile)
        }

        override fun onTokenInvalid(accountId: String?) {
            ActivityStack.finishActivities(HomePageActivity::class.java)
            updateProfileUi(null)
        }
    }

    /**
     * Inflates home_fragment_mine without attaching it, then adds it to container only when
     * attachToRoot is true, so container must be non-null in that case. The required views are
     * looked up in order, and the first one missing ends the run block with its id.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean): HomeFragmentMineBinding {
        val view = inflater.inflate(R.layout.home_fragment_mine, container, false)
        if (attachToRoot) container!!.addView(view)
        // 查找布局中的控件，缺少任一控件时返回其ID
        val missingId = run findViews@{
            val ivAvatarLogin = view.findViewById<ImageView>(R.id.home_frag_mine_iv_avatar_login)
                ?: return@findViews R.id.home_frag_mine_iv_avatar_login
            val ivAvatarNoLogin = view.findViewById<ImageView>(R.id.home_frag_mine_iv_avatar_no_login)
                ?: return@findViews R.id.home_frag_mine_iv_avatar_no_login
            val ivGenderLogin = view.findViewById<ImageView>(R.id.home_frag_mine_iv_gender_login)
                ?: return@findViews R.id.home_frag_mine_iv_gender_login
            val rlAboutUs = view.findViewById<ConstraintLayout>(R.id.home_frag_mine_rl_about_us)
                ?: return@findViews R.id.home_frag_mine_rl_about_us
            val rlLogin = view.findViewById<ConstraintLayout>(R.id.home_frag_mine_rl_login)
                ?: return@findViews R.id.home_frag_mine_rl_login
            val rlNoLogin = view.findViewById<ConstraintLayout>(R.id.home_frag_mine_rl_no_login)
                ?: return@findViews R.id.home_frag_mine_rl_no_login
            val rlRecommend = view.findViewById<ConstraintLayout>(R.id.home_frag_mine_rl_recommend)
                ?: return@findViews R.id.home_frag_mine_rl_recommend
            val rlSetting = view.findViewById<ConstraintLayout>(R.id.home_frag_mine_rl_setting)
                ?: return@findViews R.id.home_frag_mine_rl_setting
            val rlSuggestion = view.findViewById<ConstraintLayout>(R.id.home_frag_mine_rl_suggestion)
                ?: return@findViews R.id.home_frag_mine_rl_suggestion
            val statusHolder = view.findViewById<View>(R.id.home_frag_mine_status_holder)
                ?: return@findViews R.id.home_frag_mine_status_holder
            val tvEditLogin = view.findViewById<TextView>(R.id.home_frag_mine_tv_edit_login)
                ?: return@findViews R.id.home_frag_mine_tv_edit_login
            val tvIdLogin = view.findViewById<TextView>(R.id.home_frag_mine_tv_id_login)
                ?: return@findViews R.id.home_frag_mine_tv_id_login
            val tvTipNoLogin = view.findViewById<TextView>(R.id.home_frag_mine_tv_tip_no_login)
                ?: return@findViews R.id.home_frag_mine_tv_tip_no_login
            val tvUserNameLogin = view.findViewById<TextView>(R.id.home_frag_mine_tv_user_name_login)
                ?: return@findViews R.id.home_frag_mine_tv_user_name_login
            val tvUserNameNoLogin = view.findViewById<TextView>(R.id.home_frag_mine_tv_user_name_no_login)
                ?: return@findViews R.id.home_frag_mine_tv_user_name_no_login
            // Because run is inline, this return leaves createBinding itself, so the code after
            // the block runs only when a view was missing. The root is cast to FrameLayout, so the
            // layout's root must be a FrameLayout.
            return HomeFragmentMineBinding(
                view as FrameLayout, ivAvatarLogin, ivAvatarNoLogin,
                ivGenderLogin, rlAboutUs, rlLogin, rlNoLogin, rlRecommend,
                rlSetting, rlSuggestion, statusHolder, tvEditLogin, tvIdLogin,
                tvTipNoLogin, tvUserNameLogin, tvUserNameNoLogin
            )
        }
        // Turns the missing id into its full resource name, in package:type/entry form, for the
        // exception message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onBindingCreated() {
        // The observer is added only after the binding exists, so its updateProfileUi calls have
        // views to write to.
        lifecycle.addObserver(mUserAccountObserver)
    }

    override fun initView(view: View) {
        // 登录
        binding.homeFragMineRlNoLogin.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                LoginNavigator.openLogin(activity)
            }
        })

        binding.homeFragMineRlSuggestion.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                // Copies the contact WeChat number from the global config into ContactConfig
                // before opening feedback; when the number is null, the earlier value stays. The
                // feedback page is started only while the fragment has an activity.
                val config = GlobalSettingStore.globalConfig.extra
                val wechat = config?.contactWechatNumber
                if (wechat != null) {
                    ContactConfig.contactWechatNumber = wechat
                }
                activity?.let { it -> ServiceUtil.startActivitySafely(it, Intent(it, FeedbackMainActivity::class.java)) }
            }
        })

        binding.homeFragMineTvEditLogin.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                // Opens the user info page for the current account id.
                UserAccountManager.openUserInfo(activity, UserAccountManager.getCurrentAccountId())
            }
        })

        // 设置
        binding.homeFragMineRlSetting.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {

                // Any Throwable thrown while starting settings is caught, and its stack trace is
                // printed only when AppGlobals.debug is true.
                requireActivity()?.let {
                    try {
                        ServiceUtil.startActivitySafely(it, Intent(it, SettingsMainEntryActivity::class.java))
                    } catch (e: Throwable) {
                        if (AppGlobals.debug) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        })

        // 关于我们
        binding.homeFragMineRlAboutUs.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                // requireContext throws IllegalStateException when the fragment is not attached to
                // a context.
                ServiceUtil.startActivity(requireContext(), SettingsAboutUsActivity::class.java)
            }
        })

    }

    override fun onVisible() {
        // 更新用户信息
        if (activity?.isFinishing == false) {
            UserAccountManager.fetchProfile(UserAccountManager.getCurrentAccountId(), MineProfileCallback(this))
        }
    }

    override fun onResume() {
        super.onResume()
        // Shows the profile UserAccountManager currently holds; a null profile gives the
        // not-logged-in panel.
        updateProfileUi(UserAccountManager.getCurrentProfile())
    }

    override fun getStatusBarView(): View {
        // Hands the layout's status bar spacer view to the base class.
        return binding.homeFragMineStatusHolder
    }

    @SuppressLint("SetTextI18n")
    fun updateProfileUi(userProfile: UserProfile?) {
        // A profile counts as logged in only when its nickname is non-empty. Otherwise only the
        // panel visibility changes, and the logged-in fields keep their previous values.
        if (userProfile == null || userProfile.userNick.isNullOrEmpty()) {
            binding.homeFragMineRlLogin.visibility = View.GONE
            binding.homeFragMineRlNoLogin.visibility = View.VISIBLE
        } else {
            binding.homeFragMineRlLogin.visibility = View.VISIBLE
            binding.homeFragMineRlNoLogin.visibility = View.GONE
            binding.homeFragMineTvUserNameLogin.text = userProfile.userNick
            // The ID line is "ID:" followed by the alias, so alias abc gives "ID:abc".
            binding.homeFragMineTvIdLogin.setText("ID:" + userProfile.userAlias)
            val gender = userProfile.userGender

            // Gender 2 shows the female icon and 1 shows the male icon; any other value clears the
            // image.
            if (gender == 2) {
                binding.homeFragMineIvGenderLogin.setImageResource(R.mipmap.icon_female)
            } else if (gender == 1) {
                binding.homeFragMineIvGenderLogin.setImageResource(R.mipmap.icon_male)
            } else {
                binding.homeFragMineIvGenderLogin.setImageDrawable(null)
            }
            // Loads userAvatar into the logged-in avatar view through ImageLoader.load2, passing
            // the default avatar resource.
            ImageLoader.load2(binding.homeFragMineIvAvatarLogin, userProfile.userAvatar, R.mipmap.app_image_default_avatar, null)
        }
    }
}
