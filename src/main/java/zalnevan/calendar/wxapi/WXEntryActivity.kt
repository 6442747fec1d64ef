package zalnevan.calendar.wxapi

import android.app.Activity
import android.os.Bundle
import app.account.UserAccountManager
import app.account2.ProfileCache
import app.base.stack.ActivityStack
import app.event.dispatch.ApiEventDispatcher
import app.event.dispatch.LoginNavigator
import app.event.dispatch.WxApiHolder
import app.login.api.WechatApi
import app.login.api.WechatBindObserver
import app.login.api.WechatLoginObserver
import app.login.fragment.LoginTokenHandler
import app.login.fragment.PwdLoginFragment
import app.net.ServiceFactory
import app.net.error.ApiError
import app.net.error.ErrorType
import app.user.model.WechatUserEntity
import app.util.ToastUtils
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.zalnevan.libLogin.ui.activity.LoginActivity
import com.zalnevan.libLogin.ui.activity.UserInfoActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Where WeChat answers the app's SendAuth requests (the SDK sends them to <package>.wxapi.WXEntryActivity).
 * The profile's bind request (state sample_wechat_bind) hands its auth code to /api/bind/wechat for
 * the current account; once bound, the cached profile and an open profile screen show the WeChat
 * nickname. The login tabs' requests (zalnevan_wechat_login, sample_wechat_login) hand theirs to
 * /api/v2/login/wechat and finish as the password login does. Other answers are dropped.
 */
class WXEntryActivity : Activity(), IWXAPIEventHandler, WechatApi.WechatBindCallback {

    private val accountId = UserAccountManager.getCurrentAccountId()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The screen that sent the request registered the shared API.
        WxApiHolder.wxApi?.handleIntent(intent, this)
        finish()
    }

    override fun onReq(req: BaseReq?) {}

    override fun onResp(resp: BaseResp?) {
        if (resp !is SendAuth.Resp || resp.errCode != BaseResp.ErrCode.ERR_OK) return
        val service = ServiceFactory.create(WechatApi.WechatService::class.java)
        val params = mapOf("code" to resp.code.orEmpty())
        when (resp.state) {
            "sample_wechat_bind" -> service.bindWechat(accountId, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(WechatBindObserver(this))
            "zalnevan_wechat_login", "sample_wechat_login" -> {
                val login = ActivityStack.activities.filterIsInstance<LoginActivity>().lastOrNull() ?: return
                val pwdFragment = login.supportFragmentManager.findFragmentByTag("PwdLoginFragment") as PwdLoginFragment
                service.loginWithWechat(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(WechatLoginObserver(LoginTokenHandler(pwdFragment)))
            }
        }
    }

    override fun onSuccess(entity: WechatUserEntity) {
        val profile = ProfileCache.getProfile(accountId)
        profile?.userWeChatNick = entity.nickName
        ApiEventDispatcher.notifySuccess(profile)
        ActivityStack.activities.filterIsInstance<UserInfoActivity>().forEach { it.updateWechat(entity.nickName) }
        ToastUtils.showCenterToast("绑定成功", null, 2)
    }

    override fun onError(e: ApiError, type: ErrorType) {
        if (!LoginNavigator.isUnauthorized(e)) {
            ToastUtils.showCenterToast("绑定失败", null, 2)
        }
        ApiEventDispatcher.notifyFailure(e, type)
    }
}
