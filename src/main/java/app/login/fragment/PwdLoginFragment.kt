/*
 * Runs the phone-and-password login screen. Text watchers copy the phone and password fields into
 * the LoginViewModel's live data, and the phone value alone decides whether the login button is
 * enabled. On a login click the input is validated and sent through AuthService.loginWithPassword.
 * The result reaches LoginTokenHandler through a RegisterObserver, and that handler then fetches
 * the user profile with the token. The other buttons either pass SMS or find-password actions to
 * the listener or start WeChat authorization through the shared API. viewModel stays null until
 * initView sets it, and while it is null watcher updates are dropped and the login button stays
 * disabled.
 */
package app.login.fragment

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import app.core.click.DebouncedClickListener
import app.core.AppGlobals
import app.event.dispatch.WxApiHolder
import app.net.ServiceFactory
import app.login.api.AccountRepository
import app.login.api.RegisterObserver
import app.login.api.UserInfoRepository
import app.login.databinding.ProfileFormBinding
import app.login.ui.model.LoginType
import app.login.viewmodel.LoginViewModel
import app.util.ToastUtils
import com.zalnevan.libLogin.R
import com.zalnevan.libLogin.widget.ClearEditText
import com.tencent.mm.opensdk.modelmsg.SendAuth
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.LinkedHashMap

class PwdLoginFragment : BaseLoginFragment<ViewBinding>() {

    /**
     * LoginTokenHandler and UserInfoResultHandler read this tag for their log lines.
     */
    val TAG = "LoginPwdFragment"
    /**
     * Set in initView and left null if the activity was missing there, so every read goes through
     * safe calls.
     */
    @JvmField var viewModel: LoginViewModel? = null

    companion object {
        const val NONE = 0
    }

