/*
 * Holds an icon, title, subtitle and RecyclerView under a LinearLayout root, which getRoot
 * returns.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class RecyclerTextBinding implements ViewBinding {
    public final ImageView icon;
    public final RecyclerView recyclerView;
    public final LinearLayout rootView;
    public final TextView subtitle;
    public final TextView title;

    /**
     * Every argument is kept. Note that the subtitle comes last, after the RecyclerView, while the
     * title comes third.
     */
    public RecyclerTextBinding(LinearLayout linearLayout, ImageView imageView, TextView textView, RecyclerView recyclerView2, TextView textView2) {
        this.rootView = linearLayout;
        this.icon = imageView;
        this.title = textView;
        this.recyclerView = recyclerView2;
        this.subtitle = textView2;
    }

    @Override // androidx.viewbinding.ViewBinding
    public View getRoot() {
        return this.rootView;
    }
}
