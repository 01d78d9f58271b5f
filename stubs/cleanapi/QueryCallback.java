/*
 * Stand-in for the clean SDK's query callback (com.qihoo.cleandroid.cleanwx.sdk.i.IClearModule; not served by
 * any registry). Its callers name it under several packages (app.clean.api, scan, imcallback,
 * cleaner, callbacks, api, listener); this is the one they join. Methods as the SDK's querier calls them.
 */
package cleanapi;


import com.qihoo.cleandroid.cleanwx.sdk.model.CategoryInfo;
import com.qihoo.cleandroid.cleanwx.sdk.model.TrashInfo;

import java.util.List;

public interface QueryCallback {
    void onQueryStart(CategoryInfo category);

    void onQueryFinish(CategoryInfo category, List<TrashInfo> trashes);
}