    /**
     * After each edit, stores the phone text and recomputes the button state, so the button
     * follows the phone field only.
     */
    private val phoneWatcher: TextWatcher = object : TextWatcher {
        override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}
        override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
        override fun afterTextChanged(editable: Editable) {
            viewModel?.phoneLiveData?.value = editable.toString()
            refreshLoginButton()
        }
    }

    /**
     * errorLiveData holds the password text, and the login click reads it back as the password; a
     * failure while setting it is printed only in debug builds.
     */
    private val pwdWatcher: TextWatcher = object : TextWatcher {
        override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}
        override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
        override fun afterTextChanged(editable: Editable) {
            try {
                viewModel?.errorLiveData?.value = editable.toString()
            } catch (e: Throwable) {
                if (AppGlobals.debug) e.printStackTrace()
            }
        }
    }

    // 获取用户信息的仓库
    val userRepository: UserInfoRepository by lazy { UserInfoRepository() }

    override fun onBindingCreated() {
        val binding = binding as ProfileFormBinding
        // clearInput is the phone field, input is the password field, and image gets a
        // ModifyPwdEyeClickListener bound to this fragment.
        dealPwdEdit(binding.clearInput, binding.input, binding.image)
        dealPwdLoginClick(binding.loginButton)
        binding.smsLoginButton.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                listener?.onLoginAction(LoginType.LOGIN_TYPE_SMS)
            }
        })
        binding.findPwdButton.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                listener?.onLoginAction(LoginType.LOGIN_TYPE_FIND_PWD)
            }
        })

        // container is nullable in the binding, so without it there is no WeChat entry point; a
        // click sends an auth request whose result comes back through the WeChat callback path,
        // not through this fragment.
        binding.container?.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                try {
                    val api = WxApiHolder.wxApi
                    if (api != null && api.isWXAppInstalled) {
                        val req = SendAuth.Req()
                        // 应用授权作用域，如获取用户个人信息则填写 snsapi_userinfo
                        req.scope = "snsapi_userinfo"
                        // 用于标识请求，可自定义，会在回调中返回
                        req.state = "zalnevan_wechat_login"
                        WxApiHolder.wxApi!!.sendReq(req)
                    } else {
                        // Shown both when no shared API is registered and when the WeChat app is
                        // missing.
                        ToastUtils.showCenterToast("您还未安装微信客户端！")
                    }
                } catch (e: Throwable) {
                    // Any failure while building or sending the request is swallowed, and its
                    // stack trace is printed only in debug builds.
                    try {
                        if (AppGlobals.debug) e.printStackTrace()
                    } catch (e: Throwable) {
                        if (AppGlobals.debug) e.printStackTrace()
                    }
                }
            }
        })
    }

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?, attachToRoot: Boolean): ViewBinding {
        // Inflating with attachToRoot false returns the layout root rather than the parent, so
        // bind receives the right view; the view is then added by hand only when attaching was
        // asked for.
        val view = inflater.inflate(R.layout.login_fragment_pwd_login, parent, false)
        if (attachToRoot) {
            parent!!.addView(view)
        }
        return ProfileFormBinding.bind(view)
    }

    override fun initView(view: View) {
        if (activity == null) {
            return
        }
        // This ViewModel is scoped to the fragment, so the phone and password values last as long
        // as the fragment does.
        viewModel = ViewModelProvider(this).get(LoginViewModel::class.java)
        (binding as ProfileFormBinding).clearInput.requestFocus()
    }

    private fun dealPwdEdit(phoneEt: ClearEditText, pwdEt: EditText, eyeIcon: ImageView) {
        phoneEt.addTextChangedListener(phoneWatcher)
        pwdEt.addTextChangedListener(pwdWatcher)
        eyeIcon.setOnClickListener(ModifyPwdEyeClickListener(this))
    }

    private fun dealPwdLoginClick(loginBt: TextView?) {
        loginBt?.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                // 发送请求进行登录
                val value = viewModel?.phoneLiveData?.value
                val pwd = viewModel?.errorLiveData?.value
                // Spaces are stripped before matching, so "138 1234 5678" becomes "13812345678",
                // which has 11 digits, starts with 1 and has 3 as its second digit, and passes;
                // "12812345678" fails on its second digit.
                if (value == null || value.isNullOrBlank() || value.replace(" ", "").isNullOrBlank() || !value.replace(" ", "").matches("^1[3|4|5|6|7|8|9]\\d{9}\$".toRegex())) {
                    ToastUtils.showCenterToast(getString(R.string.login_toast_input_regex_phone))
                } else if (pwd == null || pwd.isNullOrBlank()) {
                    ToastUtils.showCenterToast(getString(R.string.login_toast_input_login_pwd))
                } else {
                    // The phone number is sent with its spaces removed, and the password is sent
                    // exactly as typed.
                    val params = LinkedHashMap<String, String>()
                    params["phone_number"] = value.replace(" ", "")
                    params["password"] = pwd
                    // The request runs on the IO scheduler and is observed on the main thread, so
                    // the handler callbacks can show toasts and finish activities.
                    ServiceFactory.create(AccountRepository.AuthService::class.java)
                        .loginWithPassword(params)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(RegisterObserver(LoginTokenHandler(this@PwdLoginFragment)))
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Recomputes the button on every resume, since otherwise it changes only when phoneWatcher
        // sees an edit.
        refreshLoginButton()
    }

    /**
     * The button is enabled only when the phone is not blank; the password is checked only when
     * the button is clicked.
     */
    fun refreshLoginButton() {
        val value = viewModel?.phoneLiveData?.value
        val binding = (binding as ProfileFormBinding)
        if (value == null || value.isNullOrBlank()) {
            binding.loginButton?.setBackgroundResource(R.drawable.login_shape_bt_login_grey_bg)
            binding.loginButton?.isEnabled = false
        } else {
            binding.loginButton?.setBackgroundResource(R.drawable.login_shape_bt_login_highlight_bg)
            binding.loginButton?.isEnabled = true
        }
    }
}
