package app.birthday.add;

import android.widget.ImageView;

import app.core.AppGlobals;
import app.ui.binding.BirthdayAddBinding;

import com.zalnevan.dotdrip.modules.birthday.activity.BirthdayAddActivity;

import g.n.r;
import app.imageload.ImageLoader;
import j.p.b.f_2;

import zalnevan.calendar.R;

/**
 * Shows the emitted avatar string in the add form, passing the default avatar resource along with
 * it.
 */
public final class BirthAddAvatarObserver implements r {
    public final BirthdayAddActivity activity;

    public BirthAddAvatarObserver(BirthdayAddActivity birthdayAddActivity) {
        this.activity = birthdayAddActivity;
    }

    @Override // g.n.r
    public final void a(Object o) {
        BirthdayAddActivity birthdayAddActivity = this.activity;
        String str = (String) o;
        BirthdayAddActivity.Launcher launcher = BirthdayAddActivity.launcher;
        f_2.e(birthdayAddActivity, "this$0");
        // Any failure here is swallowed so the form stays usable; the stack trace is printed only
        // when AppGlobals.debug is set.
        try {
            ImageView imageView = ((BirthdayAddBinding) birthdayAddActivity.getBinding()).avatarImage;
            f_2.d(imageView, "binding.actBirthAddIvAvatar");
            ImageLoader.INSTANCE.load2(imageView, str, R.mipmap.login_icon_user_default_avatar, null, true, null);
        } catch (Throwable e) {
            if (AppGlobals.debug) {
                e.printStackTrace();
            }
        }
    }
}
