/*
 * Radio group listener that turns the checked button of the add-birthday gender group into a
 * numeric gender on the view model: male sets 1 and female sets 2.
 */
package app.birthday.add;

import android.widget.RadioGroup;

import com.zalnevan.dotdrip.modules.birthday.activity.BirthdayAddActivity;

import kotlin.jvm.internal.Intrinsics;

import zalnevan.calendar.R;

public final class BirthAddGenderListener implements RadioGroup.OnCheckedChangeListener {
    public final BirthdayAddActivity activity;

    public BirthAddGenderListener(BirthdayAddActivity birthdayAddActivity) {
        this.activity = birthdayAddActivity;
    }

    @Override // android.widget.RadioGroup.OnCheckedChangeListener
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        BirthdayAddActivity birthdayAddActivity = this.activity;
        Intrinsics.checkNotNullParameter(birthdayAddActivity, "this$0");
        // Any other checked id, including -1 when the group is cleared, leaves the view model's
        // gender unchanged.
        if (i == R.id.act_birth_add_gender_rb_male) {
            birthdayAddActivity.getViewModel().setGender(1);
        } else if (i == R.id.act_birth_add_gender_rb_female) {
            birthdayAddActivity.getViewModel().setGender(2);
        }
    }
}
