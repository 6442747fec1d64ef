/*
 * Finds the birthday form's views under one root and holds them as non-null public fields. inflate
 * creates the layout and passes it to bind, which calls the private constructor. The constructor
 * looks up each field through required, which throws on the first id it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import zalnevan.calendar.R;

/**
 * Binds the add/edit birthday form (activity_birthday_add). The activity and the add listeners
 * both use this one binding.
 */
public final class BirthdayAddBinding implements ViewBinding {
  @NonNull public final LinearLayout rootView;
  @NonNull public final View statusHolder;
  @NonNull public final ImageView backImage;
  @NonNull public final TextView saveText;
  @NonNull public final ImageView avatarImage;
  @NonNull public final EditText nameEdit;
  @NonNull public final ImageView contactImage;
  @NonNull public final EditText phoneEdit;
  /**
   * The radio group and both of its buttons are looked up separately by id, so the three fields
   * are independent references. The binding neither reads nor sets the checked state.
   */
  @NonNull public final RadioGroup genderGroup;
  @NonNull public final RadioButton maleRadio;
  @NonNull public final RadioButton femaleRadio;
  @NonNull public final TextView relationText;
  @NonNull public final TextView birthSettingText;
  @NonNull public final LinearLayout remindLayout;
  @NonNull public final TextView remindResultText;
  @NonNull public final TextView remindTipText;

  /**
   * root is cast to LinearLayout before any lookup, so a root of another class fails before any id
   * is checked.
   */
  private BirthdayAddBinding(@NonNull View root) {
    this.rootView = (LinearLayout) root;
    this.statusHolder = required(root, R.id.act_birth_add_status_holder);
    this.backImage = required(root, R.id.act_birth_add_back_image);
    this.saveText = required(root, R.id.act_birth_add_save_text);
    this.avatarImage = required(root, R.id.act_birth_add_avatar_image);
    this.nameEdit = required(root, R.id.act_birth_add_name_edit);
    this.contactImage = required(root, R.id.act_birth_add_contact_image);
    this.phoneEdit = required(root, R.id.act_birth_add_phone_edit);
    this.genderGroup = required(root, R.id.act_birth_add_gender_group);
    this.maleRadio = required(root, R.id.act_birth_add_gender_rb_male);
    this.femaleRadio = required(root, R.id.act_birth_add_gender_rb_female);
    this.relationText = required(root, R.id.act_birth_add_relation_text);
    this.birthSettingText = required(root, R.id.act_birth_add_birth_setting_text);
    this.remindLayout = required(root, R.id.act_birth_add_remind_layout);
    this.remindResultText = required(root, R.id.act_birth_add_remind_result_text);
    this.remindTipText = required(root, R.id.act_birth_add_remind_tip_text);
  }

  @SuppressWarnings("unchecked")
  private static <V extends View> V required(View root, int id) {
    View view = root.findViewById(id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }
    return (V) view;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BirthdayAddBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.activity_birthday_add, null, false));
  }

  @NonNull
  public static BirthdayAddBinding bind(@NonNull View root) {
    return new BirthdayAddBinding(root);
  }
}
