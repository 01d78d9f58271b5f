package com.samsung.android.sm.appmanagement.ui;

import app.appmanagement.viewmodel.AppFilterViewModel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.samsung.android.sm.common.data.AppData;
import com.samsung.android.sm.common.data.PkgUid;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import java.util.List;
import java.util.stream.Collectors;

import app.databinding.RarelyUsedAppBinding;
import com.samsung.android.sm.storage.userfile.ui.RemovableAppListActivity;
import app.databinding.SmartTipsProgressBinding;

import app.util5.FileSizeFormatter;

/**
 * Card showing the total size of the rarely used apps with their icons. Tapping it opens the full
 * list.
 */
public class SmartTipsAppOperationFragment extends Fragment {
    private static final String TAG = SmartTipsAppOperationFragment.class.getSimpleName();
    private Context context;
    private RarelyUsedAppBinding binding;
    private AppFilterViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SemLog.d(TAG, "onCreate");
        context = getContext();

        // Scoped to this fragment, so this ViewModel is separate from the one in
        // RarelyUsedAppListFragment.
        viewModel = new ViewModelProvider(this)
                .get(AppFilterViewModel.class);
        // Changes can arrive before onCreateView, so the handlers check binding first.
        viewModel.getAppList().observe(this, this::onAppsChanged);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = RarelyUsedAppBinding.createBinding(inflater, container, false/*attachToRoot*/);
        setupListeners();
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        SemLog.d(TAG, "onResume");
    }

    @Override
    public void onStart() {
        super.onStart();
        SemLog.d(TAG, "onStart");
        // Reloads on every start, so apps uninstalled from the opened list drop out when
        // returning.
        if (viewModel != null) {
            // Refresh the view model to update the list of apps.
            viewModel.refresh();
        }
    }

    /**
     * A method to set up the views in the fragment.
     * This method inflates the progress layout into the icon container and sets the click listener
     * of the app container to open the rarely used apps.
     */
    private void setupListeners() {
        // Emptied first so a recreated view doesn't stack a second progress layout.
        binding.iconContainer.removeAllViews();
        SmartTipsProgressBinding
                .createBinding(LayoutInflater.from(context), binding.iconContainer, true/*attachToParent*/);
        binding.appContainer.setOnClickListener(this::openRarelyUsedApps);
    }

    /**
     * A method to open the rarely used apps activity.
     * This method starts the RarelyUsedAppListActivity.
     *
     * @param view the view that was clicked.
     */
    private void openRarelyUsedApps(View view) {
        if (context != null) {
            // Create an intent to open the RarelyUsedAppListActivity.
            Intent intent = new Intent(context, RemovableAppListActivity.class).putExtra("KEY_APP_SORT_TYPE_RARELY_USED", 1);
            try {
                // Any failure to start the activity is printed and otherwise ignored.
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A method to handle changes in the list of apps.
     * This method updates the size text and the list of apps.
     *
     * @param apps the new list of apps.
     */
    private void onAppsChanged(List<AppData> apps) {
        if (apps != null) {
            // Calculate the total size of the apps.
            long totalSize = apps.stream().mapToLong(SmartTipsAppOperationFragment::getAppSize).sum();

            // If the fragment is bound to a view, update the size text.
            if (binding != null && context != null) {
                binding.sizeText.setText(context.getString(R.string.cleanable_text, FileSizeFormatter.formatFileSize(context, totalSize)));
            }

            // Update the list of apps.
            updateList(apps.stream().map(SmartTipsAppOperationFragment::toPkgUid).collect(Collectors.toList()));
        }
    }

    /**
     * A method to get the size of an app.
     *
     * @param app the app to get the size of.
     * @return the size of the app.
     */
    private static long getAppSize(AppData app) {
        // RarelyUsedAppUtils keeps the package size in launchTime
        return app.getLaunchTime();
    }

    /**
     * A method to get the PkgUid of an app.
     *
     * @param app the app to get the PkgUid of.
     * @return the PkgUid of the app.
     */
    private static PkgUid toPkgUid(AppData app) {
        // The subtitle is used as the package and the index as the second PkgUid value.
        return new PkgUid(app.getPackageName(), app.getCategory2()); // category2 holds the full uid
    }

    /**
     * A method to update the list of apps.
     *
     * @param apps the new list of apps.
     */
    public void updateList(List<PkgUid> apps) {
        // If the binding is not created, return immediately.
        if (binding == null) {
            return;
        }

        // If the list of apps is not empty and the context is not null, show the root layout and set the list of apps.
        // Otherwise, hide the root layout.
        boolean isUpdateNeeded = !apps.isEmpty() && context != null;
        // An empty list or a missing context hides the whole card.
        if (isUpdateNeeded) {
            binding.rootLayout.setVisibility(View.VISIBLE);
            binding.iconContainer.setPkgUidList(apps);
        } else {
            binding.rootLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
