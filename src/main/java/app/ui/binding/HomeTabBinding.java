package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;

import com.zalnevan.dotdrip.uipages.home.tablet.HomeTabLayout;

/**
 * References into the home tab layout. root is the LinearLayout returned by getRoot().
 */
public final class HomeTabBinding implements ViewBinding
{
    public final HomeTabLayout tabLayout;

    public final LinearLayout root;

    public HomeTabBinding(LinearLayout root, FrameLayout replaceView, HomeTabLayout tabLayout)
    {
        this.root = root;
        this.tabLayout = tabLayout;
    }

    @Override
    public View getRoot()
    {
        return root;
    }
}
