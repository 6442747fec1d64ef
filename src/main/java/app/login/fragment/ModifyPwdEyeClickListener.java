/*
 * Toggles password visibility for the password-login fragment's input field. The view model's
 * loadingLiveData is read, negated and posted back, and then the binding's eye icon,
 * transformation method and caret are updated in that order. Any Throwable raised along the way is
 * caught and ignored.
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
import app.login.databinding.ProfileFormBinding;

import com.zalnevan.libLogin.R;

import kotlin.jvm.internal.Intrinsics;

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
        // Every missing link reads as false: with no view model, LiveData or value, showPassword
        // becomes true and the text is revealed.
        LiveData<Boolean> liveData = loginViewModel == null ? null : loginViewModel.loadingLiveData;
        boolean visible = false;
        if (liveData != null && (bool = liveData.getValue()) != null) {
            visible = bool.booleanValue();
        }
        boolean showPassword = true ^ visible;
        try {
            LoginViewModel loginViewModel2 = pwdLoginFragment.viewModel;
            // When the view model is null nothing is posted, so each click keeps reading false and
            // shows the text again, even though the icon and input still change.
            MutableLiveData<Boolean> visibilityData = loginViewModel2 != null ? loginViewModel2.loadingLiveData : null;
            if (visibilityData != null) {
                visibilityData.postValue(showPassword);
            }
            if (showPassword) {
                ViewBinding binding = pwdLoginFragment.binding;
                // Intrinsics.checkNotNull raises NullPointerException for a null binding; the
                // catch below absorbs it, and the click then has no effect on the views.
                Intrinsics.checkNotNull(binding);
                ((ProfileFormBinding) binding).image.setImageResource(R.mipmap.login_icon_pwd_eye_open);
                ViewBinding binding2 = pwdLoginFragment.binding;
                Intrinsics.checkNotNull(binding2);
                ((ProfileFormBinding) binding2).input.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                ViewBinding binding3 = pwdLoginFragment.binding;
                Intrinsics.checkNotNull(binding3);
                ((ProfileFormBinding) binding3).image.setImageResource(R.mipmap.login_icon_pwd_eye_close);
                ViewBinding binding4 = pwdLoginFragment.binding;
                Intrinsics.checkNotNull(binding4);
                ((ProfileFormBinding) binding4).input.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            ViewBinding binding5 = pwdLoginFragment.binding;
            Intrinsics.checkNotNull(binding5);
            // Puts the caret after the last character, e.g. at 10 for a ten-character password.
            EditText editText = ((ProfileFormBinding) binding5).input;
            ViewBinding binding6 = pwdLoginFragment.binding;
            Intrinsics.checkNotNull(binding6);
            editText.setSelection(((ProfileFormBinding) binding6).input.getText().toString().length());
        } catch (Throwable unused) {
        }
    }
}
