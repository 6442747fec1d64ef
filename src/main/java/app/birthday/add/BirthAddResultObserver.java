/*
 * Observer that applies a DateSpec from DatePickerDialog to the add-birthday screen: it redraws
 * the birthday text from the chosen date, then the reminder text.
 */
package app.birthday.add;

import app.calendar.core.CalendarType;
import app.calendar.datepicker.DatePickerDialog;

import com.zalnevan.dotdrip.modules.birthday.activity.BirthdayAddActivity;

import androidx.lifecycle.Observer;
import kotlin.jvm.internal.Intrinsics;

public final class BirthAddResultObserver implements Observer<Object> {
    public final BirthdayAddActivity activity;

    public BirthAddResultObserver(BirthdayAddActivity birthdayAddActivity) {
        this.activity = birthdayAddActivity;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object o) {
        BirthdayAddActivity birthdayAddActivity = this.activity;
        DatePickerDialog.DateSpec dateSpec = (DatePickerDialog.DateSpec) o;
        Intrinsics.checkNotNullParameter(birthdayAddActivity, "this$0");
        // Lunar mode is true only for CalendarType.LUNAR; the second argument, the slot
        // BirthAddCalendarObserver fills with isIgnoreYear, is taken from getUseCurrentYear.
        birthdayAddActivity.updateBirthdayText(dateSpec.getCalendarType() == CalendarType.LUNAR, dateSpec.getUseCurrentYear(), dateSpec.toCalendar());
        // The reminder text is redrawn after the birthday text, from the reminder-day list, which
        // this observer does not change.
        birthdayAddActivity.refreshReminderText(birthdayAddActivity.getReminderDays());
    }
}
