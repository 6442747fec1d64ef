/*
 * Receives a captcha request for the find-password fragment and, while the fragment is attached,
 * asks its LoginViewModel to send a LOGIN_TYPE_FIND_PWD phone code with the captcha entity.
 */
package app.login.fragment;

import app.util.ToastUtils;
import app.login.viewmodel.LoginViewModel;
import app.login.request.CaptchaLoginRequest;
import app.login.ui.model.LoginType;

import com.zalnevan.libLogin.R;
import io.reactivex.functions.Consumer;

public final class FindPwdCodeCallback implements Consumer<Object> {
    public final FindPwdFragment $fragment;

    public FindPwdCodeCallback(FindPwdFragment findPwdFragment) {
        this.$fragment = findPwdFragment;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object o) {
        CaptchaLoginRequest captchaLoginRequest = (CaptchaLoginRequest) o;
        int i = FindPwdFragment.DEFAULT_FLAG;
        // A detached fragment, or a null or mismatched request, falls through this condition with
        // no toast.
        if ($fragment.isAdded() && LoginType.LOGIN_TYPE_FIND_PWD == (captchaLoginRequest == null ? null : captchaLoginRequest.getLoginPageType())) {
            if ((captchaLoginRequest == null ? null : captchaLoginRequest.getCaptchaEntity()) == null) {
                ToastUtils toastUtils = ToastUtils.INSTANCE;
                ToastUtils.showCenterToast($fragment.getString(R.string.login_toast_get_sms_code_failed), null, 2);
                return;
            }
            LoginViewModel loginViewModel = $fragment.viewModel;
            // A missing view model ends the call silently, after the captcha check has already
            // passed.
            if (loginViewModel == null) {
                return;
            }
            loginViewModel.sendPhoneCode(LoginType.LOGIN_TYPE_FIND_PWD, captchaLoginRequest.getCaptchaEntity());
        }
    }
}
