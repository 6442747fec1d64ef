/*
 * Maps a clicked tab view to its index in the tab container, moves the view pager there without
 * animation, and tells the tab select listener whether this was a select or a reselect.
 */
package app.dialog;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.zalnevan.dotdrip.modules.birthday.widget.SlidingTabLayout;

public final class TabClickListener implements View.OnClickListener
{
    public final SlidingTabLayout tabLayout;
    
    public TabClickListener(final SlidingTabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }
    
    @Override
    public final void onClick(final View view) {
        final SlidingTabLayout tabLayout = this.tabLayout;
        final int position = tabLayout.getTabContainer().indexOfChild(view);
        final ViewPager viewPager = tabLayout.viewPager;
        // indexOfChild returns -1 for a view that is not in the container; such clicks, and any
        // click with no pager attached, are ignored.
        if (viewPager != null && position != -1) {
            // Clicking the tab at index 2 while page 2 is showing fires onTabReselect(2) and
            // leaves the pager as it is.
            if (viewPager.getCurrentItem() != position) {
                tabLayout.viewPager.setCurrentItem(position, false);
                final SlidingTabLayout.OnTabSelectListener listener = tabLayout.getTabSelectListener();
                if (listener != null) {
                    listener.onTabSelect(position);
                }
            } else {
                final SlidingTabLayout.OnTabSelectListener listener = tabLayout.getTabSelectListener();
                if (listener != null) {
                    listener.onTabReselect(position);
                }
            }
        }
    }
}
