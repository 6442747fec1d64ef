/*
 * Opens a year-and-month picker when clicked, but only while the calendar sub-fragment is current.
 * The picker starts at the view model's selected date and uses the solar calendar. Its checkbox is
 * hidden, and picks are reported to an AgendaCalendarDateListener bound to the same agenda
 * fragment.
 */
package app.agenda.summary;

import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.base.BaseFragment;
import app.calendar.core.CalendarType;
import app.calendar.datepicker.DatePickerDialog;

public final class DatePickerClickListener implements View.OnClickListener {
    public final AgendaFragment owner;

    public DatePickerClickListener(AgendaFragment agendaFragment) {
        owner = agendaFragment;
    }

    @Override
    public final void onClick(View view) {
        AgendaFragment editable = owner;
        int defaultTab = AgendaFragment.defaultTab;
        BaseFragment baseFragment = editable.currentFragment;
        // With any other current sub-fragment, or none, the click does nothing.
        if (baseFragment != null && (baseFragment instanceof AgendaCalendarFragment)) {
            DatePickerDialog dateTimePicker = new DatePickerDialog();
            dateTimePicker.setCalendar(editable.getAgendaViewModel().selectedDate.getValue());
            dateTimePicker.setModeAndType(CalendarType.SOLAR, DatePickerDialog.DisplayMode.SHOW_YEAR_MONTH);
            dateTimePicker.setHideCheckBox(true);
            dateTimePicker.setTitle("选择月份");
            dateTimePicker.setDatePickerEventListener(new AgendaCalendarDateListener(editable));
            // Showing is skipped unless the fragment is attached, since its child fragment manager
            // is needed; setTransition(0) shows the dialog with no transition animation.
            if (editable.isAdded()) {
                FragmentManager childFragmentManager = editable.getChildFragmentManager();
                FragmentTransaction transaction = childFragmentManager.beginTransaction();
                transaction.setTransition(0);
                dateTimePicker.showWithTransaction(transaction, "date_picker");
            }
        }
    }
}
