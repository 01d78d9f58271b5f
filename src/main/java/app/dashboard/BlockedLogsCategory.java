/*
 * Shows how many blocked calls or messages the firewall log provider holds. loadData runs the
 * queries on the worker thread, stores the resulting text as the card's detail and posts it.
 * Tapping the card opens the firewall screen.
 */
package app.dashboard;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.samsung.android.sm.score.data.OptData;
import com.samsung.android.sm_cn.R;

import app.highcpu.contract.FirewallLogProvider;
import util.request.SettingsIntents;

public class BlockedLogsCategory extends DashboardCategory {
    public BlockedLogsCategory(Context context) {
        super(context);
        // The package name field holds the blocked logs title, and the title joins the smart and
        // custom block texts with a divider.
        this.state.setPackageName(context.getString(R.string.c_title_blocked_logs));
        this.state.setTitle(context.getString(R.string.smart_block) + context.getString(R.string.divider_symbol_with_spaces) + context.getString(R.string.custom_block));
        this.state.setSortOrder(R.drawable.ic_blocked_calls_msgs);
    }

    @Override
    public boolean isVisible() {
        return true;
    }

    @Override
    public void setSortType() {
        this.state.setType(6);
    }

    @Override
    public void setLayoutType() {
        this.state.setScore(0);
    }

    @Override
    public void loadData() {
        this.state.setDetail(buildStatusText());
        // loadData runs on a TaskRunner thread, where setValue throws; postValue is thread-safe.
        postValue(this.state);
    }

    @Override
    public void updateWithData(OptData data) {
    }

    @Override
    public Intent createIntent() {
        return SettingsIntents.firewallIntent();
    }

    @Override
    public String getEventId() {
        return this.context.getString(R.string.eventBlockMsg);
    }

    /** Blocked calls are reported first; blocked messages only when there are no blocked calls. */
    public final String buildStatusText() {
        Context context = this.context;
        ContentResolver resolver = context.getContentResolver();
        Uri uri = FirewallLogProvider.blockedLogsUri;
        // The cursor is closed by try-with-resources. For example, 3 matching call rows give the
        // calls plural for 3, and the method returns at once.
        try (Cursor cursor = resolver.query(uri, null, buildBlockedQuery(1), null, null)) {
            if (cursor != null) {
                int count = cursor.getCount();
                if (count > 0) {
                    return context.getResources().getQuantityString(R.plurals.c_scoreboard_blocked_calls_status, count, Integer.valueOf(count));
                }
            }
        }
        // Messages are queried only when the calls query returned null or no rows.
        try (Cursor cursor2 = context.getContentResolver().query(uri, null, buildBlockedQuery(2), null, null)) {
            if (cursor2 != null) {
                int count2 = cursor2.getCount();
                if (count2 > 0) {
                    return context.getResources().getQuantityString(R.plurals.c_scoreboard_blocked_messages_status, count2, Integer.valueOf(count2));
                }
            }
        }
        // Neither query found rows, so the no-record text is shown.
        return context.getString(R.string.no_record);
    }

    public static String buildBlockedQuery(int type) {
        StringBuilder location = new StringBuilder();
        // Type 1 selects call log types and type 2 selects message log types, both requiring
        // reject_flag=1. Any other type yields an empty string.
        switch (type) {
            case 1:
                location.append("(logtype in (100,500,800,900,950,1000))");
                location.append(" AND (reject_flag=1)");
                break;
            case 2:
                location.append("(logtype in (200,250,300,350))");
                location.append(" AND (reject_flag=1)");
                break;
        }
        return location.toString();
    }
}
