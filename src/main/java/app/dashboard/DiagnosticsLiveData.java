/*
 * Builds the diagnostics dashboard card, which is visible only when a specific package exposes a
 * specific content provider authority. Loading and refreshing both call updateWithData with null.
 * That call sets the title to a diagnosed-on date when lastDiagnosedTime is positive and to a
 * diagnosis-required text otherwise, then posts the state. The card's intent opens a deep link
 * inside that same package.
 */
package app.dashboard;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.text.format.DateFormat;
import android.util.Log;

import com.samsung.android.sm.score.data.OptData;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

public class DiagnosticsLiveData extends DashboardCategory {
    private static final String TAG = "DashBoard.DiagnosticsLiveData";
    /**
     * Epoch milliseconds formatted by updateWithData as a long date; 0 or below selects the
     * diagnosis-required text instead.
     */
    public long lastDiagnosedTime = 0;

    public DiagnosticsLiveData(Context context) {
        super(context);
        state.setPackageName(context.getString(R.string.title_diagnostics));
    }

    /**
     * Looks up the package's declared providers and returns true on the first one whose authority
     * matches. Any exception, including the package not being installed, is logged and yields
     * false, as does a null or empty provider array.
     */
    public static boolean isDiagnosticsDataAvailable(Context context) {
        String string;
        try {
            ProviderInfo[] providers = context.getPackageManager().getPackageInfo("com.samsung.android.voc", PackageManager.GET_PROVIDERS).providers;
            if (providers != null && providers.length != 0) {
                for (ProviderInfo provider : providers) {
                    string = provider.authority;
                    if (!"com.samsung.android.voc.diagnosis.provider".equals(string)) {
                        continue;
                    }
                    Log.i(TAG, "isDiagnosticsDataAvailable true");
                    return true;
                }
            }
        } catch (Exception e) {
            SemLog.e(TAG, "NameNotFoundException", e);
        }
        Log.i(TAG, " isDiagnosticsDataAvailable false");
        return false;
    }

    @Override
    public boolean isVisible() {
        return isDiagnosticsDataAvailable(context);
    }

    @Override
    public void setLayoutType() {
        state.setScore(0);
    }

    @Override
    public void setSortType() {
        state.setType(10);
    }

    @Override
    public void updateWithData(OptData data) {
        // The data argument is not read here, so passing null from refreshState works.
        String subText = lastDiagnosedTime > 0
                ? context.getString(R.string.diagnosed_on,
                DateFormat.getLongDateFormat(context).format(lastDiagnosedTime))
                : context.getString(R.string.diagnosis_required);
        state.setTitle(subText);
        postValue(state);
    }

    @Override
    public void loadData() {
        refreshState();
    }

    public final void refreshState() {
        updateWithData(null);
    }

    @Override
    public String getEventId() {
        return context.getString(R.string.eventID_ScoreBoardItem_Diagnostics);
    }

    @Override
    public Intent createIntent() {
        // setPackage limits resolution to that package, and NEW_TASK with CLEAR_TASK starts the
        // activity in a fresh task, clearing any existing task it would join.
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("voc://view/diagnosisGate?referer=WELRATIA"));
        intent.setPackage("com.samsung.android.voc");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }
}
