package app.core.click;

import android.os.SystemClock;
import android.view.View;

/**
 * Passes a click on to onDebouncedClick, and drops any further click on this listener that comes
 * within INTERVAL_MILLIS of the last one passed on.
 */
public abstract class DebouncedClickListener implements View.OnClickListener {

    public static final long INTERVAL_MILLIS = 500L;

    private long lastClickTime = -INTERVAL_MILLIS;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < INTERVAL_MILLIS) {
            return;
        }
        lastClickTime = now;
        onDebouncedClick(v);
    }

    public abstract void onDebouncedClick(View v);
}
