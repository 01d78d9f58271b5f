/*
 * Base fragment for privacy screens with a cancel and a continue button, which subclasses label
 * and handle by overriding the text-resource and action hooks. initView must be given the root
 * view before the buttons are bound. onCreate takes the context and the MessageListener callback
 * from the host activity. applyResponsiveMargins sets the title margins, the header padding and
 * the button-row margins from the current screen size, and runs again on each configuration
 * change.
 */
package com.samsung.android.sm.score.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.samsung.android.sm_cn.R;

import dashboard.MessageListener;

import app.util5.DarkModeUtils;

public class PrivacyBaseFragment extends Fragment implements View.OnClickListener {
    public Context context;
    public View rootView;
    public Button cancelButton;
    public Button continueButton;
    public TextView titleView;
    public LinearLayout headerLayout;
    public LinearLayout contentLayout;

    /**
     * Taken from the host activity in onCreate, so that activity must implement MessageListener or
     * the cast throws.
     */
    public MessageListener callback;

    public void initView(View view) {
        this.rootView = view;
        bindButtons();
    }

    /**
     * Does nothing until initView has stored a root view; both buttons send their clicks to
     * onClick.
     */
    public void bindButtons() {
        if (this.rootView == null) {
            return;
        }

        contentLayout = rootView.findViewById(R.id.content);
        cancelButton = rootView.findViewById(R.id.cancel_btn);
        cancelButton.setText(getCancelTextRes());
        cancelButton.setOnClickListener(this);

        continueButton = rootView.findViewById(R.id.continue_btn);
        continueButton.setText(getContinueTextRes());
        continueButton.setOnClickListener(this);
    }

    public int getCancelTextRes() {
        return R.string.cancel;
    }

    public int getContinueTextRes() {
        return R.string.onboarding_permission_continue;
    }

    /**
     * Empty hooks for subclasses; onClick calls the one that matches the clicked button.
     */
    public void onCancelAction() {
    }

    public void onContinueAction() {
    }

    /**
     * Returns early when contentLayout is null; titleView and headerLayout must be non-null.
     */
    public void applyResponsiveMargins(TextView titleView, LinearLayout headerLayout, LinearLayout contentLayout) {
        if (contentLayout == null)
            return;

        Configuration configuration = context.getResources().getConfiguration();
        int screenWidthDp = configuration.screenWidthDp;
        // Width and height are kept in dp for the thresholds and converted to pixels for the
        // margins.
        int screenWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, screenWidthDp, context.getResources().getDisplayMetrics());
        int screenHeightDp = configuration.screenHeightDp;
        int screenHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, screenHeightDp, context.getResources().getDisplayMetrics());

        float contentMarginLeft = context.getResources().getDimension(R.dimen.welcome_page_content_margin_left);
        float contentMarginRight = context.getResources().getDimension(R.dimen.welcome_page_content_margin_right);

        float headMarginTid = 0.0f;
        float headMarginBottom = 0.0f;
        float updateContentHorizontalPaddingPercentage = 0.0f;
        boolean shouldUpdatePadding = false;

        // Widths of 589 to 710 dp on screens taller than 411 dp use 14% and 8% of screen height;
        // other widths under 711 dp use 14.2% and 7.9%. Wider screens split by orientation and
        // also widen the header padding; if neither orientation check matches, all fractions stay
        // 0.
        if (screenWidthDp >= 589 && screenWidthDp < 711 && screenHeightDp > 411) {
            headMarginTid = 0.14f;
            headMarginBottom = 0.08f;
        } else if (screenWidthDp < 711) {
            headMarginTid = 0.142f;
            headMarginBottom = 0.079f;
        } else if (DarkModeUtils.isLandscape(context)) {
            headMarginTid = 0.21f;
            headMarginBottom = 0.1f;
            updateContentHorizontalPaddingPercentage = 0.05f;
            shouldUpdatePadding = true;
        } else if (DarkModeUtils.isPortrait(context)) {
            headMarginTid = 0.135f;
            headMarginBottom = 0.075f;
            updateContentHorizontalPaddingPercentage = 0.2f;
            shouldUpdatePadding = true;
        }

        LinearLayout.LayoutParams headerParams = (LinearLayout.LayoutParams) titleView.getLayoutParams();
        // A 2000 px tall screen with 0.142 and 0.079 gets a 284 px top margin and a 158 px bottom
        // margin.
        headerParams.setMargins(0, (int) (headMarginTid * screenHeight), 0, (int) (headMarginBottom * screenHeight));

        // Horizontal padding is a fraction of the screen width in dp added to the pixel margins
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) headerLayout.getLayoutParams();
        if (shouldUpdatePadding) {
            // At 800 dp wide in portrait, 0.2 adds 160 to each dimen margin.
            int horizontalPadding = (int) (contentMarginLeft + updateContentHorizontalPaddingPercentage * screenWidthDp);
            int horizontalPaddingRight = (int) (contentMarginRight + updateContentHorizontalPaddingPercentage * screenWidthDp);
            params.setMargins(horizontalPadding, 0, horizontalPaddingRight, 0);
        } else {
            params.setMargins((int) contentMarginLeft, 0, (int) contentMarginRight, 0);
        }

        headerLayout.setLayoutParams(params);

        int contentButtonWidth = (int) context.getResources().getDimension(R.dimen.welcome_page_button_width);
        int buttonLeftRightMarginWidth = (int) context.getResources().getDimension(R.dimen.welcome_page_button_margin);
        // Centres two buttons and the gap between them: a 1080 px screen with 400 px buttons and a
        // 40 px gap gives (1080 - 800 - 40) / 2 = 120 px on each side. Negative results are
        // clamped to 0.
        int calculateContentMargins = (screenWidth - contentButtonWidth - contentButtonWidth - buttonLeftRightMarginWidth) / 2;
        if (calculateContentMargins < 0) {
            calculateContentMargins = 0;
        }

        FrameLayout.LayoutParams buttonLayoutParams = (FrameLayout.LayoutParams) contentLayout.getLayoutParams();
        buttonLayoutParams.setMargins(calculateContentMargins, 0, calculateContentMargins, 0);
        contentLayout.setLayoutParams(buttonLayoutParams);
    }

    @Override
    public void onClick(View v) {
        // Ids other than the two buttons are ignored.
        int clickId = v.getId();
        if (clickId == R.id.cancel_btn) {
            onCancelAction();
        } else if (clickId == R.id.continue_btn) {
            onContinueAction();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyResponsiveMargins(titleView, headerLayout, contentLayout);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getActivity();
        callback = (MessageListener) getActivity();
    }
}
