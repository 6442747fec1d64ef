package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

/** Text triple view binding for constraint layout. */
public final class TextTripleConstraintBinding implements ViewBinding {

    /** Root layout view. */
    @NonNull public final ConstraintLayout root;

    /** Primary text view. */
    @NonNull public final TextView primaryText;

    /** Secondary text view. */
    @NonNull public final TextView secondaryText;

    /** Tertiary text view. */
    @NonNull public final TextView tertiaryText;

    /**
     * Constructs a TextTripleConstraintBinding.
     *
     * @param root The root layout view
     * @param primaryText The primary text view
     * @param secondaryText The secondary text view
     * @param tertiaryText The tertiary text view
     * @param spacing Spacing view, not kept by the binding
     */
    public TextTripleConstraintBinding(
            @NonNull ConstraintLayout root,
            @NonNull TextView primaryText,
            @NonNull TextView secondaryText,
            @NonNull TextView tertiaryText,
            @NonNull View spacing) {
        // The @NonNull marks are annotations only, so a null argument is stored here without any
        // runtime check.
        this.root = root;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.tertiaryText = tertiaryText;
    }

    /**
     * Returns the root as a plain View. Use the typed root field for ConstraintLayout-specific
     * calls.
     */
    @NonNull
    @Override
    public View getRoot() {
        return root;
    }
}
