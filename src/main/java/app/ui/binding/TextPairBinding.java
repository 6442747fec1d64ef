/*
 * Exposes a title label and a subtitle label under a ConstraintLayout root. All are set once by
 * the constructor, and getRoot() returns root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class TextPairBinding implements ViewBinding
{
    public final ConstraintLayout root;

    public final TextView tvSubTitle;

    public final TextView tvTitle;

    /**
     * tvTitle comes second and tvSubTitle third among the arguments, though the fields are
     * assigned in the opposite order.
     */
    public TextPairBinding(ConstraintLayout root, TextView tvTitle, TextView tvSubTitle,
                           TextView topDivider, TextView bottomDivider)
    {
        this.root = root;
        this.tvSubTitle = tvSubTitle;
        this.tvTitle = tvTitle;
    }

    @Override
    public View getRoot()
    {
        return root;
    }
}
