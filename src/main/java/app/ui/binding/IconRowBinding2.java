package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;

/**
 * Row with a name label and several icons. root is typed as plain View, so getRoot() returns it without a
 * narrower type.
 */
public final class IconRowBinding2 implements ViewBinding
{
    public final ImageView globe;

    public final ImageView ivColor;

    public final ImageView ivPeople;

    public final View root;

    public final TextView tvName;

    public IconRowBinding2(View root, ImageView calendar, TextView tvName, ImageView globe, ImageView lock,
                           ImageView ivColor, ImageView ivPeople)
    {
        this.root = root;
        this.tvName = tvName;
        this.globe = globe;
        this.ivColor = ivColor;
        this.ivPeople = ivPeople;
    }

    @Override
    public View getRoot()
    {
        return root;
    }
}
