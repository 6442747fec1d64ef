/*
 * Binds the agenda tab layout. inflate() builds the view tree from home_fragment_agenda, looks up
 * its child views by id and hands them to the constructor by position, which keeps five of them in
 * final fields. Callers then use those fields directly and give getRoot() to whoever hosts the
 * view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

    /** Inflates home_fragment_agenda, the agenda tab's layout. */
    public static AgendaTabBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent)
    {
        // Passing parent with attachToRoot false lets the inflater size the root with the parent's
        // layout params without adding it; the add, if asked for, happens just below, so parent
        // must be non-null when attachToParent is true.
        View root = inflater.inflate(zalnevan.calendar.R.layout.home_fragment_agenda, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // These lookups are not null-checked, so a missing id leaves a null field instead of
        // throwing; a found view of the wrong type, or a top view that is not a FrameLayout, fails
        // with ClassCastException.
        return new AgendaTabBinding((FrameLayout) root,
                root.findViewById(zalnevan.calendar.R.id.home_frag_agenda_date_view),
                root.findViewById(zalnevan.calendar.R.id.home_frag_agenda_fragment_container),
                root.findViewById(zalnevan.calendar.R.id.home_frag_agenda_status_holder),
                root.findViewById(zalnevan.calendar.R.id.home_frag_agenda_tab_selector),
                root.findViewById(zalnevan.calendar.R.id.home_frag_agenda_title_bar),
                root.findViewById(zalnevan.calendar.R.id.home_frag_agenda_today));
    }
}
