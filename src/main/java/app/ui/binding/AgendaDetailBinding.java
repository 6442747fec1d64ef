/*
 * Holds final references to the views of a layout with a title, a week selector, several icons and
 * six panels, so callers can use them without repeated lookups. The constructor sets every field
 * once, and getRoot returns the top ConstraintLayout, as the ViewBinding contract requires.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zalnevan.dotdrip.uipages.agenda.widget.AgendaWeekSelector;

public final class AgendaDetailBinding implements ViewBinding {
    public final ImageView closeIcon;
    public final ImageView firstIcon;
    public final ConstraintLayout firstPanel;
    public final ImageView fourthIcon;
    public final ConstraintLayout fourthPanel;
    public final ConstraintLayout fifthPanel;
    public final ImageView icon;
    public final ConstraintLayout rootView;
    public final ImageView secondIcon;
    public final ConstraintLayout secondPanel;
    public final ConstraintLayout sixthPanel;
    public final TextView title;
    public final ImageView thirdIcon;
    public final ConstraintLayout thirdPanel;
    public final ImageView weekIcon;
    public final AgendaWeekSelector weekSelector;

    /**
     * Arguments are matched by position, so callers must keep this order: root 1st, icon 2nd,
     * weekIcon 4th, weekSelector 6th, firstIcon to fourthIcon 7th, 9th, 11th and 13th, firstPanel
     * to sixthPanel 15th through 20th, closeIcon 21st and title 22nd. No argument is checked, so a
     * null passed in stays null in its field.
     */
    public AgendaDetailBinding(ConstraintLayout constraintLayout, ImageView imageView, TextView textView, ImageView imageView2, TextView textView2, AgendaWeekSelector agendaWeekSelector, ImageView imageView3, TextView textView3, ImageView imageView4, TextView textView4, ImageView imageView5, TextView textView5, ImageView imageView6, TextView textView6, ConstraintLayout constraintLayout2, ConstraintLayout constraintLayout3, ConstraintLayout constraintLayout4, ConstraintLayout constraintLayout5, ConstraintLayout constraintLayout6, ConstraintLayout constraintLayout7, ImageView imageView7, TextView textView7, LinearLayout linearLayout, RelativeLayout relativeLayout, View view, TextView textView8) {
        this.rootView = constraintLayout;
        this.icon = imageView;
        this.weekIcon = imageView2;
        this.weekSelector = agendaWeekSelector;
        this.firstIcon = imageView3;
        this.secondIcon = imageView4;
        this.thirdIcon = imageView5;
        this.fourthIcon = imageView6;
        this.firstPanel = constraintLayout2;
        this.secondPanel = constraintLayout3;
        this.thirdPanel = constraintLayout4;
        this.fourthPanel = constraintLayout5;
        this.fifthPanel = constraintLayout6;
        this.sixthPanel = constraintLayout7;
        this.closeIcon = imageView7;
        this.title = textView7;
    }

    @Override // androidx.viewbinding.ViewBinding
    public View getRoot() {
        return this.rootView;
    }
}
