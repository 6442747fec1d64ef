/*
 * Holds the views of a swipeable note row under a SwipeRevealLayout returned by getRoot(): a
 * content area with title and time, plus delete and move labels. The fields are set once by the
 * constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zalnevan.dotdrip.common.swipe.SwipeRevealLayout;

public final class SwipeNoteBinding implements ViewBinding
{
    public final ConstraintLayout contentLayout;

    public final TextView deleteText;

    public final TextView moveText;

    public final SwipeRevealLayout srlSwipe;

    public final TextView tvTime;

    public final TextView tvTitle;

    /**
     * view and srlSwipe are separate fields of the same type, each set from its own argument.
     */
    public final SwipeRevealLayout view;

    public SwipeNoteBinding(SwipeRevealLayout view, ConstraintLayout contentLayout, TextView tvTitle,
                            TextView tvTime, SwipeRevealLayout srlSwipe, TextView deleteText,
                            TextView moveText)
    {
        this.view = view;
        this.contentLayout = contentLayout;
        this.tvTitle = tvTitle;
        this.tvTime = tvTime;
        this.srlSwipe = srlSwipe;
        this.deleteText = deleteText;
        this.moveText = moveText;
    }

    @Override
    public View getRoot()
    {
        return view;
    }
}
