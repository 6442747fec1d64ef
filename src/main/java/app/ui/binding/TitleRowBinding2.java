package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * Binding for a title row whose root is a RelativeLayout. b() always returns that root.
 */
public final class TitleRowBinding2 implements g.x.a {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView titleView;

  public TitleRowBinding2(@NonNull RelativeLayout rootView, @NonNull RelativeLayout titleLayout,
      @NonNull TextView titleView) {
    this.rootView = rootView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public View b() {
    return rootView;
  }
}
