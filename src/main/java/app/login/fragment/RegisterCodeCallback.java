/*
 * Receives a captcha request for the register fragment and, while the fragment is attached, asks
 * its LoginViewModel to send a LOGIN_TYPE_REGISTER phone code with the captcha entity.
 */
package app.login.fragment;

import app.util.ToastUtils;
import app.login.viewmodel.LoginViewModel;
import app.login.request.CaptchaLoginRequest;
import app.login.ui.model.LoginType;

import com.zalnevan.libLogin.R;
import io.reactivex.functions.Consumer;

public final class RegisterCodeCallback implements Consumer<Object> {
    public final RegisterFragment $fragment;

    public RegisterCodeCallback(RegisterFragment registerFragment) {
        this.$fragment = registerFragment;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object o) {
        CaptchaLoginRequest captchaLoginRequest = (CaptchaLoginRequest) o;
        int i = RegisterFragment.INITIAL_STATE;
        // A detached fragment, or a null or non-register request, skips the whole body without a
        // toast.
        if ($fragment.isAdded() && LoginType.LOGIN_TYPE_REGISTER == (captchaLoginRequest == null ? null : captchaLoginRequest.getLoginPageType())) {
            // Only a register request lacking its captcha entity shows the failure toast.
            if ((captchaLoginRequest == null ? null : captchaLoginRequest.getCaptchaEntity()) == null) {
                ToastUtils toastUtils = ToastUtils.INSTANCE;
                ToastUtils.showCenterToast($fragment.getString(R.string.login_toast_get_sms_code_failed), null, 2);
                return;
            }
            LoginViewModel loginViewModel = $fragment.loginViewModel;
            // A null view model ends the call silently, even though the captcha was present.
            if (loginViewModel == null) {
                return;
            }
            loginViewModel.sendPhoneCode(LoginType.LOGIN_TYPE_REGISTER, captchaLoginRequest.getCaptchaEntity());
        }
    }
}
