package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Binds a single title on a ConstraintLayout root.
 */
public final class TitleRowBinding implements g.x.a {
    public final ConstraintLayout rootView;
    public final TextView title;

    public TitleRowBinding(ConstraintLayout constraintLayout, TextView textView) {
        this.rootView = constraintLayout;
        this.title = textView;
    }

    @Override // g.x.a
    public View b() {
        return this.rootView;
    }
}
