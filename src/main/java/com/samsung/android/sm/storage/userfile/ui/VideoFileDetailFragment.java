/*
 * Video version of the base detail fragment: it supplies the video cursor model, the clean-action
 * title, the video content URI from MediaFile and a view model keyed on the package name the
 * activity passes in.
 */
package com.samsung.android.sm.storage.userfile.ui;

import android.net.Uri;

import androidx.lifecycle.ViewModelProvider;

import app.category.item.MediaFile;
import app.files2.CursorMapper;
import app.files2.VideoCleanModel;
import app.storage.viewmodel.FileListViewModel;
import app.storage.viewmodel.PackageViewModelFactory;
import app.storage.viewmodel.VideoFileViewModel;

import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

public class VideoFileDetailFragment extends BaseFileDetailFragment {

    public VideoFileDetailFragment() {
    }

    @Override
    public CursorMapper createCursorProcessor() {
        return new VideoCleanModel(context);
    }

    @Override
    public String getActionTitle() {
        return getString(R.string.action_CleanVideos);
    }

    @Override
    public Uri getContentUri() {
        return MediaFile.videoUri;
    }


    @Override
    public FileListViewModel createViewModel() {
        // Reads the arguments the activity sets for type 2, and also stores fileType as a side
        // effect.
        fileType = getArguments().getInt("user_file_type");
        String pkgName = getArguments().getString("package_name");
        SemLog.d("TAG-SMART: VideoDetailFragment", "getViewModel type : " + fileType + ", package name : " + pkgName);
        // A provider scoped to this fragment returns any VideoFileViewModel it already holds, so
        // the factory and package name only matter on the first request.
        return new ViewModelProvider(this, new PackageViewModelFactory(getActivity().getApplication(), pkgName)).get(VideoFileViewModel.class);
    }
}
