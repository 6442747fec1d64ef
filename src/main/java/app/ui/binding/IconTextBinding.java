/*
 * Holds left and right icons and a title of a ConstraintLayout row, with that root returned by
 * getRoot.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class IconTextBinding implements ViewBinding {
    public final ImageView leftIcon;
    public final ImageView rightIcon;
    public final ConstraintLayout rootView;
    public final TextView title;

    /**
     * The first ImageView becomes leftIcon and the second rightIcon. Both have the same type, so
     * their order is the only thing that tells them apart.
     */
    public IconTextBinding(ConstraintLayout constraintLayout, ImageView imageView, ImageView imageView2, TextView textView) {
        this.rootView = constraintLayout;
        this.leftIcon = imageView;
        this.rightIcon = imageView2;
        this.title = textView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public View getRoot() {
        return this.rootView;
    }
}
