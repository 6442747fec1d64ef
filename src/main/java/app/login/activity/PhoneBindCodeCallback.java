/*
 * Turns a captcha request for the phone-binding activity into an SMS send. After checking that the
 * activity is open and the request is TYPE_BIND_PHONE, it takes the account repository from the
 * view model's sender LiveData and sends the phone value with the captcha. The send reports back
 * to a view-model callback.
 */
package app.login.activity;

import app.util.ToastUtils;
import app.login.api.AccountRepository;
import app.login.viewmodel.PhoneBindViewModel;
import app.login.viewmodel.PhoneBindSmsCallback;
import app.user.model.CaptchaEntity;
import app.login.request.CaptchaLoginRequest;
import app.login.ui.model.LoginType;

import com.zalnevan.libLogin.R;
import com.zalnevan.libLogin.ui.activity.PhoneBindActivity;
import io.reactivex.functions.Consumer;

public final class PhoneBindCodeCallback implements Consumer<Object> {
    public final PhoneBindActivity $activity;

    public PhoneBindCodeCallback(PhoneBindActivity phoneBindActivity) {
        this.$activity = phoneBindActivity;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object o) {
        CaptchaLoginRequest captchaLoginRequest = (CaptchaLoginRequest) o;
        int i = PhoneBindActivity.UNUSED_DEFAULT;
        if ($activity.isFinishing()) {
            return;
        }
        LoginType loginType = LoginType.TYPE_BIND_PHONE;
        if (loginType != (captchaLoginRequest == null ? null : captchaLoginRequest.getLoginPageType())) {
            return;
        }
        // Only a matching request without a captcha entity shows the failure toast; a missing view
        // model, captcha or repository below ends the call silently.
        if ((captchaLoginRequest == null ? null : captchaLoginRequest.getCaptchaEntity()) == null) {
            ToastUtils toastUtils = ToastUtils.INSTANCE;
            ToastUtils.showCenterToast($activity.getString(R.string.login_toast_get_sms_code_failed), null, 2);
            return;
        }
        PhoneBindViewModel phoneBindViewModel = $activity.modelPhoneBinding;
        if (phoneBindViewModel == null) {
            return;
        }
        CaptchaEntity captchaEntity = captchaLoginRequest.getCaptchaEntity();
        if (captchaEntity == null) {
            return;
        }
        AccountRepository accountRepository = phoneBindViewModel.sender.getValue();
        if (accountRepository == null) {
            return;
        }
        // PhoneBindSmsCallback here is the single-type import from app.login.viewmodel, which
        // shadows the class of the same name in this package; the phone passed is null if
        // phoneLiveData holds no value.
        accountRepository.sendSmsCode(phoneBindViewModel.phoneLiveData.getValue(), captchaEntity, new PhoneBindSmsCallback(phoneBindViewModel, loginType));
    }
}
