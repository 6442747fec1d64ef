/*
 * Holds a four-cell grid under a ConstraintLayout root. Each cell has an image and a title, and
 * cells two to four also have a FrameLayout. The constructor stores every passed view in a final
 * field in cell order, and getRoot() returns root. It follows the same layout as FrameGridBinding,
 * with a fourth cell added.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ImageGridBinding implements ViewBinding
{
    public final ConstraintLayout root;

    public final ImageView ivOne;

    public final TextView tvOneTitle;

    public final ImageView ivTwo;

    public final FrameLayout frameTwo;

    public final TextView tvTwoTitle;

    public final ImageView ivThree;

    public final FrameLayout frameThree;

    public final TextView tvThreeTitle;

    public final ImageView ivFour;

    public final FrameLayout frameFour;

    public final TextView tvFourTitle;

    /**
     * Positional arguments run cell by cell as image, then frame from the second cell on, then
     * title; many share a type, so a shifted argument compiles but binds the wrong view.
     */
    public ImageGridBinding(ConstraintLayout root, ImageView ivOne, TextView tvOneTitle, ImageView ivTwo,
                            FrameLayout frameTwo, TextView tvTwoTitle, ImageView ivThree,
                            FrameLayout frameThree, TextView tvThreeTitle, ImageView ivFour,
                            FrameLayout frameFour, TextView tvFourTitle, TextView tvTitle)
    {
        this.root = root;
        this.ivOne = ivOne;
        this.tvOneTitle = tvOneTitle;
        this.ivTwo = ivTwo;
        this.frameTwo = frameTwo;
        this.tvTwoTitle = tvTwoTitle;
        this.ivThree = ivThree;
        this.frameThree = frameThree;
        this.tvThreeTitle = tvThreeTitle;
        this.ivFour = ivFour;
        this.frameFour = frameFour;
        this.tvFourTitle = tvFourTitle;
    }

    @Override
    public View getRoot()
    {
        return root;
    }
}
