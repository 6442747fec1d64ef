/*
 * Keeps the Mine tab's views as final fields, so that a fragment reaches all of them through one
 * object. The fields are set only by the constructor: the caller finds each view and passes it in
 * parameter order. getRoot returns the FrameLayout for the fragment to show. Names ending in Login
 * and NoLogin refer to separate views, such as the two header groups, avatars and user names.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Views of home_fragment_mine (the Mine tab) under a FrameLayout root, in the layout's id order.
 */
public final class HomeFragmentMineBinding implements ViewBinding {
  /**
   * The view that getRoot returns; the other fields are held independently of it.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView homeFragMineIvAvatarLogin;

  @NonNull
  public final ImageView homeFragMineIvAvatarNoLogin;

  @NonNull
  public final ImageView homeFragMineIvGenderLogin;

  @NonNull
  public final ConstraintLayout homeFragMineRlAboutUs;

  @NonNull
  public final ConstraintLayout homeFragMineRlLogin;

  @NonNull
  public final ConstraintLayout homeFragMineRlNoLogin;

  @NonNull
  public final ConstraintLayout homeFragMineRlRecommend;

  @NonNull
  public final ConstraintLayout homeFragMineRlSetting;

  @NonNull
  public final ConstraintLayout homeFragMineRlSuggestion;

  /**
   * Typed as plain View, so only View methods such as visibility and layout params are available
   * without a cast.
   */
  @NonNull
  public final View homeFragMineStatusHolder;

  @NonNull
  public final TextView homeFragMineTvEditLogin;

  @NonNull
  public final TextView homeFragMineTvIdLogin;

  @NonNull
  public final TextView homeFragMineTvTipNoLogin;

  @NonNull
  public final TextView homeFragMineTvUserNameLogin;

  @NonNull
  public final TextView homeFragMineTvUserNameNoLogin;

  /**
   * The constructor is public and checks nothing, so arguments must follow this order exactly. Six
   * parameters share ConstraintLayout, five share TextView and three share ImageView. Swapping two
   * of the same type still compiles, but binds the wrong view to a field.
   */
  public HomeFragmentMineBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView homeFragMineIvAvatarLogin,
      @NonNull ImageView homeFragMineIvAvatarNoLogin,
      @NonNull ImageView homeFragMineIvGenderLogin,
      @NonNull ConstraintLayout homeFragMineRlAboutUs,
      @NonNull ConstraintLayout homeFragMineRlLogin,
      @NonNull ConstraintLayout homeFragMineRlNoLogin,
      @NonNull ConstraintLayout homeFragMineRlRecommend,
      @NonNull ConstraintLayout homeFragMineRlSetting,
      @NonNull ConstraintLayout homeFragMineRlSuggestion,
      @NonNull View homeFragMineStatusHolder,
      @NonNull TextView homeFragMineTvEditLogin,
      @NonNull TextView homeFragMineTvIdLogin,
      @NonNull TextView homeFragMineTvTipNoLogin,
      @NonNull TextView homeFragMineTvUserNameLogin,
      @NonNull TextView homeFragMineTvUserNameNoLogin) {
    // Each argument is stored as given. The @NonNull marks are not enforced at run time.
    this.rootView = rootView;
    this.homeFragMineIvAvatarLogin = homeFragMineIvAvatarLogin;
    this.homeFragMineIvAvatarNoLogin = homeFragMineIvAvatarNoLogin;
    this.homeFragMineIvGenderLogin = homeFragMineIvGenderLogin;
    this.homeFragMineRlAboutUs = homeFragMineRlAboutUs;
    this.homeFragMineRlLogin = homeFragMineRlLogin;
    this.homeFragMineRlNoLogin = homeFragMineRlNoLogin;
    this.homeFragMineRlRecommend = homeFragMineRlRecommend;
    this.homeFragMineRlSetting = homeFragMineRlSetting;
    this.homeFragMineRlSuggestion = homeFragMineRlSuggestion;
    this.homeFragMineStatusHolder = homeFragMineStatusHolder;
    this.homeFragMineTvEditLogin = homeFragMineTvEditLogin;
    this.homeFragMineTvIdLogin = homeFragMineTvIdLogin;
    this.homeFragMineTvTipNoLogin = homeFragMineTvTipNoLogin;
    this.homeFragMineTvUserNameLogin = homeFragMineTvUserNameLogin;
    this.homeFragMineTvUserNameNoLogin = homeFragMineTvUserNameNoLogin;
  }

  /**
   * Returns the same FrameLayout instance on every call.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
