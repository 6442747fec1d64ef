/*
 * Handles the SMS-send result for the phone-binding activity. A null result shows the failure
 * toast. A TYPE_BIND_PHONE result cancels the current countdown and, when the view model's SMS
 * code is non-empty, starts a fresh 60-second countdown on the binding's title view and sets
 * isCountingDown. Results of other types are ignored.
 */
package app.login.activity;

import android.os.CountDownTimer;
import android.widget.TextView;

import androidx.lifecycle.LiveData;

import app.util.ToastUtils;
import app.login.viewmodel.PhoneBindViewModel;
import app.login.request.LoginPageTypeRequest;
import app.login.ui.model.LoginType;
import app.login.widget.CountdownTimer;

import com.zalnevan.libLogin.R;
import com.zalnevan.libLogin.ui.activity.PhoneBindActivity;
import io.reactivex.functions.Consumer;

public final class PhoneBindSmsCallback implements Consumer<Object> {
    public final PhoneBindActivity $activity;

    public PhoneBindSmsCallback(PhoneBindActivity phoneBindActivity) {
        this.$activity = phoneBindActivity;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object o) {
        LoginPageTypeRequest loginPageTypeRequest = (LoginPageTypeRequest) o;
        int i = PhoneBindActivity.UNUSED_DEFAULT;
        if ($activity.isFinishing()) {
            return;
        }
        if (loginPageTypeRequest == null) {
            ToastUtils toastUtils = ToastUtils.INSTANCE;
            ToastUtils.showCenterToast($activity.getString(R.string.login_toast_get_sms_code_failed), null, 2);
            return;
        }
        if (LoginType.TYPE_BIND_PHONE == loginPageTypeRequest.getLoginPageType()) {
            // Cancelling first keeps only one timer running, because the field is overwritten
            // below and the old timer could no longer be reached.
            CountDownTimer countDownTimer = $activity.countDownTimer;
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            PhoneBindViewModel modelPhoneBinding = $activity.modelPhoneBinding;
            String str = null;
            // A missing view model or LiveData leaves str null, which counts as empty, so no
            // countdown starts.
            if (modelPhoneBinding != null) {
                LiveData liveData = modelPhoneBinding.smsCodeLiveData;
                if (liveData != null) {
                    str = (String) liveData.getValue();
                }
            }
            if (!(str == null || str.length() == 0)) {
                TextView textView = $activity.getBinding().title;
                PhoneBindActivity phoneBindActivity = $activity;
                // 60000 ms in 1000 ms ticks is sixty one-second steps.
                phoneBindActivity.countDownTimer = new CountdownTimer(textView, 60000L, 1000L, new PhoneBindCaptchaCallback(phoneBindActivity));
                phoneBindActivity.countDownTimer.start();
                phoneBindActivity.isCountingDown = true;
            }
        }
    }
}
