package app.birthday.add;

import com.zalnevan.dotdrip.modules.birthday.activity.BirthdayAddActivity;

import g.n.r;
import j.p.b.f_2;

import java.util.List;

public final class BirthAddListObserver implements r {
    public final BirthdayAddActivity activity;

    public BirthAddListObserver(BirthdayAddActivity birthdayAddActivity) {
        this.activity = birthdayAddActivity;
    }

    @Override // g.n.r
    public final void a(Object o) {
        BirthdayAddActivity birthdayAddActivity = this.activity;
        List list = (List) o;
        BirthdayAddActivity.Launcher launcher = BirthdayAddActivity.launcher;
        f_2.e(birthdayAddActivity, "this$0");
        // A null list keeps the current items. Otherwise the same list object is refilled in
        // place, so an empty list clears it.
        if (list != null) {
            birthdayAddActivity.items.clear();
            birthdayAddActivity.items.addAll(list);
            birthdayAddActivity.refreshItems(birthdayAddActivity.items);
        }
    }
}
