/*
 * Splash screen that starts the global-config and habit-template fetches, checks the stored login,
 * and then gates startup on the user protocol. onCancel is the path onward: onAfterCreate calls it
 * directly when the protocol flag is already stored, and it otherwise depends on the dialog's
 * actions. onCancel initializes the analytics and crash-reporting SDKs, then either shows the
 * novice guide once or waits a minimum time before going home. startTime, set in initView, is the
 * baseline for the config wait, while onConfirm closes every activity.
 */
package com.zalnevan.dotdrip.splash

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.WindowManager
import androidx.viewbinding.ViewBinding
import com.apk.channel.reader.ChannelReader
import com.baidu.mobstat.StatService
import com.zalnevan.dotdrip.databinding.ActivitySplashBinding
import app.account.UserAccountManager
import app.habit.template.HabitTemplateRepository
import app.habit.template.TemplateCallback
import app.ui.flow.GuideFinishListener
import app.ui.flow.novice.NoviceGuideFragment
import app.ui.flow.protocol.KindlyProtocolDialog
import com.zalnevan.dotdrip.launch.protocol.ProtocolAgreeAction
import app.ui.flow.protocol.ProtocolDialogHolder
import com.zalnevan.dotdrip.launch.protocol.ProtocolDisagreeAction
import app.remote.config.GlobalConfigManager
import com.zalnevan.dotdrip.sdk.bret.BRETManager
import com.zalnevan.dotdrip.uipages.home.HomePageActivity
import com.tencent.bugly.crashreport.CrashReport
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import app.core.AppGlobals
import com.dordenia.common.app.KiiSplashActivity
import app.base.BaseFragment
import app.base.stack.ActivityStack
import app.net.ServiceFactory
import app.net.account.AccountStore
import app.storage.PreferenceHelper
import app.util.ServiceUtil
import app.util.ToastUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import zalnevan.calendar.R

