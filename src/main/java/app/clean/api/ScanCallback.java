package app.clean.api;

import com.qihoo.cleandroid.cleanwx.sdk.model.CategoryInfo;

import java.util.List;

/**
 * Receives a junk scan of the clear module: start, the categories as they are loaded, progress in
 * percent with total and selected sizes, and the end with the final sizes. shouldIntercept lets the
 * caller drop a category before it is reported.
 */
public interface ScanCallback {
    void onStart();

    void onCategoriesLoaded(List<CategoryInfo> categories);

    void onProgress(int percent, long totalSize, long selectedSize);

    void onScanFinished(long totalSize, long selectedSize);

    boolean shouldIntercept(CategoryInfo category);
}
