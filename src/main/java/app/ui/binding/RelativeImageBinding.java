package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

/**
 * Two ImageViews, captionView and contentView, under a RelativeLayout root.
 */
public final class RelativeImageBinding implements g.x.a {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView captionView;

  @NonNull
  public final ImageView contentView;

  /**
   * Both images share a type, so the compiler does not check their order.
   */
  public RelativeImageBinding(@NonNull RelativeLayout rootView, @NonNull ImageView captionView,
      @NonNull ImageView contentView) {
    this.rootView = rootView;
    this.captionView = captionView;
    this.contentView = contentView;
  }

  @Override
  @NonNull
  public View b() {
    return rootView;
  }
}
