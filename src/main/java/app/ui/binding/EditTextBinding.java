/*
 * Groups an editable field with its label, hint and counter text views under a LinearLayout root,
 * which getRoot returns.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;

public final class EditTextBinding implements ViewBinding {
    public final AppCompatEditText editText;
    public final TextView hint;
    public final TextView label;
    public final LinearLayout rootView;
    public final TextView counter;

    /**
     * All four views are kept, in argument order: label, hint, editText, counter. Swapping the two
     * leading TextViews would swap label and hint without any error.
     */
    public EditTextBinding(LinearLayout linearLayout, TextView textView, TextView textView2, AppCompatEditText appCompatEditText, TextView textView3) {
        this.rootView = linearLayout;
        this.label = textView;
        this.hint = textView2;
        this.editText = appCompatEditText;
        this.counter = textView3;
    }

    @Override // androidx.viewbinding.ViewBinding
    public View getRoot() {
        return this.rootView;
    }
}
