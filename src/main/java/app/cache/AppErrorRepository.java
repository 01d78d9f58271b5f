/*
 * Reads app error records from a content provider for one package, user id and version code, and
 * hands them to observers through a MutableLiveData. loadAppErrors queues postAppErrors on the
 * TaskRunner executor, which runs queryAppErrors and posts the list to errorData, so observers of
 * getErrorData receive it later; queryAppErrors can also be called directly for a synchronous
 * result.
 */
package app.cache;

import android.content.Context;
import android.database.Cursor;

import androidx.lifecycle.MutableLiveData;

import com.samsung.android.sm.iafd.data.AppErrorData;
import com.samsung.android.util.SemLog;

import java.util.ArrayList;
import java.util.List;

import app.util5.TaskRunner;
import meldanor.IafdContract;

public class AppErrorRepository {
    public Context context;
    public MutableLiveData errorData;

    public AppErrorRepository(Context context) {
        this.context = context;
        this.errorData = new MutableLiveData();
    }

    /**
     * Selects rows whose package_name, uid and version_code all equal the arguments and builds one
     * AppErrorData per row. The last constructor argument is the cursor's total row count, so with
     * 3 matching rows every item carries 3. A null or empty cursor yields an empty list.
     */
    public final List queryAppErrors(String packageName, int userId, long versionCode) {
        List arrayList = new ArrayList();
        String[] selectionArgs = new String[]{String.valueOf(packageName), Integer.toString(userId), Long.toString(versionCode)};
        try {
            Cursor cursor = this.context.getContentResolver().query(IafdContract.ThirdAppErrorColumns.threatAppErrorUri, null, "package_name=? AND uid=? AND version_code=?", selectionArgs, null);
            if (cursor != null) {
                try {
                    if (cursor.getCount() != 0) {
                        while (cursor.moveToNext()) {
                            AppErrorData appErrorData = new AppErrorData(cursor.getString(cursor.getColumnIndex("package_name")), cursor.getInt(cursor.getColumnIndex("uid")), cursor.getLong(cursor.getColumnIndex("version_code")), cursor.getString(cursor.getColumnIndex("version_name")), cursor.getInt(cursor.getColumnIndex("type")), cursor.getLong(cursor.getColumnIndex("detect_time")), cursor.getInt(cursor.getColumnIndex("clean_data_count")), cursor.getCount());
                            arrayList.add(appErrorData);
                        }
                        cursor.close();
                        return arrayList;
                    }
                } catch (Throwable e) {
                    try {
                        cursor.close();
                    } catch (Throwable suppressed) {
                        e.addSuppressed(suppressed);
                    }
                    throw e;
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            // Failures are logged with only their message and not rethrown; the list is still
            // returned, holding whatever rows were added before the failure.
            SemLog.e("ThirdAppErrorRepo", e.getMessage());
        }
        return arrayList;
    }

    // Queries on a background thread and posts the result to errorData.
    public void loadAppErrors(String packageName, int userId, long versionCode) {
        SemLog.d("ThirdAppErrorRepo", "loadAppErrorData");
        TaskRunner.getInstance().execute(() -> postAppErrors(packageName, userId, versionCode));
    }

    /**
     * postValue may be called from this worker thread; LiveData delivers the value on the main
     * thread, and if several posts land before delivery only the latest is seen.
     */
    private void postAppErrors(String packageName, int userId, long versionCode) {
        this.errorData.postValue(queryAppErrors(packageName, userId, versionCode));
    }

    public MutableLiveData getErrorData() {
        return this.errorData;
    }
}
