/*
 * Security variant of the category row that swaps the progress bar for a status view driven by the
 * ScanItem's priority and hides the sub-info layout.
 */
package com.samsung.android.sm.score.ui.category;

import android.content.Context;
import android.util.AttributeSet;

import app.dashboard.model.ScanItem;
import com.samsung.android.sm.common.visualeffect.progress.SecurityStatusView;
import com.samsung.android.sm_cn.R;

public class CategorySecurityItemView extends CategoryItemView {
    /**
     * Declared without an initializer because initProgress assigns it during the superclass
     * constructor, and an initializer would run afterwards and reset it to null.
     */
    private SecurityStatusView securityStatusView;

    @Override
    void initProgress() {
        securityStatusView = findViewById(R.id.rc_security_status_view);
        securityStatusView.setVisibility(VISIBLE);
    }

    public CategorySecurityItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    void initSubInfoViews() {
        findViewById(R.id.sub_info_desc_layout).setVisibility(GONE);
    }

    @Override
    void setProgress(ScanItem scanItem) {
        securityStatusView.setView(scanItem.getPriority());
    }

    /**
     * Must stay empty because the base sub-info views were never looked up in this variant.
     */
    @Override
    void setSubInfo(ScanItem scanItem) {
        // NO-OP
    }
}
