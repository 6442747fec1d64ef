package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

/** Text content view binding for constraint layout. */
public final class TextConstraintBinding implements ViewBinding {

    /** Root layout view. */
    @NonNull public final ConstraintLayout root;

    /** Primary text view. */
    @NonNull public final TextView primaryText;

    /** Secondary text view. */
    @NonNull public final TextView secondaryText;

    /**
     * Constructs a TextConstraintBinding.
     *
     * @param root The root layout view
     * @param primaryText The primary text view
     * @param secondaryText The secondary text view
     * @param toggleLabel Toggle label text view, not kept by the binding
     * @param trailingLabel Trailing label text view, not kept by the binding
     */
    public TextConstraintBinding(
            @NonNull ConstraintLayout root,
            @NonNull TextView primaryText,
            @NonNull TextView secondaryText,
            @NonNull TextView toggleLabel,
            @NonNull TextView trailingLabel) {
        // Four TextViews arrive in a row, so the compiler cannot catch a misordered call.
        // primaryText and secondaryText are always taken from the second and third positions.
        this.root = root;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }

    /**
     * Returns the root field unchanged.
     */
    @NonNull
    @Override
    public View getRoot() {
        return root;
    }
}
