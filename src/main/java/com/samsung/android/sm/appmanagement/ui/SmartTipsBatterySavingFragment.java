/*
 * Shows a battery-saving tip card whose title gives the app count from ProtectedListRegistry, and
 * opens the auto-run settings screen when tapped. The binding is created in onCreateView. Every
 * onStart reloads the count through TaskRunner, and its callback writes the title only while
 * binding and context are set.
 */
package com.samsung.android.sm.appmanagement.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import registry.ProtectedListRegistry;

import app.databinding.BatterySavingTipsBinding;

import app.util5.TaskRunner;

public class SmartTipsBatterySavingFragment extends Fragment {
    private static final String TAG = SmartTipsBatterySavingFragment.class.getSimpleName();
    private BatterySavingTipsBinding binding;
    private Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = BatterySavingTipsBinding.inflate(inflater, container, false/*attachToParent*/);
        setupListeners();
        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        SemLog.d(TAG, "onStart");
        fetchScore();
    }

    private void setupListeners() {
        binding.root.setOnClickListener(this::openAutoRunSettings);
    }

    private void openAutoRunSettings(View view) {
        Intent intent = new Intent();
        // Implicit intent matched by action alone; whichever activity declares this action handles
        // it.
        intent.setAction("com.samsung.android.sm.ACTION_AUTO_RUN");
        startActivity(intent);
    }

    /**
     * Passed to TaskRunner as the work step; its Integer result arrives as the Object in onResult.
     */
    private static Integer loadScore() throws Exception {
        return ProtectedListRegistry.getInstance().getAppCount();
    }

    private void fetchScore() {
        TaskRunner.getInstance().executeWithCallback(SmartTipsBatterySavingFragment::loadScore, new TaskRunner.TaskCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResult(Object result) {
                Integer scores = (Integer) result;
                // Skips the update when the binding or context is not set by the time the result
                // arrives.
                if (binding == null || context == null) {
                    return;
                }
                // The count serves as both plural quantity and format argument; a result of 3
                // picks the plural form for 3 and fills in 3.
                binding.title.setText(context.getResources().getQuantityString(R.plurals.c_scoreboard_app_status, scores, scores));
            }
        });
    }
}
