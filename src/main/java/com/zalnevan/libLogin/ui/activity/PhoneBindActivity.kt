/*
 * Drives the phone-binding form. Two text watchers copy the phone and code fields into
 * PhoneBindViewModel. One button opens the captcha screen once the phone passes the pattern check.
 * Another sends phone, code id and code to BindPhoneService for userId, and the reply goes to
 * PhoneBindResultCallback through BindPhoneObserver. CaptchaLoginRequest and LoginPageTypeRequest
 * events reach PhoneBindCodeCallback and PhoneBindSmsCallback, each holding this activity. The
 * view model must exist before either button runs, which initView ensures by creating it first.
 */
package com.zalnevan.libLogin.ui.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import app.core.click.DebouncedClickListener
import app.core.event.EventBus
import app.login.activity.PhoneBindCodeCallback
import app.login.activity.PhoneBindResultCallback
import app.login.activity.PhoneBindSmsCallback
import app.login.api.BindPhoneApi
import app.login.api.BindPhoneObserver
import app.login.databinding.InputFormBinding
import app.login.request.CaptchaLoginRequest
import app.login.request.LoginPageTypeRequest
import app.login.ui.model.LoginType
import app.login.viewmodel.PhoneBindViewModel
import app.login.widget.CountdownTimer
import app.net.ServiceFactory
import app.util.ToastUtils
import com.dordenia.common.app.KiiBaseActivity
import com.zalnevan.libLogin.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Binds a phone number to the account USER_ID_KEY: captcha, SMS code, then /api/bind/phone.
 * The typed phone goes to phoneLiveData, the typed code to errorLiveData, the server's code id
 * to smsCodeLiveData.
 */
class PhoneBindActivity : KiiBaseActivity<InputFormBinding>() {

    companion object {
        const val UNUSED_DEFAULT = 0
        /**
         * Checked after spaces are removed: 1, one character from the bracket set, then nine
         * digits. So 13 followed by nine digits passes, and 12 followed by nine digits fails.
         */
        private val PHONE_REGEX = "^1[3|4|5|6|7|8|9]\\d{9}$".toRegex()
    }

    /**
     * Null when the extra is missing, and then passed to bindPhone as null.
     */
    var userId: String? = null

    @JvmField
    var modelPhoneBinding: PhoneBindViewModel? = null

    val viewModel: PhoneBindViewModel?
        get() = modelPhoneBinding

    /**
     * Cancelled in onRelease if set; nothing in this class starts it.
     */
    @JvmField
    var countDownTimer: CountdownTimer? = null

    @JvmField
    var isCountingDown = false

    override fun initExtras(bundle: Bundle?) {
        userId = bundle?.getString("USER_ID_KEY")
    }

    override fun createBinding(inflater: LayoutInflater): InputFormBinding {
        val root = inflater.inflate(R.layout.login_activity_bind_phone, null, false)
        return InputFormBinding(
            root as ConstraintLayout,
            root.findViewById(R.id.lib_login_bind_phone_edit_phone),
            root.findViewById(R.id.lib_login_bind_phone_edit_pwd),
            root.findViewById(R.id.lib_login_bind_phone_iv_back),
            root.findViewById(R.id.lib_login_bind_phone_ll_phone),
            root.findViewById(R.id.lib_login_bind_phone_ll_pwd),
            root.findViewById(R.id.lib_login_bind_phone_rl_title),
            root.findViewById(R.id.lib_login_bind_phone_status_view),
            root.findViewById(R.id.lib_login_bind_phone_tv_login),
            root.findViewById(R.id.lib_login_bind_phone_tv_get_sms_code),
            root.findViewById(R.id.lib_login_bind_phone_tv_welcome),
            root.findViewById(R.id.lib_login_bind_phone_view_line_phone),
            root.findViewById(R.id.lib_login_bind_phone_view_line_pwd)
        )
    }

    override fun getStatusBarView(): View = binding.divider

    override fun initView() {
        // Created first because the watchers and click handlers below read it.
        modelPhoneBinding = ViewModelProvider(this).get(PhoneBindViewModel::class.java)
        // Every edit pushes the whole current text, so the LiveData mirrors the field with spaces
        // included.
        binding.clearInput.addTextChangedListener(textWatcher { modelPhoneBinding?.phoneLiveData?.value = it })
        binding.input.addTextChangedListener(textWatcher { modelPhoneBinding?.errorLiveData?.value = it })
        binding.image.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                finish()
            }
        })
        binding.title.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                // The captcha screen opens only for a phone that passes isPhoneValid.
                if (!isPhoneValid()) {
                    ToastUtils.showCenterToast(getString(R.string.login_toast_input_regex_phone))
                    return
                }
                CaptchaActivity.start(this@PhoneBindActivity, LoginType.TYPE_BIND_PHONE)
            }
        })
        binding.subtitle.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                // Returns quietly if the view model was never created.
                val model = modelPhoneBinding ?: return
                if (!isPhoneValid()) {
                    ToastUtils.showCenterToast(getString(R.string.login_toast_input_regex_phone))
                    return
                }
                val codeId = model.smsCodeLiveData.value
                val code = model.errorLiveData.value
                // Both the server's code id and the typed code are needed; a blank in either stops
                // the request with a toast.
                if (codeId.isNullOrBlank() || code.isNullOrBlank()) {
                    ToastUtils.showCenterToast(getString(R.string.login_toast_input_register_sms_code))
                    return
                }
                // Spaces are stripped from the phone, so digits typed in groups are sent as one
                // run.
                val params = linkedMapOf(
                    "phone_number" to model.phoneLiveData.value.orEmpty().replace(" ", ""),
                    "sms_code_id" to codeId,
                    "sms_code" to code
                )
                // A fresh service is created on each tap; the debounced listener limits repeated
                // taps.
                ServiceFactory.create(BindPhoneApi.BindPhoneService::class.java)
                    .bindPhone(userId, params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(BindPhoneObserver(PhoneBindResultCallback(this@PhoneBindActivity)))
            }
        })
        // Each handler gets this activity to act on when its event is posted.
        EventBus.register(this, CaptchaLoginRequest::class.java, PhoneBindCodeCallback(this))
        EventBus.register(this, LoginPageTypeRequest::class.java, PhoneBindSmsCallback(this))
    }

    private fun isPhoneValid(): Boolean {
        val phone = modelPhoneBinding?.phoneLiveData?.value?.replace(" ", "")
        // Blank input fails before the pattern is tried.
        return !phone.isNullOrBlank() && PHONE_REGEX.matches(phone)
    }

    /** Puts the get-code button back once the countdown ends. */
    fun resetSmsButton(smsButton: TextView?) {
        // A null button makes every step here do nothing.
        smsButton?.setText(R.string.login_text_get_sms_code)
        smsButton?.setTextColor(ContextCompat.getColor(this, R.color.login_common_blue_color))
        smsButton?.isEnabled = true
    }

    override fun onRelease() {
        countDownTimer?.cancel()
    }

    private fun textWatcher(onText: (String) -> Unit) = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            // A null Editable is reported as an empty string.
            onText(s?.toString().orEmpty())
        }
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    }
}
