/*
 * Runs a form screen whose layout is RegisterFormBinding, which is cast from the generic binding
 * at every use. Startup registers two EventBus callbacks and attaches text watchers and click
 * listeners, each helper receiving this activity so it can reach the view model and fields. The
 * phone watcher writes into LoginViewModel and then recomputes the button states, while the other
 * two watchers post their text to separate LiveData fields. The public sending flag is the only
 * state read back here: it decides whether titleA may be re-enabled when the phone field changes.
 */
package com.zalnevan.libLogin.ui.activity

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import androidx.activity.viewModels
import androidx.viewbinding.ViewBinding
import app.core.AppGlobals
import app.core.event.EventBus
import app.login.api.AccountRepository
import app.login.viewmodel.LoginViewModel
import app.login.databinding.RegisterFormBinding
import app.login.request.CaptchaLoginRequest
import app.login.request.LoginPageTypeRequest
import app.login.activity.ModifyPwdActivityCodeCallback
import app.login.activity.ModifyPwdActivityEyeClickListener
import app.login.activity.ModifyPwdActivitySmsCallback
import app.login.activity.ModifyPwdNextClickListener
import app.login.activity.ModifyPwdSubmitClickListener
import app.login.activity.SessionClearClickListener
import app.login.widget.CountdownTimer
import com.gyf.immersionbar.ImmersionBar
import com.zalnevan.libLogin.R
import com.dordenia.common.app.KiiBaseActivity

/*******************************************************************************
 * 修改密码页面
 *******************************************************************************/
class ModifyPwdActivity : KiiBaseActivity<ViewBinding>() {
    // 当前是否正在发送验证码
    @JvmField var sending = false

    /**
     * Starts as null and is never assigned in this class; it is public so code holding the
     * activity can set it.
     */
    @JvmField var loadingView: CountdownTimer? = null

    companion object {
        const val defaultFlag = 0
    }

    // repository
    val lazyRepository: AccountRepository by lazy { AccountRepository() }

    // view model
    private val viewModelDelegate = viewModels<LoginViewModel>()

    /**
     * Every cast of binding to RegisterFormBinding in this class relies on this concrete type, and
     * each cast would throw a ClassCastException if it changed.
     */
    override fun createBinding(inflate: LayoutInflater): ViewBinding {
        return RegisterFormBinding.inflate(inflate)
    }

    override fun initImmersionBar() {
        // The divider is handed to statusBarView so ImmersionBar uses it as the status-bar
        // placeholder under white bars with dark icons.
        val dividerView = (binding as RegisterFormBinding).divider
        try {
            // Any failure while styling the bars is swallowed so the screen still opens, and the
            // trace is printed only in debug builds.
            ImmersionBar.with(this).navigationBarEnable(true).statusBarColor(R.color.login_common_white_color)
                .navigationBarColor(R.color.login_common_white_color).statusBarDarkFont(true)
                .keyboardEnable(false).statusBarView(dividerView).init()
        } catch (t: Throwable) {
            if (AppGlobals.debug) {
                t.printStackTrace()
            }
        }
    }

    override fun initData() {
        // Both subscriptions are registered with this activity as owner, and each callback also
        // gets the activity so it can act on its views and state.
        EventBus.register(this, CaptchaLoginRequest::class.java, ModifyPwdActivityCodeCallback(this))
        EventBus.register(this, LoginPageTypeRequest::class.java, ModifyPwdActivitySmsCallback(this))
    }

    /**
     * Focus starts in clearInput, the field that the phone watcher feeds into the view model.
     */
    override fun initView() {
        (binding as RegisterFormBinding).clearInput.requestFocus()
        (binding as RegisterFormBinding).icon.setOnClickListener(SessionClearClickListener())
        (binding as RegisterFormBinding).clearInput.addTextChangedListener(phoneWatcher)
        (binding as RegisterFormBinding).inputB.addTextChangedListener(passwordWatcher)
        (binding as RegisterFormBinding).inputA.addTextChangedListener(smsCodeWatcher)
        (binding as RegisterFormBinding).logo.setOnClickListener(ModifyPwdActivityEyeClickListener(this))
        (binding as RegisterFormBinding).titleA.setOnClickListener(ModifyPwdNextClickListener(this))
        (binding as RegisterFormBinding).titleB.setOnClickListener(ModifyPwdSubmitClickListener(this))
    }

    val viewModel: LoginViewModel
        get() {
            return viewModelDelegate.value
        }

    private val phoneWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

        // setValue updates synchronously on the main thread where text callbacks run, so
        // updateSubmitButton immediately reads the new phone value.
        override fun afterTextChanged(s: Editable) {
            viewModel.phoneLiveData.value = s.toString()
            updateSubmitButton()
        }
    }

    private val smsCodeWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable) {
            try {
                // postValue delivers later on the main thread, so observers may see only the last
                // of several quick edits, and any error is swallowed.
                viewModel.tipLiveData.postValue(s.toString())
            } catch (t: Throwable) {
                if (AppGlobals.debug) {
                    t.printStackTrace()
                }
            }
        }
    }

    private val passwordWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable) {
            try {
                // The password text goes to errorLiveData through the same asynchronous,
                // exception-swallowing pattern as the SMS watcher.
                viewModel.errorLiveData.postValue(s.toString())
            } catch (t: Throwable) {
                if (AppGlobals.debug) {
                    t.printStackTrace()
                }
            }
        }
    }

    // 按钮状态更新
    fun updateSubmitButton() {

        // Example: a phone value of "  " counts as blank, so titleB is greyed and disabled, and
        // null before any edit does the same.
        val v = viewModel.phoneLiveData.value
        if (v.isNullOrBlank()) {
            (binding as RegisterFormBinding).titleB.setBackgroundResource(R.drawable.login_shape_bt_login_grey_bg)
            (binding as RegisterFormBinding).titleB.isEnabled = false
        } else {
            // titleA is only ever enabled here and never disabled; while sending is true it is
            // left as it is.
            if (!sending) {
                (binding as RegisterFormBinding).titleA?.let {
                    it.isEnabled = true
                }
            }
            (binding as RegisterFormBinding).titleB.setBackgroundResource(R.drawable.login_shape_bt_login_highlight_bg)
            (binding as RegisterFormBinding).titleB.isEnabled = true
        }
    }

    override fun onResume() {
        super.onResume()
        // Recomputes the buttons on every resume, so they match the view model's phone value even
        // before the user types.
        updateSubmitButton()
    }

    /**
     * Asks the base class for dark status-bar text, consistent with statusBarDarkFont(true) in
     * initImmersionBar.
     */
    override fun isStatusBarDarkFont(): Boolean {
        return true
    }

}
