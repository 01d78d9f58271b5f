/*
 * Builds Audio or Video file ViewModels bound to one package name through their String
 * constructors; any other requested class throws IllegalArgumentException.
 */
package app.storage.viewmodel;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class PackageViewModelFactory implements ViewModelProvider.Factory {
    public Application application;
    public String packageName;

    public PackageViewModelFactory(Application app, String pkgName) {
        this.application = app;
        this.packageName = pkgName;
    }

    @Override
    public ViewModel create(Class modelClass) {
        // isAssignableFrom also matches supertypes and the Audio check runs first, so a request
        // for FileListViewModel or ViewModel yields an AudioFileViewModel.
        if (modelClass.isAssignableFrom(AudioFileViewModel.class)) {
            return new AudioFileViewModel(this.application, this.packageName);
        }
        if (modelClass.isAssignableFrom(VideoFileViewModel.class)) {
            return new VideoFileViewModel(this.application, this.packageName);
        }
        throw new IllegalArgumentException("Unknown ViewModel class");
    }
}
