/*
 * Day label that switches its background and text colour between an unselected and a selected
 * circle style; the constructor applies the unselected look and setSelected chooses between the
 * two.
 */
package com.samsung.android.sm.battery.ui.graph;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.samsung.android.sm_cn.R;

public class CircleTextView extends AppCompatTextView {

  public CircleTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    applyDefaultStyle();
  }

  public final void applyDefaultStyle() {
    setBackgroundResource(R.drawable.circle_bg_unselected);
    setTextColor(getResources().getColor(R.color.sesl_primary_text_color_light));
  }

  /**
   * true uses the selected drawable with the dark text colour; false restores the constructor's
   * style.
   */
  @Override
  public void setSelected(boolean selected) {
    if (selected) {
      setBackgroundResource(R.drawable.circle_bg_selected);
      setTextColor(getResources().getColor(R.color.sesl_primary_text_color_dark));
    } else {
      setBackgroundResource(R.drawable.circle_bg_unselected);
      setTextColor(getResources().getColor(R.color.sesl_primary_text_color_light));
    }
  }
}
