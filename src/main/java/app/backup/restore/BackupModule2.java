/*
 * Declares the steps a backup module offers: naming itself, building, preparing and normalizing a
 * data model, writing it through a RecordWriter and restoring it.
 */
package app.backup.restore;

import android.content.Context;

public interface BackupModule2 {
    String getModuleName();

    Object buildDataModel(Context context);

    Object prepareData(Object json);

    Object normalize(Object model);

    boolean writeToXml(RecordWriter recordWriter, Object data);

    boolean restore(Context context, Object dataModel);
}
