/*
 * Wraps the birthday tab pager layout so callers reach its header images, tab strip, divider,
 * title and pager through typed fields. The inflate overloads create the view tree and hand it to
 * bind, which finds each child by ID and passes them to the constructor; getRoot then returns the
 * same LinearLayout that bind received. Binding fails fast with a NullPointerException that names
 * the first absent ID, checked in a fixed order. The add button is required by bind but dropped by
 * the constructor, so a layout without it cannot be bound even though no field exposes it.
 */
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

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }

  /**
   * Inflates with attachToRoot false even when attaching, so the parent only supplies layout
   * params and the view is added afterwards by addView. Passing attachToParent true with a null
   * parent fails at addView with a NullPointerException.
   */
  @NonNull
  public static BirthdayTabPagerBinding inflate(@NonNull android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(zalnevan.calendar.R.layout.birthday_tab_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a missing child is reported only once the root is already
    // inside the parent.
    return bind(root);
  }

  /**
   * Checks run in declaration order and stop at the first miss; for example, if both the divider
   * and title IDs are absent, the message names only the divider's resource. The root is cast to
   * LinearLayout at the end, so a root of another type throws ClassCastException only after all
   * nine lookups succeed.
   */
  @NonNull
  public static BirthdayTabPagerBinding bind(@NonNull View root) {
    android.widget.ImageView firstImage = root.findViewById(zalnevan.calendar.R.id.birth_tab_first_image);
    if (firstImage == null) {
      // getResourceName turns the ID into its full resource name for the message, so the error
      // shows the layout ID rather than a raw integer.
      throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(zalnevan.calendar.R.id.birth_tab_first_image)));
    }
    android.widget.ImageView secondImage = root.findViewById(zalnevan.calendar.R.id.birth_tab_second_image);
    if (secondImage == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(zalnevan.calendar.R.id.birth_tab_second_image)));
    }
    android.widget.ImageView thirdImage = root.findViewById(zalnevan.calendar.R.id.birth_tab_third_image);
    if (thirdImage == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(zalnevan.calendar.R.id.birth_tab_third_image)));
    }
    android.widget.LinearLayout tabContainer = root.findViewById(zalnevan.calendar.R.id.birth_tab_tab_container);
    if (tabContainer == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(zalnevan.calendar.R.id.birth_tab_tab_container)));
    }
    android.widget.RelativeLayout addButton = root.findViewById(zalnevan.calendar.R.id.birth_tab_add_button);
    if (addButton == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(zalnevan.calendar.R.id.birth_tab_add_button)));
    }
    android.view.View divider = root.findViewById(zalnevan.calendar.R.id.birth_tab_divider);
    if (divider == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(zalnevan.calendar.R.id.birth_tab_divider)));
    }
    // The generic findViewById result is cast on assignment, so a layout that declares another
    // widget class at this ID throws ClassCastException here rather than returning null.
    SlidingTabLayout tabLayout = root.findViewById(zalnevan.calendar.R.id.birth_tab_tab_layout);
    if (tabLayout == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(zalnevan.calendar.R.id.birth_tab_tab_layout)));
    }
    android.widget.TextView titleText = root.findViewById(zalnevan.calendar.R.id.birth_tab_title_text);
    if (titleText == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(zalnevan.calendar.R.id.birth_tab_title_text)));
    }
    NoScrollViewPager viewPager = root.findViewById(zalnevan.calendar.R.id.birth_tab_view_pager);
    if (viewPager == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(zalnevan.calendar.R.id.birth_tab_view_pager)));
    }
    return new BirthdayTabPagerBinding((android.widget.LinearLayout) root, firstImage, secondImage, thirdImage, tabContainer, addButton, divider, tabLayout, titleText, viewPager);
  }

  /**
   * Convenience form with no parent: the inflated root gets no parent layout params and is never
   * attached.
   */
  @NonNull
  public static BirthdayTabPagerBinding inflate(@NonNull android.view.LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }
}
