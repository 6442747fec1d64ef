/*
 * LiveData observer that loads each emitted string into the add-birthday screen's avatarImage
 * through ImageLoader.load2, passing R.mipmap.login_icon_user_default_avatar as the default image
 * resource.
 */
package app.birthday.add;

import android.widget.ImageView;

import app.core.AppGlobals;
import app.ui.binding.BirthdayAddBinding;

import com.zalnevan.dotdrip.modules.birthday.activity.BirthdayAddActivity;

import androidx.lifecycle.Observer;
import app.imageload.ImageLoader;
import kotlin.jvm.internal.Intrinsics;

import zalnevan.calendar.R;

public final class BirthAddAvatarObserver implements Observer<Object> {
    public final BirthdayAddActivity activity;

    public BirthAddAvatarObserver(BirthdayAddActivity birthdayAddActivity) {
        this.activity = birthdayAddActivity;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object o) {
        BirthdayAddActivity birthdayAddActivity = this.activity;
        // The cast sits outside the try block, so an emitted value that is not a String throws
        // ClassCastException here and is not swallowed.
        String str = (String) o;
        Intrinsics.checkNotNullParameter(birthdayAddActivity, "this$0");
        try {
            ImageView imageView = ((BirthdayAddBinding) birthdayAddActivity.getBinding()).avatarImage;
            Intrinsics.checkNotNullExpressionValue(imageView, "binding.actBirthAddIvAvatar");
            ImageLoader.INSTANCE.load2(imageView, str, R.mipmap.login_icon_user_default_avatar, null, true, null);
        } catch (Throwable e) {
            if (AppGlobals.debug) {
                e.printStackTrace();
            }
        }
    }
}
