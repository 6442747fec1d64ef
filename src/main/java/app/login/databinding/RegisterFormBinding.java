/*
 * Inflates and binds a password-change form. inflate builds the layout, looks up each child by id
 * and hands the results to the constructor, which stores them in typed fields. getRoot returns the
 * outer LinearLayout for use as the screen's content.
 */
package app.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.zalnevan.libLogin.R;
import com.zalnevan.libLogin.widget.ClearEditText;

public final class RegisterFormBinding implements ViewBinding {
    public final LinearLayout root;


    public final ClearEditText clearInput;

    public final EditText inputA;

    public final EditText inputB;

    public final ImageView icon;

    public final ImageView logo;

    public final TextView titleA;

    public final TextView titleB;
    public final View divider;

    /**
     * Fields are copied from the same-named arguments. The extra layout and view slots still fix
     * the positions, so a call must follow this exact order.
     */
    public RegisterFormBinding(
    		final LinearLayout rootView,
			final View divider,
			final ImageView icon,
			final RelativeLayout viewLoadingRl,
			final ClearEditText clearInput,
			final EditText inputA,
			final EditText inputB,
			final ImageView logo, final LinearLayout fl1,
			final LinearLayout containerRl,
			final LinearLayout containerLl,
			final TextView titleA,
			final TextView titleB,
			final TextView containerLlCopy,
			final View divider1, final View containerRlCopy,
			final View fl1Copy) {
        this.root = rootView;
        this.divider = divider;
        this.icon = icon;
        this.clearInput = clearInput;
        this.inputA = inputA;
        this.inputB = inputB;
        this.logo = logo;
        this.titleA = titleA;
        this.titleB = titleB;
    }

    /** Inflates login_activity_modify_pwd. */
    public static RegisterFormBinding inflate(LayoutInflater inflater) {
        // With a null parent and attachToRoot false, the view is returned unattached, and layout
        // params from the root element are not applied until a parent adds it.
        View root = inflater.inflate(R.layout.login_activity_modify_pwd, null, false);
        // Results are passed by position. status_view becomes divider, iv_back becomes icon,
        // edit_phone becomes clearInput, edit_sms_code becomes inputA, edit_pwd becomes inputB,
        // iv_eye becomes logo, and tv_get_sms_code and tv_register become titleA and titleB. The
        // cast fails if the root is not a LinearLayout.
        return new RegisterFormBinding((LinearLayout) root,
                root.findViewById(R.id.lib_login_modify_status_view), root.findViewById(R.id.lib_login_modify_iv_back),
                root.findViewById(R.id.lib_login_modify_rl_title), root.findViewById(R.id.lib_login_modify_edit_phone),
                root.findViewById(R.id.lib_login_modify_edit_sms_code), root.findViewById(R.id.lib_login_modify_edit_pwd),
                root.findViewById(R.id.lib_login_modify_iv_eye), root.findViewById(R.id.lib_login_modify_ll_phone),
                root.findViewById(R.id.lib_login_modify_ll_sms_code), root.findViewById(R.id.lib_login_modify_ll_pwd),
                root.findViewById(R.id.lib_login_modify_tv_get_sms_code), root.findViewById(R.id.lib_login_modify_tv_register),
                root.findViewById(R.id.lib_login_modify_tv_welcome_login), root.findViewById(R.id.lib_login_modify_view_line_phone),
                root.findViewById(R.id.lib_login_modify_view_line_sms_code), root.findViewById(R.id.lib_login_modify_view_line_pwd));
    }

    @Override
    public View getRoot() {
        return root;
    }
}
