/*
 * Finds the birthday detail screen's views under one root and keeps them as non-null public
 * fields. inflate creates the layout and hands its root to the private constructor. The
 * constructor casts the root to LinearLayout and then fills each field through required, one id at
 * a time in field order. required throws on the first missing id, so a binding exists only when
 * every view was found. There is no bind method, so this binding cannot wrap a tree inflated
 * elsewhere.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import zalnevan.calendar.R;

/**
 * Binds the birthday detail screen (activity_birth_detail): header, the lunar (A, B) and solar (C)
 * date groups with their countdowns, the age rows and the edit, delete and blessing actions.
 */
public final class BirthDetailBinding implements ViewBinding {
  @NonNull public final LinearLayout rootView;
  @NonNull public final ImageView ivBack;
  @NonNull public final TextView tvEdit;
  @NonNull public final TextView tvDelete;
  @NonNull public final View statusHolder;
  @NonNull public final ImageView ivAvatar;
  @NonNull public final TextView tvName;
  @NonNull public final ImageView ivGender;
  @NonNull public final TextView tvRelation;
  @NonNull public final TextView tvZodiac;
  @NonNull public final TextView tvConstellation;
  @NonNull public final TextView tvExtra;
  @NonNull public final LinearLayout layoutGroupA;
  @NonNull public final LinearLayout layoutLunarCalendar;
  @NonNull public final TextView tvSolarDate;
  @NonNull public final TextView tvSubtitle;
  @NonNull public final LinearLayout layoutGroupB;
  @NonNull public final TextView tvToday;
  @NonNull public final TextView tvDaysLeft;
  @NonNull public final TextView tvDaysUnit;
  @NonNull public final View layoutDaysLeftBox;
  @NonNull public final LinearLayout layoutGroupC;
  @NonNull public final LinearLayout layoutSimpleDate;
  @NonNull public final TextView tvLunarDate;
  @NonNull public final TextView tvSolarSub;
  @NonNull public final TextView tvLunarToday;
  @NonNull public final TextView tvLunarDays;
  @NonNull public final TextView tvLunarUnit;
  @NonNull public final View layoutLunarBox;
  @NonNull public final LinearLayout layoutAge;
  @NonNull public final TextView tvSolarAgeLabel;
  @NonNull public final LinearLayout layoutSolarAgeBox;
  @NonNull public final TextView tvSolarAge;
  @NonNull public final TextView tvLunarAgeLabel;
  @NonNull public final LinearLayout layoutLunarAgeBox;
  @NonNull public final TextView tvLunarAge;
  @NonNull public final TextView tvSendBless;

  /**
   * Private, so inflate is the only way in. The cast to LinearLayout runs before any lookup, so a
   * root of another class fails with ClassCastException before required is ever called.
   */
  private BirthDetailBinding(@NonNull View root) {
    this.rootView = (LinearLayout) root;
    this.ivBack = required(root, R.id.birth_detail_iv_back);
    this.tvEdit = required(root, R.id.birth_detail_tv_edit);
    this.tvDelete = required(root, R.id.birth_detail_tv_delete);
    this.statusHolder = required(root, R.id.birth_detail_status_holder);
    this.ivAvatar = required(root, R.id.birth_detail_iv_avatar);
    this.tvName = required(root, R.id.birth_detail_tv_name);
    this.ivGender = required(root, R.id.birth_detail_iv_gender);
    this.tvRelation = required(root, R.id.birth_detail_tv_relation);
    this.tvZodiac = required(root, R.id.birth_detail_tv_zodiac);
    this.tvConstellation = required(root, R.id.birth_detail_tv_constellation);
    this.tvExtra = required(root, R.id.birth_detail_tv_extra);
    this.layoutGroupA = required(root, R.id.birth_detail_layout_group_a);
    this.layoutLunarCalendar = required(root, R.id.birth_detail_layout_lunar_calendar);
    this.tvSolarDate = required(root, R.id.birth_detail_tv_solar_date);
    this.tvSubtitle = required(root, R.id.birth_detail_tv_subtitle);
    this.layoutGroupB = required(root, R.id.birth_detail_layout_group_b);
    this.tvToday = required(root, R.id.birth_detail_tv_today);
    this.tvDaysLeft = required(root, R.id.birth_detail_tv_days_left);
    this.tvDaysUnit = required(root, R.id.birth_detail_tv_days_unit);
    this.layoutDaysLeftBox = required(root, R.id.birth_detail_layout_days_left_box);
    this.layoutGroupC = required(root, R.id.birth_detail_layout_group_c);
    this.layoutSimpleDate = required(root, R.id.birth_detail_layout_simple_date);
    this.tvLunarDate = required(root, R.id.birth_detail_tv_lunar_date);
    this.tvSolarSub = required(root, R.id.birth_detail_tv_solar_sub);
    this.tvLunarToday = required(root, R.id.birth_detail_tv_lunar_today);
    this.tvLunarDays = required(root, R.id.birth_detail_tv_lunar_days);
    this.tvLunarUnit = required(root, R.id.birth_detail_tv_lunar_unit);
    this.layoutLunarBox = required(root, R.id.birth_detail_layout_lunar_box);
    this.layoutAge = required(root, R.id.birth_detail_layout_age);
    this.tvSolarAgeLabel = required(root, R.id.birth_detail_tv_solar_age_label);
    this.layoutSolarAgeBox = required(root, R.id.birth_detail_layout_solar_age_box);
    this.tvSolarAge = required(root, R.id.birth_detail_tv_solar_age);
    this.tvLunarAgeLabel = required(root, R.id.birth_detail_tv_lunar_age_label);
    this.layoutLunarAgeBox = required(root, R.id.birth_detail_layout_lunar_age_box);
    this.tvLunarAge = required(root, R.id.birth_detail_tv_lunar_age);
    this.tvSendBless = required(root, R.id.birth_detail_tv_send_bless);
  }

  /**
   * V is inferred from the field being assigned, so one helper serves every view type. The cast is
   * unchecked because of erasure, and the real type check happens at the field assignment in the
   * constructor, where a view of the wrong class raises ClassCastException.
   */
  @SuppressWarnings("unchecked")
  private static <V extends View> V required(View root, int id) {
    View view = root.findViewById(id);
    if (view == null) {
      // The message gives the full resource name of the missing id, so a layout edit that drops or
      // renames an id can be traced; only the first missing id is reported.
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
  public static BirthDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and no attach, so the root has no parent and its XML layout_
    // attributes are not resolved against one. The caller places the returned root, for example
    // through setContentView with getRoot().
    return new BirthDetailBinding(inflater.inflate(R.layout.activity_birth_detail, null, false));
  }
}
