/*
 * Describes one bundled ringtone: id, display name, asset path and stream type.
 */
package app.ringtone

import android.media.AudioManager

class RingtoneInfo(
    val ringtoneId: String,
    val showName: String,
    val assertName: String,
    val streamType: Int = AudioManager.STREAM_RING
)
