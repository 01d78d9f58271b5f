/*
 * A Lottie view that loads an animation from an asset by file name. When loading finishes, it
 * either plays the animation with a given repeat count, plays it once, or shows it stopped at its
 * last frame. Every public method goes through loadJsonResource, and the view is only changed
 * inside the listener once the composition is ready.
 */
package com.samsung.android.sm.common.visualeffect;

import android.content.Context;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieListener;

public class CAnimationView extends LottieAnimationView {
    private static final String TAG = "CDashBoard.CAnimationView";

    private Context mContext;

    public CAnimationView(Context context) {
        super(context);
        mContext = context;
    }

    public CAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public CAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    private void loadJsonResource(String jsonName, LottieListener<LottieComposition> listener) {
        // The listener receives the loaded composition, so the view stays unchanged until the load
        // succeeds.
        LottieCompositionFactory.fromAsset(mContext, jsonName).addListener(listener);
    }

    public void playAnimation(String jsonName, int repeatCount) {
        loadJsonResource(jsonName, composition -> {
            // Update UI
            setComposition(composition);
            // The repeat count is set after the composition and before playback, so it applies to
            // this run.
            setRepeatCount(repeatCount);
            playAnimation();
        });
    }

    public void playAnimationOnce(String jsonName) {
        loadJsonResource(jsonName, composition -> {
            // Update UI
            setComposition(composition);
            // A repeat count of 0 means the animation plays through a single time.
            this.setRepeatCount(0);
            playAnimation();
        });
    }

    public void showStoppedImage(String jsonName) {
        loadJsonResource(jsonName, composition -> {
            setComposition(composition);
            // Progress 1 shows the final frame without playing the animation.
            setProgress(1);
        });
    }
}
