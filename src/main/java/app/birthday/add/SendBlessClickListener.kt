/*
 * Opens the blessing page from the birthday detail screen. When the shown birthday has a phone, it
 * is passed as the target_phone extra.
 */
package app.birthday.add

import android.content.Intent
import android.view.View
import app.core.AppGlobals
import app.birthday.Birthday
import app.core.click.DebouncedClickListener
import app.util.ServiceUtil
import com.zalnevan.dotdrip.modules.birthday.activity.BirthDetailActivity
import com.zalnevan.dotdrip.modules.birthday.activity.SendBlessActivity

class SendBlessClickListener(private val activity: BirthDetailActivity) : DebouncedClickListener() {
    override fun onDebouncedClick(v: View?) {
        var phone: String? = null
        val birth: Birthday? = activity.relationViewModel.relation.value
        // With no birthday loaded, phone stays null.
        if (birth != null) {
            phone = birth.phone
        }
        try {
            val intent = Intent(activity, SendBlessActivity::class.java)
            // No extra is added when phone is null, so the blessing page then gets no
            // target_phone.
            if (phone != null) {
                intent.putExtra("target_phone", phone)
            }
            ServiceUtil.startActivity(activity, intent)
        } catch (ignored: Throwable) {
            if (AppGlobals.debug) {
                ignored.printStackTrace()
            }
        }
    }
}
