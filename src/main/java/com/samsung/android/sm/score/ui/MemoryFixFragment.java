/*
 * Configures the shared manual-fix screen for one memory item, 2610: it supplies the names, page
 * tag and string resources the base class asks for, maps the item to its summary plural,
 * preselects it, and titles the header with a plural count of the adapter's items.
 */
package com.samsung.android.sm.score.ui;

import android.widget.TextView;

import com.samsung.android.sm_cn.R;

import scoreboard.FixDescriptor;
import app.scoreboard.SleepButtonInfo;

public class MemoryFixFragment extends AbsManualFixFragment {
    @Override
    public String getFragmentName() {
        return "MemoryFixFragment";
    }

    @Override
    public String getPageTag() {
        return "DashBoard.MemoryFix";
    }

    @Override
    public int getFixTitleRes() {
        return R.string.eventID_ScoreBoardItem_Skip_Sleep;
    }

    @Override
    public int getSkipTextRes() {
        return R.string.sb_bottom_button_skip;
    }

    @Override
    public String getScreenId() {
        return context.getString(R.string.screenID_ScoreBoard_Result_Battery);
    }

    @Override
    public void setupListeners() {
        orderMap.put(2610, R.plurals.sb_detail_auto_summary_abnormal_memory_plurals);
    }

    @Override
    public void initPresenter() {
        selectedItems.add(2610);
    }

    @Override
    public void refreshUi() {
        int itemCount = adapter.getCount();
        TextView title = headerView.findViewById(R.id.header_title);
        // The count is passed twice, once to pick the plural form and once as the format argument;
        // with 1 item the singular form is chosen and shows 1.
        String requestedString = context.getResources().getQuantityString(R.plurals.dashboard_memory_issues, itemCount, itemCount);
        title.setText(requestedString);
    }

    @Override
    public FixDescriptor getFixDescriptor() {
        return new SleepButtonInfo();
    }
}
