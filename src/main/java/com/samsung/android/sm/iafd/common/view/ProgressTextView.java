/*
 * Shows a fixed main text followed by a suffix that is revealed one character at a time in an
 * endless loop. Attributes are read once in the constructor to build the combined text and a
 * transparent color span. The runnable and getSpannableString share animationIndex to decide how
 * much of the suffix shows. A visibility change stops the loop and restarts it from zero, or shows
 * the whole text at once when system animations are off.
 */
package com.samsung.android.sm.iafd.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import app.resources.IafdResourceIds;
import styleable.StyleableAttrs;

public class ProgressTextView extends TextView {
    public long animationDuration;
    public CharSequence animatingText;
    public int animationIndex;
    // Reveals the animating text one character at a time, then starts over.
    public final Runnable animationRunnable = new Runnable() {
        @Override
        public void run() {
            Log.d("ProgressTextView", "MSG_ADD_CHARACTER");
            ProgressTextView progressTextView = ProgressTextView.this;
            progressTextView.setText(progressTextView.getSpannableString());
            ProgressTextView.this.animationIndex++;
            // The index runs from 0 to the suffix length inclusive; e.g. main "Load" and suffix
            // "abc" show "Load", "Loada", "Loadab", "Loadabc", then wrap to 0, one step per
            // animationDuration ms.
            if (ProgressTextView.this.animationIndex > ProgressTextView.this.animatingText.length()) {
                ProgressTextView.this.animationIndex = 0;
            }
            ProgressTextView textView = ProgressTextView.this;
            textView.postDelayed(this, textView.animationDuration);
        }
    };
    public CharSequence fullText;
    public ForegroundColorSpan highlightSpan;
    public CharSequence mainText;

    public ProgressTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initText(attributeSet);
    }

    // The not yet revealed part of the text is drawn transparent.
    private SpannableString getSpannableString() {
        SpannableString spannableString = new SpannableString(this.fullText);
        // When animationIndex equals the animating length, the span is empty and all text shows.
        spannableString.setSpan(this.highlightSpan, this.mainText.length() + this.animationIndex, this.fullText.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    private void setStyleable(AttributeSet attributeSet) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, StyleableAttrs.ProgressText);
        // Every occurrence of the symbol_omission string is removed from the main text before it
        // is joined with the suffix.
        this.mainText = typedArray.getString(StyleableAttrs.ProgressText_textMain).replace(getContext().getString(IafdResourceIds.symbol_omission), "");
        this.animatingText = typedArray.getString(StyleableAttrs.ProgressText_textAnimating);
        // Falls back to 400 ms per character when the attribute is not set.
        this.animationDuration = (long) typedArray.getInteger(StyleableAttrs.ProgressText_animatingDurationPerChar, 400);
        typedArray.recycle();
    }

    public final void initText(AttributeSet attributeSet) {
        setStyleable(attributeSet);
        this.fullText = new StringBuilder(this.mainText).append(this.animatingText);
        // Color 0 has zero alpha, so spanned characters are still laid out but stay invisible.
        this.highlightSpan = new ForegroundColorSpan(0);
    }

    public final boolean isAnimationEnabled(Context context) {
        // A global animator duration scale of 0 means animations are off; 1.0 is used when the
        // setting is absent.
        return Settings.Global.getFloat(context.getApplicationContext().getContentResolver(), "animator_duration_scale", 1.0f) > 0.0f;
    }

    @Override
    public void onVisibilityChanged(View view, int visibility) {
        super.onVisibilityChanged(view, visibility);
        Log.d("ProgressTextView", "visibility ? " + visibility);
        // Cleared first so repeated visibility events never leave two loops posted; any state
        // other than 0 (VISIBLE) just stops the loop.
        removeCallbacks(this.animationRunnable);
        if (visibility == 0) {
            if (isAnimationEnabled(getContext())) {
                this.animationIndex = 0;
                post(this.animationRunnable);
                return;
            }
            Log.w("ProgressTextView", "Remove animation setting is on. so skip animation");
            this.animationIndex = this.animatingText.length();
            setText(getSpannableString());
        }
    }
}
