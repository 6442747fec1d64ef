/*
 * Calls the activity's updateNewVersionTag for every item the stream emits. The item is never
 * read, so any emission triggers the refresh.
 */
package app.settings.handler;

import com.zalnevan.dotdrip.modules.setting.activity.SettingsAboutUsActivity;

import io.reactivex.functions.Consumer;

/**
 * 收到事件时刷新新版本标记的观察者对象
 *
 */
public final class SettingsAboutUsObserver implements Consumer {

    public final SettingsAboutUsActivity activity;

    public SettingsAboutUsObserver(SettingsAboutUsActivity activity) {
        this.activity = activity;
    }

    /**
     * The cast-free signature accepts any payload type.
     */
    public void accept(final Object object) {
        final SettingsAboutUsActivity activity = this.activity;
        activity.updateNewVersionTag();
    }
}
