/*
 * Shows an animated face icon whose Lottie asset is chosen from an integer status, and can play a
 * haptic effect for the same status. A caller passes a status to showLooping, showOnce or
 * showStatic. Each maps it to an asset name and loads the composition from assets asynchronously.
 * The matching callback sets the composition on the view, applies the theme tint, and then loops,
 * plays once or jumps to the last frame. The constructor inflates the layout, so lottieView is
 * bound before any of these can run.
 */
package com.samsung.android.sm.score.ui;

import android.animation.Animator;
import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import app.fix.ContactUsAvailability;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieListener;
import com.airbnb.lottie.LottieProperty;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import com.airbnb.lottie.model.KeyPath;

import com.airbnb.lottie.value.LottieFrameInfo;

import app.util5.BuildSDKVersionUtil;

public class SmileLayout extends RelativeLayout {
    private static final String TAG = "DashBoard.SmileLayout";

    public final Context context;
    /**
     * Bound by initViews from the inflated layout; every play and tint call goes through this
     * view.
     */
    public LottieAnimationView lottieView;

    /**
     * Color used to tint the animation; 0 means no tint
     */
    public final int tintColor;

    public SmileLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Read once against the current theme and kept final, so a later theme change is not
        // reflected by this instance.
        this.tintColor = context.getResources().getColor(R.color.dashboard_main_status_icon_animation_color_theme, context.getTheme());
        initViews();
    }

    public void addAnimationListener(Animator.AnimatorListener listener) {
        lottieView.addAnimatorListener(listener);
    }

    /**
     * Statuses -200 and -100 share the checking face, and -150, 0 and 10 share one face. Any other
     * status returns null, and the show methods then load nothing.
     */
    public final String getAnimationAsset(int status) {
        switch (status) {
            case -200:
            case -100:
                return "WelraTia_Checking_Face_Icon.json";
            case -150:
            case 0:
            case 10:
                return "WelraTia_Issues_found_Face_Icon.json";
            case 90:
                return "WelraTia_Good_Face_Icon.json";
            case 100:
                return "WelraTia_Great_Face_Icon.json";
            default:
                return null;
        }
    }

    // Haptic code matching the face shown for the status; 0 plays none
    public final int getHapticCode(int status) {
        // Statuses without a face haptic, such as -200 and -100, fall to the default of 0.
        switch (status) {
            case -150:
            case 0:
            case 10:
                return 117;
            case 90:
                return 116;
            case 100:
                return 115;
            default:
                return 0;
        }
    }

    public final void initViews() {
        // Clearing first keeps a repeated call from stacking a second inflated layout, and
        // lottieView is re-bound to the new child.
        removeAllViews();

        LayoutInflater.from(context).inflate(R.layout.dashboard_smile_layout, this);

        lottieView = findViewById(R.id.lottie_view);
    }

    public final void loadAnimation(String jsonFileName, LottieListener<LottieComposition> listener) {
        // Loading is asynchronous, and the listener receives the parsed composition once it is
        // ready.
        LottieCompositionFactory.fromAsset(context, jsonFileName).addListener(listener);
    }

    public void showLooping(int status) {
        String filename = getAnimationAsset(status);
        if (filename != null) {
            loadAnimation(filename, this::playLooping);
        }
    }

    public void showOnce(int status) {
        String filename = getAnimationAsset(status);
        if (filename != null) {
            loadAnimation(filename, this::playOnce);
        }
    }

    public void showStatic(int status) {
        String filename = getAnimationAsset(status);
        if (filename != null) {
            loadAnimation(filename, this::showStaticFrame);
        }
    }

    private void performHaptic(int status) {
        int visible = getWindowVisibility();
        Log.i(TAG, "smile haptic. status = " + status + ", visible = " + visible);
        // The haptic plays only while the window is visible, so one queued while the screen is
        // hidden is dropped. For example, status 90 yields code 116, and an unmapped status yields
        // 0.
        if (visible == VISIBLE) {
            new ContactUsAvailability().playHaptic(context, getHapticCode(status));
        }
    }

    public void performHapticDelayed(int status) {
        // Nothing happens unless the platform check passes. Otherwise performHaptic is posted to
        // the main thread and runs after work already queued there.
        if (BuildSDKVersionUtil.isOverSOs()) {
            new Handler(Looper.getMainLooper()).post(() -> performHaptic(status));
        }
    }

    private void showStaticFrame(LottieComposition composition) {
        setAnimResources(composition);
        // Progress 1.0 is the final frame, so the face shows its end state without playing.
        lottieView.setProgress(1.0f);
    }

    private void playOnce(LottieComposition composition) {
        setAnimResources(composition);
        // A repeat count of 0 plays the animation a single time.
        lottieView.setRepeatCount(0);
        lottieView.playAnimation();
    }

    private void playLooping(LottieComposition composition) {
        setAnimResources(composition);
        // A repeat count of -1 is Lottie's infinite repeat, so the animation runs until it is
        // stopped.
        lottieView.setRepeatCount(-1);
        lottieView.playAnimation();
    }

    private void setAnimResources(LottieComposition composition) {
        // The composition is set before tinting, so the value callback applies to the layers of
        // the new composition.
        lottieView.setComposition(composition);
        applyTintColor();
    }

    public final void applyTintColor() {
        SemLog.d(TAG, "mTintColor : " + tintColor);
        if (tintColor != 0) {
            // The "**" key path matches every layer, so all content is recolored.
            lottieView.addValueCallback(
                    new KeyPath("**"),
                    LottieProperty.COLOR_FILTER,
                    value -> createTintFilter(value)
            );
        }
    }

    private ColorFilter createTintFilter(LottieFrameInfo frameInfo) {
        // SRC_IN keeps each pixel's alpha and replaces its color with tintColor. The frame info is
        // ignored, so the same filter is used on every frame.
        return new PorterDuffColorFilter(tintColor, PorterDuff.Mode.SRC_IN);
    }
}
