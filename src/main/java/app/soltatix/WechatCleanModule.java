package app.soltatix;

import android.os.Environment;
import android.util.Log;

import com.qihoo.cleandroid.cleanwx.sdk.model.CategoryInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide module built with super(0). It is created lazily by getInstance and dropped by
 * releaseInstance. Its filterCategory always returns false.
 */
public class WechatCleanModule extends AbstractCleanModule {
    public static String tag = "Dc.WechatCleanModule";
    public static WechatCleanModule instance;

    public static String getTag() {
        return tag;
    }

    public WechatCleanModule() {
        super(0);
    }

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
    public scan.ScanParams createScanOptions() {
        scan.ScanParams options = new scan.ScanParams();
        ArrayList<String> scanPathList = new ArrayList<>();
        // Scans start from the external storage root only.
        scanPathList.add(Environment.getExternalStorageDirectory().getAbsolutePath());
        options.scanPathList = scanPathList;
        return options;
    }

    @Override
    public scan.ScanCallback createScanCallback() {
        return new scan.ScanCallback() {
            @Override
            public boolean filterCategory(CategoryInfo info) {
                return false;
            }

            @Override
            public void onStart() {
                for (scan.ScanCallback listener : listeners) {
                    listener.onStart();
                }
            }

            @Override
            public void onProgress(int currentProgress, long scannedTotalSize, long scannedSelectSize) {
                for (scan.ScanCallback listener : listeners) {
                    listener.onProgress(currentProgress, scannedTotalSize, scannedSelectSize);
                }
            }

            @Override
            public void onShowList(List list) {
                // Categories are stored before listeners run, because a listener that reads
                // getCategories() inside onShowList must see this list.
                setCategories((List<CategoryInfo>) list);
                for (scan.ScanCallback listener : listeners) {
                    listener.onShowList(list);
                }
            }

            @Override
            public void onFinish(long l, long l1) {
                Log.i(getTag(), "mScanCompleted " + snapshotAllowed + " isScanning " + isScanStarted());
                // Drops a repeated finish. Once snapshotAllowed is set, another onFinish that
                // arrives while no scan is marked started is ignored. A finish always passes while
                // snapshotAllowed is still false.
                if (snapshotAllowed && !isScanStarted()) {
                    Log.e("WechatCleanModule", "repeat call back from sdk");
                    return;
                }
                setScanStarted(false);
                // A throwing listener stops the remaining listeners but is only logged, so
                // snapshotAllowed is still set afterwards.
                try {
                    for (scan.ScanCallback listener : listeners) {
                        listener.onFinish(l, l1);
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
        // Superclass teardown runs first. Clearing the singleton afterwards means the next
        // getInstance starts from a new module.
        super.saveAndDestroy();
        releaseInstance();
    }
}
