package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

/** List panel view binding with a recycler list. */
public final class ActivityTomatoHistoryBinding implements ViewBinding {

    /** Root layout view. */
    @NonNull public final LinearLayout root;

    /** Main icon image view. */
    @NonNull public final ImageView iconImage;

    /** Content layout for list area. */
    @NonNull public final RelativeLayout contentLayout;

    /** List recycler view. */
    @NonNull public final RecyclerView listView;

    /** Empty state helper view. */
    @NonNull public final View emptyView;

    /**
     * Constructs a ActivityTomatoHistoryBinding.
     *
     * @param root The root layout view
     * @param iconImage The icon image view
     * @param titleText The title image view, not kept by the binding
     * @param contentLayout The content container layout
     * @param progressLayout Loading progress layout, not kept by the binding
     * @param listView The list view widget
     * @param retryButton Retry action button, not kept by the binding
     * @param emptyView The empty state view
     */
    public ActivityTomatoHistoryBinding(
            @NonNull LinearLayout root,
            @NonNull ImageView iconImage,
            @NonNull ImageView titleText,
            @NonNull RelativeLayout contentLayout,
            @NonNull RelativeLayout progressLayout,
            @NonNull RecyclerView listView,
            @NonNull TextView retryButton,
            @NonNull View emptyView) {
        // contentLayout and progressLayout are both RelativeLayouts passed back to back, and the
        // first one is stored. Swapping them at the call site compiles but keeps the wrong
        // container. iconImage is likewise the first of two adjacent ImageViews.
        this.root = root;
        this.iconImage = iconImage;
        this.contentLayout = contentLayout;
        this.listView = listView;
        this.emptyView = emptyView;
    }

    /**
     * Returns root, the outer LinearLayout, not contentLayout.
     */
    @NonNull
    @Override
    public View getRoot() {
        return root;
    }
}
