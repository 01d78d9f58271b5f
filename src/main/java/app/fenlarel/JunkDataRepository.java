/*
 * Bridges the storage-clean UI and the junk content provider. requestScan and requestClean write
 * requests to the provider URI, and a ContentObserver set up by registerObserver receives
 * status-change URIs. Each change is parsed in handleStatusUri. loadJunkInfo then queries the
 * provider, wraps the status and the parcelled data in a JunkScanResult and posts it to liveData;
 * for status 3 it first fills the item lists on a TaskRunner thread. registerObserver is paired
 * with unregisterObserver, and the observer field both blocks double registration and is reset so
 * a later registration works.
 */
package app.fenlarel;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import androidx.lifecycle.MutableLiveData;

import com.samsung.android.sm.storage.junkclean.data.JunkListBuilder;
import com.samsung.android.sm.storage.junkclean.data.TrashDataModel;
import com.samsung.android.util.SemLog;

import app.highcpu.contract.JunkProvider;
import app.logging4.SaLogger;
import app.util5.TaskRunner;
import util.request.SurveyLogger;

import java.util.List;

// Junk file data abstraction for storage clean UI
public class JunkDataRepository {

    private static final String TAG = "JunkDataRepo";

    /**
     * Raw MutableLiveData whose observers receive JunkScanResult objects posted from background
     * threads.
     */
    public final MutableLiveData liveData;
    public JunkListBuilder dataStore;
    public Context context;

    public ContentObserver observer;

    public JunkDataRepository(Application context) {
        this.context = context;
        liveData = new MutableLiveData();
        dataStore = new JunkListBuilder(this.context);
    }

    /**
     * Static entry used by the anonymous observer to forward the changed URI to this repository.
     */
    public static void dispatchUri(JunkDataRepository repository, Uri uri) {
        repository.handleStatusUri(uri);
    }

    public MutableLiveData getLiveData() {
        return liveData;
    }

    public boolean hasData() {
        return this.dataStore.isReady();
    }

    /**
     * Fire-and-forget: the update carries the request in ContentValues, any outcome arrives later
     * through the observer, and failures are only logged.
     */
    public void requestScan() {
        try {
            ContentValues values = new ContentValues();
            values.put("request", "scan");
            values.put("scan_type", 4096);
            context.getContentResolver().update(JunkProvider.JunkColumns.junkUri, values, null, null);

        } catch (Exception e) {
            SemLog.w(TAG, "error", e);
        }
    }

    public void requestClean() {
        try {
            ContentValues values = new ContentValues();
            values.put("request", "clean");
            values.put("clean_type", 4099);
            values.put("clean_select", 1);
            context.getContentResolver().update(JunkProvider.JunkColumns.junkUri, values, null, null);

        } catch (Exception e) {
            SemLog.w(TAG, "error", e);
        }
    }

    public void logEvent(String screenId, String actionId, long value) {
        SurveyLogger.logValue(context, "0955", value);
        SaLogger.insertEventLog(screenId, actionId, value);
    }

    public void registerObserver() {
        try {
            if (observer == null) {
                observer = new ContentObserver(null) {
                    @Override
                    public void onChange(boolean selfChange, Uri uri) {
                        super.onChange(selfChange, uri);
                        dispatchUri(JunkDataRepository.this, uri);
                    }
                };

                // With notifyForDescendants true, changes to URIs under junkUri also reach
                // onChange.
                context.getContentResolver().registerContentObserver(JunkProvider.JunkColumns.junkUri, true, observer);

            } else {
                SemLog.w(TAG, "already registered");
            }
        } catch (Exception e) {
            SemLog.w(TAG, "error", e);
        }
    }

    public void handleStatusUri(Uri dataUri) {
        // A missing status parameter gives null, which makes parseInt throw; the catch below logs
        // it and nothing is loaded. Status 5 is parsed but ignored.
        String numberString = dataUri.getQueryParameter("status");

        SemLog.i(TAG, "uri : " + dataUri.toString());

        try {
            int status = Integer.parseInt(numberString);
            SemLog.d(TAG, "handleJunkEvent : " + status);

            if (status != 5) {
                loadJunkInfo(status);
            }

        } catch (Exception e) {
            SemLog.w(TAG, "error", e);
        }
    }

    public void loadJunkInfo(int junkStatus) {
        SemLog.d(TAG, "loadJunkInfo status = " + junkStatus);

        // Status 4000 returns before the provider is queried, so nothing is posted for it.
        if (junkStatus == 4000) {
            SemLog.d(TAG, "Junk status normal, return!");
            return;
        }

        JunkScanResult result = new JunkScanResult();
        // try-with-resources closes the cursor and skips a null one. Only the first row matters,
        // and a null or empty result returns without posting anything.
        try (Cursor cursor = context.getContentResolver()
                .query(JunkProvider.JunkColumns.junkUri, null, null, null, null)) {
            if (cursor == null || !cursor.moveToNext()) {
                return;
            }

            result.setStatus(junkStatus);

            // Bundle contains junk data
            Bundle extras = cursor.getExtras();
            if (null != extras) {
                // Resolve custom parcel
                extras.setClassLoader(getClass().getClassLoader());
                result.setJunkData(extras.getParcelable("scanned_items"));
            }

            // Status 3 needs the full item lists, which fillLists loads off the calling thread
            // before posting; other statuses post at once, with items and heldItems left null.
            if (result.getStatus() == 3) {
                TaskRunner.getInstance().execute(()-> publishResult(result));

            } else {
                // The observer's onChange runs on the provider's worker thread.
                liveData.postValue(result);
            }

        } catch (Exception e) {
            SemLog.w(TAG, "error", e);
        }
    }

    private void publishResult(JunkScanResult result) {
        fillLists(result);

        // Post result after populating dataset (from a TaskRunner thread)
        liveData.postValue(result);
    }

    /**
     * Both lists come from the JunkListBuilder: items from loadJunkList and heldItems from the
     * categorised list.
     */
    public void fillLists(JunkScanResult result) {
        List<TrashDataModel> items = dataStore.loadJunkList();
        List<TrashDataModel> heldItems = dataStore.getJunkListWithCategory();
        result.setItems(items);
        result.setHeldItems(heldItems);
    }

    public void unregisterObserver() {
        try {
            if (observer != null) {
                context.getContentResolver().unregisterContentObserver(observer);
                // Cleared so that registerObserver can create and register a new observer later.
                observer = null;
            }
        } catch (Exception e) {
            SemLog.w(TAG, "error", e);
        }
    }
}
