/*
 * Publishes app power counts from CountsProviderImpl through a MediatorLiveData. Counts are read
 * on a TaskRunner thread and posted with postValue. While the LiveData has active observers,
 * changes under the FAS provider URI (descendants included) are debounced on the main looper and
 * then trigger a refresh. getData also schedules a refresh on every call.
 */
package app.battery.ui2;

import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import app.battery.FasProviderHolder;
import app.context.AppContextHolder;
import app.deepsleep.CountsProvider;
import app.deepsleep.CountsProviderImpl;
import app.util5.TaskRunner;

public class AppPowerDataRepository {

    protected ContentObserver dbObserver =
            new ContentObserver(new Handler(Looper.getMainLooper())) {
                @Override
                public void onChange(boolean selfChange) {
                    Log.i("AppPowerDataRepository", " MARS DB changed");
                    // Removing before posting debounces the refresh. For example, a burst of
                    // changes spread over 300 ms yields one refresh, 500 ms after the last change.
                    handler.removeCallbacks(refreshTask);
                    handler.postDelayed(refreshTask, 500);
                }
            };
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            scheduleRefresh();
        }
    };
    private MediatorLiveData liveData;
    private CountsProvider dataSource;
    private Handler handler;

    public AppPowerDataRepository() {
        // Observation exists only while active. onActive registers and refreshes at once, and
        // onInactive unregisters and drops any pending debounced refresh.
        liveData = new MediatorLiveData() {
            @Override
            protected void onActive() {
                super.onActive();
                AppContextHolder.getAppContext().getContentResolver()
                        .registerContentObserver(FasProviderHolder.getProvider().getContentUri(), true, dbObserver);
                scheduleRefresh();
            }

            @Override
            protected void onInactive() {
                super.onInactive();
                AppContextHolder.getAppContext().getContentResolver()
                        .unregisterContentObserver(dbObserver);
                handler.removeCallbacks(refreshTask);
            }
        };
        dataSource = new CountsProviderImpl();
        // handler is assigned last, but it is only used from observer and LiveData callbacks,
        // which run after construction completes.
        handler = new Handler(Looper.getMainLooper());
    }

    private void publishData() {
        Object data = dataSource.getCounts();
        liveData.postValue(data); // runs on a TaskRunner thread
    }

    /**
     * Each call queues another background load, even when the LiveData already holds data.
     */
    public LiveData getData() {
        scheduleRefresh();
        return liveData;
    }

    public void scheduleRefresh() {
        TaskRunner.getInstance().execute(() -> {
            publishData();
        });
    }
}
