/*
 * Ends the SMS code countdown on ModifyPwdActivity. It clears the activity's sending flag and puts
 * the code button back to its starting label, colour and enabled state.
 */
package app.login.activity

import android.widget.TextView
import androidx.core.content.ContextCompat
import app.login.widget.CountdownTimer
import com.zalnevan.libLogin.R
import com.zalnevan.libLogin.ui.activity.ModifyPwdActivity

internal class CaptchaResetCallback(private val activity: ModifyPwdActivity) : CountdownTimer.OnFinishListener {
    override fun onFinished(tv: TextView?) {
        activity.sending = false
        tv?.text = "获取验证码"
        // The colour lookup is skipped while the activity is finishing. A null view still gets the
        // flag cleared.
        if (!activity.isFinishing) {
            tv?.setTextColor(ContextCompat.getColor(activity, R.color.login_common_blue_color))
        }
        tv?.isEnabled = true
    }
}
