/*
 * Binds the timer page laid out in fragment_timer. inflate() inflates the layout and checks every
 * required id before building anything. It then looks each view up again and passes them by
 * position to the constructor, which stores them under the names titleView, statusView, startView,
 * pauseView, resumeView and container.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zalnevan.dotdrip.modules.tomato.widget.TomatoClockView;

import zalnevan.calendar.R;

/**
 * References into the tomato clock layout. ui is its top view and is what getRoot() returns.
 */
public final class TomatoClockBinding implements ViewBinding
{
    public final TextView statusView;

    public final TextView titleView;

    public final TextView pauseView;

    public final RelativeLayout container;

    public final TextView resumeView;

    public final TextView startView;

    public final ConstraintLayout ui;

    public TomatoClockBinding(ConstraintLayout ui, RelativeLayout ctlContainer, TextView CID_TITLE,
                              TextView CID_TIME, TextView markText, TextView countText, TextView labelText,
                              TomatoClockView view)
    {
        this.ui = ui;
        this.container = ctlContainer;
        this.titleView = CID_TITLE;
        this.statusView = CID_TIME;
        this.startView = markText;
        this.pauseView = countText;
        this.resumeView = labelText;
    }

    @Override
    public View getRoot()
    {
        return ui;
    }

    /**
     * Inflates the count-up page: end (title), time text, start (mark), pause (count), resume
     * (label) and the container of pause/resume/end.
     */
    public static TomatoClockBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                             boolean attachToParent)
    {
        // With attachToRoot false the parent only supplies layout params; the optional add below
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_timer, parent, false);
        if (attachToParent)
        {
            parent.addView(root);
        }
        // Array order is the constructor order after ui, so ids[0] feeds ctlContainer and ids[6]
        // feeds view; reordering the array shifts every view into the wrong parameter.
        int[] ids = {R.id.timer_frag_rl_container, R.id.timer_frag_tv_end, R.id.timer_frag_tv_time,
                R.id.timer_frag_tv_start, R.id.timer_frag_tv_pause, R.id.timer_frag_tv_resume,
                R.id.timer_frag_view_tcv};
        // Checks run in array order and stop at the first miss: if timer_frag_tv_time is absent,
        // the first two ids pass and the exception names timer_frag_tv_time.
        for (int id : ids)
        {
            if (root.findViewById(id) == null)
            {
                String missingId = root.getResources().getResourceName(id);
                throw new NullPointerException("Missing required view with ID: ".concat(missingId));
            }
        }
        return new TomatoClockBinding((ConstraintLayout) root, root.findViewById(ids[0]),
                root.findViewById(ids[1]), root.findViewById(ids[2]), root.findViewById(ids[3]),
                root.findViewById(ids[4]), root.findViewById(ids[5]), root.findViewById(ids[6]));
    }
}
