/*
 * Restores the get-code button when the countdown ends. It clears the fragment's isCountingDown so
 * updateButtonState may enable titleA again, resets the label, applies the blue colour only while
 * the activity exists and is not finishing, then re-enables the view.
 */
package app.login.fragment

import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import app.login.widget.CountdownTimer
import com.zalnevan.libLogin.R

class GetCodeCallback(private val fragment: FindPwdFragment) : CountdownTimer.OnFinishListener {
    override fun onFinished(view: TextView?) {
        fragment.isCountingDown = false
        view?.text = "获取验证码"
        val activity: FragmentActivity? = fragment.activity
        activity?.let {
            if (!it.isFinishing) {
                view?.setTextColor(ContextCompat.getColor(it, R.color.login_common_blue_color))
            }
        }
        view?.setEnabled(true)
    }
}
