/*
 * Runs a user profile screen: initView looks up the cached profile for the id passed in the
 * intent, fills the avatar, alias, nickname, gender, phone and WeChat rows, and attaches a click
 * listener to each row. updateGender, updatePhone and updateWechat each redraw one row from a
 * single value, and a row is locked once a value exists. An avatar change starts in
 * showPhotoDialog, which gives the dialog an AvatarPickerHandler; takeSuccess then previews the
 * first image and uploads it with RxJava, subscribing an AvatarObserver built with this activity.
 * userId and photoDialog are state shared by these steps, so initView must set userId before any
 * upload.
 */
package com.zalnevan.libLogin.ui.activity

import android.graphics.Color
import android.util.Log
import android.view.LayoutInflater
import android.view.View

import androidx.fragment.app.FragmentActivity

import app.core.AppGlobals
import app.account2.ProfileCache
import app.core.event.EventBus
import app.net.ServiceFactory
import app.net.error.ApiError
import app.net.error.ErrorType
import app.util.ToastUtils
import app.module.login.databinding.LoginActivityUserInfoBinding
import app.login.dialog.PhotoSelectDialog
import app.user.model.ImageEntity
import app.login.request.NicknameRequest
import app.login.request.PhoneRequest
import app.event.dispatch.ApiEventDispatcher
import app.event.dispatch.LoginNavigator
import app.event.dispatch.WxApiHolder
import app.login.api.AvatarObserver
import app.login.api.LogoutApi
import app.login.api.UserInfoContract
import app.module.login.take.model.TakeResult
import app.login.activity.AvatarPickerHandler
import app.login.activity.GenderEditClickListener
import app.login.activity.LogoutClickListener
import app.login.activity.NicknameEditClickListener
import app.login.activity.PhoneBindClickListener
import app.login.activity.RemoveAccountClickListener
import app.login.activity.UserInfoAvatarCallback
import app.login.activity.UserInfoBackClickListener
import app.login.activity.UserInfoCloseClickListener
import app.login.activity.UserInfoNavigateClickListener
import app.login.activity.UserInfoNicknameCallback
import app.login.activity.WechatBindClickListener

import com.zalnevan.libLogin.R
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import ext.image.load

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.MediaType.Companion.toMediaTypeOrNull

import java.io.File

