/*
 * Holds typed references to two titles in a ConstraintLayout and returns that layout from getRoot.
 */
package app.login.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class TextPairBinding implements ViewBinding {
    public final ConstraintLayout root;

    public final TextView titleA;

    public final TextView titleB;

    /**
     * Only the first two TextView arguments are stored, as titleA and titleB, in that order.
     */
    public TextPairBinding(
    		final ConstraintLayout rootView,
    		final TextView titleA,
    		final TextView titleB,
    		final TextView titlteC,
    		final TextView titleD) {
        this.root = rootView;
        this.titleA = titleA;
        this.titleB = titleB;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
