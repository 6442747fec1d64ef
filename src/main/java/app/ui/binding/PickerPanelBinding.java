/*
 * Binds a panel with an icon, a title, a TabSelectorView and five KiiSectionPicker views under a
 * ConstraintLayout root, which getRoot returns. The constructor fills the fields once.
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
import com.zalnevan.dotdrip.common.widget.TabSelectorView;

public final class PickerPanelBinding implements ViewBinding {
    public final ImageView icon;
    public final KiiSectionPicker secondPicker;
    public final KiiSectionPicker thirdPicker;
    public final ConstraintLayout rootView;
    public final TextView title;
    public final KiiSectionPicker fifthPicker;
    public final KiiSectionPicker firstPicker;
    public final TabSelectorView tabSelector;
    public final KiiSectionPicker fourthPicker;

    /**
     * Positions decide the fields: root 1st, icon 2nd, title 3rd, tabSelector 5th, and the five
     * pickers 8th to 12th in order as firstPicker to fifthPicker. Since the pickers share one
     * type, a reordered call still compiles but connects each picker to the wrong field.
     */
    public PickerPanelBinding(ConstraintLayout constraintLayout, ImageView imageView, TextView textView, LinearLayout linearLayout, TabSelectorView tabSelectorView, RelativeLayout relativeLayout, View view, KiiSectionPicker kiiSectionPicker, KiiSectionPicker kiiSectionPicker2, KiiSectionPicker kiiSectionPicker3, KiiSectionPicker kiiSectionPicker4, KiiSectionPicker kiiSectionPicker5) {
        this.rootView = constraintLayout;
        this.icon = imageView;
        this.title = textView;
        this.tabSelector = tabSelectorView;
        this.firstPicker = kiiSectionPicker;
        this.secondPicker = kiiSectionPicker2;
        this.thirdPicker = kiiSectionPicker3;
        this.fourthPicker = kiiSectionPicker4;
        this.fifthPicker = kiiSectionPicker5;
    }

    @Override // androidx.viewbinding.ViewBinding
    public View getRoot() {
        return this.rootView;
    }
}
