package app.login.fragment;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import androidx.lifecycle.LiveData;

import app.login.viewmodel.LoginViewModel;
import app.login.databinding.ProfileFormBinding;

import com.zalnevan.libLogin.R;

import j.p.b.f_2;

/**
 * Toggles password visibility in the input field of PwdLoginFragment. loadingLiveData holds
 * whether the password is currently shown.
 */
public final class ModifyPwdEyeClickListener implements View.OnClickListener {
    public final PwdLoginFragment $fragment;

    public ModifyPwdEyeClickListener(PwdLoginFragment pwdLoginFragment) {
        this.$fragment = pwdLoginFragment;
    }

    @Override
    public final void onClick(View view) {
        Boolean bool;
        int i = PwdLoginFragment.NONE;
        PwdLoginFragment pwdLoginFragment = this.$fragment;
        LoginViewModel loginViewModel = pwdLoginFragment.viewModel;
        LiveData<Boolean> liveData = loginViewModel == null ? null : loginViewModel.loadingLiveData;
        boolean visible = false;
        // A missing view model or an unset value counts as hidden, so the tap shows the password.
        if (liveData != null && (bool = (Boolean) liveData.d()) != null) {
            visible = bool.booleanValue();
        }
        boolean showPassword = true ^ visible;
        try {
            LoginViewModel loginViewModel2 = pwdLoginFragment.viewModel;
            g.n.q<Boolean> visibilityData = loginViewModel2 != null ? loginViewModel2.loadingLiveData : null;
            // With no view model nothing is stored, so every tap takes the show branch.
            if (visibilityData != null) {
                // The flag is written before the views change. If a view step throws, the catch
                // swallows it and the flag stays toggled while the icon and field keep their old
                // state.
                visibilityData.i(showPassword);
            }
            if (showPassword) {
                g.x.a binding = pwdLoginFragment.binding;
                f_2.c(binding);
                ((ProfileFormBinding) binding).image.setImageResource(R.mipmap.login_icon_pwd_eye_open);
                g.x.a binding2 = pwdLoginFragment.binding;
                f_2.c(binding2);
                ((ProfileFormBinding) binding2).input.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                g.x.a binding3 = pwdLoginFragment.binding;
                f_2.c(binding3);
                ((ProfileFormBinding) binding3).image.setImageResource(R.mipmap.login_icon_pwd_eye_close);
                g.x.a binding4 = pwdLoginFragment.binding;
                f_2.c(binding4);
                ((ProfileFormBinding) binding4).input.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            g.x.a binding5 = pwdLoginFragment.binding;
            f_2.c(binding5);
            EditText editText = ((ProfileFormBinding) binding5).input;
            g.x.a binding6 = pwdLoginFragment.binding;
            f_2.c(binding6);
            // Puts the cursor back at the end of the text after the swap.
            editText.setSelection(((ProfileFormBinding) binding6).input.getText().toString().length());
        } catch (Throwable unused) {
        }
    }
}
