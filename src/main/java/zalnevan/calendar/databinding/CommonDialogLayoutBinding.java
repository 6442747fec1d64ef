/*
 * Binds the login_dialog_common layout: a ConstraintLayout root with title, content, cancel and
 * confirm text views. inflate runs all four lookups inside one labelled block and leaves it on the
 * first miss, so a single throw after the block reports whichever id was tried last. Every field
 * is marked @NonNull, and the throw keeps that rule on the path through inflate.
 */
package zalnevan.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import zalnevan.calendar.R;

/** Binding of the common title/content/cancel/confirm dialog layout (login_dialog_common). */
public final class CommonDialogLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView commonDialogTitleView;

  @NonNull
  public final TextView commonDialogContentView;

  @NonNull
  public final TextView commonDialogCancelView;

  @NonNull
  public final TextView commonDialogConfirmView;

  /**
   * Stores the views as given; the only check is the one in inflate.
   */
  public CommonDialogLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView commonDialogTitleView, @NonNull TextView commonDialogContentView,
      @NonNull TextView commonDialogCancelView, @NonNull TextView commonDialogConfirmView) {
    this.rootView = rootView;
    this.commonDialogTitleView = commonDialogTitleView;
    this.commonDialogContentView = commonDialogContentView;
    this.commonDialogCancelView = commonDialogCancelView;
    this.commonDialogConfirmView = commonDialogConfirmView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned root is the layout itself; it is then added to parent
    // by hand, which needs a non-null parent.
    View root = inflater.inflate(R.layout.login_dialog_common, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Set before each lookup so that, after a break, it still holds the id that was not found.
    int id;
    // A break from any step skips the return and falls through to the throw below.
    missingId: {
      id = R.id.lib_login_common_dialog_tv_title;
      TextView titleView = (TextView) root.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.lib_login_common_dialog_tv_content;
      TextView contentView = (TextView) root.findViewById(id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.lib_login_common_dialog_tv_cancel;
      TextView cancelView = (TextView) root.findViewById(id);
      if (cancelView == null) {
        break missingId;
      }

      id = R.id.lib_login_common_dialog_tv_confirm;
      TextView confirmView = (TextView) root.findViewById(id);
      if (confirmView == null) {
        break missingId;
      }

      // Reached only when all four lookups found a view; the cast needs a ConstraintLayout root.
      return new CommonDialogLayoutBinding((ConstraintLayout) root, titleView, contentView,
          cancelView, confirmView);
    }
    // For example, if the title is found but the content is not, this is the content view's
    // resource name.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
