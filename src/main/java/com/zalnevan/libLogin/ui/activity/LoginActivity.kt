/*
 * Hosts the login screens as fragments in one container and switches between them on request.
 * onLoginAction creates one fragment per LoginType the first time it is asked for, with this
 * activity as its listener. It swaps that fragment in by detaching the current one and then
 * attaching or adding the target, and records it in currentFragment. The back key and the back
 * icon return to the password screen from any other screen and close from the password screen
 * itself. initView registers the WeChat API into WxApiHolder and opens the password screen first.
 */
package com.zalnevan.libLogin.ui.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import app.base.stack.ActivityStack
import app.core.AppGlobals
import app.core.click.DebouncedClickListener
import app.event.dispatch.WxApiHolder
import app.login.databinding.ImageTextBinding
import app.login.fragment.BaseLoginFragment
import app.login.fragment.FindPwdFragment
import app.login.fragment.PwdLoginFragment as LoginPwdFragment
import app.login.fragment.RegisterFragment as LoginRegisterFragment
import app.login.fragment.SmsLoginFragment as LoginSmsFragment
import app.login.ui.model.LoginCallback
import app.login.ui.model.LoginType
import app.login.viewmodel.LoginViewModel
import com.gyf.immersionbar.ImmersionBar
import com.zalnevan.libLogin.R
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.dordenia.common.app.KiiBaseActivity

/**
 * @desc 登录
 */
class LoginActivity : KiiBaseActivity<ViewBinding>(), LoginCallback {
    /**
     * Each fragment is built on first request and its instance is reused on later switches.
     */
    private var pwdFragment: LoginPwdFragment? = null
    private var smsFragment: LoginSmsFragment? = null
    private var registerFragment: LoginRegisterFragment? = null
    private var thirdPartyFragment: FindPwdFragment? = null
    /**
     * The fragment now shown in the container, or null before the first successful switch. Back
     * handling compares it by identity with pwdFragment.
     */
    private var currentFragment: BaseLoginFragment<*>? = null

    override fun onRelease() {
        currentFragment = null
        pwdFragment = null
        smsFragment = null
        registerFragment = null
    }

