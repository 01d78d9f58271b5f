/*
 * Base for media-list ViewModels. Each constructor keeps the application context and asks the
 * subclass's createLoader for a MediaCursorLiveData that supplies the list cursor. Subclasses
 * provide the loader type, a typed getter, the title and the subtitle. onCleared closes whatever
 * cursor the loader holds at that moment.
 */
package app.storage.viewmodel;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;

import com.samsung.android.util.SemLog;

import app.common.RestorableViewModel;
import app.mediacursor.MediaCursorLiveData;

public abstract class FileListViewModel extends RestorableViewModel {
    public Context context;
    public final MediaCursorLiveData cursorLoader;
    public String packageName;

    public abstract MediaCursorLiveData createLoader(Application app, boolean isUsbMode);

    public abstract MediaCursorLiveData getLoader();

    public abstract String getSubtitle();

    public abstract String getTitle();

    public FileListViewModel(Application app, boolean isUsbMode) {
        super(app);
        this.context = app.getApplicationContext();
        // createLoader runs inside the superclass constructor, before subclass field initializers,
        // so implementations can rely only on their arguments and the fields set here.
        this.cursorLoader = createLoader(app, isUsbMode);
    }

    public FileListViewModel(Application app, String pkgName) {
        super(app);
        this.context = app.getApplicationContext();
        // packageName is assigned before createLoader so subclasses that read it while building
        // the loader see it; this path always passes USB mode off.
        this.packageName = pkgName;
        this.cursorLoader = createLoader(app, false);
    }

    @Override
    public void onCleared() {
        super.onCleared();
        // Only the loader's current cursor is closed; null means no cursor was delivered.
        Cursor cursor = this.cursorLoader.getValue();
        if (cursor != null) {
            SemLog.secD("SmCursorViewModel", "onCleared() to close cursor from ViewModel");
            cursor.close();
        }
    }

    public String getPackageName() {
        return this.packageName;
    }
}
