/*
 * Holds the views of a progress row under a ConstraintLayout root: title, icon, subtitle, time,
 * progress bar, count and status text. The constructor stores each in a final field. It also
 * assigns four second names to the same views, so both sets of fields point at identical objects.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ProgressItemBinding implements ViewBinding
{
    public final TextView countText;

    public final ImageView iconView;

    public final ProgressBar progressBar;

    public final ConstraintLayout root;

    public final TextView subtitleView;

    public final TextView timeText;

    public final TextView titleView;

    public final TextView wifiText;

    /** Names the upgrade dialog and its click listeners use for the same views. */
    public final ProgressBar loadingBar;
    public final TextView countView;
    public final TextView statusView;
    public final TextView timeView;

    public ProgressItemBinding(ConstraintLayout root, ConstraintLayout progressLayout, TextView titleView,
                               ImageView iconView, TextView subtitleView, TextView timeText, ImageView dot,
                               ProgressBar progressBar, TextView countText, TextView divideLine,
                               TextView wifiText)
    {
        this.root = root;
        this.titleView = titleView;
        this.iconView = iconView;
        this.subtitleView = subtitleView;
        this.timeText = timeText;
        this.progressBar = progressBar;
        this.countText = countText;
        this.wifiText = wifiText;
        // The aliases are set from the same arguments as progressBar, countText, wifiText and
        // timeText, so a change made through either name, such as setting progress on loadingBar,
        // shows on the one on-screen view.
        this.loadingBar = progressBar;
        this.countView = countText;
        this.statusView = wifiText;
        this.timeView = timeText;
    }

    @Override
    public View getRoot()
    {
        return root;
    }
}
