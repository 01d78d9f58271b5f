/*
 * A detail screen for audio files that fills in the base detail fragment's hooks. These hooks
 * supply the view model, the action title, the MediaStore audio URI and the cursor mapper. The
 * view model is scoped to this fragment and built for the package named in the arguments. The
 * mapper depends on that package name.
 */
package com.samsung.android.sm.storage.userfile.ui;

import android.net.Uri;

import androidx.lifecycle.ViewModelProvider;

import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import app.category.item.MediaFile;

import app.files2.AudioItemMapper;
import app.files2.CursorMapper;
import files.OtherItemMapper;

import app.storage.viewmodel.AudioFileViewModel;
import app.storage.viewmodel.FileListViewModel;
import app.storage.viewmodel.PackageViewModelFactory;

public class AudioFileDetailFragment extends BaseFileDetailFragment {

    @Override
    public FileListViewModel createViewModel() {
        // Both the file type and the package name come from the fragment arguments, which must be
        // set before this runs.
        fileType = getArguments().getInt("user_file_type");
        String packageName = getArguments().getString("package_name");

        SemLog.d("TAG-SMART: AudioDetailFragment", "getViewModel type : " + fileType + ", package name : " + packageName);

        // The factory passes the package name into the AudioFileViewModel, and
        // createCursorProcessor later reads it back.
        return new ViewModelProvider(this, new PackageViewModelFactory(getActivity().getApplication(), packageName)).get(AudioFileViewModel.class);
    }

    @Override
    public String getActionTitle() {
        return getString(R.string.action_CleanAudio);
    }

    @Override
    public Uri getContentUri() {
        return MediaFile.audioUri;
    }

    @Override
    public CursorMapper createCursorProcessor() {
        // The literal package name "other" uses OtherItemMapper. Any other name, including null,
        // uses AudioItemMapper.
        if (String.valueOf("other").equals(viewModel.getPackageName())) {
            return new OtherItemMapper(context);
        } else {
            return new AudioItemMapper(context);
        }
    }
}
