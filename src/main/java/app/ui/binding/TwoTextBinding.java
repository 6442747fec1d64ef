/*
 * Keeps a title and a subtitle text view under a LinearLayout root, which getRoot returns.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;

public final class TwoTextBinding implements ViewBinding {
    public final TextView title;
    public final TextView subtitle;
    public final LinearLayout rootView;

    /**
     * The first TextView becomes title and the second subtitle, so swapping them only changes
     * which text appears where.
     */
    public TwoTextBinding(LinearLayout linearLayout, TextView textView, TextView textView2) {
        this.rootView = linearLayout;
        this.title = textView;
        this.subtitle = textView2;
    }

    @Override // androidx.viewbinding.ViewBinding
    public View getRoot() {
        return this.rootView;
    }
}
