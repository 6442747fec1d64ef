/*
 * Receives a captcha request from an RxJava stream and, while the modify-password activity is
 * still open, asks its view model to send a phone code with that captcha. The request must carry
 * LOGIN_TYPE_MODIFY_PWD, yet the code is sent as LOGIN_TYPE_FIND_PWD, which is the type the SMS
 * result callback matches.
 */
package app.login.activity;

import app.util.ToastUtils;
import app.login.request.CaptchaLoginRequest;
import app.login.ui.model.LoginType;

import com.zalnevan.libLogin.R;
import com.zalnevan.libLogin.ui.activity.ModifyPwdActivity;
import io.reactivex.functions.Consumer;

public final class ModifyPwdActivityCodeCallback implements Consumer<Object> {
    public final ModifyPwdActivity $activity;

    public ModifyPwdActivityCodeCallback(ModifyPwdActivity modifyPwdActivity) {
        this.$activity = modifyPwdActivity;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object o) {
        CaptchaLoginRequest captchaLoginRequest = (CaptchaLoginRequest) o;
        int flag = ModifyPwdActivity.defaultFlag;
        // A null request compares as a mismatch here, so it returns silently, with no toast.
        if ($activity.isFinishing() || LoginType.LOGIN_TYPE_MODIFY_PWD != (captchaLoginRequest == null ? null : captchaLoginRequest.getLoginPageType())) {
            return;
        }
        // Only a matching request that lacks a captcha entity shows the failure toast.
        if (captchaLoginRequest.getCaptchaEntity() == null) {
            ToastUtils toastUtils = ToastUtils.INSTANCE;
            ToastUtils.showCenterToast($activity.getString(R.string.login_toast_get_sms_code_failed), null, 2);
            return;
        }
        $activity.getViewModel().sendPhoneCode(LoginType.LOGIN_TYPE_FIND_PWD, captchaLoginRequest.getCaptchaEntity());
    }
}
