/*
 * Gives an editor screen field access to its icon, title, name and note inputs, two dividers and a
 * save label, all under a LinearLayout root returned by getRoot(). The values are set once by the
 * constructor from views the caller has already found.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class NoteEditorBinding implements ViewBinding
{
    public final View bottomDivider;

    public final View dividerView;

    /**
     * etName and etNote share the AppCompatEditText type, so swapping their constructor positions
     * would compile and bind each input to the other's field.
     */
    public final AppCompatEditText etName;

    public final AppCompatEditText etNote;

    public final ImageView iconView;

    public final LinearLayout root;

    public final TextView saveText;

    public final TextView titleView;

    public NoteEditorBinding(LinearLayout root, ImageView iconView, TextView titleView,
                             AppCompatEditText etName, View dividerView, ConstraintLayout topTab,
                             View bottomDivider, AppCompatEditText etNote, TextView saveText)
    {
        this.root = root;
        this.iconView = iconView;
        this.titleView = titleView;
        this.etName = etName;
        this.dividerView = dividerView;
        this.bottomDivider = bottomDivider;
        this.etNote = etNote;
        this.saveText = saveText;
    }

    @Override
    public View getRoot()
    {
        return root;
    }
}
