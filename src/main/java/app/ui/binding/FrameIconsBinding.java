/*
 * Holds three image views and a label inside a FrameLayout root, which getRoot returns.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;

public final class FrameIconsBinding implements ViewBinding {
    public final TextView label;
    public final ImageView firstIcon;
    public final ImageView secondIcon;
    public final FrameLayout rootView;
    public final ImageView thirdIcon;

    /**
     * The three ImageView arguments become firstIcon, secondIcon and thirdIcon in order, and the
     * trailing TextView becomes label.
     */
    public FrameIconsBinding(FrameLayout frameLayout, ImageView imageView, ImageView imageView2, ImageView imageView3, TextView textView) {
        this.rootView = frameLayout;
        this.firstIcon = imageView;
        this.secondIcon = imageView2;
        this.thirdIcon = imageView3;
        this.label = textView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public View getRoot() {
        return this.rootView;
    }
}
