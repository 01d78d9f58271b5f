/*
 * Drives the storage status screen through its junk scan, clean and result phases, using a numeric
 * view status that moves forward from default to summary. Junk scan and clean results from
 * JunkViewModel arrive through junkInfoObserver, category sizes from UserFileViewModel through
 * usageDataObserver, and the ring progress view reports animation steps back through
 * progressListener. Cleaning starts from the junk list activity result or from a "storage
 * optimize" intent extra. Both go through updateView and startCleanFlow, which hands the work to
 * the host ScanCallback. The count-up animation and the clean result may finish in either order,
 * and the animationFinished flag lets whichever comes last fade out the progress view.
 */
package com.samsung.android.sm.storage.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.category.ScanCallback;
import app.category.item.SizeInfo;
import app.databinding.StorageFragmentBinding;
import app.junk2.JunkViewModel;
import app.fenlarel.JunkDataHolder;
import app.fenlarel.JunkScanResult;
import storagemodel.StorageViewModel;
import app.storage.viewmodel.UserFileViewModel;
import app.util5.FileSizeFormatter;
import app.util5.NumberFormatUtils;
import app.util5.StorageUtils;
import app.util6.BuildInfo;

import com.samsung.android.sm.common.visualeffect.progress.ProgressListener;
import com.samsung.android.sm.common.visualeffect.progress.ProgressListenerAdapter;
import com.samsung.android.sm.storage.junkclean.data.JunkOptData;
import com.samsung.android.sm.storage.torredor.ui.ChatScreenshotTipFragment;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import java.util.List;
import java.util.stream.Collectors;

/**
 * The host activity must implement ScanCallback, because bindHostActivity casts to it on attach
 * and a ClassCastException is thrown otherwise.
 */
public class StorageStatusFragment extends Fragment implements View.OnClickListener {

    public static final String TAG = "StorageStatusFragment";

    /**
     * The numeric order of these states matters: updateAnimatingText, showCleanResult,
     * updateStatusView and onResume compare with < and >, so a new state must be placed by value
     * and not only added to the switch in updateView.
     */
    private static final int VIEW_STATUS_DEFAULT = 0;
    private static final int VIEW_STATUS_INITIAL_SCANNING = 1;
    private static final int VIEW_STATUS_CLICK_SELECT_JUNK = 2;
    private static final int VIEW_STATUS_SELECT_JUNK_FOR_CLEAN = 3;
    private static final int VIEW_STATUS_CLEANING = 4;
    private static final int VIEW_STATUS_SHOW_CLEAN_RESULT = 5;
    private static final int VIEW_STATUS_SHOW_SUMMARY = 6;

    private static final String OPTIMIZE_STORAGE_INTENT_KEY = "storage optimize";
    /**
     * Delay in milliseconds before startSizeCountAnimation builds and starts its animator.
     */
    private static final long LOADING_DURATION_MEDIUM = 700L;
    /**
     * The request code and the result code are both 1; onActivityResult starts cleaning only when
     * both match.
     */
    private static final int JUNK_LIST_REQUEST_CODE = 1;
    private static final int JUNK_LIST_RESULT_CLEAN = 1;

    public Context context;

    public long junkSize;

    public Resources resources;

    public JunkViewModel junkCleanViewModel;

    /**
     * Amount removed by the last clean, taken from JunkOptData.getTotalSize in onCleanResult and
     * shown by showClearedSummary.
     */
    public long cleanedSize = 0;
    public JunkDataHolder junkTypeHolder;

    public ScanCallback hostActivity;
    public String screenId;

    public StorageViewModel storageViewModel;
    public UserFileViewModel usageViewModel;
    public long availableSize;

    /**
     * Set when the percentage count-up ends before the clean result has arrived; the status 4
     * branch of junkInfoObserver then consumes it and resets it to false.
     */
    public boolean animationFinished = false;

    //UI Components
    public StorageFragmentBinding viewBinding;
    public ValueAnimator sizeAnimator;

    /**
     * Holds one of the VIEW_STATUS_* values; updateView picks what to draw from it.
     */
    public int viewStatus = 0;
    public Handler uiHandler;

    /**
     * Counts taps on the used/total text; only every tenth tap opens the files activity.
     */
    public int clickCount;
    public ChatScreenshotTipFragment chatScreenshotTipFragment;

