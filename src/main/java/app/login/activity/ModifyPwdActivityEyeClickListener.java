/*
 * Toggles whether the modify-password activity's inputB field shows its text. The current flag is
 * read from the view model's loadingLiveData, negated and posted back, and then the eye icon, the
 * transformation method and the caret are set directly on the binding.
 */
package app.login.activity;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import app.login.databinding.RegisterFormBinding;

import com.zalnevan.libLogin.R;
import com.zalnevan.libLogin.ui.activity.ModifyPwdActivity;

public final class ModifyPwdActivityEyeClickListener implements View.OnClickListener {
    public final ModifyPwdActivity $activity;

    public ModifyPwdActivityEyeClickListener(ModifyPwdActivity modifyPwdActivity) {
        this.$activity = modifyPwdActivity;
    }

    @Override
    public final void onClick(View view) {
        int flag = ModifyPwdActivity.defaultFlag;
        ModifyPwdActivity modifyPwdActivity = this.$activity;
        Boolean bool = modifyPwdActivity.getViewModel().loadingLiveData.getValue();
        // A null value counts as hidden, so a first click with nothing stored shows the text: null
        // becomes false, and its negation is true.
        boolean showPassword = !(bool == null ? Boolean.FALSE : bool);
        try {
            // postValue sets the value later on the main thread, so the views below are changed
            // here rather than from the stored value.
            modifyPwdActivity.getViewModel().loadingLiveData.postValue(showPassword);
            if (showPassword) {
                ((RegisterFormBinding) modifyPwdActivity.getBinding()).logo.setImageResource(R.mipmap.login_icon_pwd_eye_open);
                ((RegisterFormBinding) modifyPwdActivity.getBinding()).inputB.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                ((RegisterFormBinding) modifyPwdActivity.getBinding()).logo.setImageResource(R.mipmap.login_icon_pwd_eye_close);
                ((RegisterFormBinding) modifyPwdActivity.getBinding()).inputB.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            ((RegisterFormBinding) modifyPwdActivity.getBinding()).inputB.setSelection(((RegisterFormBinding) modifyPwdActivity.getBinding()).inputB.getText().toString().length());
        } catch (Throwable unused) {
        }
    }
}
