/*
 * A preference that shows a rut value and a power saving description, with the description chosen
 * from what the display supports. The setters store a value or flag and call notifyChanged, so the
 * bound view is refreshed through onBindViewHolder. getDescriptionText picks one of five strings
 * from the refresh rate support, the motionSmoothness flag and photo HDR support.
 */
package com.samsung.android.sm.powermode.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import settings.RutHelper;

import powermode2.DisplayUtils;

public class PowerModeDescriptionPreference extends Preference {
    public Context context;
    /**
     * Consulted only when isMaxHs60RefreshRateSupported returns false.
     */
    public boolean motionSmoothness = false;
    /**
     * Stays 0 until setRutValue is called, and is passed to RutHelper on every bind.
     */
    public long rutValue = 0L;

    public PowerModeDescriptionPreference(Context context) {
        super(context);
    }

    public PowerModeDescriptionPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public PowerModeDescriptionPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PowerModeDescriptionPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        SemLog.d("DescriptionPreference", "onBindViewHolder");
        TextView rutText = (TextView) holder.findViewById(R.id.rut);
        RutHelper.setRutText(this.context, rutText, this.rutValue);
        TextView textView = (TextView) holder.findViewById(R.id.power_saving_mode_description);
        // The description view is looked up by id and skipped when the layout lacks it.
        if (textView != null) {
            textView.setText(getDescriptionText());
        }
    }

    public final String getDescriptionText() {
        // Order matters: HS60 support wins whatever motionSmoothness says, and each branch picks
        // the photo HDR variant when it is supported. Example: HS60 unsupported, motionSmoothness
        // true and HDR unsupported gives the plain motion smoothness text.
        if (DisplayUtils.isMaxHs60RefreshRateSupported(this.context)) {
            if (DisplayUtils.isPhotoHdrSupported(this.context)) {
                return this.context.getString(R.string.power_saving_mode_description_with_motion_smoothness_super_photo_hdr_hs60);
            }
            return this.context.getString(R.string.power_saving_mode_description_with_motion_smoothness_hs60);
        } else if (this.motionSmoothness) {
            if (DisplayUtils.isPhotoHdrSupported(this.context)) {
                return this.context.getString(R.string.power_saving_mode_description_with_motion_smoothness_super_photo_hdr);
            }
            return this.context.getString(R.string.power_saving_mode_description_with_motion_smoothness);
        } else {
            return this.context.getString(R.string.power_saving_mode_description_without_motion_smoothness);
        }
    }

    public void setMotionSmoothness(boolean motionSmoothness2) {
        this.motionSmoothness = motionSmoothness2;
        // Triggers a rebind so the shown description follows the new flag.
        notifyChanged();
    }

    public void setRutValue(long rutValue2) {
        this.rutValue = rutValue2;
        // Triggers a rebind so RutHelper formats the new value.
        notifyChanged();
    }
}
