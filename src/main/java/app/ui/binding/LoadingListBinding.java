/*
 * Binds a list screen made of an icon, a title, a LoadingImageView, a RecyclerView and a divider
 * under a LinearLayout root. The static inflate method creates the view tree, finds each view by
 * id and passes the results by position to the constructor. getRoot returns that root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zalnevan.dotdrip.common.widget.LoadingImageView;

public final class LoadingListBinding implements ViewBinding {
    public final View divider;
    public final ImageView icon;
    public final LoadingImageView loadingImage;
    public final LinearLayout rootView;
    public final RecyclerView recyclerView;
    public final TextView title;

    /**
     * Fields come from these positions: root 1st, icon 2nd, title 4th, loadingImage 5th,
     * recyclerView 6th and divider 7th. The FrameLayout, ConstraintLayout and second TextView
     * arguments have no field.
     */
    public LoadingListBinding(LinearLayout linearLayout, ImageView imageView, FrameLayout frameLayout, TextView textView, LoadingImageView loadingImageView, RecyclerView recyclerView2, View view, ConstraintLayout constraintLayout, TextView textView2) {
        this.rootView = linearLayout;
        this.icon = imageView;
        this.title = textView;
        this.loadingImage = loadingImageView;
        this.recyclerView = recyclerView2;
        this.divider = view;
    }

    @Override // androidx.viewbinding.ViewBinding
    public View getRoot() {
        return this.rootView;
    }

    /** Inflates activity_agenda_overdue, the overdue list screen. */
    public static LoadingListBinding inflate(LayoutInflater inflater) {
        // A null parent with attachToRoot false returns the layout's root unattached, so the
        // caller must add getRoot to a window or parent itself.
        View root = inflater.inflate(zalnevan.calendar.R.layout.activity_agenda_overdue, null, false);
        // The cast requires a LinearLayout root. Lookups are not null-checked, so any id the
        // layout lacks leaves its field null. In order, the back view fills icon, the loading view
        // fills loadingImage and the recycler view fills recyclerView.
        return new LoadingListBinding((LinearLayout) root,
                root.findViewById(zalnevan.calendar.R.id.agenda_overdue_back_view),
                root.findViewById(zalnevan.calendar.R.id.agenda_overdue_content_container),
                root.findViewById(zalnevan.calendar.R.id.agenda_overdue_empty_view),
                root.findViewById(zalnevan.calendar.R.id.agenda_overdue_loading_view),
                root.findViewById(zalnevan.calendar.R.id.agenda_overdue_recycler_view),
                root.findViewById(zalnevan.calendar.R.id.agenda_overdue_status_holder),
                root.findViewById(zalnevan.calendar.R.id.agenda_overdue_title_bar),
                root.findViewById(zalnevan.calendar.R.id.agenda_overdue_title_view));
    }
}
