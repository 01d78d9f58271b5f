package app.clean.api;

import com.qihoo.cleandroid.cleanwx.sdk.model.CategoryInfo;

import java.util.ArrayList;

/**
 * Receives a cluster (grouped) scan: the path being walked and the items found per category.
 */
public interface ClusterScanCallback {
    void onStart();

    void onPath(int areaId, int categoryId, String path);

    void onItemsAdded(CategoryInfo parent, int categoryId, ArrayList<?> items);

    void onFinish();
}
