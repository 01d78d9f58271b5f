/*
 * Image variant of FileListViewModel: an ImageCursorLiveData built from the USB-mode flag, the
 * images title string, and no subtitle.
 */
package app.storage.viewmodel;

import android.app.Application;

import com.samsung.android.sm_cn.R;

import app.mediacursor.ImageCursorLiveData;

public class ImageFileViewModel extends FileListViewModel {
    public ImageFileViewModel(Application app, boolean isUsbMode) {
        super(app, isUsbMode);
    }

    @Override
    public String getTitle() {
        return context.getResources().getString(R.string.screenID_Storage_Images);
    }

    @Override
    public ImageCursorLiveData createLoader(Application app, boolean isUsbMode) {
        return new ImageCursorLiveData(app, isUsbMode);
    }

    @Override
    public ImageCursorLiveData getLoader() {
        return (ImageCursorLiveData) this.cursorLoader;
    }

    @Override
    public String getSubtitle() {
        // Returns null rather than a subtitle string.
        return null;
    }
}
