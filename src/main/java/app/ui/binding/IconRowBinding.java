/*
 * Holds an icon and a title inside a ConstraintLayout row and hands back that root from getRoot.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class IconRowBinding implements ViewBinding {
    public final ImageView icon;
    public final ConstraintLayout rootView;
    public final TextView title;

    /**
     * The root given here is what getRoot() returns.
     */
    public IconRowBinding(ConstraintLayout constraintLayout, ImageView imageView, TextView textView) {
        // No argument is checked here, so null values pass straight into the final fields.
        this.rootView = constraintLayout;
        this.icon = imageView;
        this.title = textView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public View getRoot() {
        return this.rootView;
    }
}
