package app.calendar.datepicker;

import android.widget.CompoundButton;

import kotlin.jvm.internal.Intrinsics;

/**
 * Listener for the mode switch of a date picker dialog.
 *
 * Unless the dialog shows year and month only, this listener toggles
 * between "Show Month and Day" and "Show Year, Month and Day". When the
 * mode changes, it updates the dialog's `showType` and refreshes the layout.
 */
public final class ModeSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final DatePickerDialog panel;

    /**
     * Initializes the listener with a reference to the `DatePickerDialog`.
     *
     * @param panel The date picker dialog that owns this listener.
     */
    public ModeSwitchListener(DatePickerDialog panel) {
        this.panel = panel;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        DatePickerDialog panel1 = panel;
        int value = DatePickerDialog.DEFAULT_INDEX;

        Intrinsics.checkNotNullParameter(panel1, "this$0");
        DatePickerDialog.DisplayMode type = panel1.showType;

        // In year-and-month mode the switch has no effect and the layout is left alone.
        if (type == DatePickerDialog.DisplayMode.SHOW_YEAR_MONTH) return;

        // Checked selects month-and-day; unchecked selects year-month-day.
        DatePickerDialog.DisplayMode mode = checked ? DatePickerDialog.DisplayMode.SHOW_MONTH_DAY : DatePickerDialog.DisplayMode.SHOW_YEAR_MONTH_DAY;

        // Skips the layout refresh when the mode is unchanged.
        if (type == mode) return;

        panel1.showType = mode;

        panel1.updateLayout();
    }
}
