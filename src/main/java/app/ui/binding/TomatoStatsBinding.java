package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zalnevan.dotdrip.modules.tomato.widget.TomatoClockView;

/**
 * References into a tomato stats layout. root is the top view, and view holds the clock widget.
 */
public final class TomatoStatsBinding implements ViewBinding
{
    public final TextView CID_TIME;

    public final TextView CID_TITLE;

    public final TextView markText;

    public final ConstraintLayout root;

    public final TomatoClockView view;

    /**
     * Both labels are TextViews, and CID_TITLE comes before CID_TIME.
     */
    public TomatoStatsBinding(ConstraintLayout root, TextView CID_TITLE, TextView CID_TIME,
                              TextView markText, TomatoClockView view)
    {
        this.root = root;
        this.CID_TITLE = CID_TITLE;
        this.CID_TIME = CID_TIME;
        this.markText = markText;
        this.view = view;
    }

    @Override
    public View getRoot()
    {
        return root;
    }
}
