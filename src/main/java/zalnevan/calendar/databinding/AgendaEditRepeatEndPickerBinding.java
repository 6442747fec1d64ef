/*
 * Holds the views of the agenda_edit_repeat_end_picker layout as typed fields, so the picker code
 * can reach them without its own lookups. inflate creates the layout and hands it to bind. bind
 * finds each of the eighteen child views by id and throws a NullPointerException naming the first
 * id it cannot find. Only when all are found does it call the constructor, which stores them with
 * the root. The layout's root must be a LinearLayout, because bind casts the view it is given to
 * that type.
 */
package zalnevan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.zalnevan.dotdrip.common.picker.KiiSectionPicker;
import com.zalnevan.dotdrip.uipages.agenda.widget.AgendaDatePickerView;
import zalnevan.calendar.R;

/** Views of layout agenda_edit_repeat_end_picker, found by id. */
public final class AgendaEditRepeatEndPickerBinding implements ViewBinding {
    /**
     * The view passed to bind, cast to LinearLayout; getRoot returns it, and it is not looked up
     * by id.
     */
    public final LinearLayout rootView;
    public final RelativeLayout aerepTitleBarLayout;
    /**
     * Cancel control in the title bar, found under aerep_cancel_view.
     */
    public final ImageView aerepCancelView;
    public final TextView aerepTitleView;
    /**
     * The test clicks this after choosing an end, and the editor then saves the rule that was
     * picked.
     */
    public final TextView aerepCompleteView;
    public final View aerepTitleDividerView;
    /**
     * Holds the three end-choice rows that follow: never, end by date and end by count.
     */
    public final LinearLayout aerepRepeatItemContainer;
    public final RelativeLayout aerepRepeatItemNever;
    public final TextView aerepItemNeverTitleView;
    /**
     * Each choice row pairs a title TextView with a state ImageView like this one.
     */
    public final ImageView aerepItemNeverStateView;
    public final RelativeLayout aerepRepeatEndItemByDate;
    public final TextView aerepItemEndByDateTitleView;
    public final ImageView aerepItemEndByDateStateView;
    /**
     * A date picker whose own binding exposes pickerOne, pickerTwo and pickerThree; the test sets
     * them to the zero-based day, the zero-based month and the year minus 1901.
     */
    public final AgendaDatePickerView aerepItemEndByDateSelectView;
    public final RelativeLayout aerepRepeatItemEndByCount;
    public final TextView aerepItemEndByCountTitleView;
    public final ImageView aerepItemEndByCountStateView;
    /**
     * Frame around the count wheel, kept apart from the wheel itself.
     */
    public final FrameLayout aerepItemEndByCountWheelContainer;
    /**
     * Wheel of PickerItem values for the count; the test sets value 4 and then expects COUNT=5 in
     * the saved rule, so the value is one less than the count.
     */
    public final KiiSectionPicker<app.calendar.datepicker.PickerItem> aerepItemEndByCountWheelView;

    /**
     * Only stores the references and checks nothing, so any caller other than bind must pass views
     * it has already found.
     */
    public AgendaEditRepeatEndPickerBinding(LinearLayout rootView, RelativeLayout aerepTitleBarLayout, ImageView aerepCancelView, TextView aerepTitleView, TextView aerepCompleteView, View aerepTitleDividerView, LinearLayout aerepRepeatItemContainer, RelativeLayout aerepRepeatItemNever, TextView aerepItemNeverTitleView, ImageView aerepItemNeverStateView, RelativeLayout aerepRepeatEndItemByDate, TextView aerepItemEndByDateTitleView, ImageView aerepItemEndByDateStateView, AgendaDatePickerView aerepItemEndByDateSelectView, RelativeLayout aerepRepeatItemEndByCount, TextView aerepItemEndByCountTitleView, ImageView aerepItemEndByCountStateView, FrameLayout aerepItemEndByCountWheelContainer, KiiSectionPicker<app.calendar.datepicker.PickerItem> aerepItemEndByCountWheelView) {
        this.rootView = rootView;
        this.aerepTitleBarLayout = aerepTitleBarLayout;
        this.aerepCancelView = aerepCancelView;
        this.aerepTitleView = aerepTitleView;
        this.aerepCompleteView = aerepCompleteView;
        this.aerepTitleDividerView = aerepTitleDividerView;
        this.aerepRepeatItemContainer = aerepRepeatItemContainer;
        this.aerepRepeatItemNever = aerepRepeatItemNever;
        this.aerepItemNeverTitleView = aerepItemNeverTitleView;
        this.aerepItemNeverStateView = aerepItemNeverStateView;
        this.aerepRepeatEndItemByDate = aerepRepeatEndItemByDate;
        this.aerepItemEndByDateTitleView = aerepItemEndByDateTitleView;
        this.aerepItemEndByDateStateView = aerepItemEndByDateStateView;
        this.aerepItemEndByDateSelectView = aerepItemEndByDateSelectView;
        this.aerepRepeatItemEndByCount = aerepRepeatItemEndByCount;
        this.aerepItemEndByCountTitleView = aerepItemEndByCountTitleView;
        this.aerepItemEndByCountStateView = aerepItemEndByCountStateView;
        this.aerepItemEndByCountWheelContainer = aerepItemEndByCountWheelContainer;
        this.aerepItemEndByCountWheelView = aerepItemEndByCountWheelView;
    }

