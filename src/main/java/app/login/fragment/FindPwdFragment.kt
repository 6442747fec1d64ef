/*
 * Drives a reset-password form. Text watchers copy the phone, code and password fields into a
 * fragment-scoped LoginViewModel, and updateButtonState enables or greys the buttons from the
 * stored phone value. The titleA button validates the phone and opens CaptchaActivity for the
 * find-password flow. The titleB button validates the phone, both code values and the password
 * before asking AccountRepository to reset the password, and ResetPasswordResultHandler then
 * reports the outcome and moves to password login through the inherited listener. isCountingDown,
 * which GetCodeCallback clears, stops updateButtonState from re-enabling titleA during a
 * countdown.
 */
package app.login.fragment

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import app.core.AppGlobals
import app.core.click.DebouncedClickListener
import app.core.event.EventBus
import app.login.api.AccountRepository
import app.login.databinding.EditFormBinding
import app.login.request.CaptchaLoginRequest
import app.login.request.LoginPageTypeRequest
import app.login.ui.model.LoginType
import app.login.viewmodel.LoginViewModel
import app.login.widget.CountdownTimer
import app.util.ToastUtils
import com.zalnevan.libLogin.R
import com.zalnevan.libLogin.ui.activity.CaptchaActivity
import com.zalnevan.libLogin.widget.ClearEditText
import java.util.regex.Pattern

/**
 * 忘记密码/重置密码界面
 */
class FindPwdFragment : BaseLoginFragment<EditFormBinding>() {

    /**
     * 获取验证码组件
     */
    @JvmField var countdownTimer: CountdownTimer? = null

    /**
     * 是否正在获取验证码
     */
    @JvmField var isCountingDown: Boolean = false

    /**
     * LoginViewModel 用于获取手机号 密码等信息
     */
    @JvmField var viewModel: LoginViewModel? = null

    /**
     * Created on the first reset request, so a form that is never submitted builds no repository.
     */
    val presenter: AccountRepository by lazy { AccountRepository() }

    companion object {
        const val DEFAULT_FLAG = 0
    }

