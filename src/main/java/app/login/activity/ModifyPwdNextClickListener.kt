/*
 * Checks the phone number entered on ModifyPwdActivity. If it passes, it opens CaptchaActivity in
 * the modify-password mode; otherwise it shows the phone-format toast.
 */
package app.login.activity

import android.view.View
import app.core.click.DebouncedClickListener
import app.login.ui.model.LoginType
import app.util.RegexUtils
import app.util.ToastUtils
import com.zalnevan.libLogin.R
import com.zalnevan.libLogin.ui.activity.CaptchaActivity
import com.zalnevan.libLogin.ui.activity.ModifyPwdActivity

internal class ModifyPwdNextClickListener(
    private val activity: ModifyPwdActivity
) : DebouncedClickListener() {
    override fun onDebouncedClick(view: View) {
        // Spaces are removed before matching, so "138 0013 8000" becomes "13800138000", which fits
        // the pattern: a leading 1 and eleven characters in all. A null or blank value gives
        // false.
        val phone = if (!activity.viewModel.phoneLiveData.value.isNullOrBlank()) {
            activity.viewModel.phoneLiveData.value?.replace(" ", "").let { trimmed ->
                !trimmed.isNullOrBlank() && RegexUtils.matches(
                    "^1[3|4|5|6|7|8|9]\\d{9}$",
                    trimmed
                )
            }
        } else {
            false
        }
        if (false == phone) {
            ToastUtils.showCenterToast(
                activity.getString(R.string.login_toast_input_regex_phone),
                null, 2
            )
        } else {
            CaptchaActivity.start(activity, LoginType.LOGIN_TYPE_MODIFY_PWD)
        }
    }
}
