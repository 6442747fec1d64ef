package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

/** Constraint layout with recycler content. */
public final class ConstraintRecyclerBinding implements ViewBinding {

    /** Root layout view. */
    @NonNull public final ConstraintLayout root;

    /** Empty state binding. */
    @NonNull public final EmptyDataBinding emptyState;

    /** Recycler list view. */
    @NonNull public final RecyclerView recyclerView;

    /** Footer layout view. */
    @NonNull public final LinearLayout footerLayout;

    /**
     * Constructs a ConstraintRecyclerBinding.
     *
     * @param root The root layout view
     * @param emptyState Empty state content binding
     * @param recyclerView The recycler list view
     * @param footerLayout Footer layout view
     */
    public ConstraintRecyclerBinding(
            @NonNull ConstraintLayout root,
            @NonNull EmptyDataBinding emptyState,
            @NonNull RecyclerView recyclerView,
            @NonNull LinearLayout footerLayout) {
        // emptyState is a whole EmptyDataBinding rather than a single view. Its image, retry
        // button and message are reached through its own fields.
        this.root = root;
        this.emptyState = emptyState;
        this.recyclerView = recyclerView;
        this.footerLayout = footerLayout;
    }

    /**
     * Returns the ConstraintLayout root, not the nested empty-state root.
     */
    @NonNull
    @Override
    public View getRoot() {
        return root;
    }

  @NonNull
  public static ConstraintRecyclerBinding bind(@NonNull View root) {
    RecyclerView recyclerView = root.findViewById(zalnevan.calendar.R.id.item_frag_birthday_recyclerview);
    LinearLayout footerLayout = root.findViewById(zalnevan.calendar.R.id.item_frag_birthday_rl_empty);
    View emptyView = root.findViewById(zalnevan.calendar.R.id.item_frag_birthday_in_no_net);
    if (recyclerView == null || footerLayout == null || emptyView == null) {
      throw new NullPointerException("Missing required view in main_item_fragment_birthday");
    }
    return new ConstraintRecyclerBinding((ConstraintLayout) root, EmptyDataBinding.bind(emptyView), recyclerView, footerLayout);
  }
}
