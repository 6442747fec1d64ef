/*
 * Asks the user to confirm account removal. It shows a two-colour HTML warning, a password field
 * and two checkboxes. Confirm runs checkInput, passes the entered password to the listener and
 * then dismisses; cancel notifies the listener and dismisses. The listener is optional, so with
 * none set both buttons only close the dialog.
 */
package app.login.dialog

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.method.HideReturnsTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.BaseDialogFragment
import app.core.AppGlobals
import app.core.click.DebouncedClickListener
import app.util.ToastUtils
import com.zalnevan.libLogin.databinding.LoginDialogRemoveAccountBinding
import java.util.regex.Pattern

class RemoveAccountDialog : BaseDialogFragment<LoginDialogRemoveAccountBinding>() {

    companion object {
        private const val DEFAULT_FLAG = 0
    }

    var listener: RemoveAccountListener? = null

    interface RemoveAccountListener {
        fun onConfirm(password: String?)
        fun onCancel()
    }

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): LoginDialogRemoveAccountBinding {
        return LoginDialogRemoveAccountBinding.inflate(inflater, parent, attachToParent)
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        try {
            val stringBuilder = StringBuilder()
            stringBuilder.append("<font color='#333333'>")
            stringBuilder.append("警告：注销账户将会")
            stringBuilder.append("</font>")
            stringBuilder.append("<font color='#FF5252'>")
            stringBuilder.append("清空全部数据")
            stringBuilder.append("</font>")

            val content = stringBuilder.toString()

            // The flag-taking Html.fromHtml overload exists only from API 24, so older releases
            // use the deprecated single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                binding.libLoginRemoveDialogTvTip?.text = Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY)
            } else {
                @Suppress("DEPRECATION")
                binding.libLoginRemoveDialogTvTip?.text = Html.fromHtml(content)
            }
        } catch (ex: Throwable) {
            if (AppGlobals.debug) {
                ex.printStackTrace()
            }
        }

        // Shows the password as plain text instead of masking it.
        binding.libLoginRemoveDialogEdit?.transformationMethod = HideReturnsTransformationMethod.getInstance()
        binding.libLoginRemoveDialogTvConfirm?.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View) {
                if (checkInput()) {
                    val password = binding.libLoginRemoveDialogEdit?.text?.toString()
                    // The password is read again after checkInput passes, so the listener receives
                    // the same text that was validated.
                    this@RemoveAccountDialog.listener?.onConfirm(password)
                    this@RemoveAccountDialog.dismissSafely()
                }
            }
        })
        binding.libLoginRemoveDialogTvCancel?.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View) {
                this@RemoveAccountDialog.listener?.onCancel()
                this@RemoveAccountDialog.dismissSafely()
            }
        })
    }

    /**
     * Checks run in order and stop at the first failure, which shows a toast: blank text, then the
     * pattern, then both checkboxes.
     */
    private fun checkInput(): Boolean {
        val password = binding.libLoginRemoveDialogEdit?.text?.toString()
        if (password.isNullOrBlank()) {
            ToastUtils.showCenterToast("请输入密码")
            return false
        }

        // The pattern allows only 6 to 30 ASCII letters or digits. "abc12" fails on length,
        // "abc_123" fails on the underscore, and "Abc123" passes.
        val pattern = Pattern.compile("^[0-9a-zA-Z]{6,30}$")
        if (!pattern.matcher(password).matches()) {
            ToastUtils.showCenterToast("请输入正确的密码")
            return false
        }

        if (!binding.libLoginRemoveDialogCbKnow.isChecked || !binding.libLoginRemoveDialogCbConfirm.isChecked) {
            ToastUtils.showCenterToast("请阅读并勾选承诺项")
            return false
        }

        return true
    }
}
