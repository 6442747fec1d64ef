package app.login.activity;

import app.login.request.PhoneRequest;

import com.zalnevan.libLogin.ui.activity.UserInfoActivity;

/**
 * Forwards the phone from a PhoneRequest to updatePhone.
 */
public final class UserInfoAvatarCallback implements h.a.r.c {
    public final UserInfoActivity $activity;

    public UserInfoAvatarCallback(UserInfoActivity userInfoActivity) {
        this.$activity = userInfoActivity;
    }

    @Override // h.a.r.c
    public final void a(Object o) {
        PhoneRequest phoneRequest = (PhoneRequest) o;
        int i = UserInfoActivity.defaultFlag;
        if ($activity.isFinishing()) {
            return;
        }
        // Only a null phone is skipped. An empty string still reaches updatePhone.
        if ((phoneRequest == null ? null : phoneRequest.getPhone()) != null) {
            $activity.updatePhone(phoneRequest == null ? null : phoneRequest.getPhone());
        }
    }
}
