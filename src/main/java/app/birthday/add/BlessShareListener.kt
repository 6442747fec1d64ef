/*
 * Handles a wish chosen in WishAdapter in one of two ways. Send opens an SMS compose screen with
 * the wish as its body. Share copies the wish to the clipboard, then launches a specific messaging
 * app if it is installed, or shows a toast. Every step catches its own errors and prints them only
 * in debug builds.
 */
package app.birthday.add

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.birthday.list.WishAdapter
import app.core.AppGlobals
import app.util.ServiceUtil
import app.util.ToastUtils
import com.zalnevan.dotdrip.modules.birthday.activity.SendBlessActivity

class BlessShareListener(private val activity: SendBlessActivity) : WishAdapter.OnWishClickListener {
    override fun onSend(wish: String) {
        try {
            val phone = activity.targetPhone
            // With no target phone, the bare "smsto:" URI opens the compose screen with no
            // recipient filled in.
            var uri = Uri.parse("smsto:")
            if (phone != null && phone.isNotEmpty()) {
                uri = Uri.parse("smsto:$phone")
            }
            val sendIntent = Intent(Intent.ACTION_SENDTO, uri)
            // "sms_body" is the extra that SMS apps read as the message text.
            sendIntent.putExtra("sms_body", wish)
            ServiceUtil.startActivitySafely(activity, sendIntent)
        } catch (e: Throwable) {
            if (AppGlobals.debug) e.printStackTrace()
        }
    }

    override fun onShare(wish: String) {
        try {
            val cmb = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // The clip label is null, and the wish is the only item in the clip.
            val clipData = ClipData.newPlainText(null, wish)
            cmb.setPrimaryClip(clipData)
            if (cmb.hasPrimaryClip()) {
                cmb.primaryClip?.getItemAt(0)?.text
            }
        } catch (e: Throwable) {
            if (AppGlobals.debug) e.printStackTrace()
        }

        // This block is separate from the clipboard block, so a clipboard failure does not stop
        // the app launch.
        try {
            // 判断是否安装微信客户端
            var installed = false
            try {
                // Flags 0 returns basic package info, and the loop stops at the first name match.
                // If the lookup throws, installed stays false and the not-installed toast is
                // shown.
                val packages = activity.packageManager.getInstalledPackages(0)
                for (i in packages.indices) {
                    if (packages[i].packageName == "com.tencent.mm") {
                        installed = true
                        break
                    }
                }
            } catch (e: Throwable) {
                if (AppGlobals.debug) e.printStackTrace()
            }

            // 跳转到微信客户端
            if (installed) {
                val pm = activity.packageManager
                var launcherIntent: Intent? = null
                // If there is no PackageManager or no launch intent, a null intent is passed on to
                // startActivitySafely.
                if (pm != null) {
                    launcherIntent = pm.getLaunchIntentForPackage("com.tencent.mm")
                }
                ServiceUtil.startActivitySafely(activity, launcherIntent)
            } else {
                ToastUtils.showCenterToast("您还未安装微信客户端！")
            }
        } catch (e: Throwable) {
            if (AppGlobals.debug) e.printStackTrace()
        }
    }
}
