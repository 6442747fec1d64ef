/*
 * Holds a title TextView and three value TextViews of a ConstraintLayout row, all assigned once in
 * the constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class FourValueRowBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView secondValueView;

  @NonNull
  public final TextView thirdValueView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView valueView;

  /**
   * The four text arguments are all TextViews, in the order second value, third value, title,
   * value. A call in another order still compiles but mislabels the row.
   */
  public FourValueRowBinding(@NonNull ConstraintLayout rootView, @NonNull TextView secondValueView,
      @NonNull TextView thirdValueView, @NonNull TextView titleView, @NonNull TextView valueView) {
    this.rootView = rootView;
    this.secondValueView = secondValueView;
    this.thirdValueView = thirdValueView;
    this.titleView = titleView;
    this.valueView = valueView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
