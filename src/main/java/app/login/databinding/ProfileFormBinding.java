/*
 * Binds a password-login form: the static bind looks up each child of an inflated ConstraintLayout
 * by id and passes the results to the constructor. The constructor stores them in typed fields,
 * some under two names, and getRoot returns the layout, so clicks and text can be wired without
 * further lookups.
 */
package app.login.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zalnevan.libLogin.R;
import com.zalnevan.libLogin.widget.ClearEditText;

public final class ProfileFormBinding implements ViewBinding {
    public final ConstraintLayout root;

    public final ClearEditText clearInput;

    public final EditText input;

    public final ImageView image;

    public final TextView labelA;

    public final RelativeLayout container;
    
    public final TextView titleA;
    
    public final TextView titleB;

    public final TextView loginButton;

    public final TextView smsLoginButton;

    public final TextView findPwdButton;

    /**
     * smsLoginButton and findPwdButton hold the same objects as titleA and titleB. loginButton
     * comes from labelBTv, and container from the RelativeLayout in the divider slot.
     */
    public ProfileFormBinding(
    		final ConstraintLayout rootView,
    		final ClearEditText clearInput,
    		final EditText input,
    		final LinearLayout loadingLl,
    		final LinearLayout progressBarLl,
    		final ImageView image,
    		final TextView labelA,
    		final TextView labelBTv,
    		final RelativeLayout containerRl,
    		final RelativeLayout divider,
    		final TextView titleA,
    		final TextView titleB,
			final TextView titleC,
    		final View titleATv,
    		final View titleBTv) {
        this.root = rootView;
        this.clearInput = clearInput;
        this.input = input;
        this.image = image;
        this.labelA=labelA;
        this.container=divider;
        this.titleA=titleA;
        this.titleB=titleB;
        this.loginButton = labelBTv;
        this.smsLoginButton = titleA;
        this.findPwdButton = titleB;
    }

    /** Binds login_fragment_pwd_login. */
    public static ProfileFormBinding bind(View root) {
        // Results are passed by position. edit_phone becomes clearInput, edit_pwd becomes input,
        // iv_eye becomes image, tv_welcome_login becomes labelA, and pwd_tv_login becomes
        // loginButton. rl_change fills containerRl, tv_sms_code_login fills titleA and
        // tv_find_back_pwd fills titleB. The cast fails if root is not a ConstraintLayout, and an
        // id absent from the layout yields a null field.
        return new ProfileFormBinding((ConstraintLayout) root,
                root.findViewById(R.id.lib_login_edit_phone), root.findViewById(R.id.lib_login_edit_pwd),
                root.findViewById(R.id.lib_login_ll_phone), root.findViewById(R.id.lib_login_ll_pwd),
                root.findViewById(R.id.lib_login_pwd_iv_eye), root.findViewById(R.id.lib_login_tv_welcome_login),
                root.findViewById(R.id.lib_login_pwd_tv_login), root.findViewById(R.id.lib_login_rl_change),
                root.findViewById(R.id.lib_login_rl_wechat_login), root.findViewById(R.id.lib_login_tv_sms_code_login),
                root.findViewById(R.id.lib_login_tv_find_back_pwd), root.findViewById(R.id.lib_login_pwd_tv_wechat_login),
                root.findViewById(R.id.lib_login_view_line_phone), root.findViewById(R.id.lib_login_view_line_pwd));
    }

    @Override
    public View getRoot() {
        return root;
    }
}
