package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;

/** Four-column text row binding for linear layout. */
public final class FourTextLinearBinding implements ViewBinding {

    /** Root layout view. */
    @NonNull public final LinearLayout root;

    /** First column text view. */
    @NonNull public final TextView textOne;

    /** Second column text view. */
    @NonNull public final TextView textTwo;

    /** Third column text view. */
    @NonNull public final TextView textThree;

    /**
     * Constructs a FourTextLinearBinding.
     *
     * @param root The root layout view
     * @param textOne The first column text view
     * @param textTwo The second column text view
     * @param textThree The third column text view
     * @param textFour The fourth column text view, not kept by the binding
     */
    public FourTextLinearBinding(
            @NonNull LinearLayout root,
            @NonNull TextView textOne,
            @NonNull TextView textTwo,
            @NonNull TextView textThree,
            @NonNull TextView textFour) {
        // Four same-typed TextViews arrive in a row, and the first three are stored in the order
        // given. A caller that shifts them by one binds the wrong columns without a compile error.
        this.root = root;
        this.textOne = textOne;
        this.textTwo = textTwo;
        this.textThree = textThree;
    }

    /**
     * Returns root unchanged.
     */
    @NonNull
    @Override
    public View getRoot() {
        return root;
    }
}
