/*
 * Handles the result of an SMS-code send for the modify-password activity. A null result shows the
 * failure toast. A LOGIN_TYPE_FIND_PWD result cancels any running countdown and, if the view model
 * holds a non-empty SMS code, starts a 60-second countdown on titleA and marks the activity as
 * sending.
 */
package app.login.activity;

import android.os.CountDownTimer;
import android.widget.TextView;

import app.util.ToastUtils;
import app.login.databinding.RegisterFormBinding;
import app.login.request.LoginPageTypeRequest;
import app.login.ui.model.LoginType;
import app.login.widget.CountdownTimer;

import com.zalnevan.libLogin.R;
import com.zalnevan.libLogin.ui.activity.ModifyPwdActivity;
import io.reactivex.functions.Consumer;

public final class ModifyPwdActivitySmsCallback implements Consumer<Object> {
    public final ModifyPwdActivity $activity;

    public ModifyPwdActivitySmsCallback(ModifyPwdActivity modifyPwdActivity) {
        this.$activity = modifyPwdActivity;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object o) {
        LoginPageTypeRequest loginPageTypeRequest = (LoginPageTypeRequest) o;
        int flag = ModifyPwdActivity.defaultFlag;
        if ($activity.isFinishing()) {
            return;
        }
        if (loginPageTypeRequest == null) {
            ToastUtils toastUtils = ToastUtils.INSTANCE;
            ToastUtils.showCenterToast($activity.getString(R.string.login_toast_get_sms_code_failed), null, 2);
            return;
        }
        // i starts at 1 and drops to 0 only for a non-empty code, so a null or "" code leaves the
        // old timer cancelled and no new one started.
        int i = 1;
        if (LoginType.LOGIN_TYPE_FIND_PWD == loginPageTypeRequest.getLoginPageType()) {
            CountDownTimer countDownTimer = $activity.loadingView;
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            CharSequence code;
            code = $activity.getViewModel().smsCodeLiveData.getValue();
            if (!(code == null || code.length() == 0)) {
                i = 0;
            }
            if (i == 0) {
                TextView textView = ((RegisterFormBinding) $activity.getBinding()).titleA;
                ModifyPwdActivity modifyPwdActivity = $activity;
                // 60000 ms with 1000 ms ticks gives sixty one-second steps; the field is replaced
                // so that a later result can cancel this timer.
                $activity.loadingView = new CountdownTimer(textView, 60000L, 1000L, new CaptchaResetCallback(modifyPwdActivity));
                $activity.loadingView.start();
                $activity.sending = true;
            }
        }
    }
}
