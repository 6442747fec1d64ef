/*
 * Binds a notes section header from notes_section_item_layout. inflate() inflates the layout,
 * requires the title view and wraps the root and title in the binding, throwing if the title is
 * absent. NSI_TITLE is the only child kept.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import zalnevan.calendar.R;

public final class NotesSectionBinding implements ViewBinding
{
    public final TextView NSI_TITLE;

    public final ConstraintLayout root;

    public NotesSectionBinding(ConstraintLayout root, TextView NSI_TITLE)
    {
        this.root = root;
        this.NSI_TITLE = NSI_TITLE;
    }

    @Override
    public View getRoot()
    {
        return root;
    }

    public static NotesSectionBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                              boolean attachToParent)
    {
        View root = inflater.inflate(R.layout.notes_section_item_layout, parent, false);
        if (attachToParent)
        {
            parent.addView(root);
        }
        int id;
        id = R.id.nsil_title_view;
        TextView nsilTitleView = root.findViewById(R.id.nsil_title_view);
        if (nsilTitleView != null)
        {
            // Casting root fails with ClassCastException unless the layout's top view is a
            // ConstraintLayout.
            return new NotesSectionBinding((ConstraintLayout) root, nsilTitleView);
        }
        // Reached only when the title lookup returned null; the message carries the full resource
        // name of nsil_title_view.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
