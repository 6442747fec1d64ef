/*
 * Holds typed references to an icon, a divider and a label inside a LinearLayout row, and returns
 * that row from getRoot for ViewBinding users.
 */
package app.login.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class ImageTextBinding implements ViewBinding {
    public final LinearLayout root;

    public final ImageView icon;
    public final View divider;

    public final TextView label;

    /**
     * The arguments are stored by position, and divider and label are the last two. A row built
     * without a divider can still pass its label last.
     */
    public ImageTextBinding(
    		final LinearLayout rootView,
    		final ImageView icon,
    		final FrameLayout fl1,
    		final RelativeLayout containerRl,
    		final View divider, final TextView label) {
        this.root = rootView;
        this.icon = icon;
        this.divider=divider;
        this.label = label;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
