/*
 * Holds typed references to a list section's views, so callers reach the topic image, the list,
 * the empty label and a top line through fields. The constructor copies the chosen arguments into
 * final fields, and nothing here inflates or checks them.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * References into a list section layout. wrapView is the top view returned by getRoot().
 */
public final class ActivityHabitTemplateBinding implements ViewBinding
{
    public final View CNTV_IMG;

    public final TextView emptyView;

    public final RecyclerView listView;

    public final ImageView topicImg;

    public final RelativeLayout wrapView;

    public ActivityHabitTemplateBinding(RelativeLayout wrapView, ImageView topicImg, RelativeLayout aiRoot,
                                RecyclerView listView, TextView emptyView, TextView wrapTv,
                                View cntvTopLine)
    {
        this.wrapView = wrapView;
        this.topicImg = topicImg;
        this.listView = listView;
        this.emptyView = emptyView;
        // CNTV_IMG is filled from the cntvTopLine argument, so it refers to the top line view and
        // is typed only as View.
        this.CNTV_IMG = cntvTopLine;
    }

    @Override
    public View getRoot()
    {
        return wrapView;
    }
}
