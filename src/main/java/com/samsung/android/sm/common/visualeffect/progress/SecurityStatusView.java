/*
 * Shows one of four drawables on an image view according to a security state passed to setView.
 * Each image is loaded through the context given at construction.
 */
package com.samsung.android.sm.common.visualeffect.progress;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.samsung.android.sm_cn.R;

public class SecurityStatusView extends ImageView {
    public static final int STATE_NONE = 0;
    public static final int STATE_SCAN_NEEDED = 2;
    public static final int STATE_SECURE = 1;
    public static final int STATE_THREAT_FOUND = 3;
    /**
     * Context kept from construction and used to look up drawables.
     */
    private final Context mContext;

    public SecurityStatusView(Context context) {
        super(context);
        this.mContext = context;
    }

    public SecurityStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public SecurityStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    /**
     * Maps each state constant to its drawable: 0 (none) shows the yellow status image, 1 secure,
     * 2 scan needed and 3 threats found. Any other value returns without changing the current
     * image.
     */
    public void setView(int state) {
        switch (state) {
            case 0:
                setImageDrawable(this.mContext.getDrawable(R.drawable.status_yellow));
                return;
            case 1:
                setImageDrawable(this.mContext.getDrawable(R.drawable.ic_security_no_threats));
                return;
            case 2:
                setImageDrawable(this.mContext.getDrawable(R.drawable.ic_security_scan_needed));
                return;
            case 3:
                setImageDrawable(this.mContext.getDrawable(R.drawable.ic_security_threats_found));
                return;
            default:
                return;
        }
    }
}
