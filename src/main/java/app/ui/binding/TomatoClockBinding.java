package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zalnevan.dotdrip.modules.tomato.widget.TomatoClockView;

/**
 * References into the tomato clock layout. ui is its top view and is what getRoot() returns.
 */
public final class TomatoClockBinding implements ViewBinding
{
    public final TextView CID_TIME;

    public final TextView CID_TITLE;

    public final TextView countText;

    public final RelativeLayout ctlContainer;

    public final TextView labelText;

    public final TextView markText;

    public final ConstraintLayout ui;

    /**
     * Five TextView parameters in a row mean a misordered call still compiles. The order is title,
     * time, mark, count, label.
     */
    public TomatoClockBinding(ConstraintLayout ui, RelativeLayout ctlContainer, TextView CID_TITLE,
                              TextView CID_TIME, TextView markText, TextView countText, TextView labelText,
                              TomatoClockView view)
    {
        this.ui = ui;
        this.ctlContainer = ctlContainer;
        this.CID_TITLE = CID_TITLE;
        this.CID_TIME = CID_TIME;
        this.markText = markText;
        this.countText = countText;
        this.labelText = labelText;
    }

    @Override
    public View getRoot()
    {
        return ui;
    }
}
