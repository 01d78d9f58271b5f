/*
 * Connects the shared PhotoCleaner scanner to LiveData for a screen of similar-photo categories. A
 * listener registered in the constructor reloads every category in TypeIds.ids when a scan
 * finishes, and calls the delete callback if storage is unmounted. selectCategory fixes which type
 * reloadCategory and deleteSelected work on. deleteSelected edits that category object in place,
 * removes the chosen files through MediaStore and reposts the category. unregisterListener
 * detaches from the scanner once the repository is done.
 */
package app.cleanup;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.qihoo.cleandroid.sdk.pritania.entry.PhotoSimilarCategory;
import com.qihoo.cleandroid.sdk.pritania.entry.PhotoSimilarGroupInfo;
import com.qihoo.cleandroid.sdk.pritania.entry.PhotoSimilarItemInfo;
import com.samsung.android.util.SemLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

import app.util5.StorageUtils;

import app.context.AppContextHolder;
import app.highcpu.contract.MediaImagesProvider;
import app.highcpu.contract.TypeIds;

public class TorreDorRepo {
    private PhotoCleaner scanner;
    /**
     * Stays -1 until selectCategory sets it. Type 3 also tracks each group's best-photo index.
     */
    private int categoryType = -1;
    private MutableLiveData<PhotoSimilarCategory> categoryData = new MutableLiveData<>();
    private MutableLiveData<List<PhotoSimilarCategory>> allCategoriesData = new MutableLiveData<>();
    private Consumer<Boolean> deleteCallback;

    private final PhotoCleaner.Listener scanListener = new PhotoCleaner.Listener() {
        @Override
        public void onScanProgress(int progress, int currentStep, int total, long timestamp) {
            SemLog.i("TorreDorRepo", "onScanProgress: ");
        }

        @Override
        public void onScanFinishedAll() {
            SemLog.i("TorreDorRepo", "onScanFinishedAll");
            loadAllCategories();
        }

        @Override
        public void onStorageUnmounted() {
            SemLog.i("TorreDorRepo", "onSdCardUnMounted: ");
            // Runs only if a callback is set, and reports TRUE to it.
            Optional.ofNullable(deleteCallback).ifPresent(n->n.accept(Boolean.TRUE));
        }
    };

    public TorreDorRepo(Application application) {
        scanner = PhotoCleaner.getInstance(application.getApplicationContext());
        scanner.addListener(scanListener);
    }

    /**
     * Returns true without changes when no category has been posted yet, and false after a delete
     * pass. Each selected item leaves its group and lowers the category's count and totalSize, and
     * groups left empty are removed.
     */
    public boolean deleteSelected() {
        PhotoSimilarCategory currentCategory = categoryData.getValue();
        if (currentCategory == null) return true;

        Iterator<PhotoSimilarGroupInfo> iterator = currentCategory.mGroupList.iterator();
        ArrayList<String> deleteList = new ArrayList<>();
        while (iterator.hasNext()) {
            PhotoSimilarGroupInfo next = iterator.next();
            int index = 0;
            int removedCount = 0;
            for (PhotoSimilarItemInfo itemInfo : next.mItemList) {
                if (itemInfo != null && itemInfo.isSelected) {
                    deleteList.add(itemInfo.imagePath);
                    currentCategory.count--;
                    currentCategory.totalSize -= itemInfo.fileSize;

                    // For type 3, removedCount counts selected items placed before the best photo.
                    // Deleting the best photo itself sets bestId to -1.
                    if (categoryType == 3) {
                        int remainIndex = next.bestId;
                        if (index < remainIndex) {
                            removedCount++;
                        } else if (index == remainIndex) {
                            next.bestId = -1;
                        }
                    }
                    next.mItemList.remove(itemInfo);
                }
                index++;
            }

            if (next.isSelectAll) {
                next.isSelectAll = false;
            }

            // Shift the best photo's index by the number of deleted items before it
            if (categoryType == 3) {
                int remainIndex = next.bestId;
                if (remainIndex != -1) {
                    // For example, bestId 4 with two selected items at lower indexes becomes 2.
                    next.bestId = remainIndex - removedCount;
                }
            }
            if (next.mItemList.size() == 0) {
                currentCategory.mGroupList.remove(next);
            }
        }

        SemLog.d("TorreDorRepo", "delete size : " + deleteList.size());

        if (deleteList.size() > 0) {
            // Files are matched on the _data column of the external images MediaStore table.
            StorageUtils.deleteMediaStoreFiles(AppContextHolder.getAppContext(), deleteList, MediaImagesProvider.externalImagesUri, "_data");
            deleteList.clear();
        }
        // Reposts the scanner's current category so observers see the edited state.
        reloadCategory();
        return false;
    }

    /**
     * Only records the type and returns the same LiveData whatever the type. Nothing loads until
     * reloadCategory or deleteSelected runs.
     */
    public LiveData<PhotoSimilarCategory> selectCategory(int type) {
        categoryType = type;
        return categoryData;
    }

    public LiveData<List<PhotoSimilarCategory>> getAllCategories() {
        return allCategoriesData;
    }

    public boolean isScanning() {
        return scanner.isScanning();
    }

    /**
     * postValue lets this run off the main thread. A null category leaves the previous value in
     * place.
     */
    public void reloadCategory() {
        PhotoSimilarCategory category = scanner.getCategory(categoryType);
        if (null != category) {
            categoryData.postValue(category);
        }
    }

    public void setDeleteCallback(Consumer<Boolean> deleteCallback) {
        this.deleteCallback = deleteCallback;
    }

    public void unregisterListener() {
        if (scanner != null) {
            scanner.removeListener(scanListener);
        }
    }

    public void startScan() {
        scanner.startScan();
        SemLog.d("TorreDorRepo", "start scan init progress");
        // Posts whatever categories exist just after starting. onScanFinishedAll posts the list
        // again when the scan completes.
        loadAllCategories();
    }

    public void clearDeleteCallback() {
        this.deleteCallback = null;
    }

    /**
     * Null categories are skipped, so the list can be shorter than TypeIds.ids.
     */
    private void loadAllCategories() {
        List<PhotoSimilarCategory> list = new ArrayList<>();
        for (int type : TypeIds.ids) {
            PhotoSimilarCategory category = scanner.getCategory(type);
            if (null != category) {
                list.add(category);
            }
        }
        allCategoriesData.postValue(list);
    }
}
