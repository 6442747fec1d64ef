package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnevan.dotdrip.modules.birthday.widget.SideBar;

import androidx.viewbinding.ViewBinding;

/** Side navigation and list layout binding. */
public final class SideBarListBinding implements ViewBinding {

    /** Root layout view. */
    @NonNull public final RelativeLayout root;

    /** Main recycler-list view. */
    @NonNull public final RecyclerView listView;

    /** Side navigation bar widget. */
    @NonNull public final SideBar sideBar;

    /** Content layout for list and sidebar. */
    @NonNull public final RelativeLayout contentLayout;

    /** Footer layout. */
    @NonNull public final LinearLayout footerLayout;

    /**
     * Constructs a SideBarListBinding.
     *
     * @param root The root layout view
     * @param listView The recycler list view
     * @param sideBar The side index bar
     * @param contentLayout The content container layout
     * @param footerLayout Footer actions layout
     */
    public SideBarListBinding(
            @NonNull RelativeLayout root,
            @NonNull RecyclerView listView,
            @NonNull SideBar sideBar,
            @NonNull RelativeLayout contentLayout,
            @NonNull LinearLayout footerLayout) {
        // root and contentLayout are both RelativeLayouts, passed first and fourth. Swapping them
        // compiles, and getRoot() would then return the inner container.
        this.root = root;
        this.listView = listView;
        this.sideBar = sideBar;
        this.contentLayout = contentLayout;
        this.footerLayout = footerLayout;
    }

    /**
     * Returns root, the outermost RelativeLayout, not contentLayout.
     */
    @NonNull
    @Override
    public View getRoot() {
        return root;
    }

  @NonNull
  public static SideBarListBinding inflate(@NonNull android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(zalnevan.calendar.R.layout.birth_index_side_bar_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SideBarListBinding bind(@NonNull View root) {
    androidx.recyclerview.widget.RecyclerView listView = root.findViewById(zalnevan.calendar.R.id.birth_index_list_view);
    if (listView == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(zalnevan.calendar.R.id.birth_index_list_view)));
    }
    SideBar sideBar = root.findViewById(zalnevan.calendar.R.id.birth_index_side_bar);
    if (sideBar == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(zalnevan.calendar.R.id.birth_index_side_bar)));
    }
    android.widget.RelativeLayout contentLayout = root.findViewById(zalnevan.calendar.R.id.birth_index_content_layout);
    if (contentLayout == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(zalnevan.calendar.R.id.birth_index_content_layout)));
    }
    android.widget.LinearLayout footerLayout = root.findViewById(zalnevan.calendar.R.id.birth_index_footer_layout);
    if (footerLayout == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(zalnevan.calendar.R.id.birth_index_footer_layout)));
    }
    return new SideBarListBinding((android.widget.RelativeLayout) root, listView, sideBar, contentLayout, footerLayout);
  }
}
