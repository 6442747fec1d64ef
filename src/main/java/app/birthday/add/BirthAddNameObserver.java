package app.birthday.add;

import android.graphics.Color;

import app.ui.binding.BirthdayAddBinding;

import com.zalnevan.dotdrip.modules.birthday.activity.BirthdayAddActivity;

import g.n.r;
import j.p.b.f_2;

/**
 * Shows the emitted name and sets its colour to #333333; nothing here restores the earlier colour,
 * even for an empty name.
 */
public final class BirthAddNameObserver implements r {
    public final BirthdayAddActivity activity;

    public BirthAddNameObserver(BirthdayAddActivity birthdayAddActivity) {
        this.activity = birthdayAddActivity;
    }

    @Override // g.n.r
    public final void a(Object o) {
        BirthdayAddActivity birthdayAddActivity = this.activity;
        String str = (String) o;
        BirthdayAddActivity.Launcher launcher = BirthdayAddActivity.launcher;
        f_2.e(birthdayAddActivity, "this$0");
        ((BirthdayAddBinding) birthdayAddActivity.getBinding()).nameText.setText(str);
        ((BirthdayAddBinding) birthdayAddActivity.getBinding()).nameText.setTextColor(Color.parseColor("#333333"));
    }
}
