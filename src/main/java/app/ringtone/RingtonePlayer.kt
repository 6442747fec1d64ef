/*
 * Plays bundled ringtone assets, keeping the most recently created MediaPlayerWrapper as the
 * current one. play builds a new wrapper, sets audio attributes from the ringtone's stream type,
 * opens the asset and prepares it. The caller must still call start on the returned wrapper. The
 * companion lists the bundled remind and complete ringtones and looks them up by id.
 */
package app.ringtone

import android.content.Context
import android.media.AudioAttributes

class RingtonePlayer(private val mContext: Context) {

    private var currentPlayer: MediaPlayerWrapper? = null

    var enabled = true

    fun play(src: RingtoneInfo): MediaPlayerWrapper? {
        // When enabled is false, the previous player is not released before a new one replaces it.
        if (enabled) {
            currentPlayer?.release()
        }

        var result: MediaPlayerWrapper? = null
        try {
            val player = MediaPlayerWrapper(mContext)

            src.streamType.let {
                // A negative stream type keeps the wrapper's default notification-ringtone
                // attributes.
                if (it >= 0) {
                    val audioAttributes = AudioAttributes.Builder()
                        .setLegacyStreamType(it)
                        .build()

                    if (null != audioAttributes) {
                        player.audioAttributes = audioAttributes
                        player.prepare(player.assetDescriptor)
                    }
                }
            }

            // An empty asset name yields a null descriptor; prepare then leaves the wrapper with
            // no player, so start on it does nothing.
            val assetManager = if (src.assertName.isNotEmpty()) player.context.assets else null
            val fd = if (null != assetManager) {
                assetManager.openFd(src.assertName)
            } else {
                null
            }
            player.assetDescriptor = fd
            player.prepare(fd)

            result = player

        } catch (th: Throwable) {

        }

        // If opening the asset throws, play returns null and the current player is cleared.
        currentPlayer = result
        return result
    }

    companion object {

        /**
         * Ids are unique across both lists; each asset path is relative to the app's assets
         * folder.
         */
        val remindRingtones = arrayListOf(
            RingtoneInfo("remind_001", "bb机", "ringtone/drip_rt_remind_001.wav"),
            RingtoneInfo("remind_002", "按钮声", "ringtone/drip_rt_remind_002.wav"),
            RingtoneInfo("remind_003", "电话铃", "ringtone/drip_rt_remind_003.wav"),
            RingtoneInfo("remind_004", "电子闹钟", "ringtone/drip_rt_remind_004.wav"),
            RingtoneInfo("remind_005", "短信声", "ringtone/drip_rt_remind_005.wav"),
            RingtoneInfo("remind_006", "卡通综艺", "ringtone/drip_rt_remind_006.wav"),
            RingtoneInfo("remind_007", "来电显示", "ringtone/drip_rt_remind_007.wav"),
            RingtoneInfo("remind_008", "魔法光效", "ringtone/drip_rt_remind_008.wav"),
            RingtoneInfo("remind_009", "消息提醒", "ringtone/drip_rt_remind_009.wav"),
            RingtoneInfo("remind_010", "自行车铃", "ringtone/drip_rt_remind_010.wav")
        )

        val completeRingtones = arrayListOf(
            RingtoneInfo("complete_001", "按钮点击", "ringtone/drip_rt_complete_001.wav"),
            RingtoneInfo("complete_002", "卡通弹簧", "ringtone/drip_rt_complete_002.wav"),
            RingtoneInfo("complete_003", "开宝箱", "ringtone/drip_rt_complete_003.wav"),
            RingtoneInfo("complete_004", "可爱卡通", "ringtone/drip_rt_complete_004.wav"),
            RingtoneInfo("complete_005", "轻快音效", "ringtone/drip_rt_complete_005.wav"),
            RingtoneInfo("complete_006", "清脆铃声", "ringtone/drip_rt_complete_006.wav"),
            RingtoneInfo("complete_007", "系统提示", "ringtone/drip_rt_complete_007.wav"),
            RingtoneInfo("complete_008", "系统通告", "ringtone/drip_rt_complete_008.wav"),
            RingtoneInfo("complete_009", "下载成功", "ringtone/drip_rt_complete_009.wav"),
            RingtoneInfo("complete_010", "新短信", "ringtone/drip_rt_complete_010.wav")
        )

        /**
         * Searches remind ringtones before complete ones and returns the first id match; a null or
         * unknown id returns null.
         */
        fun findById(id: String?) : RingtoneInfo? {
            remindRingtones.forEach {
                if (it.ringtoneId == id) {
                    return it
                }
            }
            completeRingtones.forEach {
                if (it.ringtoneId == id) {
                    return it
                }
            }
            return null;
        }
    }
}