    /**
     * Inflates without attaching and adds the root by hand only when attachToRoot is true, so in
     * that case the container must be non-null or the !! below throws. Each required child is then
     * looked up in turn, and the first missing one aborts the binding.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean): EditFormBinding {
        val inflate: View = inflater.inflate(R.layout.login_fragment_find_pwd_login, container, false)
        if (attachToRoot) {
            container!!.addView(inflate)
        }
        // id of the view currently looked up, reported when it is missing
        var id: Int = R.id.lib_login_find_edit_phone
        // Each lookup records its id first, so when findViewById returns null and run exits, id
        // still names that view. For example, a missing lib_login_find_iv_eye skips every later
        // lookup, and the exception names that resource.
        run {
            val libLoginFindEditPhone: ClearEditText = inflate.findViewById<ClearEditText>(id) ?: return@run
            id = R.id.lib_login_find_edit_pwd
            val libLoginFindEditPwd: EditText = inflate.findViewById<EditText>(id) ?: return@run
            id = R.id.lib_login_find_edit_sms_code
            val libLoginFindEditSmsCode: EditText = inflate.findViewById<EditText>(id) ?: return@run
            id = R.id.lib_login_find_iv_eye
            val libLoginFindIvEye: ImageView = inflate.findViewById<ImageView>(id) ?: return@run
            id = R.id.lib_login_find_ll_phone
            val libLoginFindLlPhone: LinearLayout = inflate.findViewById<LinearLayout>(id) ?: return@run
            id = R.id.lib_login_find_ll_pwd
            val libLoginFindLlPwd: LinearLayout = inflate.findViewById<LinearLayout>(id) ?: return@run
            id = R.id.lib_login_find_ll_sms_code
            val libLoginFindLlSmsCode: LinearLayout = inflate.findViewById<LinearLayout>(id) ?: return@run
            id = R.id.lib_login_find_tv_get_sms_code
            val libLoginFindTvGetSmsCode: TextView = inflate.findViewById<TextView>(id) ?: return@run
            id = R.id.lib_login_find_tv_register
            val libLoginFindTvRegister: TextView = inflate.findViewById<TextView>(id) ?: return@run
            id = R.id.lib_login_find_tv_welcome_login
            val libLoginFindTvWelcomeLogin: TextView = inflate.findViewById<TextView>(id) ?: return@run
            id = R.id.lib_login_find_view_line_phone
            val libLoginFindViewLinePhone: View = inflate.findViewById<View>(id) ?: return@run
            id = R.id.lib_login_find_view_line_pwd
            val libLoginFindViewLinePwd: View = inflate.findViewById<View>(id) ?: return@run
            id = R.id.lib_login_find_view_line_sms_code
            val libLoginFindViewLineSmsCode: View = inflate.findViewById<View>(id) ?: return@run

            // This return leaves createBinding itself, so the throw below runs only when a view
            // was missing. The layout root must be a ConstraintLayout, or the cast throws
            // ClassCastException.
            return EditFormBinding(inflate as ConstraintLayout, libLoginFindEditPhone, libLoginFindEditPwd, libLoginFindEditSmsCode, libLoginFindIvEye, libLoginFindLlPhone, libLoginFindLlPwd, libLoginFindLlSmsCode, libLoginFindTvGetSmsCode, libLoginFindTvRegister, libLoginFindTvWelcomeLogin, libLoginFindViewLinePhone, libLoginFindViewLinePwd, libLoginFindViewLineSmsCode)
        }
        val resourceName: String = inflate.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Every check in these listeners reads the ViewModel, so input only passes once the watchers
     * from initView have stored it. If viewModel is still null, each value reads as null and
     * validation fails with a toast.
     */
    override fun onBindingCreated() {
        /**
         * 获取验证码
         */
        binding!!.titleA?.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                val value: String? = viewModel?.phoneLiveData?.value
                // Spaces are removed before matching. A null viewModel or phone becomes an empty
                // string, which fails the check below.
                val phone: String = value?.replace(" ", "") ?: ""
                // Accepts exactly 11 characters: 1, then one character from the class, then nine
                // digits. For example, 139 followed by eight more digits passes.
                val regex = "^1[3|4|5|6|7|8|9]\\d{9}$"
                if (phone.isNullOrBlank() || !Pattern.compile(regex).matcher(phone).matches()) {
                    ToastUtils.showCenterToast(getString(R.string.login_toast_input_regex_phone))
                    return
                }
                // 需要验证验证码，跳转到验证码界面
                CaptchaActivity.start(activity, LoginType.LOGIN_TYPE_FIND_PWD)
            }
        })
        /**
         * 修改密码
         */
        binding!!.titleB?.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                // Same space stripping and pattern as the get-code button, so a number accepted
                // there is accepted here.
                val value: String? = viewModel?.phoneLiveData?.value
                val phone: String = value?.replace(" ", "") ?: ""
                val regex = "^1[3|4|5|6|7|8|9]\\d{9}$"
                if (phone.isNullOrBlank() || !Pattern.compile(regex).matcher(phone).matches()) {
                    ToastUtils.showCenterToast(getString(R.string.login_toast_input_regex_phone))
                    return
                }
                // The checks run in order: phone, smsCodeLiveData, tipLiveData, password presence,
                // then password pattern. The first failure shows its toast and returns, so
                // resetPassword runs only when all of them pass.
                val smsCode: String? = viewModel?.smsCodeLiveData?.value
                if (smsCode.isNullOrBlank()) {
                    ToastUtils.showCenterToast(getString(R.string.login_toast_input_register_sms_code))
                    return
                }
                // tipLiveData holds the text that mCodeWatcher copies from inputB and is passed on
                // as randStr. A blank value reuses the code toast.
                val value3: String? = viewModel?.tipLiveData?.value
                val randStr: String? = value3
                if (value3.isNullOrBlank()) {
                    ToastUtils.showCenterToast(getString(R.string.login_toast_input_register_sms_code))
                    return
                }
                // errorLiveData holds the text that mPwdWatcher copies from inputA and is sent as
                // the new password.
                val pwd: String? = viewModel?.errorLiveData?.value
                if (pwd.isNullOrBlank()) {
                    ToastUtils.showCenterToast(getString(R.string.login_toast_input_login_pwd))
                    return
                }
                // Requires six to thirty ASCII letters or digits. abc123 passes, while abc12 (five
                // characters) and abc_123 (underscore) fail.
                val pwdRegex = "^[0-9a-zA-Z]{6,30}$"
                if (!Pattern.compile(pwdRegex).matcher(pwd).matches()) {
                    ToastUtils.showCenterToast(getString(R.string.login_toast_input_regex_pwd))
                    return
                }

                // ResetPasswordResultHandler shows the outcome and, on success, returns to password login.
                presenter.resetPassword(smsCode, randStr, pwd, ResetPasswordResultHandler(this@FindPwdFragment))
            }
        })
        // Both subscriptions pass this fragment to EventBus as the owner and also hand it to their
        // callbacks.
        EventBus.register(this, CaptchaLoginRequest::class.java, FindPwdCodeCallback(this))
        EventBus.register(this, LoginPageTypeRequest::class.java, FindPwdSmsCallback(this))
    }

    override fun initView(root: View) {
        // The ViewModel is scoped to this fragment, not the activity. It must be set before any
        // watcher or click fires, since each one reads viewModel with ?. and silently does nothing
        // while it is null.
        viewModel = ViewModelProvider(this).get(LoginViewModel::class.java)
        // The phone field gets focus first. Its watcher is the only one that also refreshes the
        // buttons.
        binding!!.clearInput?.requestFocus()
        binding!!.clearInput?.addTextChangedListener(mPhoneWatcher)
        binding!!.inputB?.addTextChangedListener(mCodeWatcher)
        binding!!.inputA?.addTextChangedListener(mPwdWatcher)
        binding!!.image?.setOnClickListener(FindPwdEyeClickListener(this))
    }

    override fun onResume() {
        super.onResume()
        // Re-evaluates the buttons when the fragment resumes, for example after returning from
        // CaptchaActivity, because no text change fires then.
        updateButtonState()
    }

    /**
     * 根据输入的手机号是否为空更新按钮状态
     */
    fun updateButtonState() {
        // Only the presence of a phone is checked here, not its format. For example, "12" enables
        // titleB, and the click handler then rejects it with a toast.
        val phone: String? = viewModel?.phoneLiveData?.value
        if (!phone.isNullOrBlank()) {
            // While a countdown runs, titleA is left as it is. GetCodeCallback clears
            // isCountingDown and enables the view when the timer ends.
            if (!isCountingDown) {
                binding!!.titleA?.isEnabled = true
            }
            binding!!.titleB?.setBackgroundResource(R.drawable.login_shape_bt_login_highlight_bg)
            binding!!.titleB?.isEnabled = true
            return
        }
        // With a blank phone, titleB is greyed and disabled, while titleA's enabled state stays
        // unchanged.
        binding!!.titleB?.setBackgroundResource(R.drawable.login_shape_bt_login_grey_bg)
        binding!!.titleB?.isEnabled = false
    }

    val mPhoneWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable) {
            // Stores the raw text, spaces included. The click handlers strip spaces before
            // validating.
            viewModel?.phoneLiveData?.value = s.toString()
            // Runs on every edit, so clearing the phone greys titleB at once.
            updateButtonState()
        }
    }

    /**
     * Unlike the phone watcher, neither this watcher nor mCodeWatcher calls updateButtonState, so
     * password or code edits never change the buttons.
     */
    val mPwdWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable) {
            try {
                viewModel?.errorLiveData?.value = s.toString()
            } catch (th: Throwable) {
                if (AppGlobals.debug) {
                    th.printStackTrace()
                }
            }
        }
    }

    val mCodeWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable) {
            try {
                // This value is what the reset button later validates and sends as randStr.
                viewModel?.tipLiveData?.value = s.toString()
            } catch (th: Throwable) {
                if (AppGlobals.debug) {
                    th.printStackTrace()
                }
            }
        }
    }
}
