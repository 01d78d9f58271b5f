/*
 * Declares a dashboard fragment base that must handle a busy state and a content refresh, with an
 * optional resume hook.
 */
package com.samsung.android.sm.score.ui;

import androidx.fragment.app.Fragment;

public abstract class AbsDashBoardFragment extends Fragment {

    // Mandatory
    public abstract void setBusy(boolean busy);

    // Mandatory
    public abstract void refreshContent();

    public void onResumeContent() {
    }
}
