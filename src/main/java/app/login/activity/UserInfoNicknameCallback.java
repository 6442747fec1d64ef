/*
 * Writes the nickname from a nickname request into the user-info activity's nickname text view,
 * unless the activity is finishing.
 */
package app.login.activity;

import app.login.request.NicknameRequest;

import com.zalnevan.libLogin.ui.activity.UserInfoActivity;
import io.reactivex.functions.Consumer;

public final class UserInfoNicknameCallback implements Consumer<Object> {
    public final UserInfoActivity $activity;

    public UserInfoNicknameCallback(UserInfoActivity userInfoActivity) {
        this.$activity = userInfoActivity;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object o) {
        // A null passes this cast, while an object of another type throws ClassCastException
        // before any check runs.
        NicknameRequest nicknameRequest = (NicknameRequest) o;
        int i = UserInfoActivity.DEFAULT_VALUE;
        // Events that arrive after the activity starts finishing are dropped without touching its
        // views.
        if ($activity.isFinishing()) {
            return;
        }
        // Only a null nickname is skipped. An empty string is still shown.
        if ((nicknameRequest == null ? null : nicknameRequest.getNickName()) != null) {
            $activity.getBinding().getLibLoginUserTvNick().setText(nicknameRequest == null ? null : nicknameRequest.getNickName());
        }
    }
}
