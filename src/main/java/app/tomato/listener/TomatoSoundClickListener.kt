/*
 * Flips the stored timer-sound flag on each debounced click, updating TomatoActivity before
 * saving.
 */
package app.tomato.listener

import android.view.View
import com.zalnevan.dotdrip.modules.tomato.TomatoActivity
import app.core.click.DebouncedClickListener
import app.storage.PreferenceHelper

/**
 * 本地存储声音开启状态
 */
class TomatoSoundClickListener(private val activity: TomatoActivity) : DebouncedClickListener() {

    override fun onDebouncedClick(view: View) {
        // Both reads see the old value, which defaults to true, so the screen and the stored flag
        // get the same inverse.
        activity.updateSoundState(!PreferenceHelper.getBoolean("sp_timer_sound_key", true), true)
        PreferenceHelper.putBoolean("sp_timer_sound_key", !PreferenceHelper.getBoolean("sp_timer_sound_key", true))
    }
}
