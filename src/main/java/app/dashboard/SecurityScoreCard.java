package app.dashboard;

import android.content.Context;
import android.content.Intent;

import com.samsung.android.sm.score.data.OptData;
import com.samsung.android.sm_cn.R;

import java.util.ArrayList;

import util.request.SettingsIntents;

/**
 * Security card (type 4): the threats the anti-malware scan found (item 2210). The count field
 * holds the status icon: 2 scan needed, 1 no threats, 3 threats found.
 */
public class SecurityScoreCard extends DashboardCategory {
    public SecurityScoreCard(Context context) {
        super(context);
        state.setSortOrder(R.drawable.ic_security_cn);
        state.setPackageName(context.getString(R.string.title_security));
    }

    @Override
    public boolean isVisible() {
        return true;
    }

    @Override
    public void setLayoutType() {
        state.setScore(16);
    }

    @Override
    public void setSortType() {
        state.setType(4);
    }

    @Override
    public void updateWithData(OptData data) {
        if (data != null) {
            ArrayList apps = data.getAppList() != null ? new ArrayList(data.getAppList()) : new ArrayList();
            state.setChildren(apps);
            state.setScanState(app.care.report.DashBoardItemInfo.ScanState.SCANNED);
        }
        int threats = state.getChildren().size();
        if (state.getScanState() != app.care.report.DashBoardItemInfo.ScanState.SCANNED) {
            state.setCount(2);
            state.setTitle(context.getString(R.string.title_security));
        } else if (threats == 0) {
            state.setCount(1);
            state.setTitle(context.getString(R.string.security_status_no_threats));
        } else {
            state.setCount(3);
            state.setTitle(context.getResources().getQuantityString(R.plurals.security_status_threats_found, threats, threats));
        }
        postValue(state);
    }

    @Override
    public void loadData() {
        updateWithData(null);
    }

    @Override
    public Intent createIntent() {
        return SettingsIntents.securityIntent();
    }

    @Override
    public String getEventId() {
        return context.getString(R.string.eventID_ScoreBoardItem_Security);
    }
}
