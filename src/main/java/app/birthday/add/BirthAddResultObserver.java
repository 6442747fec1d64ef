package app.birthday.add;

import app.calendar.core.CalendarType;
import app.calendar.datepicker.DatePickerDialog;

import com.zalnevan.dotdrip.modules.birthday.activity.BirthdayAddActivity;

import g.n.r;
import j.p.b.f_2;

/**
 * Applies a picked date: lunar when the calendar type is LUNAR, useCurrentYear as the year flag,
 * then redraws the items so they show it.
 */
public final class BirthAddResultObserver implements r {
    public final BirthdayAddActivity activity;

    public BirthAddResultObserver(BirthdayAddActivity birthdayAddActivity) {
        this.activity = birthdayAddActivity;
    }

    @Override // g.n.r
    public final void a(Object o) {
        BirthdayAddActivity birthdayAddActivity = this.activity;
        DatePickerDialog.DateSpec dateSpec = (DatePickerDialog.DateSpec) o;
        BirthdayAddActivity.Launcher launcher = BirthdayAddActivity.launcher;
        f_2.e(birthdayAddActivity, "this$0");
        birthdayAddActivity.setBirthDate(dateSpec.calendarType == CalendarType.LUNAR, dateSpec.useCurrentYear, dateSpec.toCalendar());
        birthdayAddActivity.refreshItems(birthdayAddActivity.items);
    }
}
