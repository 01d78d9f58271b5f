/*
 * Plays a named Lottie animation a single time: playOnce logs the name and passes loadComposition
 * a listener, which installs the composition it receives, sets zero repeats and starts playback.
 */
package com.samsung.android.sm.iafd.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieListener;

public class AnimationView extends LottieAnimationView {
    public Context context;

    public AnimationView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
    }

    public final void loadComposition(String animationName, LottieListener listener) {
        LottieCompositionFactory.j(this.context, animationName).d(listener);
    }

    private void playComposition(LottieComposition composition) {
        setComposition(composition);
        // A repeat count of 0 makes the animation run once with no repeats.
        setRepeatCount(0);
        playAnimation();
    }

    public void playOnce(String animationName) {
        Log.i("CDashBoard.CAnimationView", "play once Animation : " + animationName);
        // The listener is raw-typed, so the result must be cast before use.
        loadComposition(animationName, result -> playComposition((LottieComposition) result));
    }
}
