/*
 * Binds a card with an icon, a title and three KiiSectionPicker views under a ConstraintLayout
 * root. The constructor fills the fields once, and getRoot returns that root.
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

public final class ThreePickerBinding implements ViewBinding {
    public final ImageView icon;
    public final KiiSectionPicker secondPicker;
    public final ConstraintLayout rootView;
    public final TextView title;
    public final KiiSectionPicker thirdPicker;
    public final KiiSectionPicker firstPicker;

    /**
     * Fields take these positions: root 1st, icon 2nd, title 3rd, and firstPicker, secondPicker
     * and thirdPicker from the 8th, 9th and 10th. The layouts, plain View and the 7th and 11th
     * TextViews have no field. Keep the order fixed when calling.
     */
    public ThreePickerBinding(ConstraintLayout constraintLayout, ImageView imageView, TextView textView, LinearLayout linearLayout, RelativeLayout relativeLayout, View view, TextView textView2, KiiSectionPicker kiiSectionPicker, KiiSectionPicker kiiSectionPicker2, KiiSectionPicker kiiSectionPicker3, TextView textView3) {
        this.rootView = constraintLayout;
        this.icon = imageView;
        this.title = textView;
        this.firstPicker = kiiSectionPicker;
        this.secondPicker = kiiSectionPicker2;
        this.thirdPicker = kiiSectionPicker3;
    }

    @Override // androidx.viewbinding.ViewBinding
    public View getRoot() {
        return this.rootView;
    }
}
