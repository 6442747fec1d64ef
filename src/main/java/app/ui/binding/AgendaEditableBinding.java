/*
 * Looks up the views of the agenda edit form under one root and holds them as public final fields.
 * inflate builds the view tree from R.layout.activity_agenda_editable and hands its root to bind.
 * bind runs one findViewById per child id, stops with a NullPointerException naming the first id
 * it cannot find, and passes every result to the constructor in declaration order. getRoot returns
 * that same root, so a caller can inflate, place getRoot on screen, and then read or wire the
 * fields. The binding keeps no other state and never changes the views itself.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import zalnevan.calendar.R;

/** Views of layout activity_agenda_editable, found by id. */
public final class AgendaEditableBinding implements ViewBinding {
    /**
     * The view bind was given, cast to LinearLayout; getRoot returns it, and every other field was
     * searched for in the tree under it.
     */
    public final LinearLayout rootView;
    /**
     * Typed as plain View, so the layout may use any view class under this id without breaking
     * bind.
     */
    public final View agendaEditableStatusHolder;
    public final RelativeLayout agendaEditableTitleBar;
    public final ImageView agendaEditableBackView;
    public final TextView agendaEditableTitleView;
    public final TextView agendaEditableCompleteView;
    /**
     * The two EditText fields are the editable title and description; the binding reads no text
     * from them and only hands out the references.
     */
    public final EditText agendaEditableTitleEditView;
    public final EditText agendaEditableDescEditView;
    public final TextView agendaEditablePriorityTitle;
    /**
     * Four separate TextViews, one per priority level; the binding neither groups them nor tracks
     * which one is selected, so any selection state lives with the caller.
     */
    public final TextView agendaEditablePriorityNone;
    public final TextView agendaEditablePriorityLow;
    public final TextView agendaEditablePriorityMiddle;
    public final TextView agendaEditablePriorityHigh;
    /**
     * Typed as CompoundButton, so any checkable subclass placed under this id passes bind.
     */
    public final CompoundButton agendaEditableAlldaySwitch;
    /**
     * Start time, end time, reminder, repeat and end repeat each come as a RelativeLayout
     * container plus a title and a description TextView. They keep that same order in the fields,
     * the constructor and bind, with the extra repeat LinearLayout just before the repeat triple.
     */
    public final RelativeLayout agendaEditableStarttimeContainer;
    public final TextView agendaEditableStarttimeTitle;
    public final TextView agendaEditableStarttimeDesc;
    public final RelativeLayout agendaEditableEndtimeContainer;
    public final TextView agendaEditableEndtimeTitle;
    public final TextView agendaEditableEndtimeDesc;
    public final RelativeLayout agendaEditableReminderContainer;
    public final TextView agendaEditableReminderTitle;
    public final TextView agendaEditableReminderDesc;
    /**
     * Every lookup searches the whole tree under root, so the binding does not depend on whether
     * the repeat rows sit inside this layout or beside it.
     */
    public final LinearLayout agendaEditableRepeatLayout;
    public final RelativeLayout agendaEditableRepeatContainer;
    public final TextView agendaEditableRepeatTitle;
    public final TextView agendaEditableRepeatDesc;
    public final RelativeLayout agendaEditableEndrepeatContainer;
    public final TextView agendaEditableEndrepeatTitle;
    public final TextView agendaEditableEndrepeatDesc;
    /**
     * Save and delete are typed as TextView, so bind accepts any TextView subclass under these
     * ids, Button included.
     */
    public final TextView agendaEditableSaveView;
    public final TextView agendaEditableDeleteView;

