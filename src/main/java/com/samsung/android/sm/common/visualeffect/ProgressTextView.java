/*
 * A TextView that shows a fixed main string followed by a suffix revealed one character at a time.
 * The whole string is always laid out, and the characters not yet revealed are hidden by a
 * transparent colour span, so the text width never changes. A self-reposting runnable moves the
 * reveal index forward every mDurationPerChar milliseconds and wraps back to zero. Visibility
 * changes cancel that runnable, then restart it, or show the whole suffix at once when animations
 * are off.
 */
package com.samsung.android.sm.common.visualeffect;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.samsung.android.sm_cn.R;

import theme.AnimationSettings;

import styleable.StyleableAttrs;

public class ProgressTextView extends TextView {
    private static final String TAG = "ProgressTextView";

    private CharSequence mFullString;
    private CharSequence mMainString;
    private CharSequence mAnimatingString;
    private long mDurationPerChar;
    /**
     * This counts how many suffix characters are visible, from 0 to the suffix length inclusive.
     */
    private int mCurrentIndex;
    private ForegroundColorSpan mTransparentSpan;

    private final Runnable mProgressAnimRunnable = new Runnable() {
        @Override
        public void run() {
            Log.d(TAG, "MSG_ADD_CHARACTER");
            // The text is rendered before the index advances, so every state from 0 to all
            // characters gets shown.
            setText(getSpannableString());

            mCurrentIndex++;
            // E.g. with a three-character suffix the index runs 0,1,2,3 and then wraps to 0.
            if (mCurrentIndex > mAnimatingString.length()) {
                mCurrentIndex = 0;
            }

            // The runnable reposts itself without end; only the removeCallbacks in
            // onVisibilityChanged stops it.
            postDelayed(this, mDurationPerChar);
        }
    };

    public ProgressTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    private void initView(AttributeSet attrs) {
        setStyleable(attrs);
        //initialize full set of string
        mFullString = new StringBuilder(mMainString)
                .append(mAnimatingString);
        mTransparentSpan = new ForegroundColorSpan(Color.TRANSPARENT);
    }

    private void setStyleable(AttributeSet attrs) {
        TypedArray t = getContext().obtainStyledAttributes(attrs, StyleableAttrs.ProgressTextView);
        // Attribute index 2 holds the main string, with the omission string resource removed;
        // index 0 holds the suffix and index 1 the delay.
        mMainString = t.getString(2).replace(getContext().getString(R.string.dashboard_omission), "");
        mAnimatingString = t.getString(0);
        // If no delay is given, each character takes 400 ms.
        mDurationPerChar = t.getInteger(1, 400);
        t.recycle();
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        Log.d(TAG, "visibility ? " + visibility);
        // Any pending run is removed first, so a repeated VISIBLE event never starts a second
        // loop.
        removeCallbacks(mProgressAnimRunnable);
        if (visibility == VISIBLE) {
            if (AnimationSettings.isAnimationEnabled(getContext())) {
                mCurrentIndex = 0;
                post(mProgressAnimRunnable);
            } else {
                Log.w(TAG, "Remove animation setting is on. so skip animation");
                // With animations off, the index is set to the suffix length, so the whole suffix
                // shows at once and stays still.
                mCurrentIndex = mAnimatingString.length();
                setText(getSpannableString());
            }
        }
    }

    private SpannableString getSpannableString() {
        SpannableString spannableString = new SpannableString(mFullString);
        // The hidden range runs from just past the revealed characters to the end; e.g. main
        // length 8, index 1 and full length 11 hide positions 9 to 11.
        spannableString.setSpan(mTransparentSpan, mCurrentIndex + mMainString.length(), mFullString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
