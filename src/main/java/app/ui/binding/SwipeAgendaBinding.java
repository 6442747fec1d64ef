/*
 * Collects the views of a swipeable agenda row into final fields set once by the constructor:
 * icon, sign, action area, title, subtitle, time, date, mark and count labels. Each field is
 * exactly the view passed in; nothing is looked up or checked here.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;

import com.zalnevan.dotdrip.common.swipe.SwipeRevealLayout;

/**
 * Swipeable agenda row. view is the top SwipeRevealLayout returned by getRoot(), and srlSwipe is another
 * field of the same type.
 */
public final class SwipeAgendaBinding implements ViewBinding
{
    public final LinearLayout actionLayout;

    public final TextView countTv;

    public final TextView dateTv;

    public final ImageView iconView;

    public final ImageView ivSign;

    public final TextView markTv;

    public final SwipeRevealLayout srlSwipe;

    public final TextView subtitleView;

    public final TextView timeTv;

    public final TextView titleView;

    public final SwipeRevealLayout view;

    /**
     * Many arguments share the TextView type, so their positional order is the only thing that
     * ties each label to its field.
     */
    public SwipeAgendaBinding(SwipeRevealLayout view, ImageView iconView, ImageView ivSign,
                              LinearLayout actionLayout, LinearLayout constraintLayout21, TextView titleView,
                              TextView subtitleView, SwipeRevealLayout srlSwipe, TextView timeTv,
                              TextView dateTv, TextView markTv, TextView countTv)
    {
        this.view = view;
        this.iconView = iconView;
        this.ivSign = ivSign;
        this.actionLayout = actionLayout;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        // srlSwipe is stored from its own argument, apart from view; whether the two are the same
        // object depends only on what the caller passes.
        this.srlSwipe = srlSwipe;
        this.timeTv = timeTv;
        this.dateTv = dateTv;
        this.markTv = markTv;
        this.countTv = countTv;
    }

    @Override
    public View getRoot()
    {
        return view;
    }
}
