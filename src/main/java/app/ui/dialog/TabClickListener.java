/*
 * Handles a click on one tab of a TabSelectorView. Each listener stores its selector and tab
 * position. On click it records that position as selected, restyles every tab view by place and
 * selection through applyTabStyle, and then notifies the selector's tabSelectListener if one is
 * set.
 */
package app.ui.dialog;

import android.view.View;
import android.widget.TextView;

import com.zalnevan.dotdrip.common.widget.TabSelectorView;

import kotlin.jvm.internal.Intrinsics;

public final class TabClickListener implements View.OnClickListener {
    public final TabSelectorView selector;
    public final int index;

    public TabClickListener(TabSelectorView tabSelectorView, int position) {
        this.selector = tabSelectorView;
        this.index = position;
    }

    @Override
    public final void onClick(View view) {
        TabSelectorView tabSelectorView = this.selector;
        int position = this.index;
        int defaultPosition = TabSelectorView.DEFAULT_POSITION;
        Intrinsics.checkNotNullParameter(tabSelectorView, "this$0");
        // Set before restyling, so the selection is already current when applyTabStyle runs and
        // when the listener is called. A position outside the tab range still gets stored, but
        // then no tab is styled as selected.
        tabSelectorView.selectedPosition = position;
        // Restyle every tab: 0 for the first, 2 for the last, 1 for the others
        int lastIndex = tabSelectorView.tabViews.size() - 1;
        if (lastIndex >= 0) {
            int i = 0;
            while (true) {
                int next = i + 1;
                // The first test wins, so a single tab gets type 0. The last-position test uses
                // tabTitles while the loop bound uses tabViews, so the two lists must be the same
                // size. For three tabs the types are 0, 1 and 2, and with position 1 only the
                // middle tab is passed as selected.
                int type = i == 0 ? 0 : i == tabSelectorView.tabTitles.size() + -1 ? 2 : 1;
                Object obj = tabSelectorView.tabViews.get(i);
                Intrinsics.checkNotNullExpressionValue(obj, "mTabViews[i]");
                TextView textView = (TextView) obj;
                boolean selected = true;
                if (i != position) {
                    selected = false;
                }
                tabSelectorView.applyTabStyle(textView, type, selected);
                if (next > lastIndex) {
                    break;
                }
                i = next;
            }
        }
        // Called after all tabs are restyled, and even when there are no tab views at all, so the
        // listener always sees the final state.
        TabSelectorView.OnTabSelectListener onTabSelectListener = tabSelectorView.tabSelectListener;
        if (onTabSelectListener != null) {
            onTabSelectListener.onTabSelected(position);
        }
    }
}
