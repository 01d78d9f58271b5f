/*
 * Shows one package's name, version and icon above a list of entries loaded for that package and
 * user. onAttach must run first: it creates the adapter and view model and subscribes the observer
 * to the view model's error data. onCreateView then inflates the layout, sets up the list and
 * reads the "pkgName" and "userId" arguments. It looks up the package, fills the header views and
 * asks the view model to load entries for that version. Each list the view model publishes shows
 * or hides the list section. A missing name or failed lookup finishes the host activity.
 */
package app.dorlero;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.cache.AppErrorViewModel;
import app.resources.ViewIds;

import com.samsung.android.sm.iafd.wrapper.PackageManagerWrapper;

import app.util5.AppIconLoader;

import com.samsung.android.sm.common.data.PkgUid;

import binding.PackageInfoBinding;

import java.util.List;

import adapter.PackageListAdapter;

/**
 * Shows the label, version and icon of the package passed in the arguments,
 * together with a list of entries loaded for that package.
 */
public class PackageInfoFragment extends Fragment {

    public Context context;
    public PackageListAdapter adapter;
    public AppErrorViewModel viewModel;
    public String packageName;
    public int userId;
    public PackageInfoBinding binding;

    /**
     * Subscribed in onAttach, so every list the view model publishes goes through
     * updateListVisibility.
     */
    public Observer<List> observer = this::updateListVisibility;

    private void updateListVisibility(List list) {
        // A null or empty list hides the list and its header without calling setItems, so the
        // adapter keeps whatever items it held before.
        if (list == null || list.size() == 0) {
            binding.recyclerView.setVisibility(View.GONE);
            binding.listHeader.setVisibility(View.GONE);
        } else {
            binding.recyclerView.setVisibility(View.VISIBLE);
            binding.listHeader.setVisibility(View.VISIBLE);
            adapter.setItems(list);
        }
    }

    public final void setupView() {
        // The content frame is passed only as the parent for layout parameters; with attachToRoot
        // false the returned root is added by the fragment framework, not by this inflate.
        ViewGroup parent = getActivity().findViewById(ViewIds.content_frame);
        binding = PackageInfoBinding.inflate(LayoutInflater.from(this.context), parent, false);

        binding.recyclerView.setRoundedCorners(15);

        // The layout manager and adapter are set only while the RecyclerView has none, so an
        // existing adapter is not replaced.
        if (binding.recyclerView.getAdapter() == null) {
            binding.recyclerView.setLayoutManager(new LinearLayoutManager(this.context));
            binding.recyclerView.setAdapter(adapter);
            // vendor-only RecyclerView k3(true) on binding.recyclerView dropped (no AOSP counterpart)
            // vendor-only RecyclerView l3(true) on binding.recyclerView dropped (no AOSP counterpart)
            // vendor-only RecyclerView i3(true) on binding.recyclerView dropped (no AOSP counterpart)
        }

        loadPackageInfo();
    }

    public void loadPackageInfo() {
        // A missing "pkgName" argument yields null and finishes the activity; a missing "userId"
        // falls back to 0.
        packageName = getArguments().getString("pkgName", null);
        userId = getArguments().getInt("userId", 0);

        if (packageName == null) {
            getActivity().finish();
            return;
        }

        PackageInfo info = PackageManagerWrapper.getPackageInfoAsUser(getActivity(), packageName, 0x80, userId);
        // A null result from the lookup ends the screen, so the views below are only filled for a
        // package that was found.
        if (info == null) {
            getActivity().finish();
            return;
        }

        binding.appVersion.setText(info.versionName);
        binding.appName.setText(info.applicationInfo.loadLabel(getActivity().getPackageManager()));
        // The icon is fetched by the pair of package name and application uid rather than by name
        // alone.
        binding.appIcon.setImageDrawable(AppIconLoader.getInstance().getIcon(new PkgUid(info.packageName, info.applicationInfo.uid)));

        // Passing the long version code keys the load to the installed version; results arrive
        // later through the observer.
        viewModel.loadAppErrors(packageName, userId, info.getLongVersionCode());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored before setupView runs, because inflation and the layout manager both use this
        // context.
        this.context = context;
        this.adapter = new PackageListAdapter(context);
        // Scoped to this fragment, so the same view model instance and its data are returned
        // across view recreation.
        this.viewModel = new ViewModelProvider(this).get(AppErrorViewModel.class);
        this.viewModel.getErrorData().observe(this, this.observer);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setupView();
        return binding.getRoot();
    }
}
