/*
 * Collects the junk found by a trash-clearing scanner into a list of TrashDataModel entries, then
 * deletes those entries and reports how many bytes were freed. getJunkSize walks the scanner's
 * categories and turns each selected, non-whitelisted TrashInfo into a model through
 * convertToModel and buildModel, adding each result to the shared trashModels list and summing
 * totalSize. clean creates a JunkFileCleaner, and cleanJunk2 sends each model to a delete helper
 * chosen by its scan area; each helper returns a CleanResult. Cleaned models are then removed from
 * the list and the file cleaner is flushed. The deletability checks share the undeletableSize
 * field, which buildModel resets before each check.
 */
package com.samsung.android.sm.storage.junkclean.data;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.qihoo.cleandroid.sdk.ResultSummaryInfo;
import com.qihoo.cleandroid.sdk.i.IClear;
import com.qihoo.cleandroid.sdk.i.trashclear.TrashCategory;
import com.qihoo.cleandroid.sdk.i.trashclear.TrashInfo;
import com.qihoo.cleandroid.sdk.utils.FormatUtils;
import com.samsung.android.util.SemLog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Optional;

import app.fenlarel.JunkSource;
import app.util5.AppManagerUtils;
import app.util5.SafUtils;

public class JunkCleaner implements JunkSource {
    /**
     * Tag passed to every log call in this class.
     */
    public static final String logTag = "c";
    /**
     * Scanner that supplies the categories and results; release sets it to null, after which
     * getJunkSize returns 0.
     */
    public IClear clearer;
    /**
     * Created anew by clean; the delete helpers call it, so they need clean (or cleanJunk2 via
     * clean) to have run first.
     */
    public JunkFileCleaner fileCleaner;
    public Context context;
    /**
     * Scratch total written by deleteFileTree; it only means something right after buildModel
     * resets it and calls isAreaDeletable.
     */
    public long undeletableSize;
    /**
     * Raw list shared with the caller and holding TrashDataModel entries: getJunkSize appends to
     * it and cleanJunk2 removes the entries it cleaned.
     */
    public List trashModels;
    /**
     * Reported size of every model built during the last scan, added up in buildModel.
     */
    public long totalSize;
    /**
     * Cache of app labels keyed by package name, filled by getAppLabel.
     */
    public final HashMap<String, String> packageLabels = new HashMap();

    public JunkCleaner(Context context, IClear trashClearer, List trashDataModels) {
        // Keeps the application context, which lives as long as the process, rather than the
        // caller's context.
        this.context = context.getApplicationContext();
        this.clearer = trashClearer;
        this.trashModels = trashDataModels;
    }

    /**
     * Rebuilds totalSize from the scanner's current categories; trashModels is not cleared here,
     * so each call appends another set of models.
     */
    @Override
    public long getJunkSize() {
        if (this.clearer == null) {
            return 0L;
        }
        // The summary is only logged; the returned size comes from the per-item models below.
        ResultSummaryInfo resultSummaryInfo = this.clearer.getResultInfo();
        if (resultSummaryInfo != null) {
            SemLog.d(logTag, "resultSummaryInfo count : " + resultSummaryInfo.count);
            SemLog.d(logTag, "resultSummaryInfo size: " + FormatUtils.formatTrashSize(resultSummaryInfo.selectedSize));
        }

        // Reset so that a repeated scan does not add onto the previous total.
        totalSize = 0L;

        for (TrashCategory category : this.clearer.getCategoryList()) {
            ArrayList<TrashInfo> trashList = category.trashInfoList;
            SemLog.d(
                logTag,
                "Category: " + category.type +
                    ", desc: " + category.desc +
                    ", size:" + FormatUtils.formatTrashSize(category.size) +
                    ", count :" + category.count
            );
            // Models for one category are gathered first and then appended to trashModels in one
            // addAll.
            List<TrashDataModel> modelList = new ArrayList<>();
            for (TrashInfo trashInfo : trashList) {
                if (trashInfo.isSelected && !trashInfo.isInWhiteList) {
                    // convertToModel returns null for unknown type codes and for entries with
                    // nothing deletable; Optional drops those nulls.
                    Optional.ofNullable(convertToModel(category.type, trashInfo)).ifPresent(modelList::add);
                }
            }
            trashModels.addAll(modelList);
        }

        Log.d(logTag, "Total junk size : " + FormatUtils.formatTrashSize(this.totalSize));
        return this.totalSize;
    }

