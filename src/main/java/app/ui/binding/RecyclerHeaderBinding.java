/*
 * Keeps an icon, a title and a RecyclerView under a ConstraintLayout root, which getRoot returns.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class RecyclerHeaderBinding implements ViewBinding {
    public final ImageView icon;
    public final RecyclerView recyclerView;
    public final ConstraintLayout rootView;
    public final TextView title;

    /**
     * root, icon, title and recyclerView come from the first four arguments in order. The last
     * three arguments are not held by any field.
     */
    public RecyclerHeaderBinding(ConstraintLayout constraintLayout, ImageView imageView, TextView textView, RecyclerView recyclerView2, RelativeLayout relativeLayout, View view, TextView textView2) {
        this.rootView = constraintLayout;
        this.icon = imageView;
        this.title = textView;
        this.recyclerView = recyclerView2;
    }

    @Override // androidx.viewbinding.ViewBinding
    public View getRoot() {
        return this.rootView;
    }
}
