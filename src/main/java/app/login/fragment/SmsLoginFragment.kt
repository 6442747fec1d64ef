/*
 * Drives the SMS-code login screen: two text watchers copy the phone number and the typed code
 * into a LoginViewModel, and updateLoginButton derives the state of the get-code and login buttons
 * from that phone value and the isCountingDown flag. The get-code button only validates the phone
 * and opens CaptchaActivity. The login button checks the phone and both code values, then posts
 * them through AuthService.loginWithSms to an SmsLoginObserver wrapping SmsLoginCallback, which
 * fetches user info and hands off to SmsUserInfoCallback. Those callbacks read this fragment's
 * public logTag, loginModelLazy and countDownTimer, so these members are shared state. initView
 * reads binding, so it relies on createBinding having built it.
 */
package app.login.fragment

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.zalnevan.libLogin.R
import com.zalnevan.libLogin.ui.activity.CaptchaActivity
import app.login.ui.model.LoginCallback
import com.zalnevan.libLogin.widget.ClearEditText
import app.core.AppGlobals
import app.core.click.DebouncedClickListener
import app.core.event.EventBus
import app.event.dispatch.WxApiHolder
import app.login.api.AccountRepository
import app.login.api.SmsLoginObserver
import app.login.api.UserInfoRepository
import app.login.databinding.AgreementFormBinding
import app.login.request.CaptchaLoginRequest
import app.login.request.LoginPageTypeRequest
import app.login.ui.model.LoginType
import app.login.viewmodel.LoginViewModel
import app.login.widget.CountdownTimer
import app.net.ServiceFactory
import app.resource.ResourceUtils
import app.util.ToastUtils
import com.tencent.mm.opensdk.modelmsg.SendAuth
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SmsLoginFragment : BaseLoginFragment<AgreementFormBinding>() {

    /**
     * Holds the phone number and both code values that every validation and the login request
     * read; it stays null until initView assigns it, and each ?. access before then yields null.
     */
    @JvmField var loginViewModel: LoginViewModel? = null
    val logTag = "LoginSmsFragment"
    @JvmField var countDownTimer: CountdownTimer? = null
    /**
     * While true, updateLoginButton leaves the enabled state of the get-code button alone;
     * clearing the phone field cancels the timer and resets this flag.
     */
    @JvmField var isCountingDown = false

    private val phoneTextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            // 实时将输入内容保存到 ViewModel
            loginViewModel?.phoneLiveData?.value = s.toString()
            // 刷新按钮状态
            updateLoginButton()
        }
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    }
    private val smsCodeTextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            // 实时将输入内容保存到 ViewModel
            try {
                // Only the typed code goes to tipLiveData; this watcher does not call
                // updateLoginButton, so the login button's state depends on the phone field alone.
                loginViewModel?.tipLiveData?.value = s.toString()
            }catch (e:Throwable){
                if (AppGlobals.debug) {
                    e.printStackTrace()
                }
            }
        }
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    }

    // 懒加载的仓库实例
    val loginModelLazy: UserInfoRepository? by lazy { UserInfoRepository() }
    /**
     * Used only as a null guard before login; the request itself is built through ServiceFactory,
     * not through this repository.
     */
    val smsModelLazy: AccountRepository? by lazy { AccountRepository() }


    override fun initView(
        rootView: View
    ) {
        // Calling create on the factory builds a new LoginViewModel on each initView call, not one
        // kept by a ViewModelStore.
        loginViewModel = ViewModelProvider.AndroidViewModelFactory(AppGlobals.application)
            .create(LoginViewModel::class.java)

        binding.clearInput.requestFocus()
        // 绑定输入监听
        binding.clearInput.addTextChangedListener(phoneTextWatcher)
        binding.input.addTextChangedListener(smsCodeTextWatcher)

        binding.labelB.let {
            it.setOnClickListener(
                object : DebouncedClickListener() {
                    override fun onDebouncedClick(view: View) {

                        // The phone check strips spaces and needs 11 characters: a leading 1, one
                        // character from the bracket class, then nine digits. For example, "138
                        // 0013 8000" becomes "13800138000" and passes, while "1280013800" fails on
                        // both length and second digit.
                        val phoneOrToken = loginViewModel?.phoneLiveData?.value
                        val isValid1 = !phoneOrToken.isNullOrBlank() &&
                                phoneOrToken.replace(" ", "").isNotBlank() &&
                                "^1[3|4|5|6|7|8|9]\\d{9}$".toRegex().matches(phoneOrToken.replace(" ", ""))

                        if (isValid1) {
                            // This click only validates the phone and opens CaptchaActivity; it
                            // sends no SMS request of its own.
                            CaptchaActivity.start(activity, LoginType.LOGIN_TYPE_SMS)
                        } else {
                            ToastUtils.showCenterToast(getString(R.string.login_toast_input_regex_phone))
                        }
                    }
                }
            )
        }

        binding.labelD.let {
            it.setOnClickListener(    object : DebouncedClickListener() {
                override fun onDebouncedClick(view: View) {
                    // listener comes from the base class; when it is null, the click does nothing.
                    listener?.onLoginAction(LoginType.LOGIN_TYPE_PWD)
                }
            })
        }



        binding.labelC.let {
            it.setOnClickListener(
                object : DebouncedClickListener() {
                    override fun onDebouncedClick(view: View) {
                        val phoneOrToken = loginViewModel?.phoneLiveData?.value
                        val isValid1 = !phoneOrToken.isNullOrBlank() &&
                                phoneOrToken.replace(" ", "").isNotBlank() &&
                                "^1[3|4|5|6|7|8|9]\\d{9}$".toRegex().matches(phoneOrToken.replace(" ", ""))

                        // The checks run in order and the first failure shows its toast and
                        // returns, so only one message appears per tap.
                        if (!isValid1) {
                            ToastUtils.showCenterToast(getString(R.string.login_toast_input_regex_phone))
                            return
                        }

                        // Both values must be non-blank: the one in smsCodeLiveData is sent as
                        // sms_code_id and the one in tipLiveData, which comes from the code field,
                        // is sent as sms_code. Both failures share the same toast.
                        if (loginViewModel?.smsCodeLiveData?.value.isNullOrBlank()) {
                            ToastUtils.showCenterToast(getString(R.string.login_toast_input_register_sms_code))
                            return
                        }

                        if (loginViewModel?.tipLiveData?.value.isNullOrBlank()) {
                            ToastUtils.showCenterToast(getString(R.string.login_toast_input_register_sms_code))
                            return
                        }

                        if (smsModelLazy == null) return

                        val smsCodeId = loginViewModel?.smsCodeLiveData?.value
                        val smsCode = loginViewModel?.tipLiveData?.value
                        SmsLoginObserver(
                            SmsLoginCallback(this@SmsLoginFragment)
                        ).let {
                            // Earlier checks leave both values non-blank, so orEmpty only
                            // satisfies the String type here.
                            val params = LinkedHashMap<String, String>()
                            params["sms_code_id"] = smsCodeId.orEmpty()
                            params["sms_code"] = smsCode.orEmpty()
                            // The request runs on the IO scheduler and its result is delivered on
                            // the main thread, so the callbacks can show toasts and read fragment
                            // state.
                            ServiceFactory.create(AccountRepository.AuthService::class.java)
                                .loginWithSms(params)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(it)
                        }
                    }
                }
            )
        }

        binding.labelA.let {
            it.setOnClickListener(
                object : DebouncedClickListener() {
                    override fun onDebouncedClick(view: View) {
                        // Does nothing when the host activity does not implement
                        // LoginCallback.
                        if (activity is LoginCallback) {
                            (activity as LoginCallback).onLoginAction(LoginType.LOGIN_TYPE_FIND_PWD)
                        }
                    }
                }
            )
        }

        binding.container.let {
            it.setOnClickListener(
                object : DebouncedClickListener() {
                    override fun onDebouncedClick(view: View) {
                        try {
                            // Comparing with true makes a null wxApi take the else branch and show
                            // the not-installed toast; any exception thrown while sending is
                            // swallowed and printed only in debug builds.
                            if (WxApiHolder.wxApi?.isWXAppInstalled == true) {
                                //构造Req
                                val req = SendAuth.Req()
                                //应用授权作用域，如获取用户个人信息则填写snsapi_userinfo
                                req.scope = "snsapi_userinfo"
                                //用于保持请求和回调的状态，授权请求或原样带回
                                req.state = "sample_wechat_login"
                                //调用api接口发送授权请求
                                WxApiHolder.wxApi!!.sendReq(req)
                            } else {
                                ToastUtils.showCenterToast("您还未安装微信客户端！")
                            }
                        } catch (e: Throwable) {
                            if (AppGlobals.debug) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
            )
        }
    }

    fun resetSmsButton(smsButton: TextView?) {
        // getString and requireActivity fail on a detached fragment, so the whole reset is skipped
        // once the fragment is no longer added.
        if (!isAdded) return
        smsButton?.setText(ResourceUtils.getString2(R.string.login_text_get_sms_code))
        // Only the color change is guarded against a finishing activity; the text and the enabled
        // flag are still updated.
        if (!requireActivity().isFinishing && smsButton != null){
            smsButton.setTextColor(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.login_common_blue_color
                )
            )
        }
        smsButton?.isEnabled = true
    }

    /**
     * Recomputes the button state whenever the screen returns, for example after CaptchaActivity,
     * from whatever phone value the view model holds at that moment.
     */
    override fun onResume() {
        super.onResume()
        updateLoginButton()
    }

    override fun createBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): AgreementFormBinding {
        // The layout is inflated unattached and added by hand only when attachToParent is true; in
        // that case parent must not be null, or the !! throws.
        val root = inflater.inflate(R.layout.login_fragment_sms_login,parent,false)
        if (attachToParent){
            parent!!.addView(root)
        }
        // 缺少必需的控件时抛出异常
        fun <T : View> findRequired(id: Int): T = root.findViewById<T>(id)
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
        val clearInput = findRequired<ClearEditText>(R.id.lib_login_sms_edit_phone)
        val input = findRequired<EditText>(R.id.lib_login_sms_edit_pwd)
        val phoneLayout = findRequired<LinearLayout>(R.id.lib_login_sms_ll_phone)

        val pwdLayout = findRequired<LinearLayout>(R.id.lib_login_sms_ll_pwd)
        val changeLayout = findRequired<RelativeLayout>(R.id.lib_login_sms_rl_change)
        val container = findRequired<RelativeLayout>(R.id.lib_login_sms_rl_wechat_login)
        val labelA = findRequired<TextView>(R.id.lib_login_sms_tv_find_back_pwd)
        val labelB = findRequired<TextView>(R.id.lib_login_sms_tv_get_sms_code)
        val labelC = findRequired<TextView>(R.id.lib_login_sms_tv_login)
        val labelD = findRequired<TextView>(R.id.lib_login_sms_tv_pwd_login)
        val labelE = findRequired<TextView>(R.id.lib_login_sms_tv_wechat_login)
        val labelF = findRequired<TextView>(R.id.lib_login_sms_tv_welcome_login)
        val line1 = findRequired<View>(R.id.lib_login_sms_view_line_phone)
        val line2 = findRequired<View>(R.id.lib_login_sms_view_line_pwd)
        // The root view is cast to ConstraintLayout, so this layout's top element must be one, or
        // the cast throws.
        return AgreementFormBinding(
            root as ConstraintLayout, clearInput, input, phoneLayout, pwdLayout, changeLayout,
            container, labelA, labelB, labelC, labelD, labelE, labelF, line1, line2
        )
    }

    override fun onBindingCreated() {
        intiBus()
    }

    private fun intiBus() {
        // Registers handlers for the captcha login request and the page type request against this
        // fragment, passing it to both so they can act on its state.
        EventBus.register(this, CaptchaLoginRequest::class.java, CaptchaLoginHandler(this))
        EventBus.register(this, LoginPageTypeRequest::class.java, CaptchaWebViewClient(this))
    }

    fun updateLoginButton() {
        // A phone value that is null, empty or only whitespace counts as missing; no format check
        // runs here, so any non-blank input enables login.
        val hasPhone = !loginViewModel?.phoneLiveData?.value.isNullOrBlank()
        if (hasPhone) {
            if (!isCountingDown) binding.labelB.isEnabled = true
            // The login button gets its highlight background and is enabled together; the else
            // branch sets the grey background and disables it.
            binding.labelC.setBackgroundResource(R.drawable.login_shape_bt_login_highlight_bg)
            binding.labelC.isEnabled = true
        } else {
            binding.labelC.setBackgroundResource(R.drawable.login_shape_bt_login_grey_bg)
            binding.labelC.isEnabled = false
            // Clearing the phone during a countdown cancels the timer, clears the flag and
            // restores the get-code label, so a new code can be requested once a number is entered
            // again.
            if (isCountingDown) {
                countDownTimer?.let {
                    it.cancel()
                }
                isCountingDown = false
                resetSmsButton(binding.labelB)
            }
        }
    }
}