    /**
     * Views are looked up in a nested chain. The first one missing leaves its id in viewId, so the
     * exception names that view.
     */
    override fun createBinding(inflater: LayoutInflater): ViewBinding {
        val view = inflater.inflate(R.layout.login_activity_login, null, false)
        // Holds the id of the view being looked up, reported if it is missing
        var viewId = R.id.lib_login_iv_back
        val backView = view.findViewById<ImageView>(viewId)
        if (backView != null) {
            viewId = R.id.lib_login_pwd_rl_container
            val containerView = view.findViewById<FrameLayout>(viewId)
            if (containerView != null) {
                viewId = R.id.lib_login_rl_title
                val titleView = view.findViewById<RelativeLayout>(viewId)
                if (titleView != null) {
                    viewId = R.id.lib_login_status_view
                    val statusView = view.findViewById<View>(viewId)
                    if (statusView != null) {
                        viewId = R.id.lib_login_tv_register
                        val registerView = view.findViewById<TextView>(viewId)
                        if (registerView != null) {
                            // The root view must be a LinearLayout, or this cast throws.
                            return ImageTextBinding(
                                view as LinearLayout,
                                backView,
                                containerView,
                                titleView,
                                statusView,
                                registerView
                            )
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(viewId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun isStatusBarDarkFont(): Boolean {
        return true
    }

    override fun initImmersionBar() {
        // divider is handed to ImmersionBar as the status bar view, and if it is null the bar
        // styling is skipped.
        val statusView = (binding as ImageTextBinding).divider
        if (statusView == null) {
            return
        }

        // Both bars are painted white with dark status icons because isStatusBarDarkFont returns
        // true. Any failure is ignored outside debug builds.
        try {
            ImmersionBar.with(this)
                .navigationBarEnable(true)
                .statusBarColor(R.color.login_common_white_color)
                .navigationBarColor(R.color.login_common_white_color)
                .statusBarDarkFont(isStatusBarDarkFont())
                .keyboardEnable(false)
                .statusBarView(statusView)
                .init()
        } catch (ex: Throwable) {
            if (AppGlobals.debug) {
                ex.printStackTrace()
            }
        }
    }

    override fun initView() {
        val iwxapi = WXAPIFactory.createWXAPI(
            this.applicationContext,
            "YOUR_WECHAT_APP_ID",
            false
        )
        // The API object goes into WxApiHolder first. The safe call skips registerApp when
        // createWXAPI returns null.
        WxApiHolder.wxApi = iwxapi
        iwxapi?.registerApp("YOUR_WECHAT_APP_ID")
        val viewModel = ViewModelProvider(this).get(LoginViewModel::class.java)

        // Opens the password screen first, which makes pwdFragment the screen that back logic
        // treats as home.
        onLoginAction(LoginType.LOGIN_TYPE_PWD, Bundle())

        (binding as ImageTextBinding).icon?.setOnClickListener(object :DebouncedClickListener(){
            override fun onDebouncedClick(view: View?) {
                // With no screen shown, or on the password screen, the icon closes the top
                // activity. From any other screen it returns to the password screen.
                if (currentFragment == null) {
                    ActivityStack.finishTopActivity()
                } else if (currentFragment != pwdFragment) {
                    onLoginAction(LoginType.LOGIN_TYPE_PWD)
                } else {
                    ActivityStack.finishTopActivity()
                }
            }

        })

        (binding as ImageTextBinding).label?.setOnClickListener(object :DebouncedClickListener(){
            override fun onDebouncedClick(view: View?) {
                onLoginAction(LoginType.LOGIN_TYPE_REGISTER)
            }

        })
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Before any screen is shown, back is consumed and nothing happens.
            if (currentFragment == null) {
                return true
            }
            if (currentFragment != pwdFragment) {
                onLoginAction(LoginType.LOGIN_TYPE_PWD)
                return true
            }
            // Only from the password screen does back close the activity.
            ActivityStack.finishActivity(LoginActivity::class.java)
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Example: from the password screen, LOGIN_TYPE_REGISTER creates the register fragment and
     * hides the register text. It then detaches the password fragment and adds the register
     * fragment. Going back to LOGIN_TYPE_PWD detaches the register fragment and, because
     * pwdFragment is now detached, re-attaches it instead of adding it again.
     */
    override fun onLoginAction(loginType: LoginType, extras: Bundle?) {
        val targetFragment: BaseLoginFragment<*>? = when (loginType) {
            LoginType.LOGIN_TYPE_PWD -> {
                if (pwdFragment == null) {
                    pwdFragment = LoginPwdFragment().apply {
                        this.listener = this@LoginActivity
                    }
                }
                pwdFragment as LoginPwdFragment?
            }
            LoginType.LOGIN_TYPE_SMS -> {
                if (smsFragment == null) {
                    smsFragment = LoginSmsFragment().apply {
                        this.listener = this@LoginActivity
                    }
                }
                smsFragment as LoginSmsFragment?
            }
            LoginType.LOGIN_TYPE_REGISTER -> {
                if (registerFragment == null) {
                    registerFragment = LoginRegisterFragment().apply {
                        this.listener = this@LoginActivity
                    }
                }
                registerFragment as LoginRegisterFragment?
            }
            LoginType.LOGIN_TYPE_FIND_PWD -> {
                if (thirdPartyFragment == null) {
                    thirdPartyFragment = FindPwdFragment().apply {
                        this.listener = this@LoginActivity
                    }
                }
                thirdPartyFragment as FindPwdFragment?
            }
            else -> {
                null
            }
        }

        // The register text is hidden on the register and find-password screens and shown on every
        // other type.
        if (loginType == LoginType.LOGIN_TYPE_REGISTER || loginType == LoginType.LOGIN_TYPE_FIND_PWD) {
            (binding as ImageTextBinding).label.visibility = View.INVISIBLE
        } else {
            (binding as ImageTextBinding).label.visibility = View.VISIBLE
        }

        synchronized(this) {
            try {
                // Asking for the screen already shown is a no-op, so no duplicate transaction or
                // back-stack entry is made.
                if (targetFragment != null && targetFragment != currentFragment) {
                    val fragmentManager = supportFragmentManager
                    val transaction = fragmentManager.beginTransaction()

                    if (currentFragment != null && currentFragment!!.isAdded) {
                        transaction.detach(currentFragment!!)
                    }
                    // Earlier commits are flushed so isDetached below is current when choosing
                    // between attach (a screen shown before) and add.
                    supportFragmentManager.executePendingTransactions()

                    // A fragment detached earlier is re-attached. A new one is added to the
                    // container, tagged with its class's simple name.
                    if (targetFragment.isDetached) {
                        transaction.attach(targetFragment)
                    } else {
                        transaction.add(
                            R.id.lib_login_pwd_rl_container,
                            targetFragment,
                            targetFragment.javaClass.simpleName
                        )
                    }
                    transaction.addToBackStack(null)
                    transaction.commit()
                    // Set only after commit is scheduled. If any step above throws,
                    // currentFragment keeps the old screen, and the error is printed only in debug
                    // builds.
                    currentFragment = targetFragment
                }
            } catch (ex: Throwable) {
                if (AppGlobals.debug) {
                    ex.printStackTrace()
                }
            }
        }
    }


    /**
     * Writes nothing to outState and skips super, so the fragment manager's state is not saved
     * here.
     */
    @SuppressLint("MissingSuperCall")
    override fun onSaveInstanceState(outState: Bundle) {
    }

}
