/*
 * Handles a confirmed nickname. The activity's nickname view is set at once; then, if the current
 * user has a cached profile, an update is posted on IO and observed on main. NicknameObserver
 * keeps the submitted nick, so NicknameUpdateCallback can write exactly that value into the cache.
 */
package app.login.activity

import app.login.api.NicknameObserver
import app.login.api.UserInfoContract
import app.account2.ProfileCache
import app.login.dialog.NickEditDialog
import app.net.ServiceFactory
import com.zalnevan.libLogin.ui.activity.UserInfoActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 昵称确认事件处理器
 *
 * 当用户在 [NickEditDialog] 确认昵称时，
 * 更新 UI 中的昵称并向服务端发起更新请求。
 *
 * @param activity 所属 [UserInfoActivity] 实例
 */
internal class NicknameDialogHandler(
    private val activity: UserInfoActivity
) : NickEditDialog.OnNickConfirmedListener {

    override fun onNickConfirmed(nick: String) {
        activity.binding.libLoginUserTvNick.setText(nick)
        // Without a cached profile only the view changes and no request is sent.
        ProfileCache.getProfile(activity.userId)?.let {
            val accountId = activity.userId
            val callback = NicknameUpdateCallback(activity)
            val observer = NicknameObserver(callback, nick)
            ServiceFactory.create(UserInfoContract.UserInfoService::class.java)
                .updateNickname(accountId.toString(), mutableMapOf("nickname" to (nick ?: "")))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
        }
    }
}
