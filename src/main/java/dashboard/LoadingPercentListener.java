/*
 * Shows each frame of an integer animation on the status view's loading percent text, as e.g.
 * "42%".
 */
package dashboard;

import android.animation.ValueAnimator;

/**
 * Loading Percent Listener for dashboard.
 */
public class LoadingPercentListener implements ValueAnimator.AnimatorUpdateListener {
    public final StatusView statusView;

    public LoadingPercentListener(StatusView statusView) {
        this.statusView = statusView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The cast needs an animator built with ValueAnimator.ofInt; a float animator would fail
        // here.
        int percent = (int) valueAnimator.getAnimatedValue();
        statusView.loadingPercent.setText(percent + "%");
    }
}