    /**
     * Takes all 32 views by position, and many neighbours share a type, such as the long runs of
     * TextViews, so a shifted argument still compiles but binds the wrong view. It checks nothing
     * for null, so only instances built through bind are sure to have every field set.
     */
    public AgendaEditableBinding(LinearLayout rootView, View agendaEditableStatusHolder, RelativeLayout agendaEditableTitleBar, ImageView agendaEditableBackView, TextView agendaEditableTitleView, TextView agendaEditableCompleteView, EditText agendaEditableTitleEditView, EditText agendaEditableDescEditView, TextView agendaEditablePriorityTitle, TextView agendaEditablePriorityNone, TextView agendaEditablePriorityLow, TextView agendaEditablePriorityMiddle, TextView agendaEditablePriorityHigh, CompoundButton agendaEditableAlldaySwitch, RelativeLayout agendaEditableStarttimeContainer, TextView agendaEditableStarttimeTitle, TextView agendaEditableStarttimeDesc, RelativeLayout agendaEditableEndtimeContainer, TextView agendaEditableEndtimeTitle, TextView agendaEditableEndtimeDesc, RelativeLayout agendaEditableReminderContainer, TextView agendaEditableReminderTitle, TextView agendaEditableReminderDesc, LinearLayout agendaEditableRepeatLayout, RelativeLayout agendaEditableRepeatContainer, TextView agendaEditableRepeatTitle, TextView agendaEditableRepeatDesc, RelativeLayout agendaEditableEndrepeatContainer, TextView agendaEditableEndrepeatTitle, TextView agendaEditableEndrepeatDesc, TextView agendaEditableSaveView, TextView agendaEditableDeleteView) {
        this.rootView = rootView;
        this.agendaEditableStatusHolder = agendaEditableStatusHolder;
        this.agendaEditableTitleBar = agendaEditableTitleBar;
        this.agendaEditableBackView = agendaEditableBackView;
        this.agendaEditableTitleView = agendaEditableTitleView;
        this.agendaEditableCompleteView = agendaEditableCompleteView;
        this.agendaEditableTitleEditView = agendaEditableTitleEditView;
        this.agendaEditableDescEditView = agendaEditableDescEditView;
        this.agendaEditablePriorityTitle = agendaEditablePriorityTitle;
        this.agendaEditablePriorityNone = agendaEditablePriorityNone;
        this.agendaEditablePriorityLow = agendaEditablePriorityLow;
        this.agendaEditablePriorityMiddle = agendaEditablePriorityMiddle;
        this.agendaEditablePriorityHigh = agendaEditablePriorityHigh;
        this.agendaEditableAlldaySwitch = agendaEditableAlldaySwitch;
        this.agendaEditableStarttimeContainer = agendaEditableStarttimeContainer;
        this.agendaEditableStarttimeTitle = agendaEditableStarttimeTitle;
        this.agendaEditableStarttimeDesc = agendaEditableStarttimeDesc;
        this.agendaEditableEndtimeContainer = agendaEditableEndtimeContainer;
        this.agendaEditableEndtimeTitle = agendaEditableEndtimeTitle;
        this.agendaEditableEndtimeDesc = agendaEditableEndtimeDesc;
        this.agendaEditableReminderContainer = agendaEditableReminderContainer;
        this.agendaEditableReminderTitle = agendaEditableReminderTitle;
        this.agendaEditableReminderDesc = agendaEditableReminderDesc;
        this.agendaEditableRepeatLayout = agendaEditableRepeatLayout;
        this.agendaEditableRepeatContainer = agendaEditableRepeatContainer;
        this.agendaEditableRepeatTitle = agendaEditableRepeatTitle;
        this.agendaEditableRepeatDesc = agendaEditableRepeatDesc;
        this.agendaEditableEndrepeatContainer = agendaEditableEndrepeatContainer;
        this.agendaEditableEndrepeatTitle = agendaEditableEndrepeatTitle;
        this.agendaEditableEndrepeatDesc = agendaEditableEndrepeatDesc;
        this.agendaEditableSaveView = agendaEditableSaveView;
        this.agendaEditableDeleteView = agendaEditableDeleteView;
    }

