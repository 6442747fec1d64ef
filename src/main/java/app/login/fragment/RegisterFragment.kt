/*
 * Registration screen that collects a phone number, an SMS code and a password, checks them
 * locally and sends an SMS registration request. Text watchers copy each field into LoginViewModel
 * live data, and the click handlers read those values rather than the views. The first button
 * opens CaptchaActivity once the phone passes its check. The submit button posts the form on an IO
 * thread and hands the result, on the main thread, to RegisterResultHandler, which chains to
 * UserInfoCallback. updateButtonState enables or resets the buttons from the phone value alone.
 */
package app.login.fragment

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import app.core.event.EventBus
import app.core.click.DebouncedClickListener
import app.core.AppGlobals
import app.net.ServiceFactory
import app.login.api.AccountRepository
import app.login.api.PasswordLoginObserver
import app.login.api.UserInfoRepository
import app.login.databinding.SettingsFormBinding
import app.login.request.CaptchaLoginRequest
import app.login.request.LoginPageTypeRequest
import app.login.ui.model.LoginType
import app.login.viewmodel.LoginViewModel
import app.login.widget.CountdownTimer
import app.resource.ResourceUtils
import app.util.ToastUtils
import com.zalnevan.libLogin.R
import com.zalnevan.libLogin.ui.activity.CaptchaActivity
import com.zalnevan.libLogin.widget.ClearEditText
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.LinkedHashMap

/*
* 注册（密码登录）
* */
class RegisterFragment : BaseLoginFragment<SettingsFormBinding>() {

    /**
     * Tag for log lines; UserInfoCallback also logs under it.
     */
    internal val logTag = "LoginRegisterFragment"

    @JvmField internal var loginViewModel: LoginViewModel? = null
    /**
     * True while an SMS countdown runs. While it is set, updateButtonState will not re-enable
     * labelA, and the flag is cleared when the phone is erased.
     */
    @JvmField internal var isCountingDown = false
    /**
     * Cancelled, if set, when the phone field is emptied during a countdown, and by
     * UserInfoCallback after a successful registration.
     */
    @JvmField internal var countDownTimer: CountdownTimer? = null
    /**
     * Copies the phone field into phoneLiveData after every edit and then refreshes button state,
     * so clearing the phone disables submission at once.
     */
    private val phoneWatcher = object : TextWatcher {
        override fun beforeTextChanged(
            charSequence: CharSequence,
            start: Int,
            count: Int,
            after: Int
        ) {
        }

        override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(editable: Editable) {
            loginViewModel?.phoneLiveData?.value = editable.toString()
            updateButtonState()
        }
    }

    private val passwordWatcher = object : TextWatcher {
        override fun beforeTextChanged(
            charSequence: CharSequence,
            start: Int,
            count: Int,
            after: Int
        ) {
        }

        override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}

