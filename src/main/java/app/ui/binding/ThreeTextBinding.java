/*
 * Holds three text views of a LinearLayout row, with that root returned by getRoot.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;

public final class ThreeTextBinding implements ViewBinding {
    public final TextView firstText;
    public final TextView secondText;
    public final LinearLayout rootView;
    public final TextView thirdText;

    /**
     * firstText, secondText and thirdText take the second, third and fourth arguments. The fifth
     * TextView has no field.
     */
    public ThreeTextBinding(LinearLayout linearLayout, TextView textView, TextView textView2, TextView textView3, TextView textView4) {
        this.rootView = linearLayout;
        this.firstText = textView;
        this.secondText = textView2;
        this.thirdText = textView3;
    }

    @Override // androidx.viewbinding.ViewBinding
    public View getRoot() {
        return this.rootView;
    }
}
