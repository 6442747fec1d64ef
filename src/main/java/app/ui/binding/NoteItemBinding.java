/*
 * Binds one note row laid out in notes_note_item_layout, whose top view is a SwipeRevealLayout.
 * inflate() inflates the layout, finds each required child by id in turn, and builds the binding
 * only when all of them are present. The first missing id stops the search and is reported in a
 * NullPointerException. The swipe root serves both as getRoot() and as nnilSwipeLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zalnevan.dotdrip.common.swipe.SwipeRevealLayout;

import zalnevan.calendar.R;

public final class NoteItemBinding implements ViewBinding
{
    public final SwipeRevealLayout rootSwipe;

    public final ConstraintLayout nnilContentContainer;

    public final TextView nnilDeleteView;

    public final TextView nnilDescView;

    public final TextView nnilMoveView;

    public final SwipeRevealLayout nnilSwipeLayout;

    public final TextView nnilTimeView;

    public final TextView nnilTitleView;

    public NoteItemBinding(SwipeRevealLayout rootSwipe, ConstraintLayout nnilContentContainer,
                           TextView nnilDeleteView, TextView nnilDescView, TextView nnilMoveView,
                           SwipeRevealLayout nnilSwipeLayout, TextView nnilTimeView, TextView nnilTitleView)
    {
        this.rootSwipe = rootSwipe;
        this.nnilContentContainer = nnilContentContainer;
        this.nnilDeleteView = nnilDeleteView;
        this.nnilDescView = nnilDescView;
        this.nnilMoveView = nnilMoveView;
        this.nnilSwipeLayout = nnilSwipeLayout;
        this.nnilTimeView = nnilTimeView;
        this.nnilTitleView = nnilTitleView;
    }

    @Override
    public View getRoot()
    {
        return rootSwipe;
    }

    public static NoteItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                          boolean attachToParent)
    {
        // parent only supplies layout params here; when attachToParent is true the view is added
        // afterwards, which needs a non-null parent.
        View root = inflater.inflate(R.layout.notes_note_item_layout, parent, false);
        if (attachToParent)
        {
            parent.addView(root);
        }
        // id is set to each id before it is looked up, so after a failed check it names the view
        // that was missing.
        int id;
        id = R.id.nnil_content_container;
        ConstraintLayout nnilContentContainer = root.findViewById(R.id.nnil_content_container);
        if (nnilContentContainer != null)
        {
            id = R.id.nnil_delete_view;
            TextView nnilDeleteView = root.findViewById(R.id.nnil_delete_view);
            if (nnilDeleteView != null)
            {
                id = R.id.nnil_desc_view;
                TextView nnilDescView = root.findViewById(R.id.nnil_desc_view);
                if (nnilDescView != null)
                {
                    id = R.id.nnil_move_view;
                    TextView nnilMoveView = root.findViewById(R.id.nnil_move_view);
                    if (nnilMoveView != null)
                    {
                        // The cast throws ClassCastException if the layout's top view is not a
                        // SwipeRevealLayout; it sits inside the checks, so a missing child is
                        // reported before the cast runs.
                        SwipeRevealLayout rootSwipe = (SwipeRevealLayout) root;
                        id = R.id.nnil_time_view;
                        TextView nnilTimeView = root.findViewById(R.id.nnil_time_view);
                        if (nnilTimeView != null)
                        {
                            id = R.id.nnil_title_view;
                            TextView nnilTitleView = root.findViewById(R.id.nnil_title_view);
                            if (nnilTitleView != null)
                            {
                                // rootSwipe is passed twice, so the rootSwipe and nnilSwipeLayout
                                // fields refer to the same object.
                                return new NoteItemBinding(rootSwipe, nnilContentContainer, nnilDeleteView, nnilDescView, nnilMoveView, rootSwipe, nnilTimeView, nnilTitleView);
                            }
                        }
                    }
                }
            }
        }
        // getResourceName yields package:id/entry, so a missing description view gives "Missing
        // required view with ID: " followed by the package and id/nnil_desc_view.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
