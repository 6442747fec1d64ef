package app.birthday.add;

import com.zalnevan.dotdrip.modules.birthday.activity.BirthdayAddActivity;

import g.n.r;
import j.p.b.f_2;

/**
 * The emitted value is unused; any change just redraws the current items so the list reflects the
 * latest state.
 */
public final class BirthAddFlagObserver implements r {
    public final BirthdayAddActivity activity;

    public BirthAddFlagObserver(BirthdayAddActivity birthdayAddActivity) {
        this.activity = birthdayAddActivity;
    }

    @Override // g.n.r
    public final void a(Object o) {
        BirthdayAddActivity birthdayAddActivity = this.activity;
        BirthdayAddActivity.Launcher launcher = BirthdayAddActivity.launcher;
        f_2.e(birthdayAddActivity, "this$0");
        birthdayAddActivity.refreshItems(birthdayAddActivity.items);
    }
}
