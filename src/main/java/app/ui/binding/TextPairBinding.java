package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Title and subtitle pair inside a ConstraintLayout root. tvTitle comes before tvSubTitle in the
 * constructor.
 */
public final class TextPairBinding implements g.x.a
{
    public final ConstraintLayout root;

    public final TextView tvSubTitle;

    public final TextView tvTitle;

    public TextPairBinding(ConstraintLayout root, TextView tvTitle, TextView tvSubTitle,
                           TextView topDivider, TextView bottomDivider)
    {
        this.root = root;
        this.tvSubTitle = tvSubTitle;
        this.tvTitle = tvTitle;
    }

    @Override
    public View b()
    {
        return root;
    }
}
