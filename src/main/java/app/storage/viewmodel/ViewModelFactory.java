/*
 * Creates one of four file-list ViewModels, passing showHidden as their boolean constructor
 * argument, which they receive as isUsbMode; any other class throws IllegalArgumentException.
 */
package app.storage.viewmodel;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class ViewModelFactory implements ViewModelProvider.Factory {
    public Application application;
    public final boolean showHidden;

    public ViewModelFactory(Application app, boolean showHidden2) {
        this.application = app;
        this.showHidden = showHidden2;
    }

    @Override
    public ViewModel create(Class modelClass) {
        // Checks run in the order Image, Document, Audio, Video. Because isAssignableFrom accepts
        // supertypes, a request for FileListViewModel or ViewModel yields an ImageFileViewModel.
        // Audio and Video are built here with packageName left null.
        if (modelClass.isAssignableFrom(ImageFileViewModel.class)) {
            return new ImageFileViewModel(this.application, this.showHidden);
        }
        if (modelClass.isAssignableFrom(DocumentFileViewModel.class)) {
            return new DocumentFileViewModel(this.application, this.showHidden);
        }
        if (modelClass.isAssignableFrom(AudioFileViewModel.class)) {
            return new AudioFileViewModel(this.application, this.showHidden);
        }
        if (modelClass.isAssignableFrom(VideoFileViewModel.class)) {
            return new VideoFileViewModel(this.application, this.showHidden);
        }
        throw new IllegalArgumentException("Unknown ViewModel class");
    }
}
