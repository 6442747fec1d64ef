/*
 * Keeps final references to the views of a page with a header, previous, next and today icons, a
 * KiiSectionPicker, an AgendaDatePickerView and three content containers. The constructor fills
 * the fields, and getRoot returns the top ConstraintLayout.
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
import com.zalnevan.dotdrip.uipages.agenda.widget.AgendaDatePickerView;

public final class AgendaPageBinding implements ViewBinding {
    public final AgendaDatePickerView datePickerView;
    public final ImageView icon;
    public final ConstraintLayout rootView;
    public final TextView title;
    public final KiiSectionPicker datePicker;
    public final ConstraintLayout contentA;
    public final ConstraintLayout contentB;
    public final ConstraintLayout contentC;
    public final ConstraintLayout header;
    public final ImageView nextIcon;
    public final ImageView prevIcon;
    public final ImageView todayIcon;

    /**
     * Positions decide the fields: root 1st, icon 2nd, title 3rd, prevIcon 4th, header 6th,
     * datePicker 7th, datePickerView 8th, nextIcon 9th, todayIcon 11th, contentA 13th, contentB
     * 15th and contentC 16th. Keep this order when calling.
     */
    public AgendaPageBinding(ConstraintLayout constraintLayout, ImageView imageView, TextView textView, ImageView imageView2, TextView textView2, ConstraintLayout constraintLayout2, KiiSectionPicker kiiSectionPicker, AgendaDatePickerView agendaDatePickerView, ImageView imageView3, TextView textView3, ImageView imageView4, TextView textView4, ConstraintLayout constraintLayout3, LinearLayout linearLayout, ConstraintLayout constraintLayout4, ConstraintLayout constraintLayout5, RelativeLayout relativeLayout, View view, TextView textView5) {
        this.rootView = constraintLayout;
        this.icon = imageView;
        this.title = textView;
        this.prevIcon = imageView2;
        this.header = constraintLayout2;
        this.datePicker = kiiSectionPicker;
        this.datePickerView = agendaDatePickerView;
        this.nextIcon = imageView3;
        this.todayIcon = imageView4;
        this.contentA = constraintLayout3;
        this.contentB = constraintLayout4;
        this.contentC = constraintLayout5;
    }

    @Override // androidx.viewbinding.ViewBinding
    public View getRoot() {
        return this.rootView;
    }
}
