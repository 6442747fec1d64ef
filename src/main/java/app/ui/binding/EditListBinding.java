/*
 * Gives code that drives a searchable list field access to its views. The constructor takes views
 * already found in an inflated layout and stores them by position.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Title, search field, empty label and list under a LinearLayout root, which getRoot() returns. Fields are
 * set once and never reassigned.
 */
public final class EditListBinding implements ViewBinding
{
    public final TextView calEmpty;

    public final View calendarDivider;

    public final RecyclerView listView;

    public final AppCompatEditText searchEdit;

    public final TextView tvTitle;

    public final LinearLayout root;

    /**
     * Arguments bind by position, so two views of the same type passed in swapped order, such as
     * tvTitle and calEmpty, would compile and bind the wrong label.
     */
    public EditListBinding(LinearLayout root, TextView tvTitle, AppCompatEditText searchEdit,
                           TextView calEmpty, RecyclerView listView, View calendarDivider,
                           ConstraintLayout topTab)
    {
        this.root = root;
        this.tvTitle = tvTitle;
        this.searchEdit = searchEdit;
        this.calEmpty = calEmpty;
        this.listView = listView;
        this.calendarDivider = calendarDivider;
    }

    @Override
    public View getRoot()
    {
        return root;
    }
}
