/*
 * Describes one dashboard issue fix: type, mask, event ids, screen, title and dialog resources,
 * whether to confirm, and how to run and check it.
 */
package app.dashboard;

import android.content.Context;

import java.util.ArrayList;

public interface IssueFix {
    int getActionEventId();

    ArrayList<Integer> getEventIds();

    String getDialogMessage(Context context, int count);

    int getIssueMask();

    int getIssueType();

    int getScreenId();

    int getTitleRes();

    boolean isConfirmRequired();

    boolean isIssueResolved(Context context, String title);

    void runFix(Context context, String title);
}
