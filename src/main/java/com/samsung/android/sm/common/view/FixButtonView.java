/*
 * A button that shows its disabled state by dimming itself.
 */
package com.samsung.android.sm.common.view;

import android.content.Context;
import android.util.AttributeSet;

public class FixButtonView extends UpToLargeButton {
    public FixButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // A disabled button draws at 40% opacity and an enabled one at full opacity.
        setAlpha(enabled ? 1.0f : 0.4f);
        super.setEnabled(enabled);
    }
}
