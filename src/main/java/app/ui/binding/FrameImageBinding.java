/*
 * Holds an inflated frame layout, keeping only its root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;

/** Frame layout view binding; only the root is kept. */
public final class FrameImageBinding implements ViewBinding {

  @NonNull public final FrameLayout rootView;

  /**
   * The image and text views are accepted but not stored, so callers reach them only through
   * rootView.
   */
  public FrameImageBinding(@NonNull FrameLayout rootView, @NonNull ImageView imageView,
      @NonNull TextView textView) {
    this.rootView = rootView;
  }

  @NonNull
  @Override
  public View getRoot() {
    return rootView;
  }

}
