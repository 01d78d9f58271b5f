/*
 * Builds the care report summary and exposes it, together with two auto-care loaders, as LiveData.
 * The constructor initializes the care history and reads whether the repository is scanning. It
 * also registers a content observer on the app-issue history URI, and changes there run
 * refreshSummary. When careEnabled is set, refreshSummary marks the report with type 1008.
 * Otherwise it reduces all stored anomalies to one class through classify and resolveSeverity and
 * counts the entries. careReportReady mirrors the last summary's availability, and onCleared
 * unregisters the observer.
 */
package dashboard2;

import android.app.Application;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;

import com.samsung.android.sm.history.data.AppIssueHistoryData;

import java.util.ArrayList;
import java.util.HashSet;

import app.care.report.AutoClearMemoryLiveData;
import app.care.report.AutoResetLiveData;
import app.care.report.CareReportSummaryData;
import app.highcpu.contract.SmProvider;
import sm.anomaly.ui.AnomalyDataManager;
import sm.anomaly.ui.CareHistoryInitializer;

public class CareReportViewModel extends AndroidViewModel {

    public final AutoResetLiveData scanLoader;
    public final AutoClearMemoryLiveData issueLoader;
    public boolean careReportReady;
    private static final String LOG_TAG = "DC.CareReportViewModel";
    public final androidx.lifecycle.MediatorLiveData summaryLiveData;
    public boolean careEnabled;

    /**
     * The handler on the main looper keeps onChange, and so summaryLiveData.setValue, on the main
     * thread, which setValue requires.
     */
    public final ContentObserver historyObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            refreshSummary();
        }
    };

    public AnomalyDataManager repository;

    public CareReportViewModel(Application application) {
        super(application);
        CareHistoryInitializer.init(application.getApplicationContext());
        repository = new AnomalyDataManager(getApplication().getApplicationContext());
        summaryLiveData = new androidx.lifecycle.MediatorLiveData();
        summaryLiveData.postValue(new CareReportSummaryData());
        careEnabled = repository.isScanning();
        // Readiness starts equal to careEnabled and is replaced by the summary's availability on
        // every refreshSummary.
        careReportReady = careEnabled;
        issueLoader = new AutoClearMemoryLiveData(getApplication().getApplicationContext());
        scanLoader = new AutoResetLiveData(getApplication().getApplicationContext());
        application.getContentResolver().registerContentObserver(SmProvider.AppIssueHistoryColumns.appIssueHistoryUri, true, historyObserver);
    }

    /**
     * Returns the shared class when every issue classifies the same, and 1008 when the classes
     * differ or the list is empty. Example: classes 1005, 1005 give 1005, while 1005 then 1006
     * resets to 1008 at the second entry and stops the loop.
     */
    public final int resolveSeverity(ArrayList<AppIssueHistoryData> issues) {
        int result = 1008;
        for (int index  = 0; index < issues.size(); index++) {
            int i = classify(issues.get(index));
            if (1008 != result && result != i) {
                result = 1008;
                break;
            }
            result = i;
        }
        return result;
    }

    /**
     * Counts distinct entries as decided by AppIssueHistoryData's equals and hashCode, not by
     * anomaly type.
     */
    public final int countUniqueTypes(ArrayList<AppIssueHistoryData> list) {
        return new HashSet<>(list).size();
    }

    public void refreshSummary() {
        CareReportSummaryData summary = new CareReportSummaryData();
        if(careEnabled){
            summary.setType(1008);
            summary.setAvailable(true);
        } else {
            ArrayList<AppIssueHistoryData> allAnomalies = repository.getAllAnomalies();
            // With no anomalies the summary keeps its defaults, so careReportReady takes the
            // availability of a fresh CareReportSummaryData.
            if(!allAnomalies.isEmpty()) {
                summary.setAvailable(true);
                int type = resolveSeverity(allAnomalies);
                // The app count is set only when all anomalies share one class, so with mixed
                // classes the summary carries type 1008 and no count.
                if (1008 != type) {
                    summary.setAppNumber(countUniqueTypes(allAnomalies));
                }
                summary.setType(type);
            }
        }
        careReportReady = summary.isAvailable();
        Log.i(LOG_TAG, "setCareReportSummaryLiveData: " + summary);
        summaryLiveData.setValue(summary);
    }

    public void initHistory() {
        CareHistoryInitializer.init(getApplication().getApplicationContext());
    }

    /**
     * Recomputes only when isScanning differs from the cached careEnabled, so repeated calls with
     * no change do nothing.
     */
    public void onHistoryChanged() {
        if(careEnabled != repository.isScanning()){
            careEnabled = repository.isScanning();
            refreshSummary();
        }
    }


    @Override
    public void onCleared() {
        getApplication().getContentResolver().unregisterContentObserver(historyObserver);
        super.onCleared();
    }

    public boolean isCareReportReady() {
        return careReportReady;
    }

    /**
     * Maps anomaly type 1030 to class 1007, 32 to 1005 and any other value to 1006.
     */
    public final int classify(AppIssueHistoryData issueHistoryData) {
        switch (issueHistoryData.getAnomalyType()) {
            case 1030:
                return 1007;
            case 32:
                return 1005;
            default:
                return 1006;
        }
    }

    public AutoClearMemoryLiveData getIssueLoader() {
        return issueLoader;
    }

    public AutoResetLiveData getScanLoader() {
        return scanLoader;
    }

    public androidx.lifecycle.MediatorLiveData getSummaryLiveData() {
        return summaryLiveData;
    }
}
