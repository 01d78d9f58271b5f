/*
 * Stand-in for the clean SDK's delete callback (com.qihoo.cleandroid.cleanwx.sdk.i.IClearModule; not served by
 * any registry). Its callers name it under several packages (app.clean.api, scan, imcallback,
 * cleaner, callbacks, api, listener); this is the one they join. Methods as the SDK's deleter calls them: start of a category, then the size freed.
 */
package cleanapi;


import com.qihoo.cleandroid.cleanwx.sdk.model.CategoryInfo;

public interface DeleteCallback {
    void onDeleteStart(CategoryInfo category);

    void onDeleteFinish(CategoryInfo category, long freedSize);
}
