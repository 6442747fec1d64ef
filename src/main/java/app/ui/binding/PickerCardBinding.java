/*
 * Holds an icon, a title and a KiiSectionPicker of a ConstraintLayout card, with that root
 * returned by getRoot.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zalnevan.dotdrip.common.picker.KiiSectionPicker;

public final class PickerCardBinding implements ViewBinding {
    public final ImageView icon;
    public final KiiSectionPicker picker;
    public final ConstraintLayout rootView;
    public final TextView title;

    /**
     * Fields come from fixed positions: root 1st, icon 2nd, title 3rd and picker 8th. The
     * LinearLayout, RelativeLayout, plain View and the other two TextViews have no field, so
     * callers must pass them only to keep the positions aligned.
     */
    public PickerCardBinding(ConstraintLayout constraintLayout, ImageView imageView, TextView textView, LinearLayout linearLayout, RelativeLayout relativeLayout, View view, TextView textView2, KiiSectionPicker kiiSectionPicker, TextView textView3) {
        this.rootView = constraintLayout;
        this.icon = imageView;
        this.title = textView;
        this.picker = kiiSectionPicker;
    }

    @Override // androidx.viewbinding.ViewBinding
    public View getRoot() {
        return this.rootView;
    }
}
