/*
 * Binds the notify_event_entry_dialog layout: a LinearLayout root with a check box, a close icon
 * and four text views. Only inflate builds it, because the constructor is private. inflate looks
 * each view up and casts it without a null check, so a missing id leaves that field null instead
 * of failing the inflate.
 */
package zalnevan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import zalnevan.calendar.R;

/**
 * View binding of layout notify_event_entry_dialog (the reminder pop-up over home).
 */
public final class NotifyEventEntryDialogBinding implements ViewBinding
{
    public final LinearLayout root;

    /**
     * In the agenda test, clicking this check in the reminder dialog is followed by exactly one
     * completion record for that day.
     */
    public final CheckBox notifyEventEntryCheck;

    public final ImageView notifyEventEntryClose;

    public final TextView notifyEventEntryContent;

    public final TextView notifyEventEntryGet;

    public final TextView notifyEventEntrySee;

    public final TextView notifyEventEntryTime;

    /**
     * Private, so inflate is the only way to make one; the arguments are stored under the longer
     * field names.
     */
    private NotifyEventEntryDialogBinding(LinearLayout root, CheckBox check, ImageView close,
                                          TextView content, TextView get, TextView see, TextView time)
    {
        this.root = root;
        this.notifyEventEntryCheck = check;
        this.notifyEventEntryClose = close;
        this.notifyEventEntryContent = content;
        this.notifyEventEntryGet = get;
        this.notifyEventEntrySee = see;
        this.notifyEventEntryTime = time;
    }

    @Override
    public View getRoot()
    {
        return root;
    }

    public static NotifyEventEntryDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent)
    {
        // attachToRoot is false, so view is the layout's own root; the cast below needs it to be a
        // LinearLayout.
        View view = inflater.inflate(R.layout.notify_event_entry_dialog, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        // The lookups run in argument order. A view of the wrong class under one of these ids
        // fails with ClassCastException.
        return new NotifyEventEntryDialogBinding((LinearLayout) view,
            (CheckBox) view.findViewById(R.id.notify_event_entry_check),
            (ImageView) view.findViewById(R.id.notify_event_entry_close),
            (TextView) view.findViewById(R.id.notify_event_entry_content),
            (TextView) view.findViewById(R.id.notify_event_entry_get),
            (TextView) view.findViewById(R.id.notify_event_entry_see),
            (TextView) view.findViewById(R.id.notify_event_entry_time));
    }
}
