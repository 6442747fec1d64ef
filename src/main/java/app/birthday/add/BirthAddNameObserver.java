/*
 * Observer that shows the emitted string in the relation text view and sets that view's color to
 * the fixed value #333333.
 */
package app.birthday.add;

import android.graphics.Color;

import app.ui.binding.BirthdayAddBinding;

import com.zalnevan.dotdrip.modules.birthday.activity.BirthdayAddActivity;

import androidx.lifecycle.Observer;
import kotlin.jvm.internal.Intrinsics;

public final class BirthAddNameObserver implements Observer<Object> {
    public final BirthdayAddActivity activity;

    public BirthAddNameObserver(BirthdayAddActivity birthdayAddActivity) {
        this.activity = birthdayAddActivity;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object o) {
        BirthdayAddActivity birthdayAddActivity = this.activity;
        // A value of another type fails this cast; a null string passes and setText shows empty
        // text.
        String str = (String) o;
        Intrinsics.checkNotNullParameter(birthdayAddActivity, "this$0");
        ((BirthdayAddBinding) birthdayAddActivity.getBinding()).relationText.setText(str);
        ((BirthdayAddBinding) birthdayAddActivity.getBinding()).relationText.setTextColor(Color.parseColor("#333333"));
    }
}
