/*
 * When an SmsLoginFragment countdown finishes, clears its counting flag and restores the given
 * button through resetSmsButton.
 */
package app.login.fragment

import android.widget.TextView
import app.login.widget.CountdownTimer

internal class SmsCountdownListener(
    private val fragment: SmsLoginFragment
) : CountdownTimer.OnFinishListener {
    override fun onFinished(view: TextView?) {
        fragment.isCountingDown = false
        fragment.resetSmsButton(view)
    }
}
