/*
 * Holds a list section's icon, content area, divider and RecyclerView under a LinearLayout root.
 * The constructor fills the fields once, and getRoot() returns root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class RelativeListBinding implements ViewBinding
{
    public final RelativeLayout contentLayout;

    public final View dividerView;

    public final ImageView iconView;

    public final LinearLayout root;

    public final RecyclerView listView;

    /**
     * Field names differ from parameter names: contentLayout comes from content, dividerView from
     * divider and listView from tabsList.
     */
    public RelativeListBinding(LinearLayout root, ImageView ivArrow, ImageView ivIcon, RelativeLayout content,
                               RelativeLayout tabLayout, View divider, RecyclerView tabsList)
    {
        this.root = root;
        this.iconView = ivArrow;
        this.contentLayout = content;
        this.dividerView = divider;
        this.listView = tabsList;
    }

    @Override
    public View getRoot()
    {
        return root;
    }
}
