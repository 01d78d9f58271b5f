/*
 * Loads the named animation file through the Lottie library and then either sets it with zero
 * repeats and calls v(), or shows its final frame. Both paths go through loadAnimation and use the
 * Context kept at construction.
 */
package com.samsung.android.sm.score.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.f0_2;
import com.airbnb.lottie.h_2;
import com.airbnb.lottie.p_2;

/**
 * A simple view that wraps the Lottie AnimationView.
 * This view supports inflation from layout resources as well as setting animations programmatically.
 */
public class CAnimationView extends LottieAnimationView {
    /**
     * Kept from the constructor because loadAnimation needs it to resolve the file.
     */
    private Context context;

    public CAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    private void playCompositionOnce(h_2 composition) {
        setComposition(composition);
        // A repeat count of zero means one pass with no repeats.
        setRepeatCount(0);
        v();
    }

    void loadEndFrame(String animFile) {
        loadAnimation(animFile, (composition) -> {
            showEndFrame(composition);
        });
    }

    private void showEndFrame(h_2 composition) {
        setComposition(composition);
        // Progress 1 is the end of the animation, so the view rests on its last frame.
        setProgress(1f);
    }

    private void loadAnimation(String animFile, f0_2<h_2> listener) {
        p_2.j(context, animFile).d(listener);
    }

    public void playOnce(String animFile) {
        Log.i("CDashBoard.CAnimationView", "play once Animation : " + animFile);
        loadAnimation(animFile, (composition) -> {
            playCompositionOnce(composition);
        });
    }
}
