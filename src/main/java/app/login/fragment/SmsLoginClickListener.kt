/*
 * Clears RegisterFragment's isCountingDown flag and resets its SMS button when the countdown ends,
 * but only while the fragment is attached.
 */
package app.login.fragment

import android.widget.TextView
import app.login.widget.CountdownTimer

internal class SmsLoginClickListener(
    private val fragment: RegisterFragment
) : CountdownTimer.OnFinishListener {
    override fun onFinished(view: TextView?) {
        if (!fragment.isAdded) return
        fragment.isCountingDown = false
        fragment.resetSmsButton(view)
    }
}
