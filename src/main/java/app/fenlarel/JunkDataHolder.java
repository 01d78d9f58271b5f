/*
 * Lazily created shared holder that parks one list of trash models between a setter and a getter,
 * logging the list size on each side.
 */
package app.fenlarel;

import com.samsung.android.sm.storage.junkclean.data.TrashDataModel;
import com.samsung.android.util.SemLog;

import java.util.List;

public class JunkDataHolder {

    private static final String TAG = "StorageCleanDataHolder";

    public static JunkDataHolder sInstance;

    public List<TrashDataModel> mTempTrashModels;

    /**
     * synchronized so that concurrent first calls still create only one instance.
     */
    public synchronized static JunkDataHolder getInstance() {
        if (sInstance == null) {
            sInstance = new JunkDataHolder();
            SemLog.d(TAG, "created");
        }
        return sInstance;
    }

    public void setModels(List<TrashDataModel> models) {

        if (models != null) {
            SemLog.d(TAG, "models size when hold : " + models.size());
        }

        this.mTempTrashModels = models;
    }

    /**
     * Returns the stored reference without clearing it, so repeated calls see the same list until
     * setModels replaces it.
     */
    public List<TrashDataModel> getModels() {

        if (mTempTrashModels != null) {
            SemLog.d(TAG, "models size when release : " + mTempTrashModels.size());
        }

        return mTempTrashModels;
    }
}
