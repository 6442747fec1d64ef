/*
 * Holds an icon with title, content and tag labels under a ConstraintLayout root. The constructor
 * stores each passed view in a final field, and getRoot() returns root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ThreeLabelBinding implements ViewBinding
{
    public final ImageView ivIcon;

    public final ConstraintLayout root;

    public final TextView tvContent;

    public final TextView tvTag;

    public final TextView tvTitle;

    /**
     * The three labels share the TextView type, so their argument order alone ties each one to its
     * field.
     */
    public ThreeLabelBinding(ConstraintLayout root, ImageView ivIcon, TextView tvContent, TextView tvTag,
                             TextView tvTitle)
    {
        this.root = root;
        this.ivIcon = ivIcon;
        this.tvContent = tvContent;
        this.tvTag = tvTag;
        this.tvTitle = tvTitle;
    }

    @Override
    public View getRoot()
    {
        return root;
    }
}
