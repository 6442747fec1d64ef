package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

/** Recycler list view binding with icon and title text. */
public final class RecyclerTextBinding2 implements ViewBinding {

    /** Root layout view. */
    @NonNull public final LinearLayout root;

    /** Main icon image view. */
    @NonNull public final ImageView iconImage;

    /** Main recycler-list view. */
    @NonNull public final RecyclerView listView;

    /** Main title text view. */
    @NonNull public final TextView titleText;

    /**
     * Constructs a RecyclerTextBinding2.
     *
     * @param root The root layout view
     * @param iconImage The icon image view
     * @param errorLayout The error layout view, not kept by the binding
     * @param listView The recycler list view
     * @param titleText The title text view
     */
    public RecyclerTextBinding2(
            @NonNull LinearLayout root,
            @NonNull ImageView iconImage,
            @NonNull RelativeLayout errorLayout,
            @NonNull RecyclerView listView,
            @NonNull TextView titleText) {
        // Every argument has a distinct type, so a misordered call fails to compile rather than
        // binding the wrong view. Fields are final and set once.
        this.root = root;
        this.iconImage = iconImage;
        this.listView = listView;
        this.titleText = titleText;
    }

    /**
     * Returns root, the outer LinearLayout.
     */
    @NonNull
    @Override
    public View getRoot() {
        return root;
    }
}
