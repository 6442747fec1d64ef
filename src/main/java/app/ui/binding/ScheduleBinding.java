/*
 * Wraps a schedule screen built on a FrameLayout root, keeping the image view and the
 * ScheduleCalContainer as final fields that callers use directly. The constructor also receives
 * the screen's calendar, header and list widgets as arguments, and getRoot() returns root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;

import com.zalnevan.dotdrip.modules.calendar.month.CalendarMonthView;
import com.zalnevan.dotdrip.modules.calendar.weeks.CalendarWeeksView;
import com.zalnevan.dotdrip.modules.calendar.widget.SimpleWeekHeader;
import com.zalnevan.dotdrip.uipages.agenda.schedule.ScheduleCalContainer;
import com.zalnevan.dotdrip.uipages.agenda.schedule.ScheduleRecyclerView;
import com.zalnevan.dotdrip.uipages.agenda.schedule.ScheduleResizeLayout;

public final class ScheduleBinding implements ViewBinding
{
    public final ScheduleCalContainer CISH_DAY;

    public final ImageView imageView;

    public final FrameLayout root;

    /**
     * Arguments are positional; imageView and dragView are both ImageViews, so swapping them
     * compiles and binds the wrong image.
     */
    public ScheduleBinding(FrameLayout root, ImageView imageView, ScheduleCalContainer CISH_DAY,
                           ImageView dragView, ScheduleResizeLayout resizeLayout, SimpleWeekHeader weekHeader,
                           TextView tvCalData, CalendarMonthView monthView, FrameLayout eventsTabMask,
                           ScheduleRecyclerView recyclerView, CalendarWeeksView weeksView)
    {
        this.root = root;
        this.imageView = imageView;
        this.CISH_DAY = CISH_DAY;
    }

    @Override
    public View getRoot()
    {
        return root;
    }
}
