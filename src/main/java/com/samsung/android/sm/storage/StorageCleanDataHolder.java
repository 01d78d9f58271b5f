/*
 * Keeps one process-wide instance that passes a list of trash models between components: one side
 * stores it with setModels and another reads it with getModels. The reference is kept as given and
 * is not cleared on read, so every reader shares the same list until it is replaced.
 */
package com.samsung.android.sm.storage;

import com.samsung.android.sm.storage.junkclean.data.TrashDataModel;
import com.samsung.android.util.SemLog;

import java.util.List;

public class StorageCleanDataHolder {
    private List<TrashDataModel> models;

    private static StorageCleanDataHolder dataHolder = null;
    /**
     * Synchronized lazy creation, so concurrent first calls all get one instance.
     */
    public static synchronized StorageCleanDataHolder getInstance(){
        if (dataHolder == null){
            dataHolder = new StorageCleanDataHolder();
            SemLog.d("StorageCleanDataHolder", "created");
        }
        return dataHolder;
    }

    public void setModels(List<TrashDataModel> models) {
        if (models != null) {
            SemLog.d("StorageCleanDataHolder", "models size when hold : " + models.size());
        }
        this.models = models;
    }

    public List<TrashDataModel> getModels() {
        if (models != null) {
            SemLog.d("StorageCleanDataHolder", "models size when release : " + models.size());
        }
        return this.models;
    }

    private StorageCleanDataHolder() {}
}
