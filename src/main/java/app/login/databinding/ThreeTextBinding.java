/*
 * Holds typed references to three titles inside a LinearLayout. Each field is copied from the
 * same-named argument, and getRoot returns the layout.
 */
package app.login.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class ThreeTextBinding implements ViewBinding {
    public final LinearLayout root;

    public final TextView titleA;

    public final TextView titleB;

    public final TextView titleC;

    /**
     * The three titles are taken in order A, B, C, and all share the TextView type.
     */
    public ThreeTextBinding(
            final LinearLayout rootView,
            final TextView titleA,
            final TextView titleB,
            final TextView titleC) {
        this.root = rootView;
        this.titleA = titleA;
        this.titleB = titleB;
        this.titleC = titleC;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