    @Override
    public void release() {
        // Dropping the scanner makes later getJunkSize calls return 0; trashModels is left
        // unchanged.
        this.clearer = null;
    }

    @Override
    public long clean(boolean cleanOnlySelected) {
        // A fresh cleaner for each run, flushed at the end of cleanJunk2.
        fileCleaner = new JunkFileCleaner(context);
        return cleanJunk2(cleanOnlySelected);
    }

    /**
     * Walks trashModels by index and collects cleaned entries in deleteList, removing them only
     * after the loop so the indices stay valid while it runs.
     */
    public final long cleanJunk2(boolean delSelected) {

        Log.d(logTag, "cleanJunk() del selected item only ?: " + delSelected);
        List<TrashDataModel> deleteList = new ArrayList<>();
        long freedSize2 = 0;

        for (int counter = 0; counter < trashModels.size(); ++counter) {
            TrashDataModel trashDataModel = (TrashDataModel) trashModels.get(counter);
            if (trashDataModel == null) {
                continue;
            }

            Log.d(logTag, "delSelected: " + delSelected + ", selected: " + trashDataModel.isSelected() + " / " + trashDataModel.getDescription());
            // && binds tighter than ||, so whitelisted items are always skipped, while unselected
            // items are skipped only when delSelected is true; for example, an unselected,
            // non-whitelisted item is cleaned when delSelected is false.
            if (delSelected && !trashDataModel.isSelected() || trashDataModel.getTrashInfo().isInWhiteList) {
                continue;
            }

            CleanResult itemResult = null;

            Log.d(logTag, "counter: " + counter + ", AREA: " + trashDataModel.getArea());

            switch (trashDataModel.getArea()) {
                case ADVERT:
                    // A result with handled false means there was no multi-path list, so the
                    // item's single path is deleted instead.
                    itemResult = deleteMultiPathTrash(trashDataModel.getInfo());
                    if (!itemResult.handled) {
                        itemResult = deleteTrash2(trashDataModel.getInfo());
                    }
                    freedSize2 += itemResult.freedSize;
                    break;
                case SYSTEM_CACHE:
                    itemResult = deleteSystemTrash2(trashDataModel);
                    freedSize2 += itemResult.freedSize;
                    break;
                case CACHE:
                case RESIDUAL:
                    // Cache and residual items may carry sub-entries; for each one the multi-path
                    // list is tried, then the single path, then the folder check when the
                    // single-path delete fails.
                    ArrayList<TrashInfo> subList = trashDataModel.getInfo().bundle.getParcelableArrayList("subList");
                    if (subList != null && subList.size() > 0) {
                        itemResult = new CleanResult();
                        itemResult.deleted = false;
                        for (TrashInfo subInfo : subList) {
                            CleanResult subResult = deleteMultiPathTrash(subInfo);
                            if (!subResult.handled) {
                                subResult = deleteTrash2(subInfo);
                                if (!subResult.deleted) {
                                    subResult = deleteIllegalFolder(subInfo);
                                }
                            }
                            freedSize2 += subResult.freedSize;
                            if (subResult.deleted) {
                                // The whole item counts as deleted as soon as any one sub-entry is
                                // deleted.
                                itemResult.deleted = true;
                            }
                        }
                    } else if (trashDataModel.getArea() == JunkFileCleaner.ScanArea.RESIDUAL) {
                        String pkgName = trashDataModel.getInfo().path;
                        itemResult = deleteTrash2(trashDataModel.getInfo());
                        freedSize2 += itemResult.freedSize;
                    }
                    break;
                default:
                    itemResult = new CleanResult();
                    SemLog.secW(logTag, "Unknown scan area: " + trashDataModel.getArea());
                    break;
            }

            // Failed items stay in trashModels, so a later clean call tries them again.
            if (itemResult == null || !itemResult.deleted) {
                Log.e(logTag, "Delete failed! Area: " + trashDataModel.getArea() + " package: " + trashDataModel.getPackageName()
                    + ", Path: " + trashDataModel.getPath());
            } else {
                if (!trashModels.isEmpty() && counter < trashModels.size()) {
                    deleteList.add((TrashDataModel) trashModels.get(counter));
                }
            }
        }

        // Removes the cleaned items matched by equals, which leaves failed and skipped items in
        // the list.
        trashModels.removeAll(deleteList);
        fileCleaner.flush();
        return freedSize2;
    }

