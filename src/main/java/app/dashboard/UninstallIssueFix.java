/*
 * Describes the uninstall issue-fix entry: issue type 4, mask 225, one event id, a pluralised
 * dialog message, and a required confirmation. Both the resolved check and the fix ask ThreatDb
 * for a URL for the package, and the fix opens a non-empty URL with ACTION_VIEW.
 */
package app.dashboard;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.threat2.ThreatDb;
import com.samsung.android.sm_cn.R;

import java.util.ArrayList;

public class UninstallIssueFix implements IssueFix {
    /**
     * Created on first use by either method and then reused, so both share one instance.
     */
    public ThreatDb appUninstaller;

    @Override
    public int getTitleRes() {
        return R.string.uninstall;
    }

    @Override
    public int getIssueType() {
        return 4;
    }

    @Override
    public int getIssueMask() {
        return 225;
    }

    @Override
    public ArrayList getEventIds() {
        ArrayList eventIds = new ArrayList();
        eventIds.add(2210);
        return eventIds;
    }

    @Override
    public int getScreenId() {
        return R.string.screenID_ScoreBoard_SecurityIssueFixDialog;
    }

    @Override
    public int getActionEventId() {
        return R.string.eventID_ScoreBoardItem_IssueFixDialog_action_uninstall;
    }

    @Override
    public String getDialogMessage(Context context, int size) {
        // size is both the plural quantity and the format argument, so size 3 picks the form for 3
        // and inserts "3".
        return context.getResources().getQuantityString(
                R.plurals.dashboard_uninstall_apps_dialog_title,
                size, size);
    }

    @Override
    public boolean isConfirmRequired() {
        return true;
    }

    @Override
    public boolean isIssueResolved(Context context, String pkgName) {
        if (appUninstaller == null) {
            appUninstaller = new ThreatDb(context);
        }
        // Returns true whenever a non-empty URL exists for the package, false for an empty one.
        return !appUninstaller.getUrl(context, pkgName).isEmpty();
    }

    @Override
    public void runFix(Context context, String pkgName) {
        if (appUninstaller == null) {
            appUninstaller = new ThreatDb(context);
        }
        String url = appUninstaller.getUrl(context, pkgName);
        // An empty URL does nothing, and a URL that no activity can handle is caught and ignored.
        if (!url.isEmpty()) {
            try {
                Intent dialogIntent = new Intent(Intent.ACTION_VIEW);
                dialogIntent.setData(Uri.parse(url));
                context.startActivity(dialogIntent);
            } catch (ActivityNotFoundException e) {
            }
        }
    }
}
