/*
 * Handles the SMS-send result for the register fragment while it is attached. A null result shows
 * the failure toast. A LOGIN_TYPE_REGISTER result cancels the fragment's countdown and, when the
 * view model's SMS code is non-empty, starts a new 60-second countdown on labelA and sets
 * isCountingDown. Results of other types change nothing.
 */
package app.login.fragment;

import android.os.CountDownTimer;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.viewbinding.ViewBinding;

import app.util.ToastUtils;
import app.login.viewmodel.LoginViewModel;
import app.login.databinding.SettingsFormBinding;
import app.login.request.LoginPageTypeRequest;
import app.login.ui.model.LoginType;
import app.login.widget.CountdownTimer;

import com.zalnevan.libLogin.R;
import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

public final class RegisterSmsCallback implements Consumer<Object> {
    public final RegisterFragment $fragment;

    public RegisterSmsCallback(RegisterFragment registerFragment) {
        this.$fragment = registerFragment;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object o) {
        LoginPageTypeRequest loginPageTypeRequest = (LoginPageTypeRequest) o;
        int i = RegisterFragment.INITIAL_STATE;
        // Results reaching a detached fragment are ignored entirely, including the null case that
        // would otherwise toast.
        if ($fragment.isAdded()) {
            if (loginPageTypeRequest == null) {
                ToastUtils toastUtils = ToastUtils.INSTANCE;
                ToastUtils.showCenterToast($fragment.getString(R.string.login_toast_get_sms_code_failed), null, 2);
                return;
            }
            if (LoginType.LOGIN_TYPE_REGISTER == loginPageTypeRequest.getLoginPageType()) {
                CountDownTimer countDownTimer = $fragment.countDownTimer;
                // Cancelling before the field is reassigned below keeps the previous timer from
                // ticking on unreachable.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                LoginViewModel loginViewModel = $fragment.loginViewModel;
                String str = null;
                // Without a view model or LiveData, str stays null and counts as empty, so no
                // countdown starts.
                if (loginViewModel != null) {
                    LiveData liveData = loginViewModel.smsCodeLiveData;
                    if (liveData != null) {
                        str = (String) liveData.getValue();
                    }
                }
                if (!(str == null || str.length() == 0)) {
                    ViewBinding binding = $fragment.binding;
                    Intrinsics.checkNotNull(binding);
                    TextView textView = ((SettingsFormBinding) binding).labelA;
                    RegisterFragment registerFragment = $fragment;
                    // 60000 ms split into 1000 ms ticks gives sixty one-second steps; checkNotNull
                    // above throws first if the binding is null.
                    $fragment.countDownTimer = new CountdownTimer(textView, 60000L, 1000L, new SmsLoginClickListener(registerFragment));
                    $fragment.countDownTimer.start();
                    $fragment.isCountingDown = true;
                }
            }
        }
    }
}
