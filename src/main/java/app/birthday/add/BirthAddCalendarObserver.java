/*
 * Observer that ignores the emitted value and, when the activity's source is 1 and the view model
 * holds a selected relation, redraws the birthday text from that relation's birth time, lunar flag
 * and ignore-year flag.
 */
package app.birthday.add;

import app.birthday.Birthday;

import com.zalnevan.dotdrip.modules.birthday.activity.BirthdayAddActivity;

import androidx.lifecycle.Observer;
import kotlin.jvm.internal.Intrinsics;

import java.util.Calendar;

public final class BirthAddCalendarObserver implements Observer<Object> {
    public final BirthdayAddActivity activity;

    public BirthAddCalendarObserver(BirthdayAddActivity birthdayAddActivity) {
        this.activity = birthdayAddActivity;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object o) {
        BirthdayAddActivity birthdayAddActivity = this.activity;
        Intrinsics.checkNotNullParameter(birthdayAddActivity, "this$0");
        Birthday birthday = birthdayAddActivity.getViewModel().getSelectedRelation().getValue();
        // Both conditions must hold; with any other source value or with no selected relation the
        // observer does nothing.
        if (1 == birthdayAddActivity.getSourceFrom() && birthday != null) {
            // Calendar.getInstance uses the default time zone, so the millisecond value from
            // getBirth is turned into a local date before display.
            Calendar instance = Calendar.getInstance();
            instance.setTimeInMillis(birthday.getBirth());
            boolean isLunar = birthday.isLunar();
            boolean isIgnoreYear = birthday.isIgnoreYear();
            Intrinsics.checkNotNullExpressionValue(instance, "calendar");
            birthdayAddActivity.updateBirthdayText(isLunar, isIgnoreYear, instance);
        }
    }
}
