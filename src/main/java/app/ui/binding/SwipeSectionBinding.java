package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnevan.dotdrip.common.swipe.SwipeRevealLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

/**
 * The root is a LinearLayout, even though a SwipeRevealLayout is among the arguments.
 */
public final class SwipeSectionBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final LinearLayout layoutView;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final TextView dateView;

  @NonNull
  public final TextView summaryView;

  /**
   * Six TextView parameters appear, in this order: textView, themeView, titleView, subtitleView,
   * dateView, summaryView. Any swap among them compiles.
   */
  public SwipeSectionBinding(@NonNull LinearLayout rootView, @NonNull TextView textView,
      @NonNull ImageView iconView, @NonNull ImageView arrowView, @NonNull LinearLayout layoutView,
      @NonNull LinearLayout contentLayout, @NonNull TextView themeView,
      @NonNull TextView titleView, @NonNull SwipeRevealLayout swipeLayout,
      @NonNull TextView subtitleView, @NonNull TextView dateView, @NonNull TextView summaryView) {
    this.rootView = rootView;
    this.textView = textView;
    this.iconView = iconView;
    this.layoutView = layoutView;
    // themeView is declared below getRoot() and, being final, is assigned only here.
    this.themeView = themeView;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.dateView = dateView;
    this.summaryView = summaryView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @Nullable
  public final TextView themeView;
}
