package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zalnevan.dotdrip.modules.birthday.widget.NoScrollViewPager;
import com.zalnevan.dotdrip.modules.birthday.widget.SlidingTabLayout;

import androidx.viewbinding.ViewBinding;

/** Birthday tab and pager view binding. */
public final class BirthdayTabPagerBinding implements ViewBinding {

    /** Root layout view. */
    @NonNull public final LinearLayout root;

    /** First icon image view. */
    @NonNull public final ImageView firstImage;

    /** Second icon image view. */
    @NonNull public final ImageView secondImage;

    /** Third icon image view. */
    @NonNull public final ImageView thirdImage;

    /** Tab container layout. */
    @NonNull public final LinearLayout tabContainer;

    /** Divider line view. */
    @NonNull public final View divider;

    /** Tab layout widget. */
    @NonNull public final SlidingTabLayout tabLayout;

    /** Tab pager widget. */
    @NonNull public final NoScrollViewPager viewPager;

    /** Primary title text view. */
    @NonNull public final TextView titleText;

    /**
     * Constructs a BirthdayTabPagerBinding.
     *
     * @param root The root layout view
     * @param firstImage The first image view
     * @param secondImage The second image view
     * @param thirdImage The third image view
     * @param tabContainer Container layout for tabs
     * @param addButton The add button layout, not kept by the binding
     * @param divider The divider view
     * @param tabLayout The tab layout
     * @param titleText The title text view
     * @param viewPager The view pager
     */
    public BirthdayTabPagerBinding(
            @NonNull LinearLayout root,
            @NonNull ImageView firstImage,
            @NonNull ImageView secondImage,
            @NonNull ImageView thirdImage,
            @NonNull LinearLayout tabContainer,
            @NonNull RelativeLayout addButton,
            @NonNull View divider,
            @NonNull SlidingTabLayout tabLayout,
            @NonNull TextView titleText,
            @NonNull NoScrollViewPager viewPager) {
        // Three ImageViews arrive consecutively and are stored by position, so firstImage,
        // secondImage and thirdImage depend only on the caller's argument order. tabContainer
        // shares root's type, so swapping those two also compiles.
        this.root = root;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.thirdImage = thirdImage;
        this.tabContainer = tabContainer;
        this.divider = divider;
        this.tabLayout = tabLayout;
        this.titleText = titleText;
        this.viewPager = viewPager;
    }

    /**
     * Returns root, the outer LinearLayout, rather than tabContainer, even though both have the
     * same type.
     */
    @NonNull
    @Override
    public View getRoot() {
        return root;
    }
}
