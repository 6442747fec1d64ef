/*
 * Holds typed references to a form with two checkboxes, one text input and three labels, so
 * callers use them directly instead of looking up ids. getRoot exposes the outer ConstraintLayout.
 */
package app.login.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class CheckboxFormBinding implements ViewBinding {
    public final ConstraintLayout root;

    public final CheckBox checkboxA;

    public final CheckBox checkboxB;

    public final EditText input;
    public final TextView labelA;
    public final TextView labelB;
    public final TextView labelC;
    
    /**
     * Fields are filled by position. labelC takes the ninth-from-first TextView argument named
     * labelCTv, not the parameter named labelC. Since several parameters share the TextView type,
     * a call that swaps them still compiles, so match the order exactly.
     */
    public CheckboxFormBinding(final ConstraintLayout rootView, final CheckBox checkboxA,
                                final CheckBox checkboxB, final EditText input,
                                final LinearLayout globalProgressBarLl,
                                final LinearLayout progressBarLl,
                                final LinearLayout rootProgressBarLl,
                                final TextView labelA,
                                final TextView labelB,
                                final TextView labelC,
                                final TextView labelCTv,
                                final TextView loadingTv) {
        this.root = rootView;
        this.checkboxA = checkboxA;
        this.checkboxB = checkboxB;
        this.input = input;
        this.labelA=labelA;
        this.labelB=labelB;
        this.labelC=labelCTv;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
