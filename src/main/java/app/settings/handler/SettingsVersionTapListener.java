/*
 * Shows the app's channel in a toast after five quick clicks. It shares ClickCounter's fields and
 * the 300 ms gap rule with the debug-tap listener, so clicks on both views feed one count, and
 * whichever threshold is reached first acts.
 */
package app.settings.handler;

import android.app.Application;
import android.content.Context;
import android.view.View;

import com.apk.channel.reader.ChannelReader;
import app.core.AppGlobals;
import app.common.kit.util.ClickCounter;
import app.util.ToastUtils;

/**
 * 连续快速点击 5 次后提示渠道号
 *
 */
public final class SettingsVersionTapListener implements View.OnClickListener {

    public static final SettingsVersionTapListener INSTANCE = new SettingsVersionTapListener();

    public SettingsVersionTapListener() {

    }

    @Override
    public final void onClick(View view) {
        long now = System.currentTimeMillis();
        // A gap over 300 ms restarts the run at 1. Example: five clicks 200 ms apart count 1
        // through 5, and the fifth one shows the toast.
        if (now - ClickCounter.lastClickTime > 300) {
            ClickCounter.clickCount = 1;
        } else {
            ClickCounter.clickCount++;
            if (ClickCounter.clickCount >= 5) {
                final Application application = AppGlobals.application;
                final Context context = application.getApplicationContext();
                String channel = null;
                // Any Throwable from reading the channel is caught and is only printed in debug
                // mode, which leaves the channel null.
                try {
                    channel = ChannelReader.getChannel(context);
                } catch (Throwable e) {
                    if (AppGlobals.debug) {
                        e.printStackTrace();
                    }
                }
                // When no channel was read, the fixed fallback string is shown instead.
                ToastUtils.INSTANCE.showTextToast(channel != null ? channel : "UMENG_CHANNEL_VALUE");
                // After the reset, another run of five quick clicks is needed.
                ClickCounter.clickCount = 0;
            }
        }
        // The time is recorded on every click, so the next gap is measured from this one.
        ClickCounter.lastClickTime = now;
    }
}
