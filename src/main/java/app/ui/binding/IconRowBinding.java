package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Binds an icon and a title on a ConstraintLayout root.
 */
public final class IconRowBinding implements g.x.a {
    public final ImageView icon;
    public final ConstraintLayout rootView;
    public final TextView title;

    /**
     * The root given here is what b() returns.
     */
    public IconRowBinding(ConstraintLayout constraintLayout, ImageView imageView, TextView textView) {
        this.rootView = constraintLayout;
        this.icon = imageView;
        this.title = textView;
    }

    @Override // g.x.a
    public View b() {
        return this.rootView;
    }
}
