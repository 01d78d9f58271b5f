/*
 * Manual fix page for security issues, set up by overriding AbsManualFixFragment hooks. It maps
 * event id 2210 to its plural summary, preselects it, offers an uninstall action and a skip
 * button, and shows the adapter's issue count in the header.
 */
package com.samsung.android.sm.score.ui;

import android.widget.TextView;

import com.samsung.android.sm_cn.R;

import app.scoreboard.StorageVolumeRegistry;
import app.scoreboard.UninstallButtonInfo;

public class SecurityFixFragment extends AbsManualFixFragment {

    @Override
    public int getFixTitleRes() {
        return R.string.eventID_ScoreBoardItem_Skip_Uninstall;
    }

    @Override
    public String getPageTag() {
        return "DashBoard.SecurityFix";
    }

    @Override
    public void setupListeners() {
        this.orderMap.put(2210, R.plurals.sb_detail_auto_summary_malware_plurals);
    }

    @Override
    public void initPresenter() {
        this.selectedItems.add(2210);
    }

    @Override
    public String getScreenId() {
        return context.getString(R.string.screenID_ScoreBoard_Result_Security);
    }

    @Override
    public String getFragmentName() {
        return "SecurityFixFragment";
    }

    @Override
    public StorageVolumeRegistry getFixDescriptor() {
        return new UninstallButtonInfo();
    }

    @Override
    public int getSkipTextRes() {
        return R.string.sb_bottom_button_skip;
    }

    @Override
    public void refreshUi() {
        // The count is both the plural quantity and the format argument, so a count of 1 picks the
        // singular form and shows 1.
        int count = adapter.getIssueCount();

        TextView tvCount = headerView.findViewById(R.id.header_title);
        tvCount.setText(context.getResources().getQuantityString(
                R.plurals.dashboard_security_issues,
        count, count));
    }
}
