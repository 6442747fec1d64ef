/*
 * Holds an icon and date, month and year labels of an item under a RelativeLayout root; the fields
 * are set once by the constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;

public final class RelativeItemBinding implements ViewBinding
{
    public final ImageView ivIcon;

    public final RelativeLayout root;

    public final TextView tvDate;

    public final TextView tvMonth;

    public final TextView tvYear;

    /**
     * The three labels are all TextViews, so their order in the call is the only thing tying each
     * one to its field.
     */
    public RelativeItemBinding(RelativeLayout root, ImageView ivIcon, TextView tvDate, TextView tvMonth,
                               TextView tvYear)
    {
        this.root = root;
        this.ivIcon = ivIcon;
        this.tvDate = tvDate;
        this.tvMonth = tvMonth;
        this.tvYear = tvYear;
    }

    @Override
    public View getRoot()
    {
        return root;
    }
}
