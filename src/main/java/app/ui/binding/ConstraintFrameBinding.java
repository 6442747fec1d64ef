/*
 * Wraps a ConstraintLayout-rooted layout so it can be used wherever a ViewBinding is expected.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Only rootView, a ConstraintLayout, is exposed, and getRoot() returns it.
 */
public final class ConstraintFrameBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  public ConstraintFrameBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout tipsView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the same instance passed to the constructor, never a new view.
    return rootView;
  }
}
