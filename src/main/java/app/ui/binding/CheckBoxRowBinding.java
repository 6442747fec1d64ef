/*
 * Holds a check box and two text views of a row rooted in a ConstraintLayout, which getRoot
 * returns.
 */
package app.ui.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class CheckBoxRowBinding implements ViewBinding {
    public final CheckBox checkBox;
    public final ConstraintLayout rootView;
    public final TextView subtitleText;
    public final TextView titleText;

    /**
     * checkBox comes from the 2nd argument, while titleText and subtitleText come from the 5th and
     * 6th, not the 3rd. Callers must pass the views in exactly this order.
     */
    public CheckBoxRowBinding(ConstraintLayout constraintLayout, CheckBox checkBox2, TextView textView, RelativeLayout relativeLayout, TextView textView2, TextView textView3, TextView textView4, TextView textView5) {
        this.rootView = constraintLayout;
        this.checkBox = checkBox2;
        this.titleText = textView2;
        this.subtitleText = textView3;
    }

    @Override // androidx.viewbinding.ViewBinding
    public View getRoot() {
        return this.rootView;
    }
}
