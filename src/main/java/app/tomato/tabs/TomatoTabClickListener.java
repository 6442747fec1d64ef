/*
 * Jumps a view pager to the clicked tab, found by its index among the tab container's children,
 * and reports either a new selection or a reselection.
 */
package app.tomato.tabs;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.zalnevan.dotdrip.modules.tomato.widget.TomatoTabLayout;

public final class TomatoTabClickListener implements View.OnClickListener {

    public final TomatoTabLayout owner;

    public TomatoTabClickListener(TomatoTabLayout owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        TomatoTabLayout owner = this.owner;

        // -1 means the view is not a direct child; then nothing happens, just as when the pager is
        // missing.
        int position = owner.tabContainer.indexOfChild(v);
        if (owner.viewPager != null && position != -1) {
            ViewPager viewPager = owner.viewPager;
            if (viewPager.getCurrentItem() != position) {
                ViewPager viewPager2 = owner.viewPager;
                // There is no smooth scroll, so clicking the third tab from page 0 jumps straight
                // to page 2.
                viewPager2.setCurrentItem(position, false);
                TomatoTabLayout.OnTabSelectListener listener = owner.tabSelectListener;
                if (listener != null) {
                    listener.onTabSelect(position);
                }
            } else {
                TomatoTabLayout.OnTabSelectListener listener2 = owner.tabSelectListener;
                if (listener2 != null) {
                    listener2.onTabReselect(position);
                }
            }
        }
    }
}
