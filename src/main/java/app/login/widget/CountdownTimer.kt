/*
 * Extends Android's CountDownTimer to show the remaining seconds on a disabled text view. When the
 * countdown finishes, it passes the view to the listener so the listener can restore it.
 */
package app.login.widget

import android.os.CountDownTimer
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zalnevan.libLogin.R

class CountdownTimer(
  var textView: TextView?,
  millisInFuture: Long,
  countDownInterval: Long,
  var listener: OnFinishListener?
) : CountDownTimer(millisInFuture, countDownInterval) {

  interface OnFinishListener {
    fun onFinished(textView: TextView?)
  }

  override fun onFinish() {
    listener?.onFinished(textView)
  }

  override fun onTick(millisUntilFinished: Long) {
    textView?.isEnabled = false
    // Whole seconds, truncated: 59,500 ms shows (59s).
    textView?.text = "(${millisUntilFinished / 1000}s)"
    textView?.setTextColor(ContextCompat.getColor(textView!!.context, R.color.login_common_grey_color))
  }
}
