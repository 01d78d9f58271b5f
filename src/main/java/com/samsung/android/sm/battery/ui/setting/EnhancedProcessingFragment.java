/*
 * A three-choice selector for a protection level, where adaptive, high and maximum map to the
 * values 0, 1 and 2. A click writes the chosen value into the activity-scoped
 * SettingValueViewModel. The fragment observes that model's LiveData to tick the matching item, so
 * the checks follow the model rather than the click itself. onStart asks the model to refresh its
 * value each time the fragment starts.
 */
package com.samsung.android.sm.battery.ui.setting;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.samsung.android.sm.common.ui.SelectableItemView;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import java.util.Objects;

import app.battery.ui2.SettingValueViewModel;

// 增强处理
public class EnhancedProcessingFragment extends Fragment implements View.OnClickListener {

    public Context context; //上下文
    public View rootView; //根视图
    public SelectableItemView adaptiveItem; //自适应保护
    public SelectableItemView highItem; //高级保护
    public SelectableItemView maxItem; //最大保护
    public SettingValueViewModel viewModel; //视图模型

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are created before observing because updateSelection writes into them.
        initViews(container);
        observeViewModel();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.i("EnhancedProcessingFragment", "onStart");
        // viewModel is set in onCreateView, which runs before onStart.
        viewModel.refreshValue();
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.i("EnhancedProcessingFragment", "onStop");
    }

    @Override
    public void onClick(View v) {
        SemLog.d("EnhancedProcessingFragment", "onClick");
        int id = v.getId();
        int value; //值
        if (id == R.id.adaptive_protection) {
            value = 0;
        } else if (id == R.id.high) {
            value = 1;
        } else if (id == R.id.max) {
            value = 2;
        } else {
            // Ids other than the three items map to -1 and are ignored.
            value = -1;
        }
        if (value != -1) {
            SemLog.d("EnhancedProcessingFragment", "onClick : " + value);
            // Example: tapping the high item sends 1, and the model then emits 1 back to
            // updateSelection, which ticks only highItem.
            viewModel.setValue(value);
        }
    }

    public final void initViews(ViewGroup container) {
        rootView = LayoutInflater.from(context).inflate(R.layout.fragment_enhanced_processing, container, false);
        maxItem = rootView.findViewById(R.id.max);
        highItem = rootView.findViewById(R.id.high);
        adaptiveItem = rootView.findViewById(R.id.adaptive_protection);
        maxItem.setOnClickListener(this);
        highItem.setOnClickListener(this);
        adaptiveItem.setOnClickListener(this);
    }

    public final void observeViewModel() {
        FragmentActivity activity = getActivity();
        Objects.requireNonNull(activity);
        // Built with the application's AndroidViewModelFactory and the activity as store, so every
        // fragment of that activity that asks gets the same model.
        viewModel = new ViewModelProvider((ViewModelStoreOwner) activity,
                ViewModelProvider.AndroidViewModelFactory.getInstance(getActivity().getApplication()))
                .get(SettingValueViewModel.class);
        // Bound to the view lifecycle, so a recreated view observes afresh.
        viewModel.getLiveData().observe(getViewLifecycleOwner(), v -> updateSelection((Integer) v));
    }

    public final void updateSelection(int newValue) {
        // Values outside 0 to 2 match no case and leave the current checks unchanged.
        switch (newValue) {
            case 0:
                adaptiveItem.setChecked(true);
                highItem.setChecked(false);
                maxItem.setChecked(false);
                break;
            case 1:
                adaptiveItem.setChecked(false);
                highItem.setChecked(true);
                maxItem.setChecked(false);
                break;
            case 2:
                adaptiveItem.setChecked(false);
                highItem.setChecked(false);
                maxItem.setChecked(true);
                break;
        }
    }
}