    /**
     * False from creation and on scan status 1, true on scan status 3; handleFixNowIntent waits
     * for it.
     */
    public boolean scanComplete;

    public static StorageStatusFragment newInstance() {
        return new StorageStatusFragment();
    }

    public StorageStatusFragment() {
        junkSize = 0;
    }

    public final void bindClickListeners() {
        // The method reference keeps this listener apart from onClick, which serves only the cache
        // files button.
        viewBinding.usedTotalText.setOnClickListener(this::openGoogleFiles);
    }

    private void openGoogleFiles(View v) {
        clickCount++;
        // With clicks 1 to 25, the activity is launched on clicks 10 and 20 only; the count is
        // never reset.
        if (clickCount % 10 == 0) {
            try {
                Toast.makeText(context, getString(R.string.msg_go_to_google_files), Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                // Explicit component in the system documents UI package; if it is missing,
                // startActivity throws, and the catch below only logs it.
                intent.setClassName("com.google.android.documentsui", "com.android.documentsui.files.FilesActivity");
                startActivity(intent);
            } catch (Exception e) {
                Log.e(TAG, "go google doc ui", e);
            }
        }
    }

    /**
     * Second half of the handshake with the status 4 branch of junkInfoObserver: if the clean
     * result is already in, the chart is updated and the ring fades out now and the flag is
     * cleared; otherwise the flag stays true for the observer to act on.
     */
    public void onCleanAnimationFinished() {
        Log.i(TAG, "clean animation finished mViewStatus " + viewStatus);
        animationFinished = true;
        if (viewStatus == VIEW_STATUS_SHOW_CLEAN_RESULT) {
            animationFinished = false;
            updateSizeChart();
            viewBinding.storageProgress.fadeOutAnimation();
        }
    }

    public final void startScanAnimation() {
        updateAnimatingView();
        viewBinding.storageProgress.startSearchAnimation();
        notifyChatTip(false);
    }

    /**
     * Only StorageViewModel can be made here, with false as its second constructor argument; any
     * other class throws UnsupportedOperationException.
     */
    public final ViewModelProvider.Factory createViewModelFactory() {
        return new ViewModelProvider.Factory() {
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                if (modelClass == StorageViewModel.class) {
                    return (T) new StorageViewModel(getActivity().getApplication(), false);
                } else {
                    throw new UnsupportedOperationException("Unexpected class type");
                }
            }
        };
    }

    /**
     * Also refreshes availableSize, which updateStorageInfo later prints. Example: total 128 GB,
     * available 32 GB, junk 2 GB give free 25, junk 1.5625 and occupied 73.4375 percent; a zero
     * total gives Infinity or NaN in float division rather than an exception.
     */
    public final void logStorageSize() {
        long total = storageViewModel.getTotalSize();
        availableSize = storageViewModel.getAvailableSize();

        float freePercent = availableSize * 100f / total;
        float junkPrecent = junkSize * 100f / total;
        float occupiedPercent = 100f - freePercent - junkPrecent;
        Log.i(TAG, "getStorageSize. freePercent = " +  freePercent +  ". occupied: " + occupiedPercent);
    }

    /**
     * getTotalSize is read as the amount cleaned and getSize as the junk still left; when nothing
     * was cleaned only a message is logged, and junkSize and the button keep their earlier values.
     */
    public final void onCleanResult(JunkOptData optData) {
        if (optData != null) {
            cleanedSize = optData.getTotalSize();
            SemLog.secI(TAG, "clean size : " + cleanedSize);
            if (cleanedSize == 0) {
                Log.i(TAG, context.getResources().getString(R.string.cache_delete_failed));
            } else {
                junkSize = optData.getSize();
                Log.i(TAG, "After clean still remain junk size = " + junkSize);
                viewBinding.storageFixNow.cacheFilesButton.setSize(junkSize);
            }
        } else {
            SemLog.e(TAG, "getJunkData null");
        }
    }

