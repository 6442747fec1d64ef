/*
 * Holds the views of a screen that shows a HabitCompletionProgressView, four labels, an icon, a
 * list and a divider under a LinearLayout root. The constructor fills the fields once, and getRoot
 * returns that root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zalnevan.dotdrip.modules.habit.widget.HabitCompletionProgressView;

public final class HabitProgressBinding implements ViewBinding {
    public final TextView firstLabel;
    public final TextView fourthLabel;
    public final ImageView icon;
    public final HabitCompletionProgressView progressView;
    public final RecyclerView recyclerView;
    public final LinearLayout rootView;
    public final TextView secondLabel;
    public final TextView thirdLabel;
    public final View divider;

    /**
     * Fields take these positions: root 1st, icon 2nd, progressView 7th, recyclerView 9th,
     * firstLabel to fourthLabel 10th to 13th and divider 15th. Arguments 3 to 6, 8 and 14 have no
     * field here. Passing views in another order would bind the wrong labels without any error.
     */
    public HabitProgressBinding(LinearLayout linearLayout, ImageView imageView, LinearLayout linearLayout2, LinearLayout linearLayout3, LinearLayout linearLayout4, LinearLayout linearLayout5, HabitCompletionProgressView habitCompletionProgressView, RelativeLayout relativeLayout, RecyclerView recyclerView2, TextView textView, TextView textView2, TextView textView3, TextView textView4, TextView textView5, View view) {
        this.rootView = linearLayout;
        this.icon = imageView;
        this.progressView = habitCompletionProgressView;
        this.recyclerView = recyclerView2;
        this.firstLabel = textView;
        this.secondLabel = textView2;
        this.thirdLabel = textView3;
        this.fourthLabel = textView4;
        this.divider = view;
    }

    @Override // androidx.viewbinding.ViewBinding
    public View getRoot() {
        return this.rootView;
    }
}
