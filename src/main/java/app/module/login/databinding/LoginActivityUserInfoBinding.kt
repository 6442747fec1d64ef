/*
 * Looks up the profile screen's views once, when the binding is built, and exposes them as typed
 * fields. inflate builds the layout and hands its LinearLayout root to the constructor. The field
 * initializers then resolve each id against that root. getRoot returns the same root for the
 * caller to show.
 */
package app.module.login.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.zalnevan.libLogin.R

/** View binding of login_activity_user_info (the profile screen). */
class LoginActivityUserInfoBinding private constructor(private val rootView: LinearLayout) : ViewBinding {

    /**
     * Fields are resolved in declaration order. A missing id, or a view of another class, fails
     * while the binding is being built, so the layout must keep these ids and view types.
     */
    val libLoginUserInfoStatusHolder: View = rootView.findViewById<View>(R.id.lib_login_user_info_status_holder) as View
    val libLoginUserInfoIvBack: ImageView = rootView.findViewById<View>(R.id.lib_login_user_info_iv_back) as ImageView
    val libLoginUserIvAvatar: ImageView = rootView.findViewById<View>(R.id.lib_login_user_iv_avatar) as ImageView
    val libLoginUserTvChangeAvatarTip: TextView = rootView.findViewById<View>(R.id.lib_login_user_tv_change_avatar_tip) as TextView
    val libLoginUserEditId: TextView = rootView.findViewById<View>(R.id.lib_login_user_edit_id) as TextView
    val libLoginUserTvNick: TextView = rootView.findViewById<View>(R.id.lib_login_user_tv_nick) as TextView
    val libLoginUserTvGender: TextView = rootView.findViewById<View>(R.id.lib_login_user_tv_gender) as TextView
    val libLoginUserPhoneBind: TextView = rootView.findViewById<View>(R.id.lib_login_user_phone_bind) as TextView
    val libLoginUserWechat: TextView = rootView.findViewById<View>(R.id.lib_login_user_wechat) as TextView
    val libLoginUserTvLogout: TextView = rootView.findViewById<View>(R.id.lib_login_user_tv_logout) as TextView
    val libLoginUserDeleteAccount: TextView = rootView.findViewById<View>(R.id.lib_login_user_delete_account) as TextView

    override fun getRoot(): View = rootView

    companion object {
        /**
         * With no parent and attachToRoot false, the root's layout_ attributes are not applied.
         * The caller attaches getRoot itself.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): LoginActivityUserInfoBinding =
            LoginActivityUserInfoBinding(inflater.inflate(R.layout.login_activity_user_info, null, false) as LinearLayout)
    }
}
