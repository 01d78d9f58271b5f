/*
 * Stand-in for the clean SDK's scan callback (com.qihoo.cleandroid.cleanwx.sdk.i.IClearModule; not served by
 * any registry). Its callers name it under several packages (app.clean.api, scan, imcallback,
 * cleaner, callbacks, api, listener); this is the one they join. Methods as the SDK's scanner calls them.
 */
package cleanapi;


import com.qihoo.cleandroid.cleanwx.sdk.model.CategoryInfo;

import java.util.List;

public interface ScanCallback {
    /** True keeps a found category out of the results. */
    boolean shouldIntercept(CategoryInfo category);

    void onStart();

    void onProgress(int percent, long totalSize, long selectedSize);

    void onCategoriesLoaded(List categories);

    void onScanFinished(long totalSize, long selectedSize);
}
