/*
 * Toggles password visibility for the find-password fragment's inputA field. The current flag is
 * read from the view model's loadingLiveData, negated and posted back, and then the binding's eye
 * icon, transformation method and caret position are set in that order. Any Throwable from these
 * steps is caught and dropped.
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
import app.login.databinding.EditFormBinding;

import com.zalnevan.libLogin.R;

import kotlin.jvm.internal.Intrinsics;

public final class FindPwdEyeClickListener implements View.OnClickListener {
    public final FindPwdFragment $fragment;

    public FindPwdEyeClickListener(FindPwdFragment findPwdFragment) {
        this.$fragment = findPwdFragment;
    }

    @Override
    public final void onClick(View view) {
        Boolean bool;
        int i = FindPwdFragment.DEFAULT_FLAG;
        FindPwdFragment findPwdFragment = this.$fragment;
        LoginViewModel loginViewModel = findPwdFragment.viewModel;
        // A null view model, LiveData or value reads as hidden (false): visible false gives
        // showPassword true, so the text is shown.
        LiveData<Boolean> liveData = loginViewModel == null ? null : loginViewModel.loadingLiveData;
        boolean visible = false;
        if (liveData != null && (bool = liveData.getValue()) != null) {
            visible = bool.booleanValue();
        }
        boolean showPassword = true ^ visible;
        try {
            LoginViewModel loginViewModel2 = findPwdFragment.viewModel;
            // With a null view model nothing is stored, so every click reads false again and shows
            // the text, while the views still update.
            MutableLiveData<Boolean> visibilityData = loginViewModel2 != null ? loginViewModel2.loadingLiveData : null;
            if (visibilityData != null) {
                visibilityData.postValue(showPassword);
            }
            if (showPassword) {
                ViewBinding binding = findPwdFragment.binding;
                // checkNotNull throws NullPointerException when the binding is null, and the catch
                // below swallows it.
                Intrinsics.checkNotNull(binding);
                ((EditFormBinding) binding).image.setImageResource(R.mipmap.login_icon_pwd_eye_open);
                ViewBinding binding2 = findPwdFragment.binding;
                Intrinsics.checkNotNull(binding2);
                ((EditFormBinding) binding2).inputA.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                ViewBinding binding3 = findPwdFragment.binding;
                Intrinsics.checkNotNull(binding3);
                ((EditFormBinding) binding3).image.setImageResource(R.mipmap.login_icon_pwd_eye_close);
                ViewBinding binding4 = findPwdFragment.binding;
                Intrinsics.checkNotNull(binding4);
                ((EditFormBinding) binding4).inputA.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            ViewBinding binding5 = findPwdFragment.binding;
            Intrinsics.checkNotNull(binding5);
            // The caret is placed after the last character, e.g. position 8 for an eight-character
            // password.
            EditText editText = ((EditFormBinding) binding5).inputA;
            ViewBinding binding6 = findPwdFragment.binding;
            Intrinsics.checkNotNull(binding6);
            editText.setSelection(((EditFormBinding) binding6).inputA.getText().toString().length());
        } catch (Throwable unused) {
        }
    }
}
