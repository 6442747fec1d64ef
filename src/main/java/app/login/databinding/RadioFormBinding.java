/*
 * Holds typed references to a two-option radio form with an icon and a title, so callers can read
 * or set the selected option through group. getRoot returns the outer ConstraintLayout.
 */
package app.login.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class RadioFormBinding implements ViewBinding {
    public final ConstraintLayout root;

    public final RadioButton radioA;

    public final RadioButton radioB;
    public final RadioGroup group;
    public final ImageView icon;
    public final TextView title;
    
    /**
     * The argument order differs from the field order. icon and title come first, titleATv and
     * titleBTv follow, then the two radio buttons and the group, so calls must follow this list.
     */
    public RadioFormBinding(final ConstraintLayout rootView, final ImageView icon,
                             final TextView title, final TextView titleATv,
                             final TextView titleBTv,
                             final RadioButton radioA, final RadioButton radioB,
                             final RadioGroup group) {
        this.root = rootView;
        this.radioA = radioA;
        this.radioB = radioB;
        this.group = group;
        this.icon = icon;
        this.title=title;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
