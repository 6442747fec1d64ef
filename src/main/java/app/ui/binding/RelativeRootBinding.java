package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;

/** Relative root layout binding. */
public final class RelativeRootBinding implements ViewBinding {

    /** Root layout view. */
    @NonNull public final RelativeLayout root;

    /**
     * Constructs a RelativeRootBinding.
     *
     * @param root The root layout view
     */
    public RelativeRootBinding(@NonNull RelativeLayout root) {
        // The root is the only view this binding keeps.
        this.root = root;
    }

    /**
     * Returns that same root.
     */
    @NonNull
    @Override
    public View getRoot() {
        return root;
    }
}
