/*
 * Configures the manual fix page for battery issues through hooks of its base class. Two item ids,
 * 2410 and 2510, are paired with their plural summary strings and both start out selected. The
 * header shows the adapter's current issue count, and the fix action is described by a
 * SleepButtonInfo.
 */
package com.samsung.android.sm.score.ui;

import android.widget.TextView;

import com.samsung.android.sm_cn.R;

import app.scoreboard.FixDescriptor;
import app.scoreboard.SleepButtonInfo;

public class BatteryFixFragment extends AbsManualFixFragment {
    @Override
    public int getFixTitleRes() {
        return R.string.eventID_ScoreBoardItem_Skip_Sleep;
    }

    @Override
    public int getSkipTextRes() {
        return R.string.sb_bottom_button_skip;
    }

    @Override
    public String getPageTag() {
        return "DashBoard.BatteryFix";
    }

    @Override
    public void setupListeners() {
        // Maps each item id to the plural resource used for its summary; the same two ids are
        // pre-selected in initPresenter.
        this.orderMap.put(2410, R.plurals.sb_detail_auto_summary_draining_plurals);
        this.orderMap.put(2510, R.plurals.sb_detail_auto_summary_crash_plurals);
    }

    @Override
    public void initPresenter() {
        this.selectedItems.add(2410);
        this.selectedItems.add(2510);
    }

    @Override
    public String getFragmentName() {
        return "BatteryFixFragment";
    }

    @Override
    public String getScreenId() {
        return this.context.getString(R.string.screenID_ScoreBoard_Result_Battery);
    }

    @Override
    public void refreshUi() {
        // Uses the adapter's count each time it runs. For example, 2 issues select the plural form
        // for 2 and pass 2 as the format argument.
        int issueCount = this.adapter.getIssueCount();
        ((TextView) this.headerView.findViewById(R.id.header_title)).setText(this.context.getResources().getQuantityString(R.plurals.dashboard_battery_issues, issueCount, Integer.valueOf(issueCount)));
    }

    @Override
    public FixDescriptor getFixDescriptor() {
        return new SleepButtonInfo();
    }
}
