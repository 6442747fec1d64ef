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

    val libLoginUserInfoStatusHolder: View = rootView.findViewById(R.id.lib_login_user_info_status_holder)
    val libLoginUserInfoIvBack: ImageView = rootView.findViewById(R.id.lib_login_user_info_iv_back)
    val libLoginUserIvAvatar: ImageView = rootView.findViewById(R.id.lib_login_user_iv_avatar)
    val libLoginUserTvChangeAvatarTip: TextView = rootView.findViewById(R.id.lib_login_user_tv_change_avatar_tip)
    val libLoginUserEditId: TextView = rootView.findViewById(R.id.lib_login_user_edit_id)
    val libLoginUserTvNick: TextView = rootView.findViewById(R.id.lib_login_user_tv_nick)
    val libLoginUserTvGender: TextView = rootView.findViewById(R.id.lib_login_user_tv_gender)
    val libLoginUserPhoneBind: TextView = rootView.findViewById(R.id.lib_login_user_phone_bind)
    val libLoginUserWechat: TextView = rootView.findViewById(R.id.lib_login_user_wechat)
    val libLoginUserTvLogout: TextView = rootView.findViewById(R.id.lib_login_user_tv_logout)
    val libLoginUserDeleteAccount: TextView = rootView.findViewById(R.id.lib_login_user_delete_account)

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): LoginActivityUserInfoBinding =
            LoginActivityUserInfoBinding(inflater.inflate(R.layout.login_activity_user_info, null, false) as LinearLayout)
    }
}
