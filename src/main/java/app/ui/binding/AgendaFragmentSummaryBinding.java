/*
 * Gathers the header, sort, count, loading, empty-state and list views of a summary screen into
 * final fields set once by the constructor. It is built from views the caller has already found,
 * so each field is exactly the view passed in, null included. getRoot() returns the
 * ConstraintLayout passed as root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zalnevan.dotdrip.common.widget.LoadingImageView;

public final class AgendaFragmentSummaryBinding implements ViewBinding
{
    public final TextView dateLL;

    public final TextView dateText;

    public final LoadingImageView emptyIcon;

    public final TextView emptyMsg;

    public final TextView emptyText;

    public final TextView listCount;

    public final RecyclerView listView;

    public final ConstraintLayout llSort;

    public final ProgressBar matchLoading;

    public final ConstraintLayout root;

    public final ImageView sortRotate;

    public final TextView sortText;

    public final TextView tvTag;

    /**
     * Arguments bind by position, and many share the TextView type, so swapping two of them
     * compiles but binds the wrong label; only the arguments assigned below are reachable through
     * fields afterwards.
     */
    public AgendaFragmentSummaryBinding(ConstraintLayout root, LinearLayout llHeaderChoose, TextView sortText,
                               ConstraintLayout rootHeader, LinearLayout llEmpty, TextView dateLL,
                               TextView dateText, TextView tvTag, ImageView sortRotate,
                               ConstraintLayout llSort, TextView titleText, TextView listCount,
                               ProgressBar matchLoading, LinearLayout ll, TextView emptyText,
                               FrameLayout emptyIconWrap, TextView emptyMsg, LoadingImageView emptyIcon,
                               RecyclerView listView)
    {
        this.root = root;
        this.sortText = sortText;
        this.dateLL = dateLL;
        this.dateText = dateText;
        this.tvTag = tvTag;
        this.sortRotate = sortRotate;
        this.llSort = llSort;
        this.listCount = listCount;
        this.matchLoading = matchLoading;
        this.emptyText = emptyText;
        this.emptyMsg = emptyMsg;
        this.emptyIcon = emptyIcon;
        this.listView = listView;
    }

    @Override
    public View getRoot()
    {
        return root;
    }
}
