/*
 * Lets row code reach the parts of a list row through final fields filled once by the constructor;
 * nothing here inflates or looks up views.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Row with an icon, a title, a top line and a nested RecyclerView. The LinearLayout root is what getRoot()
 * returns.
 */
public final class ListRowBinding implements ViewBinding
{
    public final ImageView iconView;

    public final RecyclerView listView;

    public final LinearLayout root;

    public final TextView titleView;

    public final View topLine;

    /**
     * Arguments bind by position; topLine is a plain View, so without a cast only View methods
     * apply to it.
     */
    public ListRowBinding(LinearLayout root, ImageView iconView, TextView titleView, RecyclerView listView,
                          View topLine, ConstraintLayout topTab, TextView tvTag)
    {
        this.root = root;
        this.iconView = iconView;
        this.titleView = titleView;
        this.listView = listView;
        this.topLine = topLine;
    }

    @Override
    public View getRoot()
    {
        return root;
    }
}
