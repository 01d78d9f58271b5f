/*
 * Shows the header and error list for one app on the detail screen. onAttach creates the adapter,
 * the label and icon helper and the view model, and starts observing the error list. onCreateView
 * inflates the layout for the activity's content frame and calls loadData. loadData reads the
 * package and user from the arguments, fills the header and asks the view model for errors
 * matching the installed version name; each list the view model posts goes to updateList.
 */
package com.samsung.android.sm.apphealthchecker.detail;

import android.content.Context;
import android.os.Bundle;
import android.os.UserHandle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.samsung.android.sm.apphealthchecker.data.ThirdAppErrorData;
import com.samsung.android.sm.apphealthchecker.viewmodel.ThirdAppErrorViewModel;
import com.samsung.android.sm.common.utils.AppInfoHelper;
import com.samsung.android.sm.common.utils.PackageUtils;
import com.samsung.android.sm.core.data.PkgUid;
import com.samsung.android.sm.databinding.ThirdAppErrorDetailBinding;
import com.samsung.android.sm_cn.R;

import java.util.List;

public class ThirdAppErrorDetailFragment extends Fragment {
    private ThirdAppErrorAdapter adapter;

    private String packageName;

    private AppInfoHelper resourceHelper;

    private ThirdAppErrorDetailBinding binding;

    private Context context;

    private int userId;

    private Observer<List<ThirdAppErrorData>> listObserver = 
        (list) -> updateList(list);

    private ThirdAppErrorViewModel viewModel;

    private void updateList(List list) {
        // A null or empty list hides both the list and its divider; a later non-empty list shows
        // them again.
        if (list == null || list.size() == 0) {
            binding.recyclerView.setVisibility(View.GONE);
            binding.divider.setVisibility(View.GONE);
        } else {
            binding.recyclerView.setVisibility(View.VISIBLE);
            binding.divider.setVisibility(View.VISIBLE);
            adapter.setItems(list);
        }
    }

    private void setupView() {
        ViewGroup group = getActivity().findViewById(R.id.content_frame);
        if (group != null) {
            // Clears any views already in the content frame before the new layout is inflated for
            // it.
            group.removeAllViewsInLayout();
        }
        binding = ThirdAppErrorDetailBinding.inflate(LayoutInflater.from(context), group, false);

        binding.recyclerView.a_(15);

        if (binding.recyclerView.getAdapter() == null) {
            binding.recyclerView.setLayoutManager(new LinearLayoutManager(context));
            binding.recyclerView.setAdapter(adapter);
            binding.recyclerView.e(true);
            binding.recyclerView.g(true);
            binding.recyclerView.f(true);
        }

        loadData();
    }

    /**
     * Public so the activity can redraw the header when the update state changes. It needs the
     * binding created in onCreateView.
     */
    public void updateHeader() {
        binding.title.setText(PackageUtils.getAppLabel(context, packageName));
        PkgUid pkgUid = new PkgUid(packageName, UserHandle.getUserId(userId));
        binding.subtitle.setText(resourceHelper.getLabel(pkgUid));
        binding.icon.setImageDrawable(resourceHelper.getIcon(pkgUid));
    }

    public void loadData() {
        // The activity replaces these arguments on a new intent before calling this method again,
        // so the package and user are reread each time.
        packageName = getArguments().getString("pkgName", null);
        userId = getArguments().getInt("userId", 0);
        if (packageName == null) {
            // With no package name there is nothing to show, so the host activity is closed.
            getActivity().finish();
            return;
        }
        updateHeader();
        viewModel.loadErrors(packageName, userId, PackageUtils.getVersionName(context, packageName));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        adapter = new ThirdAppErrorAdapter(this.context);
        resourceHelper = new AppInfoHelper(this.context);

        // The view model is scoped to this fragment, so it and its error list are kept for as long
        // as the fragment lives.
        viewModel = ViewModelProviders.of(this).get(ThirdAppErrorViewModel.class);
        viewModel.getErrorList().observe(this, listObserver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setupView();
        return binding.getRoot();
    }
}
