/*
 * Ends the SMS countdown on PhoneBindActivity by clearing isCountingDown, then hands the button
 * view to resetSmsButton.
 */
package app.login.activity

import android.widget.TextView
import app.login.widget.CountdownTimer
import com.zalnevan.libLogin.ui.activity.PhoneBindActivity

internal class PhoneBindCaptchaCallback(private val activity: PhoneBindActivity) : CountdownTimer.OnFinishListener {
    override fun onFinished(tv: TextView?) {
        activity.isCountingDown = false
        activity.resetSmsButton(tv)
    }
}
