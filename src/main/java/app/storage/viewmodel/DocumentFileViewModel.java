/*
 * Document variant of FileListViewModel: it loads through a FileCursorLiveData built with the
 * USB-mode flag and shows fixed title and subtitle strings.
 */
package app.storage.viewmodel;

import android.app.Application;

import com.samsung.android.sm_cn.R;

import app.mediacursor.FileCursorLiveData;

public class DocumentFileViewModel extends FileListViewModel {
    public DocumentFileViewModel(Application app, boolean isUsbMode) {
        super(app, isUsbMode);
    }

    @Override
    public String getTitle() {
        return context.getResources().getString(R.string.screenID_Storage_Documents);
    }

    @Override
    public FileCursorLiveData createLoader(Application app, boolean isUsbMode) {
        return new FileCursorLiveData(app, isUsbMode);
    }

    @Override
    public FileCursorLiveData getLoader() {
        // The cast holds because createLoader here only builds a FileCursorLiveData.
        return (FileCursorLiveData) this.cursorLoader;
    }

    @Override
    public String getSubtitle() {
        return this.context.getString(R.string.documents);
    }
}
