/*
 * Observer that replaces the activity's reminder-day list with the emitted list and then redraws
 * the reminder text; a null emission leaves both the list and the text untouched.
 */
package app.birthday.add;

import com.zalnevan.dotdrip.modules.birthday.activity.BirthdayAddActivity;

import androidx.lifecycle.Observer;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class BirthAddListObserver implements Observer<Object> {
    public final BirthdayAddActivity activity;

    public BirthAddListObserver(BirthdayAddActivity birthdayAddActivity) {
        this.activity = birthdayAddActivity;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object o) {
        BirthdayAddActivity birthdayAddActivity = this.activity;
        List list = (List) o;
        Intrinsics.checkNotNullParameter(birthdayAddActivity, "this$0");
        if (list != null) {
            // Clearing before addAll makes the list a copy of the emitted one, not an
            // accumulation: old [1, 3] with emitted [7] leaves [7].
            birthdayAddActivity.getReminderDays().clear();
            birthdayAddActivity.getReminderDays().addAll(list);
            birthdayAddActivity.refreshReminderText(birthdayAddActivity.getReminderDays());
        }
    }
}
