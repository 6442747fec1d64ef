package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

/** View binding for recycler-list root layout. */
public final class RecyclerLayoutBinding implements ViewBinding {

    /** Root layout view. */
    @NonNull public final LinearLayout root;

    /** Recycler view for list content. */
    @NonNull public final RecyclerView recyclerView;

    /**
     * Constructs a RecyclerLayoutBinding instance.
     *
     * @param root The root layout view.
     * @param recyclerView The recycler list view.
     */
    public RecyclerLayoutBinding(@NonNull LinearLayout root, @NonNull RecyclerView recyclerView) {
        // Both fields are final, so the recycler view exposed here is always the one given at
        // construction.
        this.root = root;
        this.recyclerView = recyclerView;
    }

    /**
     * Returns the LinearLayout root as a View.
     */
    @NonNull
    @Override
    public View getRoot() {
        return root;
    }
}
