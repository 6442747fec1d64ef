/*
 * Holds a ViewPager together with its CirclePageIndicator and subtitle, so paging code can reach
 * all three through final fields set once by the constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.zalnevan.dotdrip.common.indicator.impl.CirclePageIndicator;

/**
 * Pager with a circle page indicator and a subtitle, under a ConstraintLayout root returned by getRoot().
 */
public final class PagerBinding implements ViewBinding
{
    public final CirclePageIndicator indicator;

    public final ConstraintLayout root;

    public final TextView subtitle;

    public final ViewPager viewPager;

    /**
     * Nothing is checked or wired here: each field is exactly the view passed in, null included.
     */
    public PagerBinding(ConstraintLayout root, CirclePageIndicator indicator, TextView subtitle,
                        ViewPager viewPager)
    {
        this.root = root;
        this.indicator = indicator;
        this.subtitle = subtitle;
        this.viewPager = viewPager;
    }

    @Override
    public View getRoot()
    {
        return root;
    }
}
