/*
 * Shows a summary card for screenshots that opens the detail screen with category 7. The card
 * starts in a scanning state and is not clickable. onViewCreated registers this fragment with the
 * shared ScreenshotCleaner and binds it. Each onUpdate of type 7 enables or disables the card by
 * count, shows the size and count, and refills the thumbnails from getPreviewItems. onResume asks
 * the manager to flush pending work.
 */
package com.samsung.android.sm.storage.torredor.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.databinding.ScreenshotPreviewBinding;

import com.samsung.android.sm_cn.R;

import java.util.ArrayList;
import java.util.List;

import app.cleanup.ScreenshotCleaner;
import app.cleanup.ScreenshotListener;

import riskmodel.RiskItem;
import riskmodel.RiskAppItem;

import app.context.AppContextHolder;

public class ScreenshotPreViewFragment extends Fragment implements ScreenshotListener {

    public ScreenshotPreviewBinding binding;
    public ScreenshotCleaner manager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = ScreenshotPreviewBinding.inflate(inflater, container, false);
        binding.categoryItem.setTitle(getString(R.string.photo_similar_snapshot_list_titlebar));
        binding.categoryItem.updateScanState(true, 0, 0);
        binding.categoryItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ScreenshotDetailActivity.class);
                // The key matches the one the detail fragment reads, and 7 is the category it
                // falls back to anyway.
                intent.putExtra("key_selected_category", 7);
                getActivity().startActivity(intent);
            }
        });
        binding.categoryItem.setClickable(false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The manager is set only here, so onResume and onDestroy check it for null.
        manager = ScreenshotCleaner.getInstance(AppContextHolder.getAppContext());
        manager.addListener(this);
        manager.bindAidl();
    }

    // Collects at most 8 entries for the preview thumbnails
    public final List getPreviewItems() {
        List urls = new ArrayList<>();
        int count = 0;
        // Reads the list for type 0. Only RiskAppItem entries add their packageName2 and count
        // toward the limit, and other items are skipped.
        for (RiskItem data : manager.getList(0)) {
            if (data instanceof RiskAppItem) {
                urls.add(((RiskAppItem) data).packageName2);
                ++count;
            }
            // The check runs after each entry, so the loop stops as soon as the eighth value is
            // added.
            if (count >= 8) {
                break;
            }
        }
        return urls;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (manager != null) {
            manager.flushPending();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (manager != null) {
            manager.removeListener(this);
        }
    }

    @Override
    public void onUpdate(int type, long size, int count) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (type == 7) {
            // The card is enabled only when the update reports at least one screenshot.
            if (count > 0) {
                binding.categoryItem.setEnable(true);
            } else {
                binding.categoryItem.setEnable(false);
            }
            binding.categoryItem.updateScanState(false, size, count);
            binding.categoryItem.setData(getPreviewItems());
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (binding == null) {
            return;
        }
        // Lets the card recompute its thumbnail columns for the new configuration, unless the view
        // has not been created.
        binding.categoryItem.refreshColumns();
    }
}
