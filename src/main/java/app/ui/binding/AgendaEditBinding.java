/*
 * Builds a binding for an editor layout with two text inputs, a week selector, rows, a list and
 * text actions. The static inflate method creates the view tree, finds each view by id and passes
 * the results by position to the constructor, which keeps them in final fields. getRoot then
 * returns the LinearLayout root that inflate produced.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zalnevan.dotdrip.uipages.agenda.widget.AgendaWeekSelector;
import zalnevan.calendar.R;

public final class AgendaEditBinding implements ViewBinding {
    public final View divider;
    public final ImageView firstIcon;
    public final TextView firstText;
    public final RelativeLayout firstRow;
    public final TextView fourthText;
    public final ImageView secondIcon;
    public final TextView secondText;
    public final RelativeLayout secondRow;
    public final TextView thirdText;
    public final RelativeLayout thirdRow;
    public final EditText noteEdit;
    public final LinearLayout rootView;
    public final RecyclerView recyclerView;
    public final EditText titleEdit;
    public final TextView fifthText;
    public final AgendaWeekSelector weekSelector;

    /**
     * Fields come from fixed positions: root 1st, titleEdit 2nd, noteEdit 3rd, weekSelector 4th,
     * firstIcon 7th, secondIcon 9th, firstRow to thirdRow 14th to 16th, recyclerView 18th,
     * firstText to fifthText 19th to 23rd and divider 24th. Reordering the arguments without
     * updating these assignments would put the wrong view in each field.
     */
    public AgendaEditBinding(LinearLayout linearLayout, EditText editText, EditText editText2, AgendaWeekSelector agendaWeekSelector, ImageView imageView, ImageView imageView2, ImageView imageView3, ImageView imageView4, ImageView imageView5, ImageView imageView6, ImageView imageView7, ImageView imageView8, ImageView imageView9, RelativeLayout relativeLayout, RelativeLayout relativeLayout2, RelativeLayout relativeLayout3, RelativeLayout relativeLayout4, RecyclerView recyclerView2, TextView textView, TextView textView2, TextView textView3, TextView textView4, TextView textView5, View view) {
        this.rootView = linearLayout;
        this.titleEdit = editText;
        this.noteEdit = editText2;
        this.weekSelector = agendaWeekSelector;
        this.firstIcon = imageView3;
        this.secondIcon = imageView5;
        this.firstRow = relativeLayout;
        this.secondRow = relativeLayout2;
        this.thirdRow = relativeLayout3;
        this.recyclerView = recyclerView2;
        this.firstText = textView;
        this.secondText = textView2;
        this.thirdText = textView3;
        this.fourthText = textView4;
        this.fifthText = textView5;
        this.divider = view;
    }

    @Override // androidx.viewbinding.ViewBinding
    public View getRoot() {
        return this.rootView;
    }

    /**
     * Inflates layout/activity_habit_edit.xml (the habit editor). Only the kept views are looked
     * up; the constructor drops the other image views and the fourth row.
     */
    public static AgendaEditBinding inflate(LayoutInflater inflater) {
        // With a null parent and attachToRoot false, inflate returns the layout's own root,
        // unattached, and layout_ attributes on that root are not resolved against any parent
        // until one adds it.
        View root = inflater.inflate(R.layout.activity_habit_edit, null, false);
        // The cast needs the layout root to be a LinearLayout. Each findViewById result goes
        // straight in with no null check, so an id the layout lacks gives a null field. A view of
        // another type fails its cast at this call. In order, the ids ending in iv_back and
        // iv_icon land in firstIcon and secondIcon. The title, icon and count rows fill the three
        // row fields, and the five text views fill firstText through fifthText.
        return new AgendaEditBinding((LinearLayout) root,
                root.findViewById(R.id.habit_edit_et_name), root.findViewById(R.id.habit_edit_et_tip),
                root.findViewById(R.id.habit_edit_week_selector),
                null, null, root.findViewById(R.id.habit_edit_iv_back), null,
                root.findViewById(R.id.habit_edit_iv_icon), null, null, null, null,
                root.findViewById(R.id.habit_edit_rl_title), root.findViewById(R.id.habit_edit_rl_icon),
                root.findViewById(R.id.habit_edit_rl_count), null,
                root.findViewById(R.id.habit_edit_rv_remind),
                root.findViewById(R.id.habit_edit_tv_title), root.findViewById(R.id.habit_edit_tv_save),
                root.findViewById(R.id.habit_edit_tv_delete), root.findViewById(R.id.habit_edit_tv_complete),
                root.findViewById(R.id.habit_edit_tv_count), root.findViewById(R.id.habit_edit_divider));
    }
}