    /**
     * Returns the same LinearLayout passed to the constructor; no lookup happens here.
     */
    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * Passes no parent and no attach to the three-argument inflate, so the root comes back
     * detached and the caller must place it. Its layout_ attributes have no parent to be resolved
     * against.
     */
    public static AgendaEditableBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When parent is given, the inflater uses it to build LayoutParams for the root even though
     * attach is false. attachToParent true with a null parent throws a NullPointerException at
     * addView.
     */
    public static AgendaEditableBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Always inflates with attach false and adds the view by hand afterwards. That way root is
        // the inflated layout root rather than parent, and the root is what bind must cast to
        // LinearLayout.
        View root = inflater.inflate(R.layout.activity_agenda_editable, parent, false);
        // The add happens before bind, so if a view is missing, bind throws after root is already
        // a child of parent.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind does all the lookups; inflate only creates the tree and, if asked, attaches it.
        return bind(root);
    }

    /**
     * Also works on a tree inflated elsewhere, as long as root is a LinearLayout that contains
     * every id below. Lookups run in field order and the first missing id ends the call, so the
     * message names only one absent view even if several are gone.
     */
    public static AgendaEditableBinding bind(View root) {
        View agendaEditableStatusHolder = root.findViewById(R.id.agenda_editable_status_holder);
        // Each check turns a null lookup into a NullPointerException whose message carries the
        // full resource name of the id from getResourceName, in the form package:id/entry.
        if (agendaEditableStatusHolder == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.agenda_editable_status_holder));
        }
        RelativeLayout agendaEditableTitleBar = root.findViewById(R.id.agenda_editable_title_bar);
        if (agendaEditableTitleBar == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.agenda_editable_title_bar));
        }
        ImageView agendaEditableBackView = root.findViewById(R.id.agenda_editable_back_view);
        if (agendaEditableBackView == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.agenda_editable_back_view));
        }
        TextView agendaEditableTitleView = root.findViewById(R.id.agenda_editable_title_view);
        if (agendaEditableTitleView == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.agenda_editable_title_view));
        }
        TextView agendaEditableCompleteView = root.findViewById(R.id.agenda_editable_complete_view);
        if (agendaEditableCompleteView == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.agenda_editable_complete_view));
        }
        EditText agendaEditableTitleEditView = root.findViewById(R.id.agenda_editable_title_edit_view);
        if (agendaEditableTitleEditView == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.agenda_editable_title_edit_view));
        }
        EditText agendaEditableDescEditView = root.findViewById(R.id.agenda_editable_desc_edit_view);
        if (agendaEditableDescEditView == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.agenda_editable_desc_edit_view));
        }
        TextView agendaEditablePriorityTitle = root.findViewById(R.id.agenda_editable_priority_title);
        if (agendaEditablePriorityTitle == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.agenda_editable_priority_title));
        }
        TextView agendaEditablePriorityNone = root.findViewById(R.id.agenda_editable_priority_none);
        if (agendaEditablePriorityNone == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.agenda_editable_priority_none));
        }
        TextView agendaEditablePriorityLow = root.findViewById(R.id.agenda_editable_priority_low);
        if (agendaEditablePriorityLow == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.agenda_editable_priority_low));
        }
        TextView agendaEditablePriorityMiddle = root.findViewById(R.id.agenda_editable_priority_middle);
        if (agendaEditablePriorityMiddle == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.agenda_editable_priority_middle));
        }
        TextView agendaEditablePriorityHigh = root.findViewById(R.id.agenda_editable_priority_high);
        if (agendaEditablePriorityHigh == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.agenda_editable_priority_high));
        }
        // The assignment to a typed local is where a view of the wrong class under this id raises
        // ClassCastException. The same holds for every other typed local in this method.
        CompoundButton agendaEditableAlldaySwitch = root.findViewById(R.id.agenda_editable_allday_switch);
        if (agendaEditableAlldaySwitch == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.agenda_editable_allday_switch));
        }
        RelativeLayout agendaEditableStarttimeContainer = root.findViewById(R.id.agenda_editable_starttime_container);
        if (agendaEditableStarttimeContainer == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.agenda_editable_starttime_container));
        }
        TextView agendaEditableStarttimeTitle = root.findViewById(R.id.agenda_editable_starttime_title);
        if (agendaEditableStarttimeTitle == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.agenda_editable_starttime_title));
        }
        TextView agendaEditableStarttimeDesc = root.findViewById(R.id.agenda_editable_starttime_desc);
        if (agendaEditableStarttimeDesc == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.agenda_editable_starttime_desc));
        }
        RelativeLayout agendaEditableEndtimeContainer = root.findViewById(R.id.agenda_editable_endtime_container);
        if (agendaEditableEndtimeContainer == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.agenda_editable_endtime_container));
        }
        TextView agendaEditableEndtimeTitle = root.findViewById(R.id.agenda_editable_endtime_title);
        if (agendaEditableEndtimeTitle == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.agenda_editable_endtime_title));
        }
        TextView agendaEditableEndtimeDesc = root.findViewById(R.id.agenda_editable_endtime_desc);
        if (agendaEditableEndtimeDesc == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.agenda_editable_endtime_desc));
        }
        RelativeLayout agendaEditableReminderContainer = root.findViewById(R.id.agenda_editable_reminder_container);
        if (agendaEditableReminderContainer == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.agenda_editable_reminder_container));
        }
        TextView agendaEditableReminderTitle = root.findViewById(R.id.agenda_editable_reminder_title);
        if (agendaEditableReminderTitle == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.agenda_editable_reminder_title));
        }
        TextView agendaEditableReminderDesc = root.findViewById(R.id.agenda_editable_reminder_desc);
        if (agendaEditableReminderDesc == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.agenda_editable_reminder_desc));
        }
        // The repeat wrapper is required like every other view, and there is no optional lookup,
        // so a layout without this id cannot be bound.
        LinearLayout agendaEditableRepeatLayout = root.findViewById(R.id.agenda_editable_repeat_layout);
        if (agendaEditableRepeatLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.agenda_editable_repeat_layout));
        }
        RelativeLayout agendaEditableRepeatContainer = root.findViewById(R.id.agenda_editable_repeat_container);
        if (agendaEditableRepeatContainer == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.agenda_editable_repeat_container));
        }
        TextView agendaEditableRepeatTitle = root.findViewById(R.id.agenda_editable_repeat_title);
        if (agendaEditableRepeatTitle == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.agenda_editable_repeat_title));
        }
        TextView agendaEditableRepeatDesc = root.findViewById(R.id.agenda_editable_repeat_desc);
        if (agendaEditableRepeatDesc == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.agenda_editable_repeat_desc));
        }
        RelativeLayout agendaEditableEndrepeatContainer = root.findViewById(R.id.agenda_editable_endrepeat_container);
        if (agendaEditableEndrepeatContainer == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.agenda_editable_endrepeat_container));
        }
        TextView agendaEditableEndrepeatTitle = root.findViewById(R.id.agenda_editable_endrepeat_title);
        if (agendaEditableEndrepeatTitle == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.agenda_editable_endrepeat_title));
        }
        TextView agendaEditableEndrepeatDesc = root.findViewById(R.id.agenda_editable_endrepeat_desc);
        if (agendaEditableEndrepeatDesc == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.agenda_editable_endrepeat_desc));
        }
        TextView agendaEditableSaveView = root.findViewById(R.id.agenda_editable_save_view);
        if (agendaEditableSaveView == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.agenda_editable_save_view));
        }
        // Delete is the last lookup; once it passes, every local is known to be non-null.
        TextView agendaEditableDeleteView = root.findViewById(R.id.agenda_editable_delete_view);
        if (agendaEditableDeleteView == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.agenda_editable_delete_view));
        }
        // root is cast to LinearLayout only after all lookups succeed, so a root of another class
        // fails here with ClassCastException and not at the first findViewById. The arguments
        // follow the constructor's declared order exactly.
        return new AgendaEditableBinding((LinearLayout) root, agendaEditableStatusHolder, agendaEditableTitleBar, agendaEditableBackView, agendaEditableTitleView, agendaEditableCompleteView, agendaEditableTitleEditView, agendaEditableDescEditView, agendaEditablePriorityTitle, agendaEditablePriorityNone, agendaEditablePriorityLow, agendaEditablePriorityMiddle, agendaEditablePriorityHigh, agendaEditableAlldaySwitch, agendaEditableStarttimeContainer, agendaEditableStarttimeTitle, agendaEditableStarttimeDesc, agendaEditableEndtimeContainer, agendaEditableEndtimeTitle, agendaEditableEndtimeDesc, agendaEditableReminderContainer, agendaEditableReminderTitle, agendaEditableReminderDesc, agendaEditableRepeatLayout, agendaEditableRepeatContainer, agendaEditableRepeatTitle, agendaEditableRepeatDesc, agendaEditableEndrepeatContainer, agendaEditableEndrepeatTitle, agendaEditableEndrepeatDesc, agendaEditableSaveView, agendaEditableDeleteView);
    }
}
