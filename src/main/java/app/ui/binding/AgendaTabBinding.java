package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zalnevan.dotdrip.uipages.agenda.widget.AgendaTabSelect;

/**
 * Tab header with a title, an icon, an indicator view and the AgendaTabSelect tabs. root is the
 * FrameLayout that getRoot() returns.
 */
public final class AgendaTabBinding implements ViewBinding
{
    public final View indicatorView;

    public final ImageView ivIcon;

    public final FrameLayout root;

    public final TextView tvTitle;

    public final AgendaTabSelect wsiv_tabs;

    public AgendaTabBinding(FrameLayout root, TextView tvTitle, FrameLayout behavior, View indicatorView,
                            AgendaTabSelect wsiv_tabs, ConstraintLayout topTab, ImageView ivIcon)
    {
        this.root = root;
        this.tvTitle = tvTitle;
        this.indicatorView = indicatorView;
        this.wsiv_tabs = wsiv_tabs;
        this.ivIcon = ivIcon;
    }

    @Override
    public View getRoot()
    {
        return root;
    }
}
