package com.zalnevan.dotdrip.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * The on/off switch of the settings and reminder screens: a checkable toggle that reports
 * changes through {@link android.widget.CompoundButton.OnCheckedChangeListener}.
 */
public class SwitchButton extends Switch {

  public SwitchButton(Context context) {
    super(context);
  }

  public SwitchButton(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }
}
