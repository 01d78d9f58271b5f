package app.battery.ui2;

import android.app.Application;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.a_2;
import androidx.lifecycle.s_2;
import androidx.lifecycle.v_2;

import com.samsung.android.util.SemLog;

import java.util.List;

import app.highcpu.contract.SmProvider;

public class BatteryIssueViewModel extends a_2 {
    private final BatteryDataRepository dataSource;
    private final s_2 detectedData;

    /**
     * Any change under the anomaly table URI, child URIs included, reloads through the shared
     * repository.
     */
    protected ContentObserver contentObserver =
            new ContentObserver(new Handler(Looper.getMainLooper())) {
                @Override
                public void onChange(boolean selfChange) {
                    SemLog.i("BatteryIssueViewModel", "onChange");
                    super.onChange(selfChange);
                    reload();
                }
            };

    public BatteryIssueViewModel(Application app) {
        super(app);
        detectedData = new s_2();
        // Holds null until the forwarded source delivers a value.
        detectedData.v(null);

        dataSource = BatteryDataRepository.getInstance(app.getApplicationContext());
        SemLog.i("BatteryIssueViewModel", "Constructor application = "
                + app + " appContext = " + app.getApplicationContext());

        // Trigger the initial data load.
        dataSource.loadData();

        // Observe the detected live data and forward it.
        LiveData data = dataSource.getDetectedData();
        SemLog.i("BatteryIssueViewModel", "getDetectedData = " + data.l());
        final v_2 observer = new v_2() {
            private void onDetectedChanged(List anomalyList) {
                detectedData.v(anomalyList);
            }

            @Override
            public void b(Object anomalyList) {
                onDetectedChanged((List) anomalyList);
            }
        };

        // Values set on the repository's shared detected data are forwarded into this view model's
        // own LiveData.
        detectedData.w(data, observer);
        u().getContentResolver().registerContentObserver(
                SmProvider.AnomalyTableColumns.anomalyTableUri, true, contentObserver);
    }

    @Override
    public void s() {
        // Unregisters only when the application and its resolver are present.
        if (u() != null && u().getContentResolver() != null) {
            SemLog.i("BatteryIssueViewModel", "unregister ContentObserver");
            u().getContentResolver().unregisterContentObserver(contentObserver);
        }

        super.s();
    }

    public LiveData getDetectedLiveData() {
        return detectedData;
    }

    /**
     * Writes into the repository's shared LiveData, so every view model forwarding it sees the
     * update.
     */
    public void reload() {
        dataSource.loadData();
    }
}
