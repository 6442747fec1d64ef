/*
 * Holds four text views of a ConstraintLayout row and returns that root from getRoot.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class FourTextBinding implements ViewBinding {
    public final TextView firstText;
    public final TextView fourthText;
    public final ConstraintLayout rootView;
    public final TextView secondText;
    public final TextView thirdText;

    /**
     * The four TextView arguments map in order to firstText through fourthText. Because they share
     * one type, a wrong order still compiles and simply shows text in the wrong view.
     */
    public FourTextBinding(ConstraintLayout constraintLayout, TextView textView, TextView textView2, TextView textView3, TextView textView4) {
        this.rootView = constraintLayout;
        this.firstText = textView;
        this.secondText = textView2;
        this.thirdText = textView3;
        this.fourthText = textView4;
    }

    @Override // androidx.viewbinding.ViewBinding
    public View getRoot() {
        return this.rootView;
    }
}
