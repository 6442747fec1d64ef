/*
 * Toggles password visibility for the register fragment's inputA field. The flag in the view
 * model's loadingLiveData is read, flipped and posted back, and then the binding's eye icon,
 * transformation method and caret are set in that order. Any Throwable from those steps is caught
 * and discarded.
 */
package app.login.fragment;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.viewbinding.ViewBinding;

import app.login.viewmodel.LoginViewModel;
import app.login.databinding.SettingsFormBinding;

import com.zalnevan.libLogin.R;

import kotlin.jvm.internal.Intrinsics;

public final class RegisterEyeClickListener implements View.OnClickListener {
    public final RegisterFragment $fragment;

    public RegisterEyeClickListener(RegisterFragment registerFragment) {
        this.$fragment = registerFragment;
    }

    @Override
    public final void onClick(View view) {
        Boolean bool;
        int i = RegisterFragment.INITIAL_STATE;
        RegisterFragment registerFragment = this.$fragment;
        LoginViewModel loginViewModel = registerFragment.loginViewModel;
        // A null view model, LiveData or stored value is treated as hidden, so showPassword comes
        // out true and the text is shown.
        LiveData<Boolean> liveData = loginViewModel == null ? null : loginViewModel.loadingLiveData;
        boolean visible = false;
        if (liveData != null && (bool = liveData.getValue()) != null) {
            visible = bool.booleanValue();
        }
        boolean showPassword = true ^ visible;
        try {
            LoginViewModel loginViewModel2 = registerFragment.loginViewModel;
            // If the view model is null the flag is never stored, so each click reads false and
            // shows the text again, while the icon and field still switch.
            MutableLiveData<Boolean> visibilityData = loginViewModel2 != null ? loginViewModel2.loadingLiveData : null;
            if (visibilityData != null) {
                visibilityData.postValue(showPassword);
            }
            if (showPassword) {
                ViewBinding binding = registerFragment.binding;
                // A null binding makes checkNotNull throw NullPointerException, which the catch
                // below swallows, so that click does nothing visible.
                Intrinsics.checkNotNull(binding);
                ((SettingsFormBinding) binding).image.setImageResource(R.mipmap.login_icon_pwd_eye_open);
                ViewBinding binding2 = registerFragment.binding;
                Intrinsics.checkNotNull(binding2);
                ((SettingsFormBinding) binding2).inputA.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                ViewBinding binding3 = registerFragment.binding;
                Intrinsics.checkNotNull(binding3);
                ((SettingsFormBinding) binding3).image.setImageResource(R.mipmap.login_icon_pwd_eye_close);
                ViewBinding binding4 = registerFragment.binding;
                Intrinsics.checkNotNull(binding4);
                ((SettingsFormBinding) binding4).inputA.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            ViewBinding binding5 = registerFragment.binding;
            Intrinsics.checkNotNull(binding5);
            // The caret is moved to the end, e.g. index 7 for a seven-character password.
            EditText editText = ((SettingsFormBinding) binding5).inputA;
            ViewBinding binding6 = registerFragment.binding;
            Intrinsics.checkNotNull(binding6);
            editText.setSelection(((SettingsFormBinding) binding6).inputA.getText().toString().length());
        } catch (Throwable unused) {
        }
    }
}
