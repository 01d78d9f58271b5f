/*
 * Runs one kind of scan over the external storage root and passes its callbacks on to every
 * registered listener. getInstance creates one shared instance lazily. saveAndDestroy clears it
 * after the base teardown. The callback intercepts no entries, stores categories before forwarding
 * them, and drops a finish that repeats with no new scan started.
 */
package app.soltatix;

import android.os.Environment;
import android.util.Log;

import com.qihoo.cleandroid.cleanwx.sdk.model.CategoryInfo;

import java.util.ArrayList;
import java.util.List;

public class WechatCleanModule extends AbstractCleanModule {
    public static String tag = "Dc.WechatCleanModule";
    public static WechatCleanModule instance;

    public static String getTag() {
        return tag;
    }

    public WechatCleanModule() {
        // Passes 0 to the base class, the same value the matching repository passes.
        super(0);
    }

    /**
     * Synchronized so that two threads calling at the same time cannot each create an instance.
     */
    public static synchronized WechatCleanModule getInstance() {
        if (null == instance) {
            instance = new WechatCleanModule();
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
                // Intercepts nothing: every entry returns false.
                return false;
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
                // The list is stored before it is forwarded, so the store has already happened
                // when any listener reacts.
                setCategories((List<CategoryInfo>) list);
                for (app.clean.api.ScanCallback listener : listeners) {
                    listener.onCategoriesLoaded(list);
                }
            }

            @Override
            public void onScanFinished(long l, long l1) {
                Log.i(getTag(), "mScanCompleted " + snapshotAllowed + " isScanning " + isScanStarted());
                // A finish clears the started flag and sets snapshotAllowed. A second finish
                // before another scan is marked as started is logged and ignored.
                if (snapshotAllowed && !isScanStarted()) {
                    Log.e("WechatCleanModule", "repeat call back from sdk");
                    return;
                }
                setScanStarted(false);
                // If a listener throws, the remaining listeners are skipped. The error is logged,
                // and snapshotAllowed is still set afterwards.
                try {
                    for (app.clean.api.ScanCallback listener : listeners) {
                        listener.onScanFinished(l, l1);
                    }
                } catch (Exception e) {
                    Log.e("WechatCleanModule", "onFinish ", e);
                }
                snapshotAllowed = true;
            }
        };
    }


    @Override
    public void saveAndDestroy() {
        super.saveAndDestroy();
        // Runs after the base teardown, so the next getInstance builds a new module.
        releaseInstance();
    }
}
