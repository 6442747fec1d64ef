/*
 * Holds an icon, a title and a RecyclerView under a LinearLayout root, which getRoot returns.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class RecyclerItemBinding implements ViewBinding {
    public final ImageView icon;
    public final RecyclerView recyclerView;
    public final LinearLayout rootView;
    public final TextView title;

    /**
     * All four arguments are stored in order: root, icon, title, recyclerView. None are checked,
     * so a null stays null.
     */
    public RecyclerItemBinding(LinearLayout linearLayout, ImageView imageView, TextView textView, RecyclerView recyclerView2) {
        this.rootView = linearLayout;
        this.icon = imageView;
        this.title = textView;
        this.recyclerView = recyclerView2;
    }

    @Override // androidx.viewbinding.ViewBinding
    public View getRoot() {
        return this.rootView;
    }
}
