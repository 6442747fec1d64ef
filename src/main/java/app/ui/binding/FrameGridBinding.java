/*
 * Holds a three-cell grid under a ConstraintLayout root, each cell with an image and a title.
 * Cells two and three also carry a FrameLayout field, while the first does not. The constructor
 * copies each passed view into a final field, and getRoot() returns root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class FrameGridBinding implements ViewBinding
{
    public final ImageView ivOne;

    public final TextView tvOneTitle;

    public final ImageView ivTwo;

    public final FrameLayout frameTwo;

    public final TextView tvTwoTitle;

    public final ImageView ivThree;

    public final FrameLayout frameThree;

    public final TextView tvThreeTitle;

    /**
     * Arguments follow the cells one, two and three in turn, each as image, then frame where
     * present, then title; a shifted argument of the same type compiles but binds the wrong view.
     */
    public FrameGridBinding(ConstraintLayout root, ImageView ivOne, TextView tvOneTitle, ImageView ivTwo,
                            FrameLayout frameTwo, TextView tvTwoTitle, ImageView ivThree,
                            FrameLayout frameThree, TextView tvThreeTitle, TextView tvTitle)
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
    }

    @Override
    public View getRoot()
    {
        return root;
    }

    /**
     * root is declared last but set first in the constructor, and getRoot() returns it.
     */
    public final ConstraintLayout root;
}
