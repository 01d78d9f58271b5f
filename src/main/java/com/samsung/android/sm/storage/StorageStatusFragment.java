/*
 * Shows the storage screen, with a usage bar, a category grid and a cache-files card, and runs a
 * scan-then-clean sequence for junk files. The int viewStatus is a state machine: 0 idle, 1
 * scanning, 2 scan shown, 3 clean requested, 4 cleaning animation, 5 clean done, 6 result shown.
 * updateView acts on that state, and observers and callbacks move it forward. JunkViewModel
 * reports scan and clean stages, and UserFileViewModel supplies per-category sizes for the bar. A
 * clean runs a percent count animation alongside the real clean. The bar fades out only after both
 * have ended, and then the cleaned size appears.
 */
package com.samsung.android.sm.storage;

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

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.databinding.StorageFragmentBinding;
import app.memory.MemoryViewModel;
import app.storage.StorageItem;
import app.storage.detail.UserFileViewModel;
import junk2.ScanResult;
import app.util3.MemoryUtils;
import app.util3.PercentFormatter;
import app.util5.FileSizeFormatter;
import app.util3.StorageStats2;
import junk.JunkViewModel;

import com.samsung.android.sm.common.visualeffect.progress.ProgressListener;
import com.samsung.android.sm.common.visualeffect.progress.ProgressListenerAdapter;
import com.samsung.android.sm.storage.junkclean.data.JunkOptData;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import java.util.List;
import java.util.stream.Collectors;

