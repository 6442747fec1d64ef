/*
 * Checks the form on ModifyPwdActivity in a fixed order and submits a password reset only when
 * every check passes. The phone is checked first, and a failure there ends the click. The SMS
 * code, tip value and error value are then checked in turn; each failure shows its own toast and
 * yields false. When all checks pass, the three view-model values go to
 * lazyRepository.resetPassword together with a ModifyPwdResultCallback.
 */
package app.login.activity

import android.view.View
import app.core.click.DebouncedClickListener
import app.login.api.AccountRepository
import app.util.RegexUtils
import app.util.ToastUtils
import com.zalnevan.libLogin.R
import com.zalnevan.libLogin.ui.activity.ModifyPwdActivity

internal class ModifyPwdSubmitClickListener(
    private val activity: ModifyPwdActivity
) : DebouncedClickListener() {
    override fun onDebouncedClick(view: View) {
        // This is the same phone test as in ModifyPwdNextClickListener: spaces are removed, a null
        // or blank value is invalid, and the result must match the pattern.
        val phoneValid: Boolean = if (!activity.viewModel.phoneLiveData.value.isNullOrBlank()) {
            activity.viewModel.phoneLiveData.value?.replace(" ", "").let { trimmed ->
                !activity.viewModel.phoneLiveData.value.isNullOrBlank() &&
                        !trimmed.isNullOrBlank() && RegexUtils.matches(
                    "^1[3|4|5|6|7|8|9]\\d{9}$",
                    trimmed
                )
            }
        } else {
            false
        }
        if (!phoneValid) {
            ToastUtils.showCenterToast(
                activity.getString(R.string.login_toast_input_regex_phone),
                null,
                2
            )
            return
        }
        // Each return@run leaves the innermost run with its value. The inner run is the last
        // expression of its branch, so its result also becomes smsValid, and only the final path
        // yields true.
        val smsValid = activity.viewModel.smsCodeLiveData.run {
            if (value.isNullOrBlank()) {
                ToastUtils.showCenterToast(
                    activity.getString(R.string.login_toast_input_register_sms_code),
                    null, 2
                )
                false
            } else {
                if (activity.viewModel.tipLiveData.value.isNullOrBlank()) {
                    ToastUtils.showCenterToast(
                        activity.getString(R.string.login_toast_input_register_sms_code),
                        null,
                        2
                    )
                    false
                } else {
                    if (activity.viewModel.errorLiveData.value.isNullOrBlank()) {
                        ToastUtils.showCenterToast(
                            activity.getString(R.string.login_toast_input_login_pwd),
                            null, 2
                        )
                        return@run false
                    }
                    activity.viewModel.errorLiveData.value.run {
                        // The error value must be 6 to 30 ASCII letters or digits. For example,
                        // "abc12" fails with 5 characters, while "abc123" passes.
                        if (this.isNullOrBlank() || !RegexUtils.matches("^[0-9a-zA-Z]{6,30}$", this)) {
                            ToastUtils.showCenterToast(
                                activity.getString(R.string.login_toast_input_regex_pwd),
                                null,
                                2
                            )
                            return@run false
                        }
                        return@run true
                    }
                }
            }
        }

        if (smsValid) {
            // The arguments come straight from smsCodeLiveData, tipLiveData and errorLiveData as
            // named here. They do not get the space removal that the phone check applies.
            activity.lazyRepository.resetPassword(
                phone = activity.viewModel.smsCodeLiveData.value,
                smsCaptchaId = activity.viewModel.tipLiveData.value,
                newPwd = activity.viewModel.errorLiveData.value,
                callback = ModifyPwdResultCallback(activity)
            )
        }
    }
}
