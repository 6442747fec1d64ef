/*
 * Holds a card whose root is a LinearLayout, exposing a header TextView, image views, a summary
 * TextView and several ConstraintLayout sections through public final fields. The constructor is
 * the only place these fields are set, and getRoot returns the LinearLayout root so the card can
 * be attached to a parent.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ConstraintCardBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView captionView;

  @NonNull
  public final View contentView;

  @NonNull
  public final View footerView;

  @NonNull
  public final TextView headerView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ConstraintLayout layoutView;

  @NonNull
  public final ConstraintLayout optionalLayout;

  @NonNull
  public final ConstraintLayout summaryLayout;

  @NonNull
  public final TextView summaryView;

  /**
   * Several arguments share a type, such as the four ConstraintLayouts and the two ImageViews, so
   * argument order alone decides which view ends up in which field.
   */
  public ConstraintCardBinding(@NonNull LinearLayout rootView, @NonNull View contentView,
      @NonNull TextView headerView, @NonNull ConstraintLayout layoutView,
      @NonNull ImageView imageView, @NonNull ImageView captionView,
      @NonNull ConstraintLayout optionalLayout, @NonNull View footerView,
      @NonNull ConstraintLayout targetLayout, @NonNull TextView summaryView,
      @NonNull ConstraintLayout summaryLayout) {
    this.rootView = rootView;
    this.contentView = contentView;
    this.headerView = headerView;
    this.layoutView = layoutView;
    this.imageView = imageView;
    this.captionView = captionView;
    this.optionalLayout = optionalLayout;
    this.footerView = footerView;
    this.summaryView = summaryView;
    this.summaryLayout = summaryLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