public class StorageStatusFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "StorageStatusFragment";

    private Context context;
    private Resources resources;
    private MemoryViewModel storageViewModel;
    private StorageFragmentBinding binding;
    private UserFileViewModel userFileViewModel;
    private StorageInfoManager storageInfoManager;
    private ValueAnimator countAnimator;
    private Handler handler;

    private long availableSpace;
    /**
     * Bytes of junk from the latest scan, or what remained after a clean that removed something;
     * zero makes a voice-assistant clean request end with an "already optimized" toast instead of
     * cleaning.
     */
    private long junkSize = 0;
    private long cleanedSize = 0;
    /**
     * Set when the count animation ends; the bar fade-out is run by whichever of that end and the
     * clean-done report (stage 4) comes second, so the two may finish in either order.
     */
    private boolean cleanAnimPending = false;
    private String screenId;
    /**
     * Once this reaches 3 or more, onResume no longer starts a new scan.
     */
    private int viewStatus = 0;

    /**
     * Guards handleFixNowWelnetix; it is false from onCreate and whenever a scan reports stage 1,
     * true after stage 3.
     */
    private boolean scanCompleted;

    private int clickCount;
    private StorageCallback storageCallback;
    private JunkViewModel junkViewModel;

    /**
     * The bar reports its animation stages here: status 4 hides the percent title and refreshes
     * the text only after a clean has finished (viewStatus 5), while status 5 always refreshes it;
     * the refresh is what moves 5 to 6 and shows the cleaned size.
     */
    private ProgressListener progressListener = new ProgressListenerAdapter() {
        @Override
        public void onAnimStatusChanged(int status) {
            if (status == 4) {
                binding.titleView.setVisibility(View.GONE);
                if (viewStatus == 5) {
                    updateDataView();
                }
            } else if (status == 5) {
                updateDataView();
            }
        }
    };

    private Observer<List<StorageItem>> userFileObserver = new Observer<List<StorageItem>>() {
        @Override
        public void onChanged(List<StorageItem> list) {
            if (list != null) {
                Log.i(TAG, "UserFileSizeData Observer onChanged, status : " + viewStatus);
                // Keeps only types 0 to 6, the seven categories UsageDetailGridView lays out, and
                // drops entries whose size is zero or negative.
                List<StorageItem> filtered = list.stream().filter(item -> isKnownType(item))
                        .filter(item -> hasSize(item)).collect(Collectors.toList());
                binding.usageProgressBar.setUsageData(
                        filtered,
                        storageViewModel.getUsedMemory(),
                        storageViewModel.getTotalMemory());
                // Only the first size report after a scan starts moves 1 to 2 and fades out the
                // searching bar; later reports just redraw the data.
                if (viewStatus == 1) {
                    viewStatus = 2;
                    binding.usageProgressBar.startFadeOutAnimBar();
                }
            }
        }

        private boolean isKnownType(StorageItem item) {
            return item.type < 7;
        }

        private boolean hasSize(StorageItem item) {
            return item.size > 0;
        }
    };

    private Observer<ScanResult> junkInfoObserver = new Observer<ScanResult>() {
        @Override
        public void onChanged(ScanResult info) {
            if (info == null) {
                return;
            }

            JunkOptData junkData = info.getJunkData();
            int scanStage = info.getStatus();
            Log.i(TAG, "mJunkInfoObserver: " + scanStage);

            // Only stages 1 (scan running), 3 (scan done) and 4 (clean done) change anything; any
            // other stage is ignored.
            switch (scanStage) {
                case 1:
                    viewStatus = 1;
                    binding.cacheFilesBinding.rootLayout.startLoading();
                    scanCompleted = false;
                    break;

                case 3:
                    handleScanCompleted(junkData);
                    scanCompleted = true;
                    if (getActivity() != null) {
                        // A voice-assistant clean request that arrived before the scan ended is
                        // retried here, because handleFixNowWelnetix returns early until
                        // scanCompleted is true.
                        handleFixNowWelnetix(getActivity().getIntent());
                    }
                    break;
                case 4:
                    // Setting 5 before checking the pending flag means that if the count animation
                    // is still running, onCleanAnimationFinished will see 5 and do the fade-out
                    // itself.
                    viewStatus = 5;
                    handleCleanCompleted(junkData);
                    if (cleanAnimPending) {
                        cleanAnimPending = false;
                        updateUsedStatus();
                        binding.usageProgressBar.startFadeOutAnimBar();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void handleCleanCompleted(JunkOptData junkData) {
        if (junkData != null) {
            cleanedSize = junkData.getCleanedSize();
            SemLog.secI(TAG, "clean size : " + cleanedSize);
            // A zero result is only logged and leaves junkSize at its pre-clean value, so the card
            // keeps showing the old size.
            if (cleanedSize == 0) {
                Log.i(TAG, context.getResources().getString(R.string.cache_delete_failed));
            } else {
                junkSize = junkData.getJunkSize();
                Log.i(TAG, "After clean still remain junk size = " + junkSize);
                binding.cacheFilesBinding.rootLayout.setJunkSize(junkSize);
            }
        } else {
            SemLog.e(TAG, "getJunkData null");
        }
    }

    private void handleScanCompleted(JunkOptData junkData) {
        Log.i(TAG, "handleScanCompleted");

        if (junkData != null) {
            junkSize = junkData.getJunkSize();
            Log.i(TAG, "Detected junk size = " + junkSize);
            binding.cacheFilesBinding.rootLayout.setJunkSize(junkSize);
        } else {
            SemLog.e(TAG, "getJunkData null");
        }
    }

    /**
     * Defers restoreAfterCleanAnim to the main looper, so it runs after the caller returns and on
     * the UI thread whichever thread calls this.
     */
    void postRestoreAfterClean() {
        handler.post(this::restoreAfterCleanAnim);
    }

    void onCleanAnimationFinished() {
        Log.i(TAG, "clean animation finished mViewStatus " + viewStatus);

        cleanAnimPending = true;

        // If the clean has already reported, the fade-out runs now; otherwise the stage-4 branch
        // of junkInfoObserver finds cleanAnimPending set and runs it.
        if (viewStatus == 5) {
            cleanAnimPending = false;
            updateUsedStatus();
            binding.usageProgressBar.startFadeOutAnimBar();
        }
    }

    /**
     * Acts on an intent whose boolean extra "storage optimize" is true: before the scan ends it
     * waits, with no junk it toasts, and otherwise it starts a clean the same way the junk-list
     * result does; both finishing paths clear the extra on the activity intent so a later call
     * does not repeat the request.
     */
    void handleFixNowWelnetix(Intent intent) {

        if (intent != null && intent.getBooleanExtra("storage optimize", false)) {
            if (!scanCompleted) {
                Log.i(TAG, "wait scan complete");
                return;
            } else if (junkSize == 0) {
                Log.i(TAG, "no cache to clean");
                Toast.makeText(context, R.string.welnetix_toast_phone_storage_already_optimized,
                        Toast.LENGTH_SHORT).show();
                if (getActivity() != null) {
                    Intent i = getActivity().getIntent();
                    i.putExtra("storage optimize", false);
                    getActivity().setIntent(i);
                }
                return;
            }
            Log.i(TAG, "handleFixNowWelnetix");
            // Status 3 sends updateView through scrollToTop, which moves on to 4 and schedules the
            // count animation before startClean hides the grid and card.
            viewStatus = 3;
            junkViewModel.onWelnetixCleanRequested();
            updateView();
            startClean();
            if (getActivity() != null) {
                Intent i = getActivity().getIntent();
                i.putExtra("storage optimize", false);
                getActivity().setIntent(i);
            }
            return;
        }
        Log.i(TAG, "handleFixNowWelnetixIfNeeded false");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        SemLog.secD(TAG, "VI was finished with " + resultCode);
        junkViewModel.onJunkListClosed();
        // Only result code 1 for request 1, the junk list opened in onClick, starts a clean; any
        // other result just reports the list closed.
        if (resultCode == 1 && requestCode == 1) {
            viewStatus = 3;
            updateView();
            startClean();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast in bindActivityCallback throws ClassCastException if the host activity does not
        // implement StorageCallback.
        bindActivityCallback();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.cache_files_button) {
            Intent intent = new Intent();
            intent.setAction("com.samsung.android.sm.ACTION_SHOW_JUNK_LIST");
            intent.setPackage(getContext().getPackageName());
            // Request code 1 is what onActivityResult checks to tell this result apart.
            startActivityForResult(intent, 1);
            junkViewModel.onJunkListOpened();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        scanCompleted = false;
        // A custom factory is needed because MemoryViewModel takes constructor arguments; it is
        // scoped to this fragment, while UserFileViewModel below is scoped to the activity.
        storageViewModel = new ViewModelProvider(this,
                createViewModelFactory()).get(MemoryViewModel.class);
        screenId = context.getString(R.string.screenID_StorageMain);
        junkViewModel = new ViewModelProvider(this).get(JunkViewModel.class);
        // LiveData delivers to these observers only while the fragment is started, by which time
        // onCreateView has created the binding they both use.
        junkViewModel.getJunkInfo().observe(this, junkInfoObserver);
        storageInfoManager = StorageInfoManager.getInstance();
        userFileViewModel = new ViewModelProvider(getActivity()).get(UserFileViewModel.class);
        userFileViewModel.getUserFileSizes().observe(this, userFileObserver);
        // Posts here run on the UI thread; it drives the delayed count animation and the
        // post-clean restore.
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView");
        // Cached for startClean and the text updates, which read strings through this field.
        resources = context.getResources();
        resources.getString(R.string.screenID_StorageMain);
        setupView(container, false);
        return binding.getRoot();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Stops the title from counting after detach; on Android, cancelling a running animator
        // also fires onAnimationEnd, so onCleanAnimationFinished still runs.
        if (countAnimator != null) {
            countAnimator.cancel();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "onResume  mViewStatus:" + viewStatus);

        // Returning with a finished scan (2), no scan running and the card's progress hidden only
        // redraws the text; any other state below 3 restarts the scan; after a clean (5) it
        // redraws the bar and jumps to 6 so the result animation is not replayed.
        if (viewStatus == 2 && !junkViewModel.isScanning()
                && binding.cacheFilesBinding.rootLayout.getProgressBarVisibility() != View.VISIBLE) {
            updateView();
        } else if (viewStatus < 3) {
            viewStatus = 1;
            updateView();
            junkViewModel.startScan();
        } else if (viewStatus == 5) {
            updateUsedStatus();
            binding.usageProgressBar.updateProgress();
            binding.titleView.setVisibility(View.GONE);
            viewStatus = 6;
            updateView();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        Log.i(TAG, "onStart  mViewStatus:" + viewStatus);
        // Keeps the bar's used amount current when the screen returns right after a clean.
        if (viewStatus == 5) {
            updateUsedStatus();
        }
    }

    public static StorageStatusFragment newInstance() {
        return new StorageStatusFragment();
    }

    private ViewModelProvider.Factory createViewModelFactory() {
        return new ViewModelProvider.Factory() {
            @Override
            public <T extends ViewModel> T create(Class<T> modelClass) {
                // Any other class throws, so this factory serves MemoryViewModel only.
                if (modelClass == MemoryViewModel.class) {
                    return (T) new MemoryViewModel(getActivity().getApplication(), false);
                }
                throw new UnsupportedOperationException("Unexpected class type");
            }
        };
    }

    private void setupView(ViewGroup container, boolean listView) {
        getStorageSize();
        binding = StorageFragmentBinding.inflate(LayoutInflater.from(context), container, false);
        binding.cacheFilesBinding.rootLayout.setOnClickListener(this);
        binding.usageProgressBar.setListener(progressListener);
        updateAnimatingView();
        setupFooterClick();
    }

    private void getStorageSize() {
        final long totalSize = storageViewModel.getTotalMemory();
        availableSpace = storageViewModel.getAvailableMemory();
        // Float division means a zero total logs Infinity or NaN instead of throwing; e.g. 128 GB
        // total, 32 GB free and 2 GB junk give 25% free and 100 - 25 - 1.5625 = 73.4375% occupied.
        final float freePercent = (availableSpace * 100f) / totalSize;
        float occupiedPercent = 100 - freePercent - ((junkSize * 100f) / totalSize);
        Log.i(TAG, "getStorageSize. freePercent = " + freePercent + ". occupied: " + occupiedPercent);
    }

    private void updateView() {
        SemLog.secD(TAG, "updateView : " + viewStatus);
        switch (viewStatus) {
            case 0: {
                updateDefaultViews();
                break;
            }
            case 1: {
                startSearchAnimation();
                fadeInView(binding.usageDetailGrid, 0);
                fadeInView(binding.cacheFilesBinding.getRoot(), 0);
                // Throws if storageCallback was never bound; onAttach binds it.
                storageCallback.setScanning(true);
                break;
            }
            case 2: {
                updateUsedStatus();
                break;
            }
            case 3: {
                scrollToTop();
                break;
            }
            case 4: {
                // Reuses the search animation for the cleaning phase; updateDescription shows the
                // cleaning text here because viewStatus is 3 or more.
                startSearchAnimation();
                startSizeCountAnimation();
                break;
            }
            case 5: {
                showAfterCleanAnimation();
                break;
            }
            case 6: {
                updateStatusView();
                break;
            }
        }
    }

    private void setupFooterClick() {
        binding.footerView.setOnClickListener(e -> {
            openGoogleFiles(e);
        });
    }

    // Every tenth tap on the footer opens the system Files app
    private void openGoogleFiles(View v) {
        clickCount++;
        if (clickCount % 10 == 0) {
            // The toast is shown before the launch; any exception from startActivity, such as the
            // activity not existing, is only logged.
            try {
                Toast.makeText(this.context, getString(R.string.msg_go_to_google_files), Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                intent.setClassName("com.google.android.documentsui",
                        "com.android.documentsui.files.FilesActivity");
                startActivity(intent);
            } catch (Exception e) {
                Log.e(TAG, "go google doc ui", e);
            }
        }
    }

    private void startSearchAnimation() {
        updateAnimatingView();
        binding.usageProgressBar.startSearchAnimation();
    }

    private void showAfterCleanAnimation() {
        Log.i(TAG, "showAfterCleanAnimation");
        updateUsedStatus();
        binding.usageProgressBar.startFadeOutAnimBar();
    }

    private void restoreAfterCleanAnim() {
        Log.i(TAG, "restoreAfterCleanAnim mViewStatus " + viewStatus);
        binding.sizeView.setVisibility(View.GONE);
        binding.usageDetailGrid.setVisibility(View.VISIBLE);
        binding.cacheFilesBinding.getRoot().setVisibility(View.VISIBLE);
        updateView();
    }

    private void fadeInView(View view, long delay) {
        view.setAlpha(0f);
        // Passing null clears any listener left on the view's shared ViewPropertyAnimator from an
        // earlier animation.
        view.animate().alpha(1f).setStartDelay(delay).setDuration(400).setListener(null);
    }

    private void startSizeCountAnimation() {
        // The count starts 700 ms after the request, giving the scroll to top time to run first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                countAnimator = ValueAnimator.ofInt(0, 100);
                countAnimator.setInterpolator(new PathInterpolator(0.17f, 0.17f, 0.83f, 0.83f));
                // Duration is 500 ms per model in StorageInfoManager, e.g. 4 models give 2000 ms
                // from 0 to 100; with no models it is 0 and the end listener fires at once.
                countAnimator.setDuration(storageInfoManager.getModels().size() * 500);
                countAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int animatedValue = (int) animation.getAnimatedValue();
                        PercentFormatter.setPercent(context, binding.titleView, animatedValue);
                    }
                });
                countAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // Writes 100 explicitly so the title ends at 100 even if the last frame
                        // shown was lower.
                        PercentFormatter.setPercent(context, binding.titleView, 100);
                        Log.i(TAG, "size count animationEnd");
                        onCleanAnimationFinished();
                    }
                });
                countAnimator.start();
                storageCallback.onCountAnimationStarted();
            }
        }, 700);
    }

    private void startClean() {
        // Rebinds in case this runs before onAttach has bound the callback; onCleanStarted at the
        // end needs it.
        if (storageCallback == null) {
            bindActivityCallback();
        }
        binding.titleView.setVisibility(View.VISIBLE);
        PercentFormatter.setPercent(context, binding.titleView, 0);
        junkViewModel.startClean();
        // Logs the junk size known when the clean starts, before the clean result changes it.
        junkViewModel.logCleanEvent(screenId, resources.getString(R.string.eventID_StorageMainItem_CleanNow), junkSize);
        binding.usageDetailGrid.setVisibility(View.GONE);
        binding.cacheFilesBinding.getRoot().setVisibility(View.GONE);
        storageCallback.onCleanStarted();
    }

    private void bindActivityCallback() {
        storageCallback = (StorageCallback) getActivity();
    }

    private void updateDataView() {
        Log.i(TAG, "updateDataView");
        // Re-read here because a clean has just freed space.
        availableSpace = storageViewModel.getAvailableMemory();
        Log.i(TAG, "Available space = " + FileSizeFormatter.formatFileSize(context, availableSpace));
        updateDescription(false);
    }

    private void updateUsedStatus() {
        binding.usageProgressBar.setUsedStatus(storageViewModel.getUsedMemory(),
                storageViewModel.getTotalMemory());
    }

    private void updateAnimatingView() {
        Log.i(TAG, "updateAnimatingView");
        updateDescription(true);
        updateUsageText(true);
    }

    private void updateStatusView() {
        Log.i(TAG, "updateStatusView: mViewStatus:" + viewStatus);
        // States 4 and 5 are skipped so the cleaning text is not overwritten while the clean
        // animation runs.
        if (viewStatus < 4 || viewStatus > 5) {
            updateUsageText(false);
        }
    }

    private void updateDefaultViews() {
        Log.i(TAG, "updateDefaultViews");
        updateUsedStatus();
        updateStatusView();
    }

    private void updateResultView() {
        // Moving 5 to 6 makes the cleaned-size text and onCleanResultShown happen once per clean,
        // however often the bar reports its stages.
        if (viewStatus == 5) {
            viewStatus = 6;
            Log.i(TAG, "show clean result, size : " + cleanedSize);
            showCleanedSize(cleanedSize);
            storageCallback.onCleanResultShown();
        }
        if (viewStatus < 4) {
            updateStatusView();
        }
    }

    /**
     * Requires the host to be an AppCompatActivity whose layout holds storage_scrollview;
     * otherwise the cast or the call throws.
     */
    private void scrollToTop() {
        ((NestedScrollView) ((AppCompatActivity) getActivity()).findViewById(R.id.storage_scrollview)).smoothScrollTo(0, 0);
        // Moving to 4 and re-entering updateView turns a clean request (3) straight into the
        // cleaning animation.
        viewStatus = 4;
        updateView();
    }

    private void updateDescription(boolean isAnimating) {
        if (isAnimating) {
            if (viewStatus < 3) {
                binding.descriptionView.setText(context.getResources().getString(R.string.scanning_data));
            } else {
                binding.descriptionView.setText(resources.getString(R.string.cleaning));
            }
        } else {
            updateResultView();
        }
    }

    private void updateUsageText(boolean isAnimating) {
        if (isAnimating) {
            binding.footerView.setVisibility(View.INVISIBLE);
        } else {
            // Footer reads "used of total", and the description shows the available space last
            // read into availableSpace.
            String totalText = FileSizeFormatter.formatFileSize(context, storageViewModel.getTotalMemory());
            String usedText = FileSizeFormatter.formatFileSize(context, storageViewModel.getUsedMemory());
            binding.footerView.setText(resources.getString(R.string.used_string, usedText, totalText));
            binding.footerView.setVisibility(View.VISIBLE);
            MemoryUtils.setMemoryText(context, binding.descriptionView, availableSpace,
                    R.string.space_available, false);
            binding.descriptionView.setVisibility(View.VISIBLE);
            fadeInView(binding.footerView, 0);
            fadeInView(binding.descriptionView, 0);
        }
    }

    private void showCleanedSize(long cachedSize) {
        // restoreAfterCleanAnim hides this view again when the grid and card come back.
        binding.sizeView.setVisibility(View.VISIBLE);
        binding.sizeView.setText(StorageStats2.formatStringWithSize(context,
                R.string.cleared_cache_summary_text, cachedSize));
    }
}