    /**
     * Returns handled false when there is no multi-path list, which tells the caller to fall back
     * to the single path; otherwise every listed path is tried.
     */
    public final CleanResult deleteMultiPathTrash(TrashInfo trashInfo) {
        Log.d(logTag, "deleteTrashWithMultiPath()");
        CleanResult cleanResult = new CleanResult(false, false, 0);
        ArrayList<String> pathList = trashInfo.bundle.getStringArrayList("multiPathList");
        if (pathList == null || pathList.size() <= 0) {
            return cleanResult;
        }
        cleanResult.handled = true;
        for (String path : pathList) {
            // A path under Android data that goes through the storage access helper is counted as
            // deleted without checking the result, and freedSize is set to the whole item size:
            // two such paths with a size of 500 give 500, not 1000.
            if (SafUtils.isSafEnabled() && SafUtils.isAndroidDataFile(path)) {
                SafUtils.deleteDocument(context, path);
                cleanResult.deleted = true;
                cleanResult.freedSize = trashInfo.size;
                continue;
            }
            // May return a file that does not exist; the measurement and delete that follow work
            // on it anyway.
            File trashFile = resolveFile(logTag, path);
            // The size is read before deleting, while the file still exists.
            Long cache = getFileSize(trashFile);
            boolean fileDeleted = fileCleaner.deleteFileOrDir(trashFile);
            if (fileDeleted) {
                Log.d(logTag, "Cleaned " + path);
                cleanResult.freedSize += cache;
                cleanResult.deleted = true;
            } else {
                Log.d(logTag, "Clean " + path + " failed");
            }
        }
        return cleanResult;
    }

    /**
     * Deletes nothing: it reports success with the reported size when the folder is already gone
     * or has a length of 0, and otherwise reports handled and deleted as false with 0 bytes.
     */
    public final CleanResult deleteIllegalFolder(TrashInfo trashInfo) {
        Log.d(logTag, "deleteTrashIllegalFolder()");
        CleanResult cleanResult = new CleanResult(true, true, 0);
        File trashFolder = resolveFile(logTag, trashInfo.path);

        // Pre check whether the folder is deleted or empty.
        if (!trashFolder.exists() || trashFolder.length() == 0) {
            cleanResult.freedSize += trashInfo.size;
            Log.d(logTag, "Cleaned " + trashInfo.path);
        } else {
            boolean fileDeleted = false;
            Log.d(logTag, "Clean " + trashInfo.path + " failed");
            cleanResult.handled = fileDeleted;
            cleanResult.deleted = fileDeleted;
        }

        return cleanResult;
    }

    /**
     * handled is always true, so callers do not fall back further; the freed size is the scanner's
     * reported size, not a measured one.
     */
    public final CleanResult deleteTrash2(TrashInfo trashInfo) {
        Log.d(logTag, "deleteTrash()");
        CleanResult cleanResult = new CleanResult(true, false, 0);
        if (SafUtils.isSafEnabled() && SafUtils.isAndroidDataFile(trashInfo.path)) {
            SafUtils.deleteDocument(context, trashInfo.path);
            cleanResult.deleted = true;
            cleanResult.freedSize += trashInfo.size;
            return cleanResult;
        }
        File trashFile = resolveFile(logTag, trashInfo.path);
        boolean fileDeleted = fileCleaner.deleteFileOrDir(trashFile);
        if (fileDeleted) {
            Log.d(logTag, "Cleaned " + trashInfo.path);
            cleanResult.freedSize += trashInfo.size;
            cleanResult.deleted = true;
        } else {
            Log.d(logTag, "Clean " + trashInfo.path + " failed");
        }
        return cleanResult;
    }

    /**
     * Clears an app's cache by package name through the file cleaner and credits the size stored
     * in the model.
     */
    public final CleanResult deleteSystemTrash2(TrashDataModel trashDataModel) {
        Log.d(logTag, "deleteSystemTrash()");
        CleanResult cleanResult = new CleanResult();
        boolean fileDeleted = fileCleaner.deleteAppCache(context, trashDataModel.getPackageName());
        if (fileDeleted) {
            cleanResult.freedSize += trashDataModel.getSize();
            cleanResult.deleted = true;
            Log.d(logTag, "Cleaned " + trashDataModel.getPackageName());
        } else {
            Log.d(logTag, "Cleaning " + trashDataModel.getPackageName() + " failed");
        }
        return cleanResult;
    }

