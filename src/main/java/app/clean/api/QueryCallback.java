package app.clean.api;

import com.qihoo.cleandroid.cleanwx.sdk.model.CategoryInfo;
import com.qihoo.cleandroid.cleanwx.sdk.model.TrashInfo;

import java.util.List;

/**
 * Receives the items of one category asked for with queryAsync.
 */
public interface QueryCallback {
    void onQueryStart(CategoryInfo category);

    void onQueryFinish(CategoryInfo category, List<TrashInfo> items);
}
