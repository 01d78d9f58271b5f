/*
 * Dashboard item view for the performance profile, whose title and switch depend on which
 * performance feature the device supports. When the switch is shown, updateItem keeps it in step
 * with the item's enabled state.
 */
package com.samsung.android.sm.score.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.samsung.android.sm_cn.R;

import app.care.report.DashBoardItemInfo;

import selberix.EnhancedCpuManager;
import selberix.ProcessingSpeedManager;

import performance.LowHeatMode;

public class PerformanceProfileItemView extends DashBoardAdditionalItemView {
    public final boolean showSwitch;
    public final Context context;

    public PerformanceProfileItemView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        setTitleText(getPerformanceTitle());
        // The switch appears only when neither low-heat mode nor processing speed is supported but
        // enhanced CPU is; when it is hidden, the subtitle gets the list sub color.
        boolean z2 = !LowHeatMode.isSupported() && !ProcessingSpeedManager.isSupported() && EnhancedCpuManager.isSupported();
        this.showSwitch = z2;
        setSwitchBarVisible(z2);
        if (!z2) {
            getSubTitle().setTextColor(context.getColor(R.color.winset_list_sub_primary_color));
        }
    }

    /**
     * Checks low-heat mode, then processing speed, then enhanced CPU, and returns the string for
     * the first one supported, or an empty string when none is.
     */
    private String getPerformanceTitle() {
        if (LowHeatMode.isSupported()) {
            return this.context.getString(R.string.performance_optimization);
        }
        return ProcessingSpeedManager.isSupported() ? this.context.getString(R.string.processing_speed) : EnhancedCpuManager.isSupported() ? this.context.getString(R.string.enhanced_cpu_title) : "";
    }

    @Override // com.samsung.android.sm.score.ui.DashBoardAdditionalItemView
    public void updateItem(DashBoardItemInfo dashBoardItemInfo, boolean z) {
        super.updateItem(dashBoardItemInfo, z);
        if (this.showSwitch) {
            setSwitchChecked(dashBoardItemInfo.isEnabled());
        }
    }
}
