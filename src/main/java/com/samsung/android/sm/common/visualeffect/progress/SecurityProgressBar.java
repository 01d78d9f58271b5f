/*
 * Shows a three-segment security status bar inflated from a layout, where one of the safe,
 * moderate or unsafe segments is colored by state and the others keep a neutral background.
 * Construction inflates the layout, caches the segment and spacer views, and paints every segment
 * neutral. Callers then pick a style, which sets segment radius, spacer width and segment height
 * from dimension resources, and a state, which recolors the segments. Both read the cached views,
 * so they rely on the inflation done in the constructor.
 */
package com.samsung.android.sm.common.visualeffect.progress;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.samsung.android.sm_cn.R;

public class SecurityProgressBar extends LinearLayout {

    // For status bar style
    public static int TYPE_SCORE_BOARD = 1;
    public static int TYPE_SECURITY = 2;
    public static int TYPE_C_DASH_BOARD = 3;

    // For state color
    public static final int STATE_NONE = 0;
    public static final int STATE_SECURE = 1;
    public static final int STATE_SCAN_NEEDED = 2;
    public static final int STATE_THREAT_FOUND = 3;

    private Context mContext;

    ProgressBar mProgressBarSafe;
    ProgressBar mProgressBarModerate;
    ProgressBar mProgressBarUnsafe;
    View mLeftSpaceView;
    View mRightSpaceView;

    public SecurityProgressBar(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public SecurityProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    private void initView() {
        // Clears any existing children so the inflated layout is the only content; inflating with
        // this as root attaches it directly.
        this.removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(mContext);
        inflater.inflate(R.layout.security_progressbar, this);

        mProgressBarSafe = findViewById(R.id.security_progressbar_safe);
        mProgressBarModerate = findViewById(R.id.security_progressbar_moderate);
        mProgressBarUnsafe = findViewById(R.id.security_progressbar_unsafe);
        mLeftSpaceView = findViewById(R.id.left_space);
        mRightSpaceView = findViewById(R.id.right_space);

        // Starts with all segments neutral until a state is set.
        setProgressBarColor(STATE_NONE);
    }

    private void setProgressBarHeight(int dimenTypeId) {
        // Pixel offset truncates the dimension to an int; the same height is applied to all three
        // segments with full width.
        int height = getResources().getDimensionPixelOffset(dimenTypeId);
        mProgressBarSafe.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height));
        mProgressBarModerate.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height));
        mProgressBarUnsafe.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height));
    }

    private void setProgressBarRadius(int dimenTypeId) {
        float radius = getResources().getDimensionPixelOffset(dimenTypeId);
        mProgressBarSafe.setRadius(radius);
        mProgressBarModerate.setRadius(radius);
        mProgressBarUnsafe.setRadius(radius);
    }

    /**
     * A zero or negative width hides both spacers instead of sizing them; a positive width only
     * sets size and does not change visibility, so spacers hidden earlier stay hidden.
     */
    private void setSpaceWidth(int dimenTypeId) {
        int width = getResources().getDimensionPixelOffset(dimenTypeId);
        if (width <= 0) {
            setSpaceVisibility(false);
        } else {
            mLeftSpaceView.setLayoutParams(new LayoutParams(width, 0));
            mRightSpaceView.setLayoutParams(new LayoutParams(width, 0));
        }
    }

    /**
     * Resets all three segments to the neutral color first, then colors at most one; for example,
     * STATE_SCAN_NEEDED leaves safe and unsafe neutral and colors only moderate, while STATE_NONE
     * or any unknown value leaves all three neutral.
     */
    public void setProgressBarColor(int type) {
        mProgressBarSafe.setBackgroundColor(mContext.getColor(R.color.round_corner_progress_bar_background_color));
        mProgressBarModerate.setBackgroundColor(mContext.getColor(R.color.round_corner_progress_bar_background_color));
        mProgressBarUnsafe.setBackgroundColor(mContext.getColor(R.color.round_corner_progress_bar_background_color));

        if (type == STATE_SECURE) {
            mProgressBarSafe.setBackgroundColor(mContext.getColor(R.color.round_corner_progress_bar_state_excellent_color));
        } else if (type == STATE_SCAN_NEEDED) {
            mProgressBarModerate.setBackgroundColor(mContext.getColor(R.color.round_corner_progress_bar_state_moderate_color));
        } else if (type == STATE_THREAT_FOUND) {
            mProgressBarUnsafe.setBackgroundColor(mContext.getColor(R.color.round_corner_progress_bar_state_poor_color));
        }
    }

    /**
     * Uses GONE rather than INVISIBLE, so hidden spacers take no room in the row.
     */
    public void setSpaceVisibility(boolean isVisible) {
        if (isVisible) {
            mLeftSpaceView.setVisibility(View.VISIBLE);
            mRightSpaceView.setVisibility(View.VISIBLE);
        } else {
            mLeftSpaceView.setVisibility(View.GONE);
            mRightSpaceView.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the status bar UI style
     */
    public void setStatusBarStyle(int type) {
        // TYPE_SECURITY and any unknown value take the default dimensions in the last branch; each
        // branch sets radius, then spacer width, then height.
        if (type == TYPE_SCORE_BOARD) {
            setProgressBarRadius(R.dimen.scoreboard_security_progressbar_radius);
            setSpaceWidth(R.dimen.scoreboard_security_progressbar_space_width);
            setProgressBarHeight(R.dimen.scoreboard_security_progressbar_height);
        } else if (type == TYPE_C_DASH_BOARD) {
            setProgressBarRadius(R.dimen.c_scoreboard_security_progressbar_radius);
            setSpaceWidth(R.dimen.security_progressbar_space_width);
            setProgressBarHeight(R.dimen.c_dashboard_category_progressbar_height);
        } else {
            setProgressBarRadius(R.dimen.security_progressbar_radius);
            setSpaceWidth(R.dimen.security_progressbar_space_width);
            setProgressBarHeight(R.dimen.security_progressbar_height);
        }
    }
}
