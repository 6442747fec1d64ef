package agenda.remind.picker;

import android.view.View;

public final class ApplyClickListener implements View.OnClickListener {
    public final AgendaTimePickerSheet owner;

    public ApplyClickListener(AgendaTimePickerSheet owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        AgendaTimePickerSheet owner = this.owner;
        AgendaTimePickerSheet.OnTimeSelectedListener listener = owner.selectedListener;
        // The fields are read only when a listener exists; otherwise the sheet just closes.
        if (listener != null) {
            // New start and end objects are built on every click, so each call gets its own pair.
            AgendaTimePickerSheet.TimeValue start = new AgendaTimePickerSheet.TimeValue();
            start.year = owner.startYear;
            start.month = owner.startMonth;
            start.day = owner.startDay;
            start.hour = owner.startHour;
            start.minute = owner.startMinute;
            AgendaTimePickerSheet.TimeValue end = new AgendaTimePickerSheet.TimeValue();
            end.year = owner.endYear;
            end.month = owner.endMonth;
            end.day = owner.endDay;
            end.hour = owner.endHour;
            end.minute = owner.endMinute;
            // Start comes first and end second.
            listener.onTimeSelected(start, end);
        }
        // The dialog closes after the listener returns, or at once if there is none.
        owner.dismissDialog();
    }
}
