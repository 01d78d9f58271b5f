/*
 * Drives junk-file scanning and cleaning through a content provider and turns the result into a
 * score based on cache size. scan, autoFix and onListUpdated each set status, register a
 * ContentObserver on the junk URI and send an update request. Completion arrives later in
 * onStatusChanged, which reads the result from the same URI, applies it to optData and notifies
 * the listener. status and observer are shared between a request and its callback, so only one
 * request can be tracked at a time.
 */
package app.score.worker;

import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.samsung.android.sm.common.data.AppData;
import com.samsung.android.sm.score.data.OptData;
import com.samsung.android.sm.storage.junkclean.data.JunkFileCleaner;
import com.samsung.android.sm.storage.junkclean.data.JunkOptData;
import com.samsung.android.sm.storage.junkclean.data.TrashDataModel;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import app.highcpu.contract.JunkProvider;
import app.fenlarel.JunkDataHolder;
import app.logging2.ClickStreamLogger;
import app.logging4.SaLogger;
import app.score.listener.ListListener;
import app.score.listener.OptDataListener;
import app.util5.StorageUtils;

public class JunkScoreWorker extends ScoreWorker implements ListListener {

    /**
     * Non-null only while a request waits for completion. registerObserver skips creating a second
     * one while it is set.
     */
    public ContentObserver observer = null;
    // 4000 idle, 4001 scanning, 4002 auto fixing, 4003 manual fixing
    public int status = 4000;
    /**
     * Shared holder that receives the scanned trash models after each finished scan.
     */
    public JunkDataHolder cleaner = JunkDataHolder.getInstance();
    /**
     * Running position given to every listed trash item. Nothing here resets it, so positions keep
     * growing across scans.
     */
    public long trashIndex = 0L;

    public JunkScoreWorker(Context context, OptDataListener listener) {
        super(context, listener);
    }

    @Override
    public void onListUpdated(ArrayList<AppData> data) {
        Log.i("JunkScoreWorker", "do Manual Fix");
        // Set before the request so the completion handler recognises a manual fix.
        status = 4003;
        // The observer is registered before the update is sent, so a status change that follows
        // quickly still arrives.
        registerObserver();

        try {
            ContentValues value = new ContentValues();
            value.put("request", "clean");
            value.put("clean_type", 4099);
            // clean_select 1 sets this request apart from the auto-fix one. A failure here is
            // logged, while autoFix lets its exception propagate.
            value.put("clean_select", 1);
            context.getContentResolver().update(JunkProvider.JunkColumns.junkUri, value, null, null);
        } catch (Exception e) {
            SemLog.w("JunkScoreWorker", "error", e);
        }
    }

    @Override
    public void autoFix(int type) {
        Log.i("JunkScoreWorker", "doAutoFix");
        status = 4002;
        registerObserver();
        ContentValues value = new ContentValues();
        value.put("request", "clean");
        value.put("clean_type", 4099);
        context.getContentResolver().update(JunkProvider.JunkColumns.junkUri, value, null, null);
    }

    @Override
    public void scan(int type) {
        Log.i("JunkScoreWorker", "doScan " + type);
        status = 4001;
        registerObserver();
        // Type 2001 maps to scan type 4096; every other type maps to 4097.
        int scanType = (type == 2001) ? 4096 : 4097;

        ContentValues values = new ContentValues();
        values.put("request", "scan");
        values.put("scan_type", scanType);
        context.getContentResolver().update(JunkProvider.JunkColumns.junkUri, values, null, null);
    }

    @Override
    public void resetOptData() {
        super.resetOptData();
        // The size limit holds the scanned junk size, so zeroing it resets the input to
        // getCacheScore.
        optData.setSizeLimit(0);
    }

    @Override
    public void initOptData() {
        optData = new OptData(1210);
        // Ignored count 64 is reapplied after every scan or fix by applyScanResult.
        optData.setIgnoredCount(64);
    }

    public final String getAreaTitle(JunkFileCleaner.ScanArea area) {
        // An area outside the four cases is logged and gives null.
        int resId = -1;
        switch (area) {
            case CACHE:
                resId = R.string.app_cache_file_title;
                break;
            case SYSTEM_CACHE:
                resId = R.string.system_cache_file_title;
                break;
            case RESIDUAL:
                resId = R.string.residual_cache_file_title;
                break;
            case ADVERT:
                resId = R.string.add_cache_file_title;
                break;
            default:
                SemLog.e("JunkScoreWorker", "Exception - Unknown ScanArea: " + area);
                return null;
        }
        return context.getString(resId);
    }

