/*
 * Exposes the detected battery-issue apps from the shared BatteryDataRepository as this
 * ViewModel's own MediatorLiveData. Each list the repository publishes is reposted unchanged. The
 * constructor triggers an initial loadData and then attaches the repository's detected LiveData as
 * a source. A content observer on the anomaly table calls reload, so database changes flow back
 * through the repository into detectedData. onCleared unregisters that observer.
 */
package app.battery.ui2;

import android.app.Application;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import com.samsung.android.util.SemLog;

import java.util.List;

import app.highcpu.contract.SmProvider;

public class BatteryIssueViewModel extends AndroidViewModel {
    private final BatteryDataRepository dataSource;
    private final MediatorLiveData detectedData;

    protected ContentObserver contentObserver =
            new ContentObserver(new Handler(Looper.getMainLooper())) {
                @Override
                public void onChange(boolean selfChange) {
                    SemLog.i("BatteryIssueViewModel", "onChange");
                    super.onChange(selfChange);
                    // Changes under the anomaly table URI, descendants included, re-run the
                    // repository's loadData.
                    reload();
                }
            };

    public BatteryIssueViewModel(Application app) {
        super(app);
        detectedData = new MediatorLiveData();
        // The initial null is posted asynchronously, so it lands after the constructor returns.
        detectedData.postValue(null);

        // The repository is a process-wide singleton, so every instance of this ViewModel shares
        // its data.
        dataSource = BatteryDataRepository.getInstance(app.getApplicationContext());
        SemLog.i("BatteryIssueViewModel", "Constructor application = "
                + app + " appContext = " + app.getApplicationContext());

        // Trigger the initial data load.
        dataSource.loadData();

        // Observe the detected live data and forward it.
        LiveData data = dataSource.getDetectedData();
        SemLog.i("BatteryIssueViewModel", "getDetectedData = " + data.getValue());
        final Observer observer = new Observer() {
            private void onDetectedChanged(List anomalyList) {
                // postValue is used, so the forwarded list reaches observers on the main thread
                // later, not immediately.
                detectedData.postValue(anomalyList);
            }

            @Override
            public void onChanged(Object anomalyList) {
                onDetectedChanged((List) anomalyList);
            }
        };

        detectedData.addSource(data, observer);
        getApplication().getContentResolver().registerContentObserver(
                SmProvider.AnomalyTableColumns.anomalyTableUri, true, contentObserver);
    }

    @Override
    public void onCleared() {
        // Unregistering is skipped when the application or its resolver is null.
        if (getApplication() != null && getApplication().getContentResolver() != null) {
            SemLog.i("BatteryIssueViewModel", "unregister ContentObserver");
            getApplication().getContentResolver().unregisterContentObserver(contentObserver);
        }

        super.onCleared();
    }

    public LiveData getDetectedLiveData() {
        return detectedData;
    }

    public void reload() {
        dataSource.loadData();
    }
}