  /**
   * Runs from onNewIntent-style callers and again from the scan-complete branch of
   * junkInfoObserver. If the scan is still running it returns without clearing the extra, so the
   * later scan completion processes the same intent.
   */
  public void handleFixNowIntent(Intent intent) {
        if (intent != null && intent.getBooleanExtra(OPTIMIZE_STORAGE_INTENT_KEY, false)) {
            if (!scanComplete) {
                Log.i(TAG,  "wait scan complete");
                return;
            }
            if (junkSize == 0) {
                Log.i(TAG, "no cache to clean");
                Toast.makeText(context, R.string.welnetix_toast_phone_storage_already_optimized, Toast.LENGTH_SHORT).show();
                if (getActivity() != null) {
                    Intent activityIntent = this.getActivity().getIntent();
                    // Clearing the extra on the activity's intent stops the next scan completion
                    // from toasting or cleaning again for the same request.
                    activityIntent.putExtra(OPTIMIZE_STORAGE_INTENT_KEY, false);
                    this.getActivity().setIntent(activityIntent);
                }
            } else {
                Log.i(TAG, "handleFixNowWelnetix");
                // Status 3 makes updateView call resetScrollPosition, which moves straight on to
                // the cleaning state and its animations before startCleanFlow asks the host to
                // clean.
                viewStatus = VIEW_STATUS_SELECT_JUNK_FOR_CLEAN;
                junkCleanViewModel.saveSelectedJunkList();
                updateView();
                startCleanFlow();
                if (getActivity() != null) {
                    Intent activityIntent = this.getActivity().getIntent();
                    activityIntent.putExtra(OPTIMIZE_STORAGE_INTENT_KEY, false);
                    this.getActivity().setIntent(activityIntent);
                }
            }
     } else {
         Log.i(TAG, "handleFixNowWelnetixIfNeeded false");
        }
    }

    /**
     * Stores the detected junk size that handleFixNowIntent checks for zero, and only after that
     * lets the chat tip register and load.
     */
    public final void handleScanCompleted(JunkOptData optData) {
        Log.i(TAG, "handleScanCompleted");
        if (optData != null) {
            junkSize = optData.getSize();
            Log.i(TAG, "Detected junk size = " + junkSize);
            viewBinding.storageFixNow.cacheFilesButton.setSize(junkSize);
        } else {
            SemLog.e(TAG, "getJunkData null");
        }
        if (chatScreenshotTipFragment != null) {
            chatScreenshotTipFragment.registerAndLoadTip();
        }
    }

    public final void attachChatScreenshotTip() {
        // Reuses a tip fragment already in the child manager, such as one restored after
        // recreation, so that a second copy is not added to the same container.
        chatScreenshotTipFragment = (ChatScreenshotTipFragment) getChildFragmentManager().findFragmentById(R.id.chat_screenshot_tip);
        if (chatScreenshotTipFragment == null) {
            chatScreenshotTipFragment = new ChatScreenshotTipFragment();
            getChildFragmentManager().beginTransaction().add(R.id.chat_screenshot_tip, chatScreenshotTipFragment).commit();
        }
    }

    /**
     * The useDetailLayout argument is not read. logStorageSize runs first so that availableSize is
     * set before updateAnimatingView and later storage text use it.
     */
    public final void initViews(ViewGroup parent, boolean useDetailLayout) {
        logStorageSize();

        viewBinding = StorageFragmentBinding.inflate(LayoutInflater.from(context),
            parent, false);

        viewBinding.storageFixNow.cacheFilesButton.setOnClickListener(this);
        // Wires the ring's animation steps to progressListener, which moves the screen to the data
        // and summary views.
        viewBinding.storageProgress.setListener(progressListener);

        updateAnimatingView();
        bindClickListeners();
        attachChatScreenshotTip();
    }

    public final void fadeIn(View view, long delay) {
        view.setAlpha(0f);
        view.animate().alpha(1f)
            .setStartDelay(delay)
            .setDuration(400)
            .setListener(null);
    }

