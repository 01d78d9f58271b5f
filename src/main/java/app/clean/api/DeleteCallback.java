package app.clean.api;

import com.qihoo.cleandroid.cleanwx.sdk.model.CategoryInfo;

/**
 * Receives a delete: start and end per category (null for "delete all"), with the freed size.
 */
public interface DeleteCallback {
    void onDeleteStart(CategoryInfo category);

    void onDeleteFinish(CategoryInfo category, long freedSize);
}