    /**
     * Maps the scanner's numeric type codes to a scan area; the category value is only passed on
     * into the model, and unknown codes give null.
     */
    public final TrashDataModel convertToModel(int category, TrashInfo trashInfo) {
        Log.d(logTag, "convert2TrashDataModel() categoryType: " + category);
        switch (trashInfo.type) {
            case 321:
            case 324:
                return buildModel(category, JunkFileCleaner.ScanArea.CACHE, trashInfo);
            case 322:
                return buildModel(category, JunkFileCleaner.ScanArea.SYSTEM_CACHE, trashInfo);
            case 32:
                return buildModel(category, JunkFileCleaner.ScanArea.CACHE, trashInfo);
            case 33:
                return buildModel(category, JunkFileCleaner.ScanArea.RESIDUAL, trashInfo);
            case 323:
            case 361:
            case 362:
            case 363:
            case 364:
            case 365:
            case 366:
            case 367:
            case 368:
            case 369:
            case 36:
                return buildModel(category, JunkFileCleaner.ScanArea.ADVERT, trashInfo);
            default:
                Log.d(logTag, "Unexpected category: " + trashInfo.type);
        }
        return null;
    }

    /**
     * Gets the app label of a package, caching it once it differs from the package name.
     */
    public final String getAppLabel(String packageName) {
        // A label equal to the package name is not cached, so later calls look it up again.
        String appLabel = packageLabels.get(packageName);
        if (appLabel == null) {
            appLabel = AppManagerUtils.getAppLabel(context, packageName);
            if (!appLabel.equals(packageName)) {
                packageLabels.put(packageName, appLabel);
            }
        }
        return appLabel;
    }

