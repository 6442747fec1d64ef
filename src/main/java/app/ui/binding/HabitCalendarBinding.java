/*
 * Collects the views of the habit calendar screen: header icons, a switch row, a weeks list with
 * its underline and data label, and the custom weeks view. It is built from views already found
 * elsewhere, and nothing here inflates or checks them. Each field is whatever the caller passed,
 * null included.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zalnevan.dotdrip.modules.calendar.widget.SimpleWeekHeader;
import com.zalnevan.dotdrip.modules.habit.widget.HabitCalendarWeeksView;

/**
 * Typed view references for the habit calendar screen. Fields are set once in the constructor, and
 * root, declared last, is what getRoot() returns.
 */
public final class HabitCalendarBinding implements ViewBinding
{
    public final ImageView hcLeftIcon;

    public final ImageView hcRightIcon;

    public final ImageView icEvent;

    public final ImageView ivSearch;

    public final LinearLayout llSwitch;

    public final RecyclerView weeksList;

    public final View weeksUnderline;

    public final TextView weeksViewData;

    public final HabitCalendarWeeksView weeksView;

    /**
     * Arguments are positional, and hcLeftIcon, hcRightIcon, icEvent and ivSearch are all
     * ImageViews, so an ordering mistake compiles and binds the wrong icon.
     */
    public HabitCalendarBinding(FrameLayout root, SimpleWeekHeader weekHeader, ImageView hcLeftIcon,
                                ImageView hcRightIcon, ImageView icEvent, ImageView ivSearch,
                                LinearLayout llSwitch, RelativeLayout ui, RecyclerView weeksList,
                                View weeksUnderline, TextView weeksViewData, HabitCalendarWeeksView weeksView)
    {
        // Assignment order here does not depend on declaration order; every final field is set
        // before the constructor returns.
        this.root = root;
        this.hcLeftIcon = hcLeftIcon;
        this.hcRightIcon = hcRightIcon;
        this.icEvent = icEvent;
        this.ivSearch = ivSearch;
        this.llSwitch = llSwitch;
        this.weeksList = weeksList;
        this.weeksUnderline = weeksUnderline;
        this.weeksViewData = weeksViewData;
        this.weeksView = weeksView;
    }

    @Override
    public View getRoot()
    {
        return root;
    }

    public final FrameLayout root;
}