    public final JunkOptData readScanResult(Context context) {
        // Only the first row is read. The result is the parcelable under scanned_items, or null
        // when the cursor is null or empty or the row has no extras.
        Cursor cursor = context.getContentResolver().query(JunkProvider.JunkColumns.junkUri, null, null, null, null);
        JunkOptData response = null;
        if (cursor != null && cursor.moveToNext()) {
            Bundle bundle = cursor.getExtras();
            if (bundle != null) {
                // The bundle needs this class's loader to unmarshal the app's own JunkOptData
                // type.
                bundle.setClassLoader(this.getClass().getClassLoader());
                response = (JunkOptData) bundle.getParcelable("scanned_items");
            }
        }

        if (cursor != null) {
            cursor.close();
        }
        return response;
    }

    /**
     * Maps cache size as a percentage of total storage onto 10, 5, 3, 1 or 0 points. For example,
     * 3 GB of junk on 128 GB is about 2.34 percent, which scores 5.
     */
    public final int getCacheScore(long cache) {
        long total = StorageUtils.getTotalStorageCapacity();
        // Zero cache gives 0 without dividing. The 1.0F factor forces float division, so small
        // shares do not truncate to 0.
        float per = cache == 0L ? 0.0F : cache * 1.0F / total * 100.0F;
        Log.i("JunkScoreWorker", "Cache : " + cache + " / total " + total + " / percent " + per);

        if (per >= 3.0) {
            return 10;
        } else if (per >= 2.0) {
            return 5;
        } else if (per >= 1.0) {
            return 3;
        } else if (per > 0) {
            return 1;
        }
        return 0;
    }

    /**
     * Builds one section: a type-1 header with the area title, followed by one entry per model in
     * that area. Each entry's launch time holds its size and its timestamp holds its position. The
     * header's launch time is the area total.
     */
    public final List<AppData> buildTrashList(List<TrashDataModel> trashList, JunkFileCleaner.ScanArea area) {
        String label = JunkFileCleaner.ScanArea.getKey(area);
        List<AppData> applications = new ArrayList<>(30);
        AppData header = new AppData(getAreaTitle(area));
        header.setType(1);
        header.setLabel(label);
        applications.add(header);

        long totalSize = 0;
        for (TrashDataModel model : trashList) {
            // Null models and models from other areas are skipped.
            if (model != null && model.getArea() == area) {
                totalSize += model.getSize();
                // Post-increment: with trashIndex 5 the model gets 5 and the counter moves to 6.
                model.setPosition(trashIndex++);

                String pkgName = model.getPackageName();
                AppData pkg = new AppData(
                        pkgName != null ? pkgName : model.getDescription());

                pkg.setLabel(label);
                pkg.setLaunchTime(model.getSize());
                pkg.setTimestamp(model.getPosition());
                applications.add(pkg);
            }
        }
        // Set after the loop, once every matching size has been added.
        header.setLaunchTime(totalSize);

        int size = applications.size();
        SemLog.secD("JunkScoreWorker", "getTrashList() ScanArea " + JunkFileCleaner.ScanArea.getKey(area)
                + " - size with header: " + size);

        // only the header means nothing was found in this area
        if (size <= 1) {
            applications.clear();
        }

        return applications;
    }

