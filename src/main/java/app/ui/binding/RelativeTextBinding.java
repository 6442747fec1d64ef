/*
 * Exposes two labels of a text item as titleView and subtitleView, both set once by the
 * constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;

/**
 * Text and time labels under a RelativeLayout root, which getRoot() returns.
 */
public final class RelativeTextBinding implements ViewBinding
{
    public final RelativeLayout root;

    public final TextView titleView;

    public final TextView subtitleView;

    /**
     * titleView takes the tvText argument and subtitleView takes tvTime, so the field names do not
     * match the parameter names.
     */
    public RelativeTextBinding(RelativeLayout root, RelativeLayout content, TextView tvText, TextView tvTime,
                               RelativeLayout container)
    {
        this.root = root;
        this.titleView = tvText;
        this.subtitleView = tvTime;
    }

    @Override
    public View getRoot()
    {
        return root;
    }
}
