package app.home.tabs;

import android.view.View;

import com.zalnevan.dotdrip.uipages.home.tablet.HomeTabLayout;

import kotlin.jvm.internal.Intrinsics;

/**
 * Listener for tab click events.
 *
 * A click on the already selected tab calls the listener's `onTabSelected`;
 * a click on another tab selects it, calls `onTabReselected` and updates
 * the tab UI.
 */
public final class TabClickListener implements View.OnClickListener {
    public final HomeTabLayout tabLayout;
    public final int position;

    /**
     * Initializes the listener with the `HomeTabLayout` and tab position.
     *
     * @param tabLayout The `HomeTabLayout` owning the tabs.
     * @param position  The index of the clicked tab.
     */
    public TabClickListener(HomeTabLayout tabLayout, int position) {
        this.tabLayout = tabLayout;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        HomeTabLayout this$0 = tabLayout;
        int index1 = position;
        int value = HomeTabLayout.DEFAULT_INDEX;

        Intrinsics.checkNotNullParameter(this$0, "this$0");
        int i1 = this$0.selectedIndex;

        // Note the callback names: a click on the current tab reports onTabSelected, and a click
        // on a different tab reports onTabReselected.
        if (i1 == index1) {
            HomeTabController.TabSelectListener listener = this$0.onSelectListener;
            if (listener != null) {
                listener.onTabSelected(this$0.getHomeTabType(index1));
            }
        } else {
            // The index is stored before the listener runs, so the listener already sees the new
            // tab in selectedIndex.
            this$0.selectedIndex = index1;

            HomeTabController.TabSelectListener listener1 = this$0.onSelectListener;
            if (listener1 != null) {
                listener1.onTabReselected(this$0.getHomeTabType(index1));
            }
            // Reads selectedIndex again, so any change made by the listener is what gets drawn.
            // This refresh runs only when the selection changes.
            this$0.updateTabSelection(this$0.selectedIndex);
        }
    }
}
