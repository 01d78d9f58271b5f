/*
 * Wraps a UserFileLoader: observers read getFiles and getState, and load starts the loader with
 * the USB-mode flag. Unlike ApkFileViewModel, nothing starts at construction and nothing is torn
 * down on clear.
 */
package app.storage.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.samsung.android.util.SemLog;

import app.files2.UserFileLoader;

public class UserFileViewModel extends AndroidViewModel {
    public final UserFileLoader loader;

    public UserFileViewModel(Application app) {
        super(app);
        this.loader = new UserFileLoader(app);
    }

    public LiveData getFiles() {
        return this.loader.getFiles();
    }

    public LiveData getState() {
        return this.loader.getState();
    }

    public void load(boolean isUsbMode) {
        SemLog.d("UserFileViewModel", "load");
        this.loader.load(isUsbMode);
    }
}
