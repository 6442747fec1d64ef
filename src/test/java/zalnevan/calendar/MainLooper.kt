package zalnevan.calendar

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/** Runs the main looper's work, 20 ms apart, until check holds or millis have passed (then once more). */
fun waitFor(millis: Long = 8_000, check: () -> Boolean) {
    val deadline = System.currentTimeMillis() + millis
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (check() || System.currentTimeMillis() > deadline) break
        Thread.sleep(20)
    }
    shadowOf(Looper.getMainLooper()).idle()
}
