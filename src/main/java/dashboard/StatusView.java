/*
 * Runs the dashboard status header through loading, finishing, scan result and fix button. After
 * setRootView(), bindViews() finds the views and posts the first loading clip; onLoadingPercent()
 * then feeds animateLoadingPercent() on the main thread. At 100 the state becomes FINISHING: with
 * animations enabled animateToFinish() runs at once, otherwise it waits until animatorListener
 * sees the current clip end. animateToFinish() counts to 100 and calls fadeOutLoading(), which
 * swaps in the status text and fix button, while its emoji clip ends in FINISH and starts the scan
 * resize and the result slide-in, reaching SCANNED. animationState, lastLoadingPercent,
 * lastErrorStatus and the shared view model link these steps.
 */
package dashboard;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import app.score.detail.ColumnCountUtils;
import com.samsung.android.sm.common.view.FixButtonView;
import com.samsung.android.sm.common.visualeffect.CAnimationView;
import com.samsung.android.sm.common.visualeffect.interpolator.SineInOut90;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import dashboard2.ErrorStatusViewModel;
import dashboard2.ScoreResult;

import theme.AnimationSettings;

import app.fix.ContactUsAvailability;

/**
 * Status view of dashboard includes current status setence and animation.
 */
public class StatusView implements View.OnClickListener {
    private static final String TAG = "CDashBoard.StatusView";

    /**
     * States only move forward, LOADING then FINISHING then FINISH then SCANNED; the values are
     * only compared, never shown.
     */
    private static final int STATE_LOADING = 1000;
    private static final int STATE_FINISHING = 1001;
    private static final int STATE_FINISH = 1002;
    private static final int STATE_SCANNED = 1003;

    public Context context;
    public View rootView;
    public int animationState;

    public boolean visible;
    public ErrorStatusViewModel viewModel;

    /**
     * Bound to the main looper so posted percent updates run on the UI thread, whichever thread
     * calls onLoadingPercent().
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Registered on animationView in bindViews(), so it only hears clips that view plays.
     */
    public Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {
            // Do nothing
        }

        /**
         * 动画结束后判断下一步该做什么：
         * 1. STATE_FINISHING → 调用 animateToFinish()，进入 STATE_FINISH
         * 2. STATE_FINISH → 调用 playScanAnimation() 与 animateResultContainer()，进入 STATE_SCANNED
         * 3. STATE_LOADING → animationEnabled 为 false 时再播放一次加载动画
         */
        @Override
        public void onAnimationEnd(Animator animator) {
            if (animationState == STATE_FINISHING) {
                animateToFinish();
                animationState = STATE_FINISH;
            } else if (animationState == STATE_FINISH) {
                playScanAnimation();
                animateResultContainer();
                animationState = STATE_SCANNED;
            } else if (animationState == STATE_LOADING) {
                // When animations are off, the loading clip is played again each time it ends, so
                // the view keeps moving until onLoadingPercent() sets FINISHING and the first
                // branch takes over.
                if (animationEnabled) {
                    return;
                }
                animationView.playAnimationOnce(ColumnCountUtils.getAnimation(-1, -1));
            }
        }

        @Override
        public void onAnimationCancel(Animator animator) {
            // Do nothing
        }