class SplashActivity : KiiSplashActivity<ViewBinding>(), ProtocolDialogHolder.ProtocolActionListener,
                       GuideFinishListener {

    companion object {
        private const val STATE_NONE = 0
    }

    private var globalConfig: GlobalConfigManager? = null
    private var startTime: Long = 0L
    /**
     * The holder carries this activity as its listener, and the dialog's agree and disagree
     * actions receive it so they can reach onCancel or onConfirm.
     */
    private val presenter = ProtocolDialogHolder()

    private var guideFragment: NoviceGuideFragment? = null
    private var currentFragment: BaseFragment<*>? = null

    override fun createBinding(inflater: LayoutInflater): ViewBinding {
        return ActivitySplashBinding.inflate(inflater)
    }

    /**
     * Requests a translucent status bar; any failure is only printed, and only in debug builds.
     */
    override fun initImmersionBar() {
        try {
            window?.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        } catch (e: Throwable) {
            if (AppGlobals.debug) {
                e.printStackTrace()
            }
        }
    }

    override fun initView() {
        // The config's loaded flag is checked later in onCancel to decide whether to wait longer
        // before leaving the splash.
        globalConfig = GlobalConfigManager()
        startTime = System.currentTimeMillis()
        globalConfig?.apply {
            fetchGlobalConfig(this.retryListener)
        }

        val templateCallback = TemplateCallback()
        // Fetches the habit templates on the IO scheduler and delivers the result to
        // TemplateCallback on the main thread.
        ServiceFactory.create(HabitTemplateRepository.TemplateApi::class.java)
            .fetchTemplates()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(templateCallback)

        val current = UserAccountManager.getCurrentAccountId()
        // A stored account id whose account record is missing or invalid is cleared, and a toast
        // asks the user to log in again.
        if (UserAccountManager.isValidAccountId(current)) {
            val currentAccount = AccountStore.get(current)
            if (null == currentAccount || !currentAccount.isValid()) {
                UserAccountManager.clearLocalAccount()

                ToastUtils.showTextToast("登录信息已失效，请重新登录")
            }
        }
    }

    override fun onAfterCreate() {
        presenter.listener = this
        // Once this preference is true, the protocol dialog is skipped and startup goes straight
        // to onCancel.
        if (PreferenceHelper.getBoolean("protocol_for_user_1.0", false)) {
            presenter.listener?.onCancel()
        } else {
            val manager = supportFragmentManager
            val dialog = KindlyProtocolDialog()
            // The dialog cannot be dismissed, so the user has to pick one of the two actions.
            dialog.cancelable = false
            dialog.cancelListener = ProtocolDisagreeAction(dialog, presenter, manager)
            dialog.confirmListener = ProtocolAgreeAction(dialog, presenter)
            dialog.show(manager, "protocol_first")
        }
    }

    // 等待一段时间后进入首页
    private fun waitAndEnterHome() {
        // Keeps the splash on screen at least 3000 ms from startTimeMillis: 1200 ms elapsed gives
        // an 1800 ms delay, and 3500 ms elapsed gives a negative value, so the home page opens at
        // once.
        val waitTime = (3000 - (System.currentTimeMillis() - startTimeMillis))
        if (waitTime > 0) {
            postOrDelay({
                enterHomePage()
            }, waitTime)
        } else {
            enterHomePage()
        }
    }

    private fun enterHomePage() {
        ServiceUtil.startActivity(this, HomePageActivity::class.java, null)
        // Finishing the splash keeps it off the back stack, and the fade transition is applied to
        // this switch.
        ActivityStack.finishActivity(this)
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    // region ProtocolActionListener，协议状态回调

    override fun onCancel() {
        // Each SDK is set up in its own try block, so one failure does not stop the others or the
        // navigation at the end.
        val context = AppGlobals.application

        // 百度Id介入
        try {
            StatService.setAuthorizedState(context, true)
        } catch (e: Throwable) {
            if (AppGlobals.debug) {
                e.printStackTrace()
            }
        }

        // 友盟Id介入
        try {
            UMConfigure.setLogEnabled(AppGlobals.debug)
            val channelKey = "UMENG_CHANNEL_VALUE"
            val channel = try {
                // If the channel cannot be read, the literal key string is passed as the channel
                // instead.
                ChannelReader.getChannel(context)
            } catch (e: Throwable) {
                if (AppGlobals.debug) {
                    e.printStackTrace()
                }
                null
            }
            UMConfigure.init(context, "YOUR_UMENG_APP_KEY", channel ?: channelKey,
                UMConfigure.DEVICE_TYPE_PHONE, null)
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
            UMConfigure.setProcessEvent(true)
        } catch (e: Throwable) {
            if (AppGlobals.debug) {
                e.printStackTrace()
            }
        }

        // 腾讯Crash介入
        try {
            CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", AppGlobals.debug)
        } catch (e: Throwable) {
        }

        try {
            BRETManager.init(context)
        } catch (e: Throwable) {
        }

        // The guide flag is written as soon as the guide is shown, so later launches skip it even
        // if this guide is never finished.
        if (!PreferenceHelper.getBoolean("sp_has_show_novice_guide", false)) {
            if (null == guideFragment) {
                guideFragment = NoviceGuideFragment()
                guideFragment?.finishListener = this
            }
            switchFragment(guideFragment)
            PreferenceHelper.putBoolean("sp_has_show_novice_guide", true)
        } else {
            val doWaitTime = System.currentTimeMillis() - startTime
            // If the config has not loaded and less than 2000 ms has passed, startup waits until
            // the 2000 ms mark first; for example, 500 ms elapsed gives a 1500 ms delay before the
            // 3000 ms check.
            if (globalConfig?.loaded != true && doWaitTime > 0 && doWaitTime < 2000) {
                postOrDelay(Runnable {
                    waitAndEnterHome()
                }, (2000 - doWaitTime))
            } else {
                waitAndEnterHome()
            }
        }
    }

    override fun onFinish() {
        // Finishing the guide goes home at once, with no minimum wait.
        enterHomePage()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Swallows the back and home keys so the splash cannot be left by them.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun switchFragment(fragment: BaseFragment<*>?) {
        if (null == fragment) {
            return
        }
        synchronized(this@SplashActivity) {
            try {
                // Switching to the fragment already shown does nothing.
                if (fragment == currentFragment) {
                    return
                }

                val context = fragment
                val transaction = supportFragmentManager.beginTransaction()
                transaction.setCustomAnimations(R.anim.anim_alpha_fade_in, R.anim.anim_alpha_fade_out)

                val custom = currentFragment
                if (custom != null && custom.isAdded) {
                    transaction.remove(custom)
                }
                // Runs transactions already committed so that isAdded below reflects them; the
                // transaction built here is not yet committed.
                supportFragmentManager.executePendingTransactions()
                if (fragment.isAdded) {
                    transaction.show(fragment)
                } else {
                    // The new fragment is put in the splash container, tagged with its class's
                    // simple name.
                    transaction.add(R.id.splash_fragment_container, fragment, context.javaClass.simpleName)
                }
                transaction.addToBackStack(null)
                transaction.commit()

                currentFragment = fragment
            } catch (e: Throwable) {
                if (AppGlobals.debug) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun onConfirm() {
        // Closes every activity in the stack, which ends the app's visible UI.
        ActivityStack.finishAll()
    }

    /**
     * Without the super call, no view or fragment state is written to outState, so a recreated
     * activity adds its fragments once, with their callbacks, instead of over restored ones.
     */
    @SuppressLint("MissingSuperCall")
    override fun onSaveInstanceState(outState: Bundle) {
    }
}
