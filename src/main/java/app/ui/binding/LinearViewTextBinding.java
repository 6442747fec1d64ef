package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;

/** Linear layout with divider and title text view. */
public final class LinearViewTextBinding implements ViewBinding {

    /** Root layout view. */
    @NonNull public final LinearLayout root;

    /** Divider line view. */
    @NonNull public final View divider;

    /** Title text view. */
    @NonNull public final TextView titleText;

    /**
     * Constructs a LinearViewTextBinding.
     *
     * @param root The root layout view
     * @param divider The divider view
     * @param titleText The title text view
     */
    public LinearViewTextBinding(
            @NonNull LinearLayout root,
            @NonNull View divider,
            @NonNull TextView titleText) {
        // divider is typed as plain View, so any view type is accepted there. Only titleText is
        // guaranteed to be a TextView.
        this.root = root;
        this.divider = divider;
        this.titleText = titleText;
    }

    /**
     * Returns root unchanged.
     */
    @NonNull
    @Override
    public View getRoot() {
        return root;
    }
}
