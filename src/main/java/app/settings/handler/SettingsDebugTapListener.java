/*
 * Counts rapid clicks in ClickCounter's static fields and, after ten clicks with gaps of at most
 * 300 ms, flips the global debug flag and shows a toast. The version-tap listener uses the same
 * fields, so clicks on either view add to one shared run.
 */
package app.settings.handler;

import android.view.View;

import app.core.AppGlobals;
import app.common.kit.util.ClickCounter;
import app.util.ToastUtils;

/**
 * 连续快速点击 10 次后切换调试模式
 *
 */
public final class SettingsDebugTapListener implements View.OnClickListener {

    public static final SettingsDebugTapListener INSTANCE = new SettingsDebugTapListener();

    public SettingsDebugTapListener() {
    }

    @Override
    public final void onClick(View view) {
        long now = System.currentTimeMillis();
        // A gap over 300 ms starts a new run at 1. Example: ten clicks 100 ms apart count 1
        // through 10, and the tenth one toggles.
        if (now - ClickCounter.lastClickTime > 300) {
            ClickCounter.clickCount = 1;
        } else {
            ClickCounter.clickCount++;
            if (ClickCounter.clickCount >= 10) {
                AppGlobals.debug = !AppGlobals.debug;
                String tips = "Debug " + (AppGlobals.debug ? "open" : "close");
                ToastUtils.INSTANCE.showTextToast(tips);
                // Resetting to 0 means the next toggle needs another ten quick clicks.
                ClickCounter.clickCount = 0;
            }
        }
        ClickCounter.lastClickTime = now;
    }
}
