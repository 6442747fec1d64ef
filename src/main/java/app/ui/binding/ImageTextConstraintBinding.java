package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

/** Image and text view binding for constraint layout. */
public final class ImageTextConstraintBinding implements ViewBinding {

    /** Root layout view. */
    @NonNull public final ConstraintLayout root;

    /** Main icon image view. */
    @NonNull public final ImageView iconImage;

    /** Main title text view. */
    @NonNull public final TextView titleText;

    /**
     * Constructs an ImageTextConstraintBinding.
     *
     * @param root The root layout view
     * @param iconImage The icon image view
     * @param titleText The title text view
     */
    public ImageTextConstraintBinding(
            @NonNull ConstraintLayout root,
            @NonNull ImageView iconImage,
            @NonNull TextView titleText) {
        // Fields are final and assigned once. The three argument types all differ, so a misordered
        // call fails to compile.
        this.root = root;
        this.iconImage = iconImage;
        this.titleText = titleText;
    }

    /**
     * Returns the root layout, not the icon or title.
     */
    @NonNull
    @Override
    public View getRoot() {
        return root;
    }
}
