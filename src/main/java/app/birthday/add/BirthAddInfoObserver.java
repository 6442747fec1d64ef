/*
 * Observer that fills the add-birthday form from an emitted Birthday: the name and phone go into
 * their edit fields, and the gender picks one of the two radio buttons.
 */
package app.birthday.add;

import app.birthday.Birthday;
import app.core.AppGlobals;
import app.ui.binding.BirthdayAddBinding;

import com.zalnevan.dotdrip.modules.birthday.activity.BirthdayAddActivity;

import androidx.lifecycle.Observer;
import kotlin.jvm.internal.Intrinsics;

public final class BirthAddInfoObserver implements Observer<Object> {
    public final BirthdayAddActivity activity;

    public BirthAddInfoObserver(BirthdayAddActivity birthdayAddActivity) {
        this.activity = birthdayAddActivity;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object o) {
        BirthdayAddActivity birthdayAddActivity = this.activity;
        // The cast sits outside the try block, so a value of another type throws here rather than
        // being caught.
        Birthday birthday = (Birthday) o;
        Intrinsics.checkNotNullParameter(birthdayAddActivity, "this$0");
        // A failure here, including a null Birthday, is caught below; fields written before the
        // failure keep their new text.
        try {
            ((BirthdayAddBinding) birthdayAddActivity.getBinding()).nameEdit.setText(birthday.getName());
            ((BirthdayAddBinding) birthdayAddActivity.getBinding()).phoneEdit.setText(birthday.getPhone());
            // Only gender 2 checks the female button; every other value, such as 0 or 1, checks
            // the male button.
            if (2 == birthday.getGender()) {
                ((BirthdayAddBinding) birthdayAddActivity.getBinding()).femaleRadio.setChecked(true);
            } else {
                ((BirthdayAddBinding) birthdayAddActivity.getBinding()).maleRadio.setChecked(true);
            }
        } catch (Throwable e) {
            // The stack trace is printed only in debug; otherwise the failure is dropped.
            if (AppGlobals.debug) {
                e.printStackTrace();
            }
        }
    }
}
