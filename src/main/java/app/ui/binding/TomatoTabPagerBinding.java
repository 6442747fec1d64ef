package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zalnevan.dotdrip.modules.birthday.widget.NoScrollViewPager;
import com.zalnevan.dotdrip.modules.tomato.widget.TomatoTabLayout;

import androidx.viewbinding.ViewBinding;

/** Tomato tab and pager view binding. */
public final class TomatoTabPagerBinding implements ViewBinding {

    /** Root layout view. */
    @NonNull public final LinearLayout root;

    /** First icon image view. */
    @NonNull public final ImageView firstImage;

    /** Second icon image view. */
    @NonNull public final ImageView secondImage;

    /** Divider line view. */
    @NonNull public final View divider;

    /** Tab layout widget. */
    @NonNull public final TomatoTabLayout tabLayout;

    /** Tab pager widget. */
    @NonNull public final NoScrollViewPager viewPager;

    /** Primary title text view. */
    @NonNull public final TextView titleText;

    /** Secondary subtitle text view. */
    @NonNull public final TextView subtitleText;

    /**
     * Constructs a TomatoTabPagerBinding.
     *
     * @param root The root layout view
     * @param firstImage The first image view
     * @param secondImage The second image view
     * @param addButton The add button layout, not kept by the binding
     * @param divider The divider view
     * @param tabLayout The tab layout
     * @param titleText The title text view
     * @param subtitleText The subtitle text view
     * @param viewPager The view pager
     */
    public TomatoTabPagerBinding(
            @NonNull LinearLayout root,
            @NonNull ImageView firstImage,
            @NonNull ImageView secondImage,
            @NonNull RelativeLayout addButton,
            @NonNull View divider,
            @NonNull TomatoTabLayout tabLayout,
            @NonNull TextView titleText,
            @NonNull TextView subtitleText,
            @NonNull NoScrollViewPager viewPager) {
        // Assignment order differs from declaration order (viewPager is assigned last), which has
        // no effect because each final field is set once. The two ImageViews and the two TextViews
        // are stored by position, so a caller can swap either pair without a compile error.
        this.root = root;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.divider = divider;
        this.tabLayout = tabLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.viewPager = viewPager;
    }

    /**
     * Returns the outer LinearLayout, not the tab layout or the pager.
     */
    @NonNull
    @Override
    public View getRoot() {
        return root;
    }
}