    public void onStatusChanged(Uri uri) {
        // The status query parameter picks the branch. Values 1, 2 and 5 do nothing, while other
        // values or a missing parameter end in the logged catch.
        String status = uri.getQueryParameter("status");
        try {
            switch (Integer.valueOf(status)) {
                case 1:
                    break;
                case 2:
                    break;
                case 3:
                    Log.i("JunkScoreWorker", "uri : " + uri.toString() + " // status : " + this.status);
                    // Status 3 is acted on only while scanning; in any other state the
                    // notification is dropped.
                    if (this.status == 4001) {
                        this.status = 4000;
                        // Unregistering, which also resets status, stops further callbacks for
                        // this scan.
                        unregisterObserver();
                        JunkOptData scanJunk = readScanResult(context);
                        // The models go to the shared holder before the list is built from the
                        // same data.
                        Optional.ofNullable(cleaner).ifPresent(v -> releaseItems(scanJunk, v));
                        applyScanResult(scanJunk);
                        // The list is rebuilt only after a scan, not after a clean.
                        setTrashList(scanJunk);
                        listener.onOptRemoved(optData);

                        if (scanJunk.getSize() > 0L) {
                            ClickStreamLogger.logEvent(context.getString(R.string.show_QuickAction_FenlaRel));
                            SaLogger.insertEventLog(context.getString(R.string.screenID_ScoreBoard),
                                    context.getString(R.string.event_show_QuickAction_FenlaRel));
                        }
                    }
                    break;
                case 4:
                    Log.i("JunkScoreWorker", "uri : " + uri.toString() + " // status : " + this.status);
                    // Read for both fix kinds; its size becomes the new basis for the score.
                    JunkOptData scanJunk = readScanResult(context);
                    if (this.status == 4002) {
                        this.status = 4000;
                        unregisterObserver();
                        applyScanResult(scanJunk);
                        listener.onOptAdded(optData);
                    } else if (this.status == 4003) {
                        this.status = 4000;
                        unregisterObserver();
                        applyScanResult(scanJunk);
                        ClickStreamLogger.logEventWithValue(context.getString(R.string.action_QuickAction_DeleteFenlaRel),
                                (int) (scanJunk.getTotalSize() / 1000000L));
                        listener.onOptChanged(optData);
                    }
                    break;
                case 5:
                    break;
                default:
                    throw new Exception("undefined type");
            }
        } catch (Exception e) {
            // Covers a bad status value as well as any failure in the handlers above.
            SemLog.w("JunkScoreWorker", "error", e);
        }
    }

    public void registerObserver() {
        try {
            if (observer == null) {
                // With a null Handler, onChange runs on the thread that delivers the notification
                // instead of being posted to a looper.
                observer = new ContentObserver(null) {
                    @Override
                    public void onChange(boolean selfChange, Uri uri) {
                        super.onChange(selfChange, uri);
                        onStatusChanged(uri);
                    }
                };
                // Passing true also delivers changes on URIs below junkUri.
                context.getContentResolver().registerContentObserver(JunkProvider.JunkColumns.junkUri, true, observer);
            } else {
                SemLog.w("JunkScoreWorker", "already registered");
            }
        } catch (Exception e) {
            SemLog.w("JunkScoreWorker", "error", e);
        }
    }

    public final void unregisterObserver() {
        // Status returns to idle even when no observer was registered.
        status = 4000;
        try {
            if (observer != null) {
                context.getContentResolver().unregisterContentObserver(observer);
                observer = null;
            }
        } catch (Exception e) {
            SemLog.w("JunkScoreWorker", "error", e);
        }
    }

    public final void applyScanResult(JunkOptData result) {
        // The scanned size drives the score, and the flags turn on only for a non-zero score.
        optData.setSizeLimit(result.getSize());
        int score = getCacheScore(optData.getSizeLimit());
        optData.setSelectedCount(score);
        optData.setIgnoredCount(64);
        optData.updateFlags(score > 0);
    }

    public final void setTrashList(JunkOptData scanJunk) {
        // Sections are appended in a fixed order: cache, system cache, residual, advert. An empty
        // area contributes no rows.
        ArrayList trashItems = new ArrayList(150);
        trashItems.addAll(buildTrashList(scanJunk.trashList, JunkFileCleaner.ScanArea.CACHE));
        trashItems.addAll(buildTrashList(scanJunk.trashList, JunkFileCleaner.ScanArea.SYSTEM_CACHE));
        trashItems.addAll(buildTrashList(scanJunk.trashList, JunkFileCleaner.ScanArea.RESIDUAL));
        trashItems.addAll(buildTrashList(scanJunk.trashList, JunkFileCleaner.ScanArea.ADVERT));
        optData.setAppList(trashItems);
    }

    public static void releaseItems(JunkOptData data, JunkDataHolder cleaner) {
        // Hands the scan's trash models to the shared holder, replacing what it held through
        // setModels.
        cleaner.setModels(data.trashList);
    }

}
