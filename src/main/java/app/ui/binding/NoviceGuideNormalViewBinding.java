/*
 * inflate merges the layout's children straight into a parent the caller already owns. It then
 * finds each view among that parent's descendants, so the binding wraps the caller's parent, not a
 * new root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import zalnevan.calendar.R;

/**
 * Binding of the merge layout novice_guide_normal_view: three images, and the title group that
 * holds the enter button; getRoot() is the parent it was inflated into.
 */
public final class NoviceGuideNormalViewBinding implements ViewBinding
{
    public final ViewGroup root;

    public final ImageView iconOne;

    public final ImageView iconTwo;

    public final ImageView iconThree;

    public final FrameLayout titleView;

    public final TextView enterView;

    private NoviceGuideNormalViewBinding(ViewGroup root, ImageView iconOne, ImageView iconTwo,
                                         ImageView iconThree, FrameLayout titleView, TextView enterView)
    {
        this.root = root;
        this.iconOne = iconOne;
        this.iconTwo = iconTwo;
        this.iconThree = iconThree;
        this.titleView = titleView;
        this.enterView = enterView;
    }

    @Override
    public View getRoot()
    {
        return root;
    }

    public static NoviceGuideNormalViewBinding inflate(LayoutInflater inflater, ViewGroup parent)
    {
        // The two-argument inflate attaches to parent when parent is non-null, which a merge
        // layout requires. With a null parent, inflating a merge layout throws InflateException.
        inflater.inflate(R.layout.novice_guide_normal_view, parent);
        // findViewById searches the whole parent depth-first. If the parent already held a view
        // with one of these ids, that earlier view may be returned instead of the newly merged
        // one.
        return new NoviceGuideNormalViewBinding(parent,
            (ImageView) parent.findViewById(R.id.novice_guide_normal_icon_one),
            (ImageView) parent.findViewById(R.id.novice_guide_normal_icon_two),
            (ImageView) parent.findViewById(R.id.novice_guide_normal_icon_three),
            (FrameLayout) parent.findViewById(R.id.novice_guide_normal_title_view),
            (TextView) parent.findViewById(R.id.novice_guide_normal_enter_view));
    }
}
