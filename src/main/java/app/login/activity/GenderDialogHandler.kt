/*
 * Handles a confirmed gender choice. The activity shows the new gender at once; then, if the
 * current user has a cached profile, an update request is sent. The request runs on the IO
 * scheduler and is observed on the main thread. Its subscriber is a GenderObserver wrapping a
 * GenderUpdateCallback that holds the chosen gender.
 */
package app.login.activity

import app.account2.ProfileCache
import app.login.api.GenderObserver
import app.login.api.UserInfoContract
import app.net.ServiceFactory
import app.login.dialog.GenderSelectDialog
import com.zalnevan.libLogin.ui.activity.UserInfoActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 性别选择事件处理器
 *
 * 当用户在 [GenderSelectDialog] 选择性别后，
 * 更新 UI 中的性别并向服务端发起性别更新请求。
 *
 * @param activity 所属 [UserInfoActivity] 实例
 */
internal class GenderDialogHandler(
    private val activity: UserInfoActivity
) : GenderSelectDialog.GenderSelectListener {

    override fun onGenderConfirmed(gender: Int) {
        // 更新 UI 中的性别显示
        activity.updateGender(gender)
        // Without a cached profile the screen still shows the new gender, but no request is sent.
        ProfileCache.getProfile(activity.userId)?.let {
            val accountId = activity.userId
            val callback = GenderUpdateCallback(activity, gender)
            val observer = GenderObserver(callback)
            ServiceFactory.create(UserInfoContract.UserInfoService::class.java)
                .updateGender(accountId.toString(), mutableMapOf("gender" to gender))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
        }
    }

    override fun onClose() {}
}
