/*
 * Runs one kind of scan and passes each of its callbacks on to the registered listeners.
 * getInstance creates one shared instance on demand. saveAndDestroy drops that instance, so the
 * next getInstance builds a new one. createScanOptions asks for the external storage root as the
 * only path. createScanCallback returns a callback that stores loaded categories, forwards each
 * event to listeners and ignores a repeated finish.
 */
package app.soltatix;

import android.os.Environment;
import android.util.Log;

import com.qihoo.cleandroid.cleanwx.sdk.model.CategoryInfo;

import java.util.ArrayList;
import java.util.List;

public class QQCleanModule extends AbstractCleanModule {

    public static String tag = "Dc.QQCleanModule";
    public static QQCleanModule instance;

    public static String getTag() {
        return tag;
    }

    public QQCleanModule() {
        // Passes 1 to the base class, the same value the matching repository passes to its own
        // base.
        super(1);
    }

    /**
     * Synchronized so that two threads calling at the same time cannot both create an instance.
     */
    public static synchronized QQCleanModule getInstance() {
        if (null == instance) {
            instance = new QQCleanModule();
        }
        return instance;
    }

    public static synchronized void releaseInstance() {
        instance = null;
    }

    @Override
    public app.clean.api.ScanParams createScanOptions() {
        app.clean.api.ScanParams options = new app.clean.api.ScanParams();
        ArrayList<String> scanPathList = new ArrayList<>();
        scanPathList.add(Environment.getExternalStorageDirectory().getAbsolutePath());
        options.paths = scanPathList;
        return options;
    }

    @Override
    public app.clean.api.ScanCallback createScanCallback() {
        return new app.clean.api.ScanCallback() {
            @Override
            public boolean shouldIntercept(CategoryInfo info) {
                // Only entries whose a equals 8 are intercepted; every other entry returns false.
                return info.a == 8;
            }

            @Override
            public void onStart() {
                for (app.clean.api.ScanCallback listener : listeners) {
                    listener.onStart();
                }
            }

            @Override
            public void onProgress(int currentProgress, long scannedTotalSize, long scannedSelectSize) {
                for (app.clean.api.ScanCallback listener : listeners) {
                    listener.onProgress(currentProgress, scannedTotalSize, scannedSelectSize);
                }
            }

            @Override
            public void onCategoriesLoaded(List list) {
                // The list is stored before any listener is told, so the store has already
                // happened when a listener reacts.
                setCategories(list);
                for (app.clean.api.ScanCallback listener : listeners) {
                    listener.onCategoriesLoaded(list);
                }
            }

            @Override
            public void onScanFinished(long totalSize, long selectSize) {
                Log.i(getTag(), "mScanCompleted " + snapshotAllowed + " isScanning " + isScanStarted());
                // After a finish, the started flag is false and snapshotAllowed is true. A second
                // finish with no scan marked as started in between is therefore logged and
                // dropped.
                if (snapshotAllowed && !isScanStarted()) {
                    Log.e(getTag(), "repeat call back from sdk");
                    return;
                }
                setScanStarted(false);
                // If a listener throws, the listeners after it are skipped. The error is only
                // logged, and snapshotAllowed is still set below.
                try {
                    for (app.clean.api.ScanCallback listener : listeners) {
                        listener.onScanFinished(totalSize, selectSize);
                    }
                } catch (Exception e) {
                    Log.e(getTag(), "onFinish ", e);
                }
                snapshotAllowed = true;
            }
        };
    }

    @Override
    public void saveAndDestroy() {
        super.saveAndDestroy();
        releaseInstance();
    }
}
