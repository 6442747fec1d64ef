/*
 * Holds typed references to a form with two titles and one text input under a ConstraintLayout,
 * and returns that layout from getRoot.
 */
package app.login.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class CodeFormBinding implements ViewBinding {
    public final ConstraintLayout root;

    public final TextView titleA;

    public final TextView titleB;

    public final EditText input;

    /**
     * input is the fifth argument, after titleC. Both that slot and titleC are
     * TextView-compatible, so keep the call order exact.
     */
    public CodeFormBinding(final ConstraintLayout rootView, final TextView titleA, final TextView titleB, final TextView titleC,
                            final EditText input, final LinearLayout fl1Ll) {
        this.root = rootView;
        this.titleA = titleA;
        this.titleB=titleB;
        this.input = input;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
