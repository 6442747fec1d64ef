/*
 * Holds the views of an item that pairs a Lottie animation with left and right images, an icon, a
 * title and a description under a ConstraintLayout root. The constructor stores them in final
 * fields, and getRoot() returns root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;

public final class LottieItemBinding implements ViewBinding
{
    /**
     * Playback is driven through the Lottie library's LottieAnimationView API on this field.
     */
    public final LottieAnimationView animation;

    public final ConstraintLayout root;

    public final ImageView ivIcon;

    public final ImageView ivLeft;

    public final ImageView ivRight;

    public final TextView tvDesc;

    public final TextView tvTitle;

    public LottieItemBinding(ConstraintLayout root, LottieAnimationView animation, ImageView ivLeft,
                             TextView tvTitle, LinearLayout tvTitleL, ImageView ivRight, ImageView ivIcon,
                             TextView tvDesc)
    {
        this.root = root;
        this.animation = animation;
        this.ivLeft = ivLeft;
        this.tvTitle = tvTitle;
        this.ivRight = ivRight;
        this.ivIcon = ivIcon;
        this.tvDesc = tvDesc;
    }

    @Override
    public View getRoot()
    {
        return root;
    }
}
