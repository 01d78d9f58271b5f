/*
 * Base fragment for the privacy screens that derives margins from the current screen
 * configuration. It sets the title's top and bottom margins from the screen height, the content's
 * side margins from fixed dimensions plus a fraction of the width, and the button row's side
 * margins so that two buttons sit centred. Subclasses call it on view creation and on
 * configuration change, and onCreate must already have run.
 */
package com.samsung.android.sm.privacy;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.samsung.android.sm_cn.R;

import app.util3.ScreenUtils;

public class PrivacyBaseFramgment extends Fragment {

    /**
     * Set in onCreate; applyResponsiveMargins dereferences it, so a call made before onCreate
     * throws a NullPointerException.
     */
    private Context activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this.getActivity();
    }

    public void applyResponsiveMargins(TextView titleView, LinearLayout contentLayout, LinearLayout buttonContentLayout) {
        // A null button layout leaves every view unchanged, including the title and the content.
        if(buttonContentLayout == null) { return; }

        Configuration config = activity.getResources().getConfiguration();

        float leftMargin = activity.getResources().getDimension(R.dimen.welcome_page_content_margin_left);
        float rightMargin = activity.getResources().getDimension(R.dimen.welcome_page_content_margin_right);

        // Converts the configuration's dp sizes to pixels for the title and button calculations.
        int widthInPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, config.screenWidthDp, activity.getResources().getDisplayMetrics());
        int heightInPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, config.screenHeightDp, activity.getResources().getDisplayMetrics());

        // Title margins are fractions of the screen height, side margins fractions of the screen width in dp
        float titleMarginTop = 0f;
        float titleMarginBottom = 0f;
        float contentMarginSide = 0f;

        // Widths of 589 to 710 dp need a height above 411 dp; a shorter screen in that width range
        // falls through to the final else and uses 0.142 and 0.079.
        if (config.screenWidthDp >= 589 && config.screenWidthDp < 711 && config.screenHeightDp > 411) {
            titleMarginTop = 0.14f;
            titleMarginBottom = 0.08f;
        } else if (config.screenWidthDp >= 711) {
            // At 711 dp or wider, a device that is neither tablet nor foldable keeps all three
            // fractions at 0.
            if (ScreenUtils.isTablet(activity)) {
                titleMarginTop = 0.21f;
                titleMarginBottom = 0.1f;
                contentMarginSide = 0.05f;
            } else if (ScreenUtils.isFoldable(activity)) {
                titleMarginTop = 0.135f;
                titleMarginBottom = 0.075f;
                contentMarginSide = 0.2f;
            }
        } else {
            titleMarginTop = 0.142f;
            titleMarginBottom = 0.079f;
        }

        LinearLayout.LayoutParams titleParams = ((LinearLayout.LayoutParams) titleView.getLayoutParams());
        // For example, 800 dp of height at density 2 gives 1600 px, so the top margin is
        // 0.142*1600 = 227 px and the bottom margin is 0.079*1600 = 126 px.
        titleParams.setMargins(0, (int) (titleMarginTop * heightInPixels), 0, (int) (titleMarginBottom * heightInPixels));

        FrameLayout.LayoutParams contentParams = ((FrameLayout.LayoutParams) contentLayout.getLayoutParams());
        // The side fraction multiplies the width in dp, not in pixels; on a foldable 800 dp wide,
        // 0.2*800 = 160 is added to each dimension margin.
        contentParams.setMargins((int) (leftMargin + (contentMarginSide * config.screenWidthDp)), 0, (int) (rightMargin + (contentMarginSide * config.screenWidthDp)), 0);
        contentLayout.setLayoutParams(contentParams);

        int buttonWidth = (int) activity.getResources().getDimension(R.dimen.welcome_page_button_width);
        int buttonMargin = (int) activity.getResources().getDimension(R.dimen.welcome_page_button_margin);

        // Centres two buttons and the gap between them; for example, (1080 - 2*400 - 40) / 2 = 120
        // px on each side, and narrower screens clamp the value to 0.
        int margin = (widthInPixels - (buttonWidth * 2) - buttonMargin) / 2;
        if (margin < 0) { margin = 0; }

        FrameLayout.LayoutParams buttonLinearParams = ((FrameLayout.LayoutParams) buttonContentLayout.getLayoutParams());
        buttonLinearParams.setMargins(margin, 0, margin, 0);
        buttonContentLayout.setLayoutParams(buttonLinearParams);
    }
}