class UserInfoActivity : TakePhotoActivity<LoginActivityUserInfoBinding>(),
    UserInfoContract.AvatarCallback {

    /**
     * Starts as an empty string, but initView replaces it with the intent extra, which may be
     * null; it is the key for every ProfileCache lookup and for the upload.
     */
    var userId: String? = ""
    /**
     * Created on first use in showPhotoDialog and reused after that; takeSuccess dismisses it once
     * an image comes back.
     */
    var photoDialog: PhotoSelectDialog? = null

    /**
     * Built on the first call to presenter(), not when the activity is created.
     */
    val presenterLazy by lazy {
        UserInfoContract()
    }

    val logoutApiLazy by lazy {
        LogoutApi()
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }

    override fun createBinding(inflater: LayoutInflater): LoginActivityUserInfoBinding {
        return LoginActivityUserInfoBinding.inflate(inflater)
    }

    /**
     * Registers this activity with EventBus for PhoneRequest and NicknameRequest events, each
     * handled by a callback that holds this activity.
     */
    override fun initData() {
        EventBus.register(
            this,
            PhoneRequest::class.java,
            UserInfoAvatarCallback(this)
        )
        EventBus.register(
            this,
            NicknameRequest::class.java,
            UserInfoNicknameCallback(this)
        )
    }

    override fun initView() {
        WxApiHolder.wxApi =
            WXAPIFactory.createWXAPI(applicationContext, "YOUR_WECHAT_APP_ID", false)
        WxApiHolder.wxApi?.registerApp("YOUR_WECHAT_APP_ID")
        // If the extra is absent, the lookup below gets null and every row falls back: the
        // placeholder avatar, empty texts, "请选择" for gender and the bind prompts for phone and
        // WeChat.
        userId = intent?.getStringExtra("USER_ID_KEY")
        LoginNavigator.redirectUrl = userId
        val model = ProfileCache.getProfile(userId)
        binding.libLoginUserIvAvatar.load(
            model?.userAvatar,
            placeholderResId = R.mipmap.login_icon_user_default_avatar
        )
        binding.libLoginUserEditId.text = model?.userAlias
        binding.libLoginUserTvNick.text = model?.userNick
        updateGender(model?.userGender)
        updatePhone(model?.userPhone)
        updateWechat(model?.userWeChatNick)
        //未绑定手机号或状态不为1时，不显示注销账号选项
        val phone = model?.userPhone
        val passwordStatus = model?.passwordSetStatus
        // The delete-account row shows only when a phone is bound and passwordSetStatus is exactly
        // 1; a status of null or 0 hides it even when a phone exists.
        if (phone.isNullOrBlank() || passwordStatus != 1) {
            binding.libLoginUserDeleteAccount.visibility = View.GONE
        } else {
            binding.libLoginUserDeleteAccount.visibility = View.VISIBLE
        }
        //initialize click listeners for views
        binding.libLoginUserInfoIvBack.setOnClickListener(UserInfoNavigateClickListener())
        binding.libLoginUserIvAvatar.setOnClickListener(UserInfoBackClickListener(this))
        binding.libLoginUserTvChangeAvatarTip.setOnClickListener(UserInfoCloseClickListener(this))
        binding.libLoginUserTvNick.setOnClickListener(NicknameEditClickListener(this))
        binding.libLoginUserTvGender.setOnClickListener(
            GenderEditClickListener(this)
        )
        binding.libLoginUserPhoneBind.setOnClickListener(
            PhoneBindClickListener(this)
        )
        binding.libLoginUserWechat.setOnClickListener(WechatBindClickListener())
        binding.libLoginUserTvLogout.setOnClickListener(
            LogoutClickListener(
                this
            )
        )
        binding.libLoginUserDeleteAccount.setOnClickListener(
            RemoveAccountClickListener(
                this
            )
        )

        EventBus.register(
            this,
            PhoneRequest::class.java,
            UserInfoAvatarCallback(this)
        )
        EventBus.register(
            this,
            NicknameRequest::class.java,
            UserInfoNicknameCallback(this)
        )
    }

    override fun getStatusBarView(): View {
        return binding.libLoginUserInfoStatusHolder
    }

    fun presenter(): UserInfoContract {
        return presenterLazy
    }

    /**
     * 2 shows "女" and 1 shows "男", and the row is disabled so the gender cannot be edited again
     * here; any other value, null included, shows "请选择" and keeps the row clickable.
     */
    fun updateGender(gender: Int?) {
        if (gender == 2) {
            binding.libLoginUserTvGender.text = "女"
            binding.libLoginUserTvGender.isEnabled = false
        } else if (gender == 1) {
            binding.libLoginUserTvGender.text = "男"
            binding.libLoginUserTvGender.isEnabled = false
        } else {
            binding.libLoginUserTvGender.text = "请选择"
            binding.libLoginUserTvGender.isEnabled = true
        }
    }

    /**
     * A null or empty phone shows the "立即绑定" prompt in the highlight color with the row enabled;
     * otherwise the number is shown in grey and the row is disabled, so a bound phone cannot be
     * rebound from this screen.
     */
    fun updatePhone(phone: String?) {
        if (phone.isNullOrEmpty()) {
            binding.libLoginUserPhoneBind.text = "立即绑定"
            binding.libLoginUserPhoneBind.setTextColor(Color.parseColor("#49AEFF"))
            binding.libLoginUserPhoneBind.isEnabled = true
        } else {
            binding.libLoginUserPhoneBind.text = phone
            binding.libLoginUserPhoneBind.setTextColor(Color.parseColor("#999999"))
            binding.libLoginUserPhoneBind.isEnabled = false

        }
    }

    /**
     * Uses the same rule as updatePhone, keyed on the WeChat nickname.
     */
    fun updateWechat(wechat: String?) {
        if (wechat.isNullOrEmpty()) {
            binding.libLoginUserWechat.text = "立即绑定"
            binding.libLoginUserWechat.setTextColor(Color.parseColor("#49AEFF"))
            binding.libLoginUserWechat.isEnabled = true
        } else {
            binding.libLoginUserWechat.text = wechat
            binding.libLoginUserWechat.setTextColor(Color.parseColor("#999999"))
            binding.libLoginUserWechat.isEnabled = false

        }
    }

    override fun onTakeCancel() {
        super.onTakeCancel()
    }

    /**
     * Unauthorized errors skip the failure toast, but every error is still passed on to
     * ApiEventDispatcher.
     */
    override fun onError(error: ApiError, errorType: ErrorType) {
        if (!LoginNavigator.isUnauthorized(error)) {
            ToastUtils.showCenterToast("修改失败")
        }
        ApiEventDispatcher.notifyFailure(error, errorType)
    }

    override fun takeFail(result: TakeResult?, msg: String?) {
        Log.e(TAG, "takeFail:$msg")
    }

    /**
     * An empty image URL counts as a failure. Otherwise the new URL is set on the profile returned
     * for userId and passed on; if no profile exists for that id, null is passed.
     */
    override fun onSuccess(entity: ImageEntity) {
        if (entity.imageUrl.isNullOrEmpty()) {
            ToastUtils.showCenterToast("修改失败")
        } else {
            // 重新设置头像
            val profile = ProfileCache.getProfile(userId)
            profile?.userAvatar = entity.imageUrl
            ApiEventDispatcher.notifySuccess(profile)
            ToastUtils.showCenterToast("修改成功")
        }
    }

    /**
     * Only the first image is used, and path is preferred over originalPath both for the preview
     * and for the upload.
     */
    override fun takeSuccess(result: TakeResult?) {
        //结束图片获取库界面
        photoDialog?.dismissSafely()
        //更新头像
        if (!result?.images.isNullOrEmpty()) {
            result?.images?.get(0)?.let {
                binding.libLoginUserIvAvatar.load(
                    it.path ?: it.originalPath,
                    placeholderResId = R.mipmap.login_icon_user_default_avatar
                )
            }
        }
        //上传图片
        val userId = this.userId
        val images = result?.images
        if (!images.isNullOrEmpty()) {
            images[0]?.let { image ->
                val imgPath = image.path ?: image.originalPath
                // return@let leaves only the let block, so an image without a path skips the
                // upload without reporting any error.
                if (imgPath.isNullOrEmpty())
                    return@let
                //构建请求调用所需数据
                val imgFile = File(imgPath)
                // The try covers only building the request and subscribing. The call runs
                // asynchronously, so network failures reach the observer, not this catch. uploaded
                // is Unit when setup succeeds and null when it throws.
                val uploaded = try {
                    ServiceFactory.create(UserInfoContract.UserInfoService::class.java)
                        .uploadAvatar(userId.toString(),
                            MultipartBody.Part.createFormData(
                                "avatar", imgFile.name,
                                imgFile.asRequestBody("multipart/form-data".toMediaTypeOrNull())
                            )
                        )
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(AvatarObserver(this))
                    Unit
                } catch (e: Throwable) {
                    if (AppGlobals.debug) {
                        e.printStackTrace()
                    }
                    null
                }
                // A setup failure goes through onError, which shows the failure toast unless the
                // error is an unauthorized one.
                if (uploaded == null) {
                    onError(
                        ApiError(2021329, "上传失败"),
                        ErrorType.EX_INTERNAL_TYPE
                    )
                }
            }
        }
    }

    /**
     * Returns at once for a null activity. The dialog is reused across calls, but its listener is
     * reset each time, and any exception is swallowed and printed only in debug builds.
     */
    fun showPhotoDialog(activity: FragmentActivity?) {
        activity ?: return
        try {
            if (null == photoDialog) {
                photoDialog = PhotoSelectDialog()
            }
            photoDialog?.cancelable = true
            photoDialog?.listener = AvatarPickerHandler(this)
            // Checked after the dialog is configured, so nothing is shown on an activity that is
            // already finishing.
            if (isFinishing) return
            photoDialog?.showDialog(
                activity.supportFragmentManager, "photo_dialog"
            )
        } catch (e: Throwable) {
            if (AppGlobals.debug) {
                e.printStackTrace()
            }
        }
    }


}
