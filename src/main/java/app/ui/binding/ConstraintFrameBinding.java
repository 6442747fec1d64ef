package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Only rootView, a ConstraintLayout, is exposed, and b() returns it.
 */
public final class ConstraintFrameBinding implements g.x.a {
  @NonNull
  public final ConstraintLayout rootView;

  public ConstraintFrameBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout tipsView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View b() {
    return rootView;
  }
}
