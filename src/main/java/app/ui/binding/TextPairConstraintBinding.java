package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

/** Text pair view binding for constraint layout. */
public final class TextPairConstraintBinding implements ViewBinding {

    /** Root layout view. */
    @NonNull public final ConstraintLayout root;

    /** Primary text view. */
    @NonNull public final TextView primaryText;

    /** Secondary text view. */
    @NonNull public final TextView secondaryText;

    /**
     * Constructs a TextPairConstraintBinding.
     *
     * @param root The root layout view
     * @param primaryText The primary text view
     * @param secondaryText The secondary text view
     */
    public TextPairConstraintBinding(
            @NonNull ConstraintLayout root,
            @NonNull TextView primaryText,
            @NonNull TextView secondaryText) {
        // Each field is final and set exactly once, so this binding always exposes the same view
        // instances.
        this.root = root;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }

    /**
     * Returns the root passed to the constructor, typed as View rather than ConstraintLayout.
     */
    @NonNull
    @Override
    public View getRoot() {
        return root;
    }
}
