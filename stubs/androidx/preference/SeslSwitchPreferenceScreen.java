/*
 * Stand-in for the vendor AndroidX fork's androidx.preference.SeslSwitchPreferenceScreen (not
 * served by any registry): a row that opens its screen (fragment or intent) when tapped and has a
 * switch of its own. Tapping the row does not toggle; tapping the switch does, through the change
 * listener as in SwitchPreferenceCompat. setDotVisibility shows a small "new" dot after the title.
 */
package androidx.preference;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class SeslSwitchPreferenceScreen extends SwitchPreferenceCompat {
    private boolean dotVisible;

    public SeslSwitchPreferenceScreen(Context context) {
        super(context);
    }

    public SeslSwitchPreferenceScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SeslSwitchPreferenceScreen(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SeslSwitchPreferenceScreen(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setDotVisibility(boolean visible) {
        if (dotVisible != visible) {
            dotVisible = visible;
            notifyChanged();
        }
    }

    @Override
    protected void onClick() {
        // The row opens the screen; Preference.performClick does that after this returns.
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        // The stock layout makes the switch (the view in the widget frame) ignore taps.
        View frame = holder.findViewById(android.R.id.widget_frame);
        if (frame instanceof ViewGroup && ((ViewGroup) frame).getChildCount() > 0) {
            ((ViewGroup) frame).getChildAt(0).setClickable(true);
        }
        View title = holder.findViewById(android.R.id.title);
        if (title instanceof TextView) {
            Drawable dot = null;
            if (dotVisible) {
                int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6,
                        getContext().getResources().getDisplayMetrics());
                GradientDrawable oval = new GradientDrawable();
                oval.setShape(GradientDrawable.OVAL);
                oval.setColor(Color.rgb(0xF4, 0x51, 0x1E));
                oval.setSize(size, size);
                oval.setBounds(0, 0, size, size);
                dot = oval;
            }
            ((TextView) title).setCompoundDrawablesRelative(null, null, dot, null);
        }
    }
}
