/*
 * Video variant of FileListViewModel. Its loader is a PackageVideoCursorLiveData for packageName,
 * and the USB-mode flag is ignored.
 */
package app.storage.viewmodel;

import android.app.Application;

import com.samsung.android.sm_cn.R;

import app.mediacursor.PackageVideoCursorLiveData;

public class VideoFileViewModel extends FileListViewModel {
    public VideoFileViewModel(Application app, boolean isUsbMode) {
        super(app, isUsbMode);
    }

    public VideoFileViewModel(Application app, String pkgName) {
        super(app, pkgName);
    }

    @Override
    public String getTitle() {
        return context.getResources().getString(R.string.screenID_Storage_Videos);
    }

    @Override
    public PackageVideoCursorLiveData createLoader(Application app, boolean isUsbMode) {
        // Under the boolean constructor packageName is still null at this point, so the loader
        // receives null.
        return new PackageVideoCursorLiveData(app, this.packageName);
    }

    @Override
    public PackageVideoCursorLiveData getLoader() {
        return (PackageVideoCursorLiveData) this.cursorLoader;
    }

    @Override
    public String getSubtitle() {
        // The smartcapture package gets the screen-recordings string; any other value, null
        // included, gets the all-videos string. Calling equals on the literal keeps a null
        // packageName from throwing.
        if ("com.samsung.android.app.smartcapture".equals(this.packageName)) {
            return this.context.getString(R.string.video_screen_recordings);
        }
        return this.context.getString(R.string.video_all_videos);
    }
}
