package com.qihoo.cleandroid.cleanwx.sdk.i;

import android.os.Handler;

import com.qihoo.cleandroid.cleanwx.sdk.model.CategoryInfo;
import com.qihoo.cleandroid.cleanwx.sdk.model.TrashInfo;

import java.util.List;

import app.clean.api.CloudQueryCallback;
import app.clean.api.ClusterScanCallback;
import app.clean.api.DeleteCallback;
import app.clean.api.ReportCallback;
import app.clean.api.QueryCallback;
import app.clean.api.SandboxInterface;
import app.clean.api.ScanCallback;
import app.clean.api.SnapshotCallback;
import app.clean.api.ScanParams;

/**
 *
 * Clear sdk interface
 */
public interface IClearModule {

    /**
     * Set callback handler.
     * <p>You should set a valid handler, then all callbacks will deliver to your Handler</p>
     *
     * @param handler Handler
     */
    void setCallbackHandler(Handler handler);

    /**
     *
     * Begins Scan garbage
     * <p>This is an asynchronous operation:
     * caller would be notified by {@link ScanCallback}.</p>
     *
     * @param scanCallback Result callback
     */
    void scanAsync(ScanCallback scanCallback);


    /**
     *
     * Begins Scan garbage with scan options.
     * <p>This is an asynchronous operation:
     * caller would be notified by {@link ScanCallback}.</p>
     *
     * @param scanCallback Result callback
     * @param scanParams   Scan parameters, @see{ScanParams}.
     */
    void scanAsync(ScanCallback scanCallback, ScanParams scanParams);


    /**
     *
     * Begins query garbage detail, every trash items which belong to the category.
     * <p>This is an asynchronous operation:
     * caller would be notified by {@link QueryCallback}.</p>
     *
     * @param cateroryInfo  Category have been select.
     * @param queryCallback Result callback
     */
    void queryAsync(CategoryInfo cateroryInfo, QueryCallback queryCallback);


    /**
     *
     * Clean garbage.
     * <p>Clean each category you selected</p>
     *
     * @param cleanCallback callback for result.
     */
    void deleteAll(DeleteCallback cleanCallback);

    /**
     *
     * Clean the garbage which belong to the category.
     * <p>Clean each category you selected</p>
     *
     * @param categroryInfo category to clean.
     * @param trashData     Trash items to clean.
     * @param cleanCallback callback for result.
     */
    void deleteCategory(CategoryInfo categroryInfo, List<TrashInfo> trashData, DeleteCallback cleanCallback);

    /**
     *
     * Clean a list of category which you selected.
     * <p>Clean each category you selected</p>
     *
     * @param cateroryList  category list to clean.
     * @param cleanCallback callback for result.
     */
    void deleteCategoryList(List<CategoryInfo> cateroryList, DeleteCallback cleanCallback);

    /**
     *
     * Clean a list of category which you selected.
     * <p>Clean each category you selected</p>
     *
     * @param cateroryList  category list to clean.
     * @param cleanCallback callback for result.
     */
    void deleteCategoryListCache(List<CategoryInfo> cateroryList, DeleteCallback cleanCallback);

    /**
     *
     * Clean trash item which in category.
     *
     * @param categroryIndex Category to clean.
     * @param trashData      Trash items to clean.
     */
    void deleteTrashCache(CategoryInfo categroryIndex, List<TrashInfo> trashData, TrashInfo deleteOnlyCache);


    /**
     *
     * Clean trash item which in category.
     *
     * @param categroryIndex Category to clean.
     * @param trashData      Trash items to clean | ignore when delete cluster.
     */
    void deleteTrash(CategoryInfo categroryIndex, List<TrashInfo> trashData, TrashInfo deleteOnlyCache);


    /**
     * Clean Selceted Cluster categroy.
     * <p> All categroies are cluster info, so call this function to delete all category selected.</p>
     *
     * @param deleteCallback callback for result
     */
    void deleteAllCluster(DeleteCallback deleteCallback);

    /**
     * Clean a cluster category.
     *
     * @param categoryInfo   cluster category to clean.
     * @param deleteCallback callback for result
     */
    void deleteClusterCategory(CategoryInfo categoryInfo, DeleteCallback deleteCallback);

    /**
     * Create a snapshot of scaning result.
     *
     * @param callback Result callback
     */
    void createSnapShot(SnapshotCallback callback);


    /**
     * Upload statistics info immediately.
     */
    void uploadStatistics();


    /**
     * Set """Selected""" flag for trash cluster.
     *
     * @param categroryIndex Category to select.
     * @param isAllSelected  TRUE selects, FALSE deselects.
     */
    void selectClusterCategory(CategoryInfo categroryIndex, boolean isAllSelected);


    /**
     * Set """Selected""" flag for a trash item cluster
     *
     * @param trashIndex        Trash item to select.
     * @param selectedOrDeleted TRUE selects, FALSE deselects.
     * @param categoryIndex     category cntain trashIndex.
     */
    void selectClusterTrash(CategoryInfo categoryIndex, TrashInfo trashIndex, boolean selectedOrDeleted);


    /**
     *
     * Set """Selected""" flag for every trash item in a category.
     *
     * @param categroryIndex Category to select.
     * @param trashIndex     Trash item to select.
     * @param selectedOrDeleted TRUE selects, FALSE deselects.
     */
    void selectTrash(CategoryInfo categroryIndex, TrashInfo trashIndex, boolean selectedOrDeleted);

    /**
     *
     * Set """Selected""" flag for each trash item belong to category.
     *
     * @param categroryIndex Category to select.
     * @param isAllSelected  TRUE selects, FALSE deselects.
     */
    void selectCategory(CategoryInfo categroryIndex, List<TrashInfo> trashIndex, boolean isAllSelected);


    /**
     *
     * Set """Selected""" flag for each trash item in the list.
     *
     * @param categoryIndex     Category contain the trash item.
     * @param trashItems        Trash items to select.
     * @param selectedOrDeleted TRUE selects, FALSE deselects.
     */
    void selectTrashList(CategoryInfo categoryIndex, List<TrashInfo> trashItems, boolean selectedOrDeleted);


    /**
     *
     * Begins scanning for trash cluster
     *
     * @param clusterCallback Result callback
     */
    void scanClusterAsync(ClusterScanCallback clusterCallback);


    /**
     *
     * Begins query trash cluster detail.
     * <p>Query items in a cluster.</p>
     *
     * @param cateroryInfo  Category of cluster.
     * @param queryCallback Callback for result.
     */
    void queryClusterAsync(CategoryInfo cateroryInfo, QueryCallback queryCallback);


    /**
     *
     * Notify to stop scan.
     */
    void stop();


    /**
     * stop the cluster scan task.
     */
    void stopCluster();


    /**
     * Set a custom implementation of delete operation.
     *
     * @param sanboxInterface SandboxInterface impl.
     */
    void setSandboxInterface(SandboxInterface sanboxInterface);


    /**
     * Notify to detroy all resources in sdk.
     */
    void destroy();

    /**
     *
     * Get statistics and result of all clean operations
     *
     * @param callback ReportCallback
     */
    void getReport(ReportCallback callback);


    /**
     * Notify to detroy all resources in sdk.
     *
     * @param delayMilSec milliseconds to wait before SDK to destroy itself
     */
    void destroyDelay(long delayMilSec);

    /**
     * Request to do the cloud query work.
     *
     * @param cloudQueryCallback CloudQueryCallback
     */
    void cloudQueryAsync(CloudQueryCallback cloudQueryCallback);

    /**
     * dump position data into files.
     */
    void dumpDataFiles(String dumpPath);

}
