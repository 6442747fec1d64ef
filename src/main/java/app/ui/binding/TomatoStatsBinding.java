/*
 * Binds the pomodoro page from fragment_tomato. inflate() looks up the end, focus and start labels
 * and the clock view one after another, stopping at the first one that is missing. It hands the
 * four views and the root to the constructor, and getRoot() then returns that root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zalnevan.dotdrip.modules.tomato.widget.TomatoClockView;

import zalnevan.calendar.R;

public final class TomatoStatsBinding implements ViewBinding
{
    public final TextView timeView;

    public final TextView titleView;

    public final TextView statusView;

    public final ConstraintLayout root;

    public final TomatoClockView clockView;

    public TomatoStatsBinding(ConstraintLayout root, TextView CID_TITLE, TextView CID_TIME,
                              TextView markText, TomatoClockView view)
    {
        this.root = root;
        this.titleView = CID_TITLE;
        this.timeView = CID_TIME;
        this.statusView = markText;
        this.clockView = view;
    }

    @Override
    public View getRoot()
    {
        return root;
    }

    /**
     * Inflates the pomodoro page: end (title), focus (time), start (mark) and the clock.
     */
    public static TomatoStatsBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                             boolean attachToParent)
    {
        View root = inflater.inflate(R.layout.fragment_tomato, parent, false);
        if (attachToParent)
        {
            parent.addView(root);
        }
        // id is updated before each lookup, so on failure it still names the view that was not
        // found.
        int id = R.id.tomato_frag_tv_end;
        TextView end = root.findViewById(id);
        if (end != null)
        {
            id = R.id.tomato_frag_tv_focus;
            TextView focus = root.findViewById(id);
            if (focus != null)
            {
                id = R.id.tomato_frag_tv_start;
                TextView start = root.findViewById(id);
                if (start != null)
                {
                    id = R.id.tomato_frag_view_tcv;
                    TomatoClockView clock = root.findViewById(id);
                    if (clock != null)
                    {
                        // The end label lands in titleView, focus in timeView and start in
                        // statusView; the root cast throws ClassCastException if the top view is
                        // not a ConstraintLayout.
                        return new TomatoStatsBinding((ConstraintLayout) root, end, focus, start, clock);
                    }
                }
            }
        }
        // For example, if the clock view is missing, the message ends with the resource name of
        // tomato_frag_view_tcv.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