    /**
     * Part of the ViewBinding contract; returns the stored LinearLayout.
     */
    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * No parent and no attachment, so whoever adds the returned root must supply layout params.
     */
    public static AgendaEditRepeatEndPickerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, because addView is called on it
     * directly.
     */
    public static AgendaEditRepeatEndPickerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, so the call returns the new layout rather than
        // parent; parent is still passed so that the root's layout params are built for it.
        View root = inflater.inflate(R.layout.agenda_edit_repeat_end_picker, parent, false);
        if (attachToParent) {
            // The root is added by hand after inflation, which keeps the value passed to bind
            // equal to the layout's own root.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks the ids up under root in field order. The first one that is missing stops the bind, so
     * a binding with a null field is never returned from here.
     */
    public static AgendaEditRepeatEndPickerBinding bind(View root) {
        RelativeLayout aerepTitleBarLayout = root.findViewById(R.id.aerep_title_bar_layout);
        if (aerepTitleBarLayout == null) {
            // The message carries the resource name of the id, for example the title bar's name
            // when that is the first view missing.
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.aerep_title_bar_layout));
        }
        ImageView aerepCancelView = root.findViewById(R.id.aerep_cancel_view);
        if (aerepCancelView == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.aerep_cancel_view));
        }
        TextView aerepTitleView = root.findViewById(R.id.aerep_title_view);
        if (aerepTitleView == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.aerep_title_view));
        }
        TextView aerepCompleteView = root.findViewById(R.id.aerep_complete_view);
        if (aerepCompleteView == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.aerep_complete_view));
        }
        View aerepTitleDividerView = root.findViewById(R.id.aerep_title_divider_view);
        if (aerepTitleDividerView == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.aerep_title_divider_view));
        }
        LinearLayout aerepRepeatItemContainer = root.findViewById(R.id.aerep_repeat_item_container);
        if (aerepRepeatItemContainer == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.aerep_repeat_item_container));
        }
        RelativeLayout aerepRepeatItemNever = root.findViewById(R.id.aerep_repeat_item_never);
        if (aerepRepeatItemNever == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.aerep_repeat_item_never));
        }
        TextView aerepItemNeverTitleView = root.findViewById(R.id.aerep_item_never_title_view);
        if (aerepItemNeverTitleView == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.aerep_item_never_title_view));
        }
        ImageView aerepItemNeverStateView = root.findViewById(R.id.aerep_item_never_state_view);
        if (aerepItemNeverStateView == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.aerep_item_never_state_view));
        }
        RelativeLayout aerepRepeatEndItemByDate = root.findViewById(R.id.aerep_repeat_end_item_by_date);
        if (aerepRepeatEndItemByDate == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.aerep_repeat_end_item_by_date));
        }
        TextView aerepItemEndByDateTitleView = root.findViewById(R.id.aerep_item_end_by_date_title_view);
        if (aerepItemEndByDateTitleView == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.aerep_item_end_by_date_title_view));
        }
        ImageView aerepItemEndByDateStateView = root.findViewById(R.id.aerep_item_end_by_date_state_view);
        if (aerepItemEndByDateStateView == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.aerep_item_end_by_date_state_view));
        }
        // The lookup's generic return type is inferred as AgendaDatePickerView. A view of another
        // class under this id fails with ClassCastException at the assignment instead of reaching
        // the null check.
        AgendaDatePickerView aerepItemEndByDateSelectView = root.findViewById(R.id.aerep_item_end_by_date_select_view);
        if (aerepItemEndByDateSelectView == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.aerep_item_end_by_date_select_view));
        }
        RelativeLayout aerepRepeatItemEndByCount = root.findViewById(R.id.aerep_repeat_item_end_by_count);
        if (aerepRepeatItemEndByCount == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.aerep_repeat_item_end_by_count));
        }
        TextView aerepItemEndByCountTitleView = root.findViewById(R.id.aerep_item_end_by_count_title_view);
        if (aerepItemEndByCountTitleView == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.aerep_item_end_by_count_title_view));
        }
        ImageView aerepItemEndByCountStateView = root.findViewById(R.id.aerep_item_end_by_count_state_view);
        if (aerepItemEndByCountStateView == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.aerep_item_end_by_count_state_view));
        }
        FrameLayout aerepItemEndByCountWheelContainer = root.findViewById(R.id.aerep_item_end_by_count_wheel_container);
        if (aerepItemEndByCountWheelContainer == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.aerep_item_end_by_count_wheel_container));
        }
        // The same inference applies to the generic picker type; its PickerItem argument is not
        // checked at run time.
        KiiSectionPicker<app.calendar.datepicker.PickerItem> aerepItemEndByCountWheelView = root.findViewById(R.id.aerep_item_end_by_count_wheel_view);
        if (aerepItemEndByCountWheelView == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.aerep_item_end_by_count_wheel_view));
        }
        // Reached only after all eighteen lookups succeed; the cast fails if the layout's root is
        // not a LinearLayout.
        return new AgendaEditRepeatEndPickerBinding((LinearLayout) root, aerepTitleBarLayout, aerepCancelView, aerepTitleView, aerepCompleteView, aerepTitleDividerView, aerepRepeatItemContainer, aerepRepeatItemNever, aerepItemNeverTitleView, aerepItemNeverStateView, aerepRepeatEndItemByDate, aerepItemEndByDateTitleView, aerepItemEndByDateStateView, aerepItemEndByDateSelectView, aerepRepeatItemEndByCount, aerepItemEndByCountTitleView, aerepItemEndByCountStateView, aerepItemEndByCountWheelContainer, aerepItemEndByCountWheelView);
    }
}