    public final void startSizeCountAnimation() {
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Initialize the ValueAnimator
                sizeAnimator = ValueAnimator.ofInt(0, 100);
                // Control points on the diagonal give a near-linear percentage count.
                sizeAnimator.setInterpolator(new PathInterpolator(0.17f, 0.17f, 0.83f, 0.83f));

                // Duration grows with the number of junk models, at 500 ms each: 4 models give
                // 2000 ms. With no models the duration is 0 and the end callback comes almost at
                // once.
                sizeAnimator.setDuration(junkTypeHolder.getModels().size() * 500L);

                sizeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int animatedValue = (int) animation.getAnimatedValue();
                        NumberFormatUtils.setPercentageText(context, viewBinding.percent, animatedValue);
                    }
                });
                sizeAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // The end text is forced to 100 because the last update callback may not
                        // land exactly on it; cancel from onDetach also reaches this end callback.
                        NumberFormatUtils.setPercentageText(context, viewBinding.percent, 100);
                        Log.i(TAG, "size count animationEnd");
                        onCleanAnimationFinished();
                    }
                });
                sizeAnimator.start();
                // Tells the host through onCancel right after the count starts; the host's
                // reaction is outside this class.
                hostActivity.onCancel();
            }
        }, LOADING_DURATION_MEDIUM);
    }

    public final void bindHostActivity() {
        hostActivity = (ScanCallback) getActivity();
    }

    public final void resetScrollPosition() {
        // The host must be an AppCompatActivity whose layout contains storage_scrollview, or the
        // cast or smoothScrollTo fails.
        NestedScrollView s = ((AppCompatActivity) getActivity()).findViewById(R.id.storage_scrollview);
        s.smoothScrollTo(0, 0);
        // Moving to CLEANING and calling updateView again means the SELECT_JUNK_FOR_CLEAN state
        // lasts only through this call.
        viewStatus = VIEW_STATUS_CLEANING;
        updateView();
    }

    public void scheduleRestoreAfterClean() {
        uiHandler.post(() -> restoreAfterClean());
    }

    /**
     * Rebinds the host if it is still unset, shows the percent at 0 and hides the grid and fix-now
     * card, which restoreAfterClean shows again.
     */
    public final void startCleanFlow() {
        if (hostActivity == null) {
            bindHostActivity();
        }

        viewBinding.percent.setVisibility(View.VISIBLE);
        NumberFormatUtils.setPercentageText(context, viewBinding.percent, 0);

        junkCleanViewModel.refreshJunk();
        junkCleanViewModel.updateItem(screenId, resources.getString(R.string.eventID_StorageMainItem_CleanNow), junkSize);
        viewBinding.usageDetailGridView.setVisibility(View.GONE);
        viewBinding.storageFixNow.getRoot().setVisibility(View.GONE);

        hostActivity.startClean();
    }

    /**
     * Status values 1 and 2 show scanning text, values 3 and above show cleaning text; false
     * passes control to showCleanResult.
     */
    public final void updateAnimatingText(boolean isScanningAndCleaning) {
        if (isScanningAndCleaning) {
            if (viewStatus < VIEW_STATUS_SELECT_JUNK_FOR_CLEAN) {
                viewBinding.availableSpace.setText(context.getResources().getString(R.string.scanning_data));
            } else {
                viewBinding.availableSpace.setText(resources.getString(R.string.cleaning));
            }
        } else {
            showCleanResult();
        }
    }

    public final void notifyChatTip(boolean isVisible) {
        if (chatScreenshotTipFragment != null) {
            chatScreenshotTipFragment.setTipVisibility(isVisible);
        }
    }

    /**
     * Moves CLEAN_RESULT to SUMMARY exactly once and tells the host onRetry; the storage text is
     * redrawn only in states before CLEANING, so the summary state is redrawn through updateView
     * instead.
     */
    public final void showCleanResult() {
        if (viewStatus == VIEW_STATUS_SHOW_CLEAN_RESULT) {
            viewStatus = VIEW_STATUS_SHOW_SUMMARY;
            Log.i(TAG, "show clean result, size : " + cleanedSize);
            showClearedSummary(cleanedSize);
            hostActivity.onRetry();
        }
        if (viewStatus < VIEW_STATUS_CLEANING) {
            updateStatusView();
        }

    }

    /**
     * The scanning case only hides the used/total text; available-space text is left for
     * updateAnimatingText to overwrite.
     */
    public final void updateStorageInfo(boolean isScanningAndCleaning) {

        if (isScanningAndCleaning) {
            viewBinding.usedTotalText.setVisibility(View.INVISIBLE);
            return;
        }

        final String totalSizeStr = FileSizeFormatter.formatSizeRounded(context,
            storageViewModel.getTotalSize());
        final String occupiedSizeStr = FileSizeFormatter.formatSizeWithFlags(context,
            storageViewModel.getUsedSize(), 1);
        // Used size is formatted with flag 1 and total size rounded, giving text like "45.2 GB/128
        // GB".
        viewBinding.usedTotalText.setText(String.format("%s/%s", occupiedSizeStr, totalSizeStr));
        viewBinding.usedTotalText.setVisibility(View.VISIBLE);

        StorageUtils.setStorageSizeText(context, viewBinding.availableSpace, availableSize, R.string.space_available);
        viewBinding.availableSpace.setVisibility(View.VISIBLE);

        fadeIn(viewBinding.usedTotalText, 0);
        fadeIn(viewBinding.availableSpace, 0);
        // A value below 34 from BuildInfo.getFirstSdkInt shows the decimal tip; otherwise the tip
        // is removed from layout.
        if (isLegacyAndroid()) {
            viewBinding.decimalTip.setVisibility(View.VISIBLE);
            fadeIn(viewBinding.decimalTip, 0);
        } else {
            viewBinding.decimalTip.setVisibility(View.GONE);
        }
    }

    public final void showAfterCleanAnimation() {
        Log.i(TAG, "showAfterCleanAnimation");
        updateSizeChart();
        viewBinding.storageProgress.fadeOutAnimation();
    }

    public final void showClearedSummary(long clearedSize) {
        viewBinding.storageCleanResult.setVisibility(View.VISIBLE);
        // The second format argument is an empty string, so only the formatted cleared size
        // appears in the text.
        viewBinding.storageCleanResult.setText(getString(R.string.cleared_cache_summary_text,
            FileSizeFormatter.formatSizeRounded(getContext(), clearedSize), ""));
    }

    public final boolean isLegacyAndroid() {
        return BuildInfo.getFirstSdkInt() < 34;
    }


    /**
     * Used and total sizes come straight from StorageViewModel at call time, so a chart redraw
     * after a clean shows the new used space.
     */
    public final void updateSizeChart() {
        viewBinding.storageProgress.updateTotalPercent(storageViewModel.getUsedSize(), storageViewModel.getTotalSize());
    }

    public final void updateAnimatingView() {
        Log.i(TAG, "updateAnimatingView");
        updateAnimatingText(true);
        updateStorageInfo(true);
    }

    /**
     * Reached from progressListener; availableSize is read again so the text shows the space after
     * cleaning.
     */
    public final void updateDataView() {
        Log.i(TAG, "updateDataView");
        availableSize = storageViewModel.getAvailableSize();
        Log.i(TAG, " mAvailableSize " + availableSize);

        Log.i(TAG, "Available space = " + FileSizeFormatter.formatSizeWithFlags(context,
            availableSize, 1));
        updateAnimatingText(false);
    }

    public final void updateDefaultViews() {
        Log.i(TAG, "updateDefaultViews");
        updateSizeChart();
        updateStatusView();
    }

    public final void updateStatusView() {
        Log.i(TAG, "updateStatusView: mViewStatus:" + viewStatus);
        // Only states outside CLEANING and CLEAN_RESULT, values 0 to 3 and 6, show the full
        // storage text; the two cleaning states keep their animated text.
        if (viewStatus < VIEW_STATUS_CLEANING || viewStatus > VIEW_STATUS_SHOW_CLEAN_RESULT) {
            updateStorageInfo(false);
        }

    }

    public final void updateView() {
        SemLog.secD(TAG, "updateView : " + viewStatus);
        switch (viewStatus) {
            case VIEW_STATUS_DEFAULT:
                updateDefaultViews();
                break;
            case VIEW_STATUS_INITIAL_SCANNING:
                startScanAnimation();
                // Scanning shows the fix-now card, with the cache button's progress bar, and tells
                // the host loading has started.
                fadeIn(viewBinding.storageFixNow.getRoot(), 0);
                hostActivity.onLoadingChanged(true);
                break;
            case VIEW_STATUS_CLICK_SELECT_JUNK:
                updateSizeChart();
                break;
            case VIEW_STATUS_SELECT_JUNK_FOR_CLEAN:
                resetScrollPosition();
                break;
            case VIEW_STATUS_CLEANING:
                // Cleaning reuses the scan ring animation and adds the delayed percentage count.
                startScanAnimation();
                startSizeCountAnimation();
                break;
            case VIEW_STATUS_SHOW_CLEAN_RESULT:
                showAfterCleanAnimation();
                break;
            case VIEW_STATUS_SHOW_SUMMARY:
                updateStatusView();
                break;
            default:
                break;
        }
    }



    /**
     * Shows the grid and fix-now card that startCleanFlow hid, then redraws for the current state
     * and shows the chat tip, which startScanAnimation hid.
     */
    private void restoreAfterClean() {
        Log.i(TAG, "restoreAfterCleanAnim mViewStatus " + viewStatus);
        viewBinding.storageCleanResult.setVisibility(View.GONE);
        viewBinding.usageDetailGridView.setVisibility(View.VISIBLE);
        viewBinding.storageFixNow.getRoot().setVisibility(View.VISIBLE);
        updateView();

        notifyChatTip(true);
    }

    public ProgressListener progressListener = new ProgressListenerAdapter() {
        @Override
        public void onAnimStatusChanged(int status) {

            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            // Ring status 4 hides the percent and redraws data only in the clean-result state;
            // status 5 always redraws it, which through showCleanResult may move to the summary.
            if (status == 4) {
                viewBinding.percent.setVisibility(View.GONE);
                if (viewStatus == VIEW_STATUS_SHOW_CLEAN_RESULT) {
                    updateDataView();
                }
            } else if (status == 5) {
                updateDataView();
            }
        }

    };


    public Observer<List> usageDataObserver = new Observer<List>() {
        @Override
        public void onChanged(List list) {
            onUsageDataChanged(list);
        }

        public void onUsageDataChanged(List<SizeInfo> usageData) {
            if (usageData != null) {
                Log.i(TAG, "UserFileSizeData Observer onChanged, status : " + StorageStatusFragment.this.viewStatus);
                // Only entries with unit below 7 and a positive byte count reach the ring and the
                // grid, so empty categories take no space.
                List<SizeInfo> data = usageData.stream()
                    .filter(info -> info.unit < 7)
                    .filter(info -> info.bytes > 0)
                    .collect(Collectors.toList());

                viewBinding.storageProgress.setCategories(data, storageViewModel.getTotalSize(),
                    storageViewModel.getUsedSize());
                viewBinding.usageDetailGridView.setUsageData(data);
                // The loading spinner is swapped for the grid only the first time data arrives;
                // later updates just refresh the data.
                if (viewBinding.usageDetailLoadingProgress.getVisibility() == View.VISIBLE) {
                    viewBinding.usageDetailLoadingProgress.setVisibility(View.GONE);
                    viewBinding.usageDetailGridView.setVisibility(View.VISIBLE);
                    fadeIn(viewBinding.usageDetailGridView, 0);
                }
                // First category data during the initial scan ends that phase: the state moves to
                // CLICK_SELECT_JUNK and the ring fades out.
                if (StorageStatusFragment.this.viewStatus == VIEW_STATUS_INITIAL_SCANNING) {
                    StorageStatusFragment.this.viewStatus = VIEW_STATUS_CLICK_SELECT_JUNK;
                    viewBinding.storageProgress.fadeOutAnimation();
                }
            }
        }
    };

    public Observer<JunkScanResult> junkInfoObserver =
        new Observer<JunkScanResult>() {
            @Override
            public void onChanged(JunkScanResult scanResult) {
                onJunkInfoChanged(scanResult);
            }

        public void onJunkInfoChanged(JunkScanResult result) {
            if (result != null) {
                JunkOptData optData = result.getJunkData();
                int status = result.getStatus();
                Log.i(TAG, "mJunkInfoObserver: " + status);
                switch (status) {
                    // Scan status 1 is a fresh scan: the button shows its progress bar and
                    // scanComplete is cleared so that a fix-now intent waits.
                    case 1:
                        viewStatus = VIEW_STATUS_INITIAL_SCANNING;

                        viewBinding.storageFixNow.cacheFilesButton.showProgressBar();

                        scanComplete = false;
                        break;
                    case 4:
                        viewStatus = VIEW_STATUS_SHOW_CLEAN_RESULT;
                        // onCleanResult runs before the handshake check, so cleanedSize is set
                        // before showCleanResult later prints it.
                        onCleanResult(optData);
                        // The percentage count already ended, so its fade-out work is done here
                        // instead of in onCleanAnimationFinished.
                        if (animationFinished) {
                            animationFinished = false;
                            updateSizeChart();
                            viewBinding.storageProgress.fadeOutAnimation();
                        }
                        break;
                    case 3:
                        handleScanCompleted(optData);
                        // scanComplete is set before handleFixNowIntent so that a pending "storage
                        // optimize" extra is handled now rather than deferred again.
                        scanComplete = true;
                        if (getActivity() != null) {
                            handleFixNowIntent(getActivity().getIntent());
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        SemLog.secD(TAG, "VI was finished with " + resultCode);
        // Junk data is reloaded on every return from the junk list, whatever the result code.
        junkCleanViewModel.loadJunk();
        if (resultCode == JUNK_LIST_RESULT_CLEAN && requestCode == JUNK_LIST_REQUEST_CODE) {
            // Same entry into cleaning as handleFixNowIntent, minus saving the selected list.
            viewStatus = VIEW_STATUS_SELECT_JUNK_FOR_CLEAN;
            updateView();
            startCleanFlow();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        bindHostActivity();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cache_files_button) {
            Intent intent = new Intent();
            intent.setAction("com.samsung.android.sm.ACTION_SHOW_JUNK_LIST");
            intent.setPackage(getContext().getPackageName());
            // Junk list is opened in this app's package by action; its result comes back to
            // onActivityResult with request code 1.
            startActivityForResult(intent, JUNK_LIST_REQUEST_CODE);
            junkCleanViewModel.reloadJunk();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Context is the host activity; later code uses it for strings, toasts and formatting.
        context = getActivity();

        scanComplete = false;

        // StorageViewModel is scoped to this fragment through the custom factory, while
        // UserFileViewModel below comes from the activity and is shared with it.
        storageViewModel = new ViewModelProvider(this,
            createViewModelFactory()).get(StorageViewModel.class);

        screenId = context.getString(R.string.screenID_StorageMain);
        junkCleanViewModel = new ViewModelProvider(this).get(JunkViewModel.class);
        // Both observers use the fragment as lifecycle owner, so they can fire before
        // onCreateView; the handlers touch viewBinding without a null check.
        junkCleanViewModel.getJunkState().observe(this, junkInfoObserver);

        junkTypeHolder = JunkDataHolder.getInstance();


        usageViewModel = new ViewModelProvider(getActivity()).get(UserFileViewModel.class);

        usageViewModel.getFiles().observe(this, usageDataObserver);

        // Main-looper handler used for the delayed count start and for restoreAfterClean.
        uiHandler = new Handler(Looper.getMainLooper());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView");
        // Resources are cached here for use by startCleanFlow and updateAnimatingText.
        resources = context.getResources();
        resources.getString(R.string.screenID_StorageMain);

        initViews(container, false);


        return viewBinding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Cancelling stops the count from touching views after detach, but a start still waiting
        // on uiHandler is not removed.
        if (sizeAnimator != null) sizeAnimator.cancel();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "onResume  mViewStatus:" + viewStatus);
        // Idle after scanning, with no scan running and no button progress: only the chart is
        // redrawn.
        if (viewStatus == VIEW_STATUS_CLICK_SELECT_JUNK &&
                !junkCleanViewModel.isBusy() && viewBinding.storageFixNow.cacheFilesButton.getProgressBarVisibility() != View.VISIBLE) {
            updateView();
        } else if (viewStatus < VIEW_STATUS_SELECT_JUNK_FOR_CLEAN) {
            viewStatus = VIEW_STATUS_INITIAL_SCANNING;
            updateView();
            junkCleanViewModel.stopJunkScan();
        } else if (viewStatus == VIEW_STATUS_SHOW_CLEAN_RESULT) {
            updateSizeChart();
            viewBinding.storageProgress.resetToPercent();
            viewBinding.percent.setVisibility(View.GONE);
            viewStatus = VIEW_STATUS_SHOW_SUMMARY;
            updateView();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.i(TAG, "onStart  mViewStatus:" + viewStatus);
        // The chart is redrawn on start in the clean-result state so it shows the used size after
        // cleaning.
        if (viewStatus == VIEW_STATUS_SHOW_CLEAN_RESULT) {
            updateSizeChart();
        }
    }
}