        // Attached to inputA; stores the typed password in errorLiveData, which the submit handler
        // reads and validates as the password.
        override fun afterTextChanged(editable: Editable) {
            // Any exception from setting the live data is swallowed and printed only in debug
            // builds.
            try {
                loginViewModel?.errorLiveData?.value = editable.toString()
            } catch (e: Throwable) {
                if (AppGlobals.debug) {
                    e.printStackTrace()
                }
            }
        }
    }

    private val smsCodeWatcher = object : TextWatcher {
        override fun beforeTextChanged(
            charSequence: CharSequence,
            start: Int,
            count: Int,
            after: Int
        ) {

        }

        override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {

        }

        // Attached to inputB; stores the typed code in tipLiveData, the value later sent as
        // sms_code.
        override fun afterTextChanged(editable: Editable) {
            try {
                loginViewModel?.tipLiveData?.value = editable.toString()
            } catch (e: Throwable) {
                if (AppGlobals.debug) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Built on first access under a lock and then reused for the fragment's lifetime.
     */
    private val registerViewModel: AccountRepository by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        AccountRepository()
    }

    /**
     * Built on first access; RegisterResultHandler uses it to fetch the user profile once
     * registration returns a token.
     */
    internal val tokenService: UserInfoRepository by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        UserInfoRepository()
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ): SettingsFormBinding {

        // Inflated detached and added by hand only when attachToParent is true; in that case a
        // null container throws.
        val view = inflater.inflate(R.layout.login_fragment_register_login, container, false)
        if (attachToParent) {
            container!!.addView(view)
        }
        // each lookup stores its id first, so a missing view can be reported by name
        var id = R.id.lib_login_reg_cb_protocol
        // A missing view exits run with id still holding that view's id. When all seventeen child
        // views are found, the return inside run leaves createBinding directly.
        run {
            val checkBox = view.findViewById<CheckBox>(id) ?: return@run
            id = R.id.lib_login_reg_edit_phone
            val editPhone = view.findViewById<ClearEditText>(id) ?: return@run
            id = R.id.lib_login_reg_edit_pwd
            val editPwd = view.findViewById<EditText>(id) ?: return@run
            id = R.id.lib_login_reg_edit_sms_code
            val editSmsCode = view.findViewById<EditText>(id) ?: return@run
            id = R.id.lib_login_reg_iv_eye
            val ivEye = view.findViewById<ImageView>(id) ?: return@run
            id = R.id.lib_login_reg_ll_phone
            val llPhone = view.findViewById<LinearLayout>(id) ?: return@run
            id = R.id.lib_login_reg_ll_pwd
            val llPwd = view.findViewById<LinearLayout>(id) ?: return@run
            id = R.id.lib_login_reg_ll_sms_code
            val llSmsCode = view.findViewById<LinearLayout>(id) ?: return@run
            id = R.id.lib_login_reg_rl_change
            val rlChange = view.findViewById<RelativeLayout>(id) ?: return@run
            id = R.id.lib_login_reg_tv_agree
            val tvAgree = view.findViewById<TextView>(id) ?: return@run
            id = R.id.lib_login_reg_tv_get_sms_code
            val tvGetSmsCode = view.findViewById<TextView>(id) ?: return@run
            id = R.id.lib_login_reg_tv_protocol
            val tvProtocol = view.findViewById<TextView>(id) ?: return@run
            id = R.id.lib_login_reg_tv_register
            val tvRegister = view.findViewById<TextView>(id) ?: return@run
            id = R.id.lib_login_reg_tv_welcome_login
            val tvWelcomeLogin = view.findViewById<TextView>(id) ?: return@run
            id = R.id.lib_login_reg_view_line_phone
            val linePhone = view.findViewById<View>(id) ?: return@run
            id = R.id.lib_login_reg_view_line_pwd
            val linePwd = view.findViewById<View>(id) ?: return@run
            id = R.id.lib_login_reg_view_line_sms_code
            val lineSmsCode = view.findViewById<View>(id) ?: return@run
            // The root must be a ConstraintLayout, otherwise this cast throws ClassCastException.
            return SettingsFormBinding(
                view as ConstraintLayout,
                checkBox,
                editPhone,
                editPwd,
                editSmsCode,
                ivEye,
                llPhone,
                llPwd,
                llSmsCode,
                rlChange,
                tvAgree,
                tvGetSmsCode,
                tvProtocol,
                tvRegister,
                tvWelcomeLogin,
                linePhone,
                linePwd,
                lineSmsCode
            )
        }
        // Reached only after a failed lookup; for example, a missing lib_login_reg_iv_eye produces
        // a message that names that resource.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onBindingCreated() {
        binding.labelA.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                //校验手机号格式,如果格式正确，那么获取短信验证码
                val phone = loginViewModel?.phoneLiveData?.value
                // Spaces are stripped before matching, so "139 0000 0000" becomes "13900000000"
                // and passes: a leading 1, one character from the class, then nine digits, eleven
                // in all.
                val isPassPhone =
                    !phone.isNullOrBlank() && phone.replace(" ", "").matches(Regex("^1[3|4|5|6|7|8|9]\\d{9}$"))
                if (!isPassPhone) {
                    ToastUtils.showCenterToast(getString(R.string.login_toast_input_regex_phone))
                    return
                }
                //拉起验证码页面
                CaptchaActivity.start(activity, LoginType.LOGIN_TYPE_REGISTER)
            }
        })

        // Submit handler. The checks run in order and stop at the first failure with its own
        // toast, so each tap reports only one problem.
        binding.labelC.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                val phone = loginViewModel?.phoneLiveData?.value
                val isPassPhone =
                    !phone.isNullOrBlank() && phone.replace(" ", "").matches(Regex("^1[3|4|5|6|7|8|9]\\d{9}$"))
                if (!isPassPhone) {
                    ToastUtils.showCenterToast(getString(R.string.login_toast_input_regex_phone))
                    return
                }
                // None of this fragment's watchers fills smsCodeLiveData; it must already be
                // non-blank here, and it is sent as sms_code_id.
                val smsCodeId = loginViewModel?.smsCodeLiveData?.value
                if (smsCodeId.isNullOrBlank()) {
                    ToastUtils.showCenterToast(getString(R.string.login_toast_input_register_sms_code))
                    return
                }
                // A blank typed code shows the same toast as a missing code id.
                val smsCode = loginViewModel?.tipLiveData?.value
                if (smsCode.isNullOrBlank()) {
                    ToastUtils.showCenterToast(getString(R.string.login_toast_input_register_sms_code))
                    return
                }
                val pwd = loginViewModel?.errorLiveData?.value
                if (pwd.isNullOrBlank()) {
                    ToastUtils.showCenterToast(getString(R.string.login_toast_input_login_pwd))
                    return
                }
                // The password must be 6 to 30 ASCII letters or digits: "abc123" passes, "abc12"
                // is too short and "abc_123" fails on the underscore.
                if (!pwd.matches(Regex("^[0-9a-zA-Z]{6,30}$"))) {
                    ToastUtils.showCenterToast(getString(R.string.login_toast_input_regex_pwd))
                    return
                }
                // The agreement checkbox is checked last, after every field check.
                if (!binding.checkBox.isChecked) {
                    ToastUtils.showCenterToast(getString(R.string.login_toast_text_agree_protocol))
                    return
                }
                val result = registerViewModel
                // RegisterResultHandler receives the outcome through PasswordLoginObserver.
                val obj = RegisterResultHandler(this@RegisterFragment)
                val observer = PasswordLoginObserver(obj)
                val service = ServiceFactory.create(AccountRepository.AuthService::class.java)
                // The LinkedHashMap keeps the three form keys in insertion order.
                val params = LinkedHashMap<String, String>()
                params["sms_code_id"] = smsCodeId
                params["sms_code"] = smsCode
                params["password"] = pwd
                // Network work runs on an IO thread, and results arrive on the main thread, so the
                // handlers can show toasts and touch the fragment.
                service.registerWithSms(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer)
            }
        })
        // Subscribes this fragment to CaptchaLoginRequest and LoginPageTypeRequest events, each
        // handled by a callback that holds a reference to the fragment.
        EventBus.register(
            this, CaptchaLoginRequest::class.java,
            RegisterCodeCallback(
                this
            )
        )
        EventBus.register(this, LoginPageTypeRequest::class.java, RegisterSmsCallback(this))

    }

    override fun initView(view: View) {
        // Scoped to this fragment, so the form values survive configuration changes. It must exist
        // before any watcher fires, because the watchers write through loginViewModel and silently
        // skip while it is null.
        loginViewModel = ViewModelProvider(this)[LoginViewModel::class.java]
        binding.clearInput.requestFocus()
        binding.clearInput.addTextChangedListener(phoneWatcher)
        binding.inputB.addTextChangedListener(smsCodeWatcher)
        binding.inputA.addTextChangedListener(passwordWatcher)
        // Clicks on the image go to RegisterEyeClickListener. Clicks on labelB only notify the
        // VoidListenerRegistry listeners through ProtocolClickListener.
        binding.image.setOnClickListener(RegisterEyeClickListener(this))
        binding.labelB.setOnClickListener(ProtocolClickListener())
    }

    override fun onResume() {
        super.onResume()
        // Recomputes button state from phoneLiveData, which may still hold a value from before the
        // pause.
        updateButtonState()
    }

    /*
    * 重置短信倒计时
    * */
    fun resetSmsButton(tvGetVerifyCode: TextView?) {
        // Does nothing when the fragment is detached, because requireActivity would then throw.
        if (isAdded) {
            tvGetVerifyCode?.text = ResourceUtils.getString2(R.string.login_text_get_sms_code)
            // The colour is applied only while the activity is not finishing and the view exists;
            // the text and enabled state use safe calls, so a null view changes nothing.
            if (!requireActivity().isFinishing && tvGetVerifyCode != null) {
                tvGetVerifyCode.setTextColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.login_common_blue_color
                    )
                )
            }
            tvGetVerifyCode?.isEnabled = true
        }
    }

    /*
   * 更新按钮状态
   * */
    private fun updateButtonState() {
        // Driven by the phone value alone. For example, typing "1" highlights and enables labelC,
        // and also enables labelA unless a countdown runs; the SMS code and password are not
        // consulted here.
        val phone = loginViewModel?.phoneLiveData?.value
        if (!phone.isNullOrBlank()) {
            if (!isCountingDown) {
                // 1. 启用按钮
                binding.labelA.isEnabled = true
            }
            binding.labelC.setBackgroundResource(R.drawable.login_shape_bt_login_highlight_bg)
            binding.labelC.isEnabled = true
        } else {
            // 1. 禁用按钮
            binding.labelC.setBackgroundResource(R.drawable.login_shape_bt_login_grey_bg)
            binding.labelC.isEnabled = false
            // Erasing the phone mid-countdown stops the timer, clears the flag and restores
            // labelA's text, colour and enabled state.
            if (isCountingDown) {
                countDownTimer?.cancel()
                isCountingDown = false
                resetSmsButton(binding.labelA)
            }
        }
    }

    companion object {
        const val INITIAL_STATE = 0
    }
}
