/*
 * Shows a clickable tip card for category 10 screenshots and keeps it in sync with the shared
 * ScreenshotCleaner instance. onCreate records whether the feature is supported.
 * registerAndLoadTip is called after the view exists: it registers this fragment as a listener and
 * runs an off-thread check, whose result is posted back to the view. Later onUpdate calls for
 * category 10 recompute visibility from the valid count. Tapping opens the detail screen and marks
 * the tip dismissed.
 */
package com.samsung.android.sm.storage.torredor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.databinding.ChatScreenshotTipBinding;

import com.samsung.android.sm_cn.R;

import app.cleanup.ScreenshotCleaner;
import app.cleanup.ScreenshotListener;

import app.util5.TaskRunner;
import app.util5.DarkModeUtils;

import app.context.AppContextHolder;

import app.logging4.SaLogger;

public class ChatScreenshotTipFragment extends Fragment implements ScreenshotListener {
    public ScreenshotCleaner tipStore;
    public ChatScreenshotTipBinding binding;
    public String screenId;
    public boolean tipEnabled, tipVisible, tipDismissed;

    private void showChatScreenshotTipIfNeeded() {
        try {
            // Runs on a TaskRunner thread, so the view change is posted to the layout and happens
            // on its UI thread.
            tipVisible = tipStore.isCacheOutdated();
            binding.rootLayout.post(this::updateTipAfterPost);
        } catch (NullPointerException e) {
            Log.e(ChatScreenshotTipFragment.class.getSimpleName(), "showChatScreenshotTipIfNeeded", e);
        }
    }

    @Override
    public void onUpdate(int category, long totalSize, int validCount) {
        if (category == 10) {
            if (!tipDismissed) {
                // A later update with zero valid items hides the tip again. Once the user has
                // tapped the tip, updates are ignored.
                tipVisible = validCount > 0;
                applyTipVisibility();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        screenId = getString(R.string.screenID_StorageMain);
        tipStore = ScreenshotCleaner.getInstance(AppContextHolder.getAppContext());
        tipEnabled = tipStore.isChatSupported();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = ChatScreenshotTipBinding.inflate(inflater, container, false);
        binding.rootLayout.setOnClickListener(new View.OnClickListener() {
            private void hideTipView() {
                binding.rootLayout.setVisibility(View.GONE);
            }
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ScreenshotDetailActivity.class);
                intent.putExtra("key_selected_category", 10);
                startActivity(intent);
                SaLogger.insertEventLog(screenId, getString(R.string.event_chat_screenshots_clean_tip));
                // Hides the card 50 ms later. tipDismissed then keeps onUpdate and
                // setTipVisibility from showing it again.
                binding.rootLayout.postDelayed(this::hideTipView, 50L);
                tipDismissed = true;
                // Stores the tap time as the store's last check.
                tipStore.setLastCheck(System.currentTimeMillis());
            }
        });
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        tipStore.removeListener(this);
        super.onDestroy();
    }

    public void setTipVisibility(boolean visible) {
        if (binding != null && binding.rootLayout != null) {
            // All three must hold. For example, visible=true and tipVisible=true with
            // tipDismissed=true still gives GONE.
            binding.rootLayout.setVisibility(visible && tipVisible && !tipDismissed ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Uses binding directly, so onCreateView must already have run.
     */
    public void registerAndLoadTip() {
        if (!tipEnabled) {
            binding.rootLayout.setVisibility(View.GONE);
            return;
        }
        tipStore.addListener(this);
        TaskRunner.getInstance().execute(this::showChatScreenshotTipIfNeeded);
    }

    private void updateTipAfterPost() {
        applyTipVisibility();
    }

    public final void applyTipVisibility() {
        // A posted or listener callback can arrive after the fragment is detached or its activity
        // is finishing.
        if (getActivity() == null || getActivity().isFinishing()) return;
        binding.rootLayout.setVisibility(tipVisible ? View.VISIBLE : View.GONE);
        // Plays the dark or light animation file according to night mode.
        if (tipVisible) binding.tipLottieView.playAnimation(DarkModeUtils.isNightMode(getContext()) ? "tip_lottie_animation_dark.json" : "tip_lottie_animation.json", 1);
    }
}
