/*
 * Observer that ignores the emitted value and redraws the reminder text from the activity's
 * current reminder-day list, so any change of the observed data refreshes the text without
 * altering the list.
 */
package app.birthday.add;

import com.zalnevan.dotdrip.modules.birthday.activity.BirthdayAddActivity;

import androidx.lifecycle.Observer;
import kotlin.jvm.internal.Intrinsics;

public final class BirthAddFlagObserver implements Observer<Object> {
    public final BirthdayAddActivity activity;

    public BirthAddFlagObserver(BirthdayAddActivity birthdayAddActivity) {
        this.activity = birthdayAddActivity;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object o) {
        BirthdayAddActivity birthdayAddActivity = this.activity;
        Intrinsics.checkNotNullParameter(birthdayAddActivity, "this$0");
        birthdayAddActivity.refreshReminderText(birthdayAddActivity.getReminderDays());
    }
}
