/*
 * Audio variant of FileListViewModel. Its loader is an AudioCursorLiveData scoped to packageName,
 * its title is the audio screen string, and its subtitle is the AppCategories app title for
 * packageName.
 */
package app.storage.viewmodel;

import android.app.Application;

import com.samsung.android.sm_cn.R;

import app.clean2.AppCategories;
import app.mediacursor.AudioCursorLiveData;

public class AudioFileViewModel extends FileListViewModel {
    public AudioFileViewModel(Application app, boolean isUsbMode) {
        super(app, isUsbMode);
    }

    public AudioFileViewModel(Application app, String pkgName) {
        super(app, pkgName);
    }

    @Override
    public String getTitle() {
        return context.getResources().getString(R.string.screenID_Storage_Audios);
    }

    @Override
    public AudioCursorLiveData createLoader(Application app, boolean isUsbMode) {
        // isUsbMode is ignored; under the boolean constructor packageName is still null here, so
        // the loader receives null.
        return new AudioCursorLiveData(app, this.packageName);
    }

    @Override
    public AudioCursorLiveData getLoader() {
        return (AudioCursorLiveData) this.cursorLoader;
    }

    @Override
    public String getSubtitle() {
        return AppCategories.getAppTitle(this.context, this.packageName);
    }
}
