/*
 * A preference that renders with the divider layout. Each of its four constructors calls the
 * matching base constructor and then sets that layout, so rows built from XML or from code look
 * the same.
 */
package com.samsung.android.sm.common.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.Preference;

import com.samsung.android.sm_cn.R;

public class DividerPreference extends Preference {

    public DividerPreference(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        // Set after super so it replaces any layout the base constructor picked up from attributes
        // or style.
        final int layoutResource = R.layout.divider_preference_layout;
        setLayoutResource(layoutResource);
    }

    public DividerPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        final int layoutResource = R.layout.divider_preference_layout;
        setLayoutResource(layoutResource);
    }

    public DividerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        final int layoutResource = R.layout.divider_preference_layout;
        setLayoutResource(layoutResource);
    }

    public DividerPreference(Context context) {
        super(context);
        final int layoutResource = R.layout.divider_preference_layout;
        setLayoutResource(layoutResource);
    }

}
