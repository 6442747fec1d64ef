/*
 * Passes the phone carried by a phone request to the user-info activity's updatePhone, unless the
 * activity is finishing.
 */
package app.login.activity;

import app.login.request.PhoneRequest;

import com.zalnevan.libLogin.ui.activity.UserInfoActivity;
import io.reactivex.functions.Consumer;

public final class UserInfoAvatarCallback implements Consumer<Object> {
    public final UserInfoActivity $activity;

    public UserInfoAvatarCallback(UserInfoActivity userInfoActivity) {
        this.$activity = userInfoActivity;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object o) {
        PhoneRequest phoneRequest = (PhoneRequest) o;
        int i = UserInfoActivity.DEFAULT_VALUE;
        if ($activity.isFinishing()) {
            return;
        }
        // A null request or a null phone is skipped, but an empty phone string is still passed on.
        if ((phoneRequest == null ? null : phoneRequest.getPhone()) != null) {
            $activity.updatePhone(phoneRequest == null ? null : phoneRequest.getPhone());
        }
    }
}