    /**
     * Adds up file lengths recursively; a directory whose listing returns null adds 0.
     */
    public final Long getFileSize(File file) {
        Long result = 0L;
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    result += getFileSize(child);
                }
            }
        } else {
            result += file.length();
        }
        return result;
    }

    /**
     * Tries the path as given, then the same text under the external storage root; the second
     * candidate is returned even when it does not exist either.
     */
    public final File resolveFile(String logTag, String path) {
        File file = new File(path);
        if (!file.exists()) {
            file = new File(Environment.getExternalStorageDirectory() + File.separator + file.toString());
            if (!file.exists()) {
                SemLog.secD(logTag, file.getPath() + " is not exist");
            }
        }
        return file;
    }

    public final TrashDataModel buildModel(int category, JunkFileCleaner.ScanArea area, TrashInfo trashInfo) {
        String packageName;
        String description;
        long size;
        // For system cache, the first selected, non-whitelisted sub-entry that has a package name
        // decides the package, label and size, and the later sub-entries are ignored; the model
        // still holds the parent TrashInfo.
        if (area == JunkFileCleaner.ScanArea.SYSTEM_CACHE) {
            ArrayList<TrashInfo> subList = trashInfo.bundle.getParcelableArrayList("subList");
            if (subList != null) {
                for (TrashInfo subInfo : subList) {
                    if (!subInfo.isSelected || subInfo.isInWhiteList) {
                        continue;
                    }
                    packageName = subInfo.packageName;
                    if (TextUtils.isEmpty(packageName)) {
                        continue;
                    }
                    description = getAppLabel(packageName);
                    size = subInfo.size;
                    totalSize += size;
                    return new TrashDataModel(category, trashInfo, area, packageName, description, size);
                }
            }
        } else {
            packageName = trashInfo.packageName;
            if (packageName == null) {
                // A cache entry without a package name is dropped; other areas fall back to the
                // scanner's description.
                if (area == JunkFileCleaner.ScanArea.CACHE) {
                    return null;
                }
                description = trashInfo.desc;
            } else {
                description = getAppLabel(packageName);
            }
            size = trashInfo.size;
            // Reset because deleteFileTree only adds to this field while isAreaDeletable runs.
            undeletableSize = 0L;
            boolean isDeletable = isAreaDeletable(area, trashInfo);
            // For example, a size of 1000 with 300 undeletable gives a model of 700, while
            // totalSize grows by the full 1000.
            long deletableSize = size - undeletableSize;
            // Only when size valid and deletable = true, add it to model
            if (isDeletable && deletableSize > 0L) {
                totalSize += size;
                return new TrashDataModel(category, trashInfo, area, packageName, description, deletableSize);
            }
        }
        return null;
    }

    /**
     * Cache and residual entries are deletable if any sub-entry is; without sub-entries they count
     * as not deletable. Advert entries are checked directly, and other areas give false.
     */
    public final boolean isAreaDeletable(JunkFileCleaner.ScanArea area, TrashInfo trashInfo) {
        boolean deletable = false;
        switch (area) {
            case CACHE:
            case RESIDUAL:
                ArrayList<TrashInfo> subList = trashInfo.bundle.getParcelableArrayList("subList");
                if (subList != null && subList.size() > 0) {
                    for (TrashInfo subInfo : subList) {
                        boolean subInfoDeletable = isDeletable(subInfo);
                        if (subInfoDeletable) {
                            deletable = true;
                        }
                        Log.i(logTag, "subInfo.path: " + subInfo.path + ",size: " + subInfo.size + ",subInfoDeletable: " + subInfoDeletable);
                    }
                }
                break;
            case ADVERT:
                deletable = isDeletable(trashInfo);
                Log.i(logTag, "trashInfo.path: " + trashInfo + ",size: " + trashInfo.size + ",deletable: " + deletable);
                break;
            default:
                SemLog.secW(logTag, "Unknown scan area: " + area);
        }
        Log.i(logTag, "deletable: " + deletable + ",undeletable size: " + undeletableSize);
        return deletable;
    }

    /**
     * Checks the multi-path list when there is one and the single path only when there is not;
     * with neither, the result is false.
     */
    public final boolean isDeletable(TrashInfo trashInfo) {
        boolean deletable = false;
        boolean checkPath = false;
        ArrayList<String> multiPathList = trashInfo.bundle.getStringArrayList("multiPathList");
        if (multiPathList != null && multiPathList.size() > 0) {
            for (String path : multiPathList) {
                if (SafUtils.isSafEnabled() && SafUtils.isAndroidDataFile(path)) {
                    // The first path that goes through the storage access helper decides the
                    // result at once, and any remaining paths are not checked.
                    return SafUtils.isNotDenied(path);
                }
                File file = resolveFile(logTag, path);
                if (deleteFileTree(file)) {
                    deletable = true;
                }
                checkPath = true;
            }
        }
        if (!checkPath && trashInfo.path != null) {
            if (SafUtils.isSafEnabled() && SafUtils.isAndroidDataFile(trashInfo.path)) {
                return SafUtils.isNotDenied(trashInfo.path);
            }
            File file = resolveFile(logTag, trashInfo.path);
            if (deleteFileTree(file)) {
                deletable = true;
            }
        }
        return deletable;
    }

    /**
     * Checks whether the file tree can be deleted; the size of directories
     * that cannot be written or entered is added to undeletableSize.
     */
    public final boolean deleteFileTree(File file) {
        // Only inspects the tree and removes nothing.
        boolean deletable;

        if (file.isDirectory()) {
            File[] children = file.listFiles();
            // An unreadable listing counts as deletable and adds nothing to undeletableSize.
            if (children == null) {
                return true;
            }
            // A directory counts only when it is writable and enterable and at least one child
            // counts, so an empty writable directory gives false.
            if (file.canWrite() && file.canExecute()) {
                boolean deleteChildren = false;
                for (File child : children) {
                    if (deleteFileTree(child)) {
                        deleteChildren = true;
                    }
                }
                // If the "file" is directory, so use deleteChildren.
                deletable = deleteChildren;
            } else {
                // Everything inside a locked directory is counted as undeletable, which lowers the
                // model size that buildModel computes.
                undeletableSize += getFileSize(file);
                deletable = false;
            }
        } else {
            // If the "file" is not directory, specify deletable right away
            deletable = true;
        }
        return deletable;
    }

    /**
     * handled means the helper found a path to act on, deleted means at least one removal counted,
     * and freedSize holds the bytes credited.
     */
    public static class CleanResult {
        public boolean handled;
        public boolean deleted;
        public long freedSize;

        public CleanResult() {
            this(false, false, 0L);
        }

        public CleanResult(boolean handled, boolean deleted, long freedSize) {
            this.handled = handled;
            this.deleted = deleted;
            this.freedSize = freedSize;
        }
    }
}