        @Override
        public void onAnimationRepeat(Animator animator) {
            // Do nothing
        }
    };
    /**
     * Read once in bindViews(); it decides whether reaching 100 finishes at once or waits for the
     * looping loading clip to end.
     */
    public boolean animationEnabled;
    /**
     * Start value of the next percent animation and of animateToFinish(); it is never set to 100,
     * so the finish always counts up from the last partial value.
     */
    public int lastLoadingPercent;
    /**
     * computeScore() value of the last emoji clip played; bindViews() sets it to -1 so the first
     * comparison in onLoadingPercent() can differ.
     */
    public int lastErrorStatus;
    public TextView statusText;
    public FixButtonView fixNowButton;
    public FixActionListener clickListener;
    public CAnimationView animationView;
    public TextView scoreView;
    public View loadingInfoContainer;
    public TextView loadingPercent;
    public View statusResultContainer;

    /**
     * The view model comes from the activity's ViewModelProvider, so it is the same instance other
     * users in that activity get; views exist only after setRootView() and bindViews().
     */
    public StatusView(Context context, FragmentActivity activity) {
        this.context = context;
        viewModel = new ViewModelProvider(activity,
                ViewModelProvider.AndroidViewModelFactory.getInstance(activity.getApplication()))
                .get(ErrorStatusViewModel.class);
        lastLoadingPercent = 0;
    }

    /**
     * 把布局渲染后的实际高度固定下来。
     */
    public static void fixContainerHeight(View statusContainer) {
        // Valid only after layout, which is why bindViews() posts this; pinning the height keeps
        // later visibility changes of its children from resizing the container.
        int measuredHeight = statusContainer.getMeasuredHeight();
        ViewGroup.LayoutParams params = statusContainer.getLayoutParams();
        params.height = measuredHeight;
        statusContainer.setLayoutParams(params);
    }

    private void startLoading() {
        animationState = STATE_LOADING;
        animationView.playAnimationOnce(ColumnCountUtils.getAnimation(-1, -1));
        loadingInfoContainer.setVisibility(View.VISIBLE);
    }

    private void performSmileHaptic(int errorStatus) {
        Log.i(TAG, "smile haptic. status = " + errorStatus + ", visible = " + visible);
        // Visibility is checked when the delayed runnable runs, 120 ms after posting, so hiding in
        // between cancels the haptic.
        if (visible) {
            new ContactUsAvailability().performHaptic(context, ColumnCountUtils.getHapticType(errorStatus));
        }
    }

    /**
     * 驱动属性动画把加载百分比从上一数值平滑过渡到新数值。
     * 到达 100 时进入 STATE_FINISHING。
     */
    private void animateLoadingPercent(int percent) {
        // Once finishing has begun, late or repeated percents are ignored.
        if (animationState == STATE_FINISHING || animationState == STATE_FINISH) {
            return;
        }

        int lastPercent = lastLoadingPercent;
        // A percent that does not exceed the last one restarts the count from 0; e.g. last 60 and
        // new 40 animate 0 to 40, and a repeated 60 animates 0 to 60.
        if (percent <= lastLoadingPercent) {
            lastPercent = 0;
        }

        // 100 is never animated here and lastLoadingPercent keeps its old value, e.g. 80, so
        // animateToFinish() counts 80 to 100.
        if (percent == 100) {
            animationState = STATE_FINISHING;
            // With animations off the state stays FINISHING, and animatorListener calls
            // animateToFinish() when the current loading clip ends.
            if (animationEnabled) {
                animateToFinish();
                animationState = STATE_FINISH;
            }
            return;
        }
        lastLoadingPercent = percent;

        ValueAnimator animator = ValueAnimator.ofInt(lastPercent, percent);
        animator.setDuration(550);
        animator.setInterpolator(new PathInterpolator(0.17f, 0.17f, 0.83f, 0.83f));
        animator.setTarget(loadingPercent);
        animator.addUpdateListener(new LoadingPercentListener(this));
        animator.start();
    }

    /**
     * 把最终分数直接放到分数 View 里。
     */
    private void showScore(int score) {
        scoreView.setText(String.valueOf(score));
    }

    public void setClickListener(FixActionListener listener) {
        clickListener = listener;
    }

    public final void fadeIn(View view) {
        view.setAlpha(0);
        view.setVisibility(View.VISIBLE);
        // Passing null clears any listener left on the view's shared property animator from an
        // earlier fade.
        view.animate().alpha(1).setDuration(150).setListener(null);
    }

    /**
     * 播放状态结果容器的动画效果。
     * topMargin 从容器高度过渡到结果容器上边距，同时透明度 0 → 1。
     * 动画结束时为「修复」按钮扩大触摸区域。
     */
    public final void animateResultContainer() {
        // topMargin moves from the status container height to the result container margin while
        // alpha goes from 0 to 1.
        float startHeight = context.getResources().getDimension(R.dimen.c_dashboard_status_container_height);
        float endHeight = context.getResources().getDimension(R.dimen.c_dashboard_status_result_container_margin_top);

        ValueAnimator animator = ValueAnimator.ofFloat(startHeight, endHeight);
        animator.setTarget(statusResultContainer);
        animator.setInterpolator(new SineInOut90());
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(statusResultContainer, "alpha", 0.0f, 1.0f);
        AnimatorSet set = new AnimatorSet();
        set.play(animator).with(alphaAnimator);
        // The set's duration overrides both child animators, so margin and fade run 500 ms
        // together.
        set.setDuration(500);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float topMargin = (float)valueAnimator.getAnimatedValue();

                // The result container must sit in a FrameLayout, or this cast fails on the first
                // frame.
                FrameLayout.LayoutParams newLayoutParams = (FrameLayout.LayoutParams) statusResultContainer.getLayoutParams();
                newLayoutParams.topMargin = (int)topMargin;
                statusResultContainer.setLayoutParams(newLayoutParams);
            }
        });

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                statusResultContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The fix button's touch area grows only if the container is still visible when
                // the slide ends.
                if (statusResultContainer.getVisibility() == View.VISIBLE) {
                    View fixNowButtonParentView = rootView.findViewById(R.id.clean_up_btn_container);
                    int insetValue = context.getResources()
                            .getDimensionPixelSize(R.dimen.c_dashboard_status_fix_now_button_touch_delegate_horizontal_inset);
                    AnimationSettings.expandTouchArea(fixNowButtonParentView, fixNowButton, insetValue);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                // Do nothing
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
                // Do nothing
            }
        });
        set.start();
    }

    /**
     * 加载进度条走到 100% 时调用，执行淡出并切换到状态文本。
     * 动画开始时判断 visible，不可见时不触摸 Haptic。
     */
    public final void fadeOutLoading(int errorStatus) {
        // The errorStatus argument only picks the haptic; text and button use the error level read
        // from the view model when the 80 ms fade ends, which the inner variable of the same name
        // holds.
        loadingInfoContainer.animate().alpha(0f).setDuration(80).setListener(
                new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator a) {
                        int errorStatus = viewModel.getErrorLevel();
                        Log.i(TAG, "play Animation, error status : " + errorStatus);

                        loadingInfoContainer.setVisibility(View.GONE);
                        fadeIn(statusText);

                        updateStatusText(errorStatus);
                        updateFixButton(errorStatus);
                    }

                    @Override
                    public void onAnimationStart(Animator a) {
                        // Haptics are skipped when hidden at fade start, and performSmileHaptic()
                        // checks visible again before firing.
                        if (!visible) {
                            Log.w(TAG, "scannedAnimation start but activity is invisible");
                            return;
                        }
                        postSmileHaptic(errorStatus);
                    }
                });
    }

    /**
     * rootView must be set first, as every lookup below reads it.
     */
    public void bindViews() {
        View statusContainer = rootView.findViewById(R.id.status_container);
        statusContainer.post(() -> fixContainerHeight(statusContainer));

        animationEnabled = ColumnCountUtils.isAnimationEnabled(context);

        animationView = rootView.findViewById(R.id.animation_view);
        animationView.setVisibility(View.VISIBLE);
        animationView.addAnimatorListener(animatorListener);

        loadingInfoContainer = rootView.findViewById(R.id.loading_info_container);
        statusResultContainer = rootView.findViewById(R.id.status_result_container);

        scoreView = rootView.findViewById(R.id.score_view);

        statusText = rootView.findViewById(R.id.status_text);
        loadingPercent = rootView.findViewById(R.id.loading_percent);

        // FILL_AND_STROKE with a 1.2 stroke thickens the status text glyphs; invalidate() redraws
        // it with the changed paint.
        Paint paint = statusText.getPaint();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(1.2f);
        statusText.invalidate();

        fixNowButton = rootView.findViewById(R.id.clean_up_btn);
        int minWidth = (int)context.getResources().getDimension(R.dimen.c_dashboard_fix_now_button_min_width);
        fixNowButton.setMinWidth(minWidth); // Set min width based on dp
        fixNowButton.setOnClickListener(this);

        // Loading starts from a post so it runs after the animation view has been attached and
        // laid out.
        animationView.post(this::startLoading);
        lastErrorStatus = -1;
    }

    public final boolean isFixEnabled(int errorStatus) {
        // Only 100 and -1 disable the button; e.g. 0, 10, 50 and 90 enable it.
        return (errorStatus != 100) && (errorStatus != -1);
    }

    public void updateMinWidth() {
        if (fixNowButton != null) {
            int minWidth = (int)context.getResources().getDimension(R.dimen.c_dashboard_fix_now_button_min_width);
            fixNowButton.setMinWidth(minWidth); // Set min width based on dp
        }
    }

    public void onShow() {
        visible = true;
    }

    public void onHide() {
        visible = false;
    }

    /**
     * Once cleared, onClick() does nothing until setClickListener() is called again.
     */
    public void clearClickListener() {
        if (clickListener != null) {
            clickListener = null;
        }
    }

    public final void postSmileHaptic(int errorStatus) {
        // Each call makes its own main-thread handler, so the 120 ms delayed haptic is not tied to
        // the handler field.
        new Handler(Looper.getMainLooper()).postDelayed(() -> performSmileHaptic(errorStatus), 120L);
    }

    /**
     * Shrinks the animation view from the scan size to the emoji size, then plays the score's
     * emoji clip.
     */
    public final void playScanAnimation() {
        float startWidth = context.getResources().getDimension(R.dimen.c_dashboard_status_scan_animation_width);
        float startHeight = context.getResources().getDimension(R.dimen.c_dashboard_status_scan_animation_height);
        float currHeight = context.getResources().getDimension(R.dimen.c_dashboard_status_scan_result_emoji_height);
        float topMargin = context.getResources().getDimension(R.dimen.c_dashboard_status_margin_top);

        ValueAnimator animator = ValueAnimator.ofFloat(startHeight, currHeight);
        animator.setDuration(500);
        animator.setInterpolator(new SineInOut90());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // The animated value stored in width is the new height; the real width keeps the
                // start aspect ratio.
                float width = (float)valueAnimator.getAnimatedValue();

                FrameLayout.LayoutParams newLayoutParams;

                Log.d(TAG, "width " + width);
                Log.d(TAG, "mAnimationView.getMeasuredHeight() = " + animationView.getMeasuredHeight());
                newLayoutParams = (FrameLayout.LayoutParams) animationView.getLayoutParams();
                newLayoutParams.height = (int)width;
                newLayoutParams.width = (int)(startWidth * width / startHeight);
                // The top margin grows linearly from 0 to the margin dimension; e.g. heights 200
                // to 100 with margin 40 give 20 at height 150. The two heights must differ or this
                // divides by zero.
                newLayoutParams.topMargin = (int)(topMargin * (startHeight - width) / (startHeight - currHeight));

                Log.d(TAG, "topMargin " + newLayoutParams.topMargin);
                animationView.setLayoutParams(newLayoutParams);
            }
        });

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The emoji clip for the current score plays only after the resize has finished.
                animationView.playAnimationOnce(ColumnCountUtils.getAnimation(viewModel.computeScore(), 1));
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        animator.start();
    }

    /**
     * 扫描中时调用。
     * 处于 STATE_LOADING 时隐藏状态文本和结果容器，然后更新修复按钮。
     */
    public final void prepareScanning(int errorStatus) {
        // The status text and result container are hidden only while still loading; the fix button
        // is updated in every state.
        if (animationState == STATE_LOADING) {
            statusText.setVisibility(View.GONE);
            statusResultContainer.setVisibility(View.GONE);
        }
        updateFixButton(errorStatus);
    }

    public void setRootView(View view) {
        rootView = view;
    }

    /**
     * 把加载百分比从上一数值推到 100，时长 650ms。
     *
     * 注意：百分比到达 100% 时会调用
     * fadeOutLoading()，从而触发后续动效链。
     */
    public final void animateToFinish() {
        // Storing the score here lets onLoadingPercent() skip replaying the same emoji after the
        // scan.
        lastErrorStatus = viewModel.computeScore();
        Log.i(TAG, "mLastLoadingPercent " + lastLoadingPercent);
        ValueAnimator animator = ValueAnimator.ofInt(lastLoadingPercent, 100);
        animator.setDuration(650);
        animator.setInterpolator(new PathInterpolator(0.17f, 0.17f, 0.83f, 0.83f));
        animator.setTarget(loadingPercent);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int percent = (int) valueAnimator.getAnimatedValue();
                loadingPercent.setText(percent + "%");

                // Reaching 100 starts the fade from percent to status text.
                if (percent == 100) {
                    Log.i(TAG, "loading 100");
                    fadeOutLoading(viewModel.computeScore());
                }
            }
        });
        // This clip runs alongside the counter; when it ends in state FINISH, animatorListener
        // starts the scan resize and result slide-in.
        animationView.playAnimationOnce(ColumnCountUtils.getAnimation(viewModel.computeScore(), 0));
        animator.start();
    }

    public void hideStatus() {
        statusText.setVisibility(View.GONE);
        fixNowButton.setEnabled(false);
    }

    public final void updateFixButton(int errorStatus) {
        SemLog.d(TAG, "errorStatus : " + errorStatus);
        // Status 0, 50 and 10 get the fix_now label, all others the scoreboard label; whether the
        // button is enabled is decided apart by isFixEnabled().
        if (errorStatus == 0 ||
                errorStatus == 50 ||
                errorStatus == 10) {
            fixNowButton.setText(R.string.fix_now);
        } else {
            fixNowButton.setText(R.string.scoreboard_fix_now_btn);
        }
        fixNowButton.setEnabled(isFixEnabled(errorStatus));
    }

    /**
     * After the scan only a percent of 100 matters; it refreshes text and button and may replay
     * the emoji.
     */
    public void onLoadingPercent(int percent) {
        if (STATE_SCANNED == animationState) {
            // 已扫描阶段，加载到 100 时直接更新状态文本和按钮。
            if (percent == 100) {
                int errorStatus = viewModel.getErrorLevel();
                updateStatusText(errorStatus);
                updateFixButton(errorStatus);
                // The emoji clip is replayed only when the score differs from the one last shown.
                if (lastErrorStatus == viewModel.computeScore()) {
                    Log.i(TAG, "mLastEmojiStatus no changes " + lastErrorStatus);
                    return;
                }

                lastErrorStatus = viewModel.computeScore();
                animationView.playAnimationOnce(ColumnCountUtils.getAnimation(viewModel.computeScore(), 1));
            }
            return;
        }

        // Before the scan, each percent is posted to the main handler so animateLoadingPercent()
        // runs on the UI thread.
        Runnable runnable = () -> animateLoadingPercent(percent);
        handler.removeCallbacks(runnable);
        handler.post(runnable);
    }

    /**
     * Null results and results arriving while hidden are dropped, not queued.
     */
    public void onScoreResult(ScoreResult scoreResult, boolean isAnimate, int finalScore) {
        if (scoreResult == null) {
            Log.e(TAG, "scoreResult null");
            return;
        }

        if (!visible) {
            Log.i(TAG, "activity not visible");
            return;
        }
        ScoreResult.ResultType status = scoreResult.getType();
        Log.i(TAG, "result status : " + status + " with " + scoreResult.getExtra());
        updateViews(status, isAnimate, finalScore);
    }

    /**
     * 根据错误状态更新状态文本：
     * - 0 与 10：显示带问题数量的复数文案
     * - 90 与 100：显示固定文案
     */
    public final void updateStatusText(int errorStatus) {
        // Any other status, such as 50, leaves the current text unchanged.
        if (errorStatus == 0) {
            // The error count is both the plural selector and the format argument, e.g. 3 picks
            // the plural form and shows 3.
            int visibleCount = viewModel.countErrors(viewModel.getAllFlags());
            statusText.setText(context.getResources().getQuantityString(R.plurals.sb_detail_status_issue_founded,
                    visibleCount, visibleCount));
        } else if (errorStatus == 10) {
            int visibleCount = viewModel.countErrors(viewModel.getAllFlags());
            statusText.setText(context.getResources().getQuantityString(R.plurals.dashboard_desc_hmm,
                    visibleCount, visibleCount));
        } else if (errorStatus == 90) {
            statusText.setText(R.string.dashboard_desc_no_issue_disable_antimalware);
        } else if (errorStatus == 100) {
            statusText.setText(context.getString(R.string.dashboard_desc_great));
        }
    }
    public final void updateViews(ScoreResult.ResultType status, boolean isAnimate, int finalScore) {
        // This score is only logged; each branch asks the view model again.
        int errorStatus = viewModel.computeScore();
        Log.i(TAG, "updateViews, status : " + status + ", error status : " + errorStatus + ", isAnimate : " + isAnimate);

        if (status == ScoreResult.ResultType.SCANNING) {
            // SCANNING passes getErrorLevel(), not computeScore(), to the fix button; result types
            // other than SCANNING and SCANNED change nothing.
            prepareScanning(viewModel.getErrorLevel());

        } else if (status == ScoreResult.ResultType.SCANNED) {
            // The score is shown on every SCANNED result; the emoji clip plays only when
            // animations are enabled.
            scoreView.post(() -> showScore(finalScore));
            if (animationEnabled) {
                animationView.playAnimationOnce(ColumnCountUtils.getAnimation(viewModel.computeScore(), 1));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // 把点击事件转发给 clickListener
        if (clickListener != null) {
            clickListener.onFixClicked();
        }
    }
}
