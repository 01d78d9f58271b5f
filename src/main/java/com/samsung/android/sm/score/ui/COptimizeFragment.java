/*
 * Shows a dashboard of four category cards (battery, storage, memory and security), fills them
 * with the issues a scan finds, and lets the user open a category, act on its issues or start a
 * full optimization. onCreate builds a CardController and subscribes to three activity-scoped view
 * models. Their observers and the icon listener push new data into the cards through
 * updateIssueViews, updateExtraFunctionViews, updateItemStates and updateIconViews. A full scan
 * runs on a fresh create; a partial scan runs when the fragment is restored, after a configuration
 * change, or on a restart after onStop. mShouldBlockEvent lets one optimize request through until
 * onStart or onStop clears it.
 */
package com.samsung.android.sm.score.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.lifecycle.ad;

import com.samsung.android.sm.common.bixby.DoExecutor;
import com.samsung.android.sm.common.utils.MemoryUtils;
import com.samsung.android.sm.common.utils.StorageUtils;
import com.samsung.android.sm.common.visualeffect.progress.SecurityProgressBar;
import app.util6.DeviceFeatures;
import com.samsung.android.sm.core.data.AppData;
import com.samsung.android.sm.core.data.DataHelper;
import app.logging4.SaLogger;
import com.samsung.android.sm.score.issue.action.FixActionHandler;
import com.samsung.android.sm.score.issue.action.IconInfoHolder;
import com.samsung.android.sm.score.viewmodel.ExtraFunctionViewModel;
import com.samsung.android.sm.score.viewmodel.IconListener;
import com.samsung.android.sm.score.viewmodel.IconViewModel;
import com.samsung.android.sm.score.viewmodel.OptDataViewModel;
import com.samsung.android.sm.score.viewmodel.OptimizeState;
import com.samsung.android.sm.score.data.ExtraFunctionData;
import com.samsung.android.sm.score.data.IconInfo;
import com.samsung.android.sm.score.data.OptData;
import com.samsung.android.sm.score.ui.category.COptimizeCategoryItemView;
import com.samsung.android.sm.security.model.SecurityInfo;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import java.util.ArrayList;
import java.util.Optional;

/**
 * Implements IconListener so that the IconViewModel registered in onCreate can deliver icon
 * updates through onIconUpdated, which posts them to the UI thread before any card is touched.
 */
public class COptimizeFragment extends Fragment implements IconListener {
    private static final String TAG = "CDashBoard.COptimizeFragment";
    /**
     * Set in onStop and read by doQuickRefresh in the next onStart to trigger a partial rescan;
     * refreshView and onStart clear it.
     */
    private boolean mNeedRefresh;
    private View mRoot;
    /**
     * Battery value from the last battery icon update, sent as the event detail when the battery
     * card is opened; it stays 0 until the first update.
     */
    private long mBatteryData;
    /**
     * Screen id for every SaLogger event in this fragment, read from resources in onCreate.
     */
    private String mScreenId;
    /**
     * Latest per-item map from OptDataViewModel; while it is null, updateIssueViews returns
     * without touching the cards.
     */
    private SparseArray<ad<OptData>> mOptDataLiveData;
    /**
     * Latest extra-function map; the battery entry is read with key 1 in onBatteryExtraClick.
     */
    private SparseArray<ad<ExtraFunctionData>> mExtraFunctionLiveData;
    /**
     * Created lazily on the first memory click, because building it needs the hosting activity.
     */
    private FixActionHandler mFixActionHandler;

    private COptimizeCategoryItemView mBatteryItem;
    /**
     * Battery issue count from the last updateIssueViews pass, sent with the battery sleep button
     * event.
     */
    private int mBatteryIssueCount = 0;
    private COptimizeCategoryItemView mStorageItem;
    private COptimizeCategoryItemView mMemoryItem;
    private COptimizeCategoryItemView mSecurityItem;
    /**
     * Security issue count from the last updateIssueViews pass, sent with the security uninstall
     * button event.
     */
    private int mSecurityIssueCount = 0;

    private OptDataViewModel mOptimizeViewModel;
    private ExtraFunctionViewModel mExtraViewModel;
    /**
     * Drives the card area. Its lifecycle follows this fragment's onStart, onStop and onDestroy,
     * and its refresh requests are routed through mOnUpdateRequest.
     */
    CardController mController;

    private Context mContext;
    private ActivityCallback mActivityCallback;

    // while true, further optimize requests are ignored
    private boolean mShouldBlockEvent = false;
    /**
     * Handed to CardController so that its requests go through tryOptimize and are subject to the
     * same mShouldBlockEvent gate as local calls.
     */
    private RefreshRequest mOnUpdateRequest = COptimizeFragment.this::tryOptimize;
    /**
     * Set by setIsLaunchedByWelnetix and consumed at most once by handleFixNowWelnetix.
     */
    private boolean mIsLaunchedByWelnetix = false;

    /**
     * The log line labels 2001 as full and 2002 as partial; only refreshView passes 2001, and
     * every other caller passes 2002.
     */
    private void startScan2(int execMode) {
        SemLog.d(TAG, "startScan() called with scanType: " + execMode + " - (2001 == FULL) , (2002 == PATIAL)");
        mOptimizeViewModel.startScan(execMode);
    }

    // category ids: 1 battery, 2 storage, 3 memory, 4 security
    private void handleCategoryClick(int categoryId, View view) {
        // For battery, the clicked view's id decides the path: the extra-function button runs the
        // view model's extra function, and any other view opens the issue dialog anchored to it.
        // Storage uses the optimize variant of the dialog, while security uses the plain one.
        if (categoryId == 1) {
            if (view.getId() == R.id.extra_function_button) {
                mExtraViewModel.executeExtraFunction(categoryId);
            } else {
                showCategoryIssueFixDialog(categoryId, view);
            }
        } else if (categoryId == 2) {
            showOptimizeCategoryIssueFixDialog(categoryId, view);
        } else if (categoryId == 3) {
            // The handler is built on first use and reused afterwards; while there is no activity
            // it stays null, and the Optional below drops the click.
            if (mFixActionHandler == null) {
                FragmentActivity activity = getActivity();
                if (activity != null)
                    mFixActionHandler = new FixActionHandler(COptimizeFragment.this, activity);
            }
            Optional.ofNullable(mFixActionHandler).ifPresent(handler -> handler.handle(categoryId));
        } else if (categoryId == 4) {
            showCategoryIssueFixDialog(categoryId, view);
        }
    }

    /**
     * Optimizes for any score other than 100. For example, a score of 87 runs tryOptimize, while
     * 100 only shows a toast whose text depends on whether the tablet system property is set.
     */
    private void doExecuteOptimize(Intent intent, String analyticsDetail) {
        SemLog.d(TAG, "doExecute KEY_SCOREBOARD_OPTIMIZE");
        int optData = mOptimizeViewModel.getScore();
        if (optData != 100) {
            tryOptimize();
        } else {
            String toastMsg = DeviceFeatures.isSystemPropertySet("screen.res.tablet") ? getString(R.string.welnetix_toast_tablet_already_optimized) : getString(R.string.welnetix_toast_phone_already_optimized);
            Toast.makeText(mContext, toastMsg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Keeps the new map so that later redraws can reuse it, then rebuilds the issue views from it.
     */
    private void onOptDataChanged(SparseArray<ad<OptData>> data) {
        mOptDataLiveData = data;
        updateIssueViews();
    }

    /**
     * Inflates with attachToRoot false because onCreateView returns mRoot itself. The controller
     * binds and refreshes before the cards are wired. On every card, menu_container opens the
     * detail screen and issue_fix_button starts the issue path.
     */
    private void initView(LayoutInflater inflater, ViewGroup container) {
        Log.i(TAG, "initView");
        mRoot = inflater.inflate(R.layout.c_dashboard_optimize_fragment, container, false);
        mController.bindView(mRoot);
        mController.setupViews();
        mController.refresh();

        mBatteryItem = (COptimizeCategoryItemView) mRoot.findViewById(R.id.category_battery);
        mBatteryItem.setIconColor(mContext.getColor(R.color.dashboard_category_icon_color_theme));
        mBatteryItem.findViewById(R.id.menu_container).setOnClickListener(this::onBatteryClick);
        mBatteryItem.findViewById(R.id.issue_fix_button).setOnClickListener(this::onBatteryFixClick);
        mBatteryItem.inflateExtraFunction();
        mBatteryItem.findViewById(R.id.extra_function_button).setOnClickListener(this::onBatteryExtraClick);

        mStorageItem = (COptimizeCategoryItemView) mRoot.findViewById(R.id.category_storage);
        mStorageItem.setIconColor(mContext.getColor(R.color.dashboard_category_icon_color_theme));
        mStorageItem.findViewById(R.id.menu_container).setOnClickListener(this::onStorageClick);
        mStorageItem.findViewById(R.id.issue_fix_button).setOnClickListener(this::onStorageCleanClick);

        mMemoryItem = (COptimizeCategoryItemView) mRoot.findViewById(R.id.category_memory);
        mMemoryItem.setIconColor(mContext.getColor(R.color.dashboard_category_icon_color_theme));
        mMemoryItem.findViewById(R.id.menu_container).setOnClickListener(this::onMemoryClick);
        mMemoryItem.findViewById(R.id.issue_fix_button).setOnClickListener(this::onMemoryCleanClick);

        mSecurityItem = (COptimizeCategoryItemView) mRoot.findViewById(R.id.category_security);
        // Switches the security card to progress-bar mode with the dashboard style;
        // updateIconViews later sets the bar color from icon data.
        mSecurityItem.setSecurityProgressBar(true);
        mSecurityItem.getSecurityProgressBar().setStatusBarStyle(SecurityProgressBar.TYPE_C_DASH_BOARD);
        mSecurityItem.setIconColor(mContext.getColor(R.color.dashboard_category_icon_color_theme));
        mSecurityItem.findViewById(R.id.menu_container).setOnClickListener(this::onSecurityClick);
        mSecurityItem.findViewById(R.id.issue_fix_button).setOnClickListener(this::onSecurityUninstallClick);
    }

    /**
     * Opens the security dialog, then logs the issue count left by the last updateIssueViews pass.
     */
    private void onSecurityUninstallClick(View v) {
        handleCategoryClick(4, v);
        SaLogger.insertEventLog(mScreenId,
                mContext.getString(R.string.eventID_ScoreBoardItem_security_uninstallButton), mSecurityIssueCount);
    }

    /**
     * Static helper so that refreshHelper can call it through an Optional on mController.
     */
    private static void loadHelperData(CardController controller) {
        controller.refresh();
    }

    /**
     * Like the other per-card state helpers, it forwards the execute flag and always passes false
     * as the second argument.
     */
    private static void updateSecurityItemState(boolean execute, COptimizeCategoryItemView item) {
        item.updateVisibility(execute, false);
    }

    /**
     * Looks the dialog up by its class-name tag, so repeated taps while it is showing do not stack
     * a second copy. Only a newly created dialog gets the host fragment and anchor view.
     */
    private void showCategoryIssueFixDialog(final int categoryId, final View view) {
        CategoryIssueFixDialogFragment fragment = (CategoryIssueFixDialogFragment) getChildFragmentManager().findFragmentByTag(CategoryIssueFixDialogFragment.class.getName());
        if (fragment == null) {
            fragment = CategoryIssueFixDialogFragment.newInstance(categoryId);
            fragment.setHostFragment(COptimizeFragment.this);
            fragment.setAnchorView(view);
            fragment.show(getChildFragmentManager(), CategoryIssueFixDialogFragment.class.getName());
        }
    }

    /**
     * Keeps the new map, then redraws the extra-function parts of the cards.
     */
    private void onExtraFunctionDataChanged(SparseArray<ad<ExtraFunctionData>> data) {
        mExtraFunctionLiveData = data;
        updateExtraFunctionViews();
    }

    /**
     * Opens the security screen and logs the threat count from a freshly built SecurityInfo.
     */
    private void onSecurityClick(View v) {
        startActivity(DataHelper.getSecurityIntent());
        SaLogger.insertEventLog(mScreenId, mContext.getString(R.string.eventID_ScoreBoardItem_Security),
                new SecurityInfo(mContext).getThreatCount());
    }

    /**
     * Applies the same execute flag to all four cards; each card is skipped while its field is
     * still null.
     */
    private void updateItemStates(boolean execute) {
        Optional.ofNullable(mBatteryItem).ifPresent(h -> updateBatteryItemState(execute, h));
        Optional.ofNullable(mStorageItem).ifPresent(h -> updateStorageItemState(execute, h));
        Optional.ofNullable(mMemoryItem).ifPresent(h -> updateMemoryItemState(execute, h));
        Optional.ofNullable(mSecurityItem).ifPresent(h -> updateSecurityItemState(execute, h));
    }

    private static void updateMemoryItemState(boolean execute, COptimizeCategoryItemView item) {
        item.updateVisibility(execute, false);
    }

    /**
     * Same lookup-or-create pattern as showCategoryIssueFixDialog, but with its own tag, so the
     * two dialog kinds are tracked separately.
     */
    private void showOptimizeCategoryIssueFixDialog(final int categoryId, final View view) {
        OptimizeCategoryIssueFixDialogFragment fragment = (OptimizeCategoryIssueFixDialogFragment) getChildFragmentManager().findFragmentByTag(OptimizeCategoryIssueFixDialogFragment.class.getName());
        if (fragment == null) {
            fragment = OptimizeCategoryIssueFixDialogFragment.newInstance(categoryId);
            fragment.setHostFragment(COptimizeFragment.this);
            fragment.setAnchorView(view);
            fragment.show(getChildFragmentManager(), OptimizeCategoryIssueFixDialogFragment.class.getName());
        }
    }


    /**
     * Runs the memory handler; unlike the battery and security buttons, this event is logged
     * without a count.
     */
    private void onMemoryCleanClick(View v) {
        handleCategoryClick(3, v);
        SaLogger.insertEventLog(mScreenId,
                mContext.getString(R.string.eventId_ScoreBoardItem_Ram_cleanButton));
    }

    private static void updateStorageItemState(boolean execute, COptimizeCategoryItemView item) {
        item.updateVisibility(execute, false);
    }

    /**
     * The first caller sets the flag and proceeds, and later callers return at once until onStart
     * or onStop resets it. For example, a Welnetix request followed by a CardController request
     * starts only one optimization.
     */
    private void tryOptimize() {
        if (mShouldBlockEvent) {
            SemLog.i(TAG, "mShouldBlockEvent is true");
            return;
        }

        mShouldBlockEvent = true;

        optimizeNow();
    }

    private void onMemoryClick(View v) {
        startActivity(DataHelper.getMemoryIntent());
        SaLogger.insertEventLog(mScreenId, mContext.getString(R.string.eventID_ScoreBoardItem_Memory),
                MemoryUtils.getMemoryUsage(mContext));
    }

    private static void updateBatteryItemState(boolean execute, COptimizeCategoryItemView item) {
        item.updateVisibility(execute, false);
    }

    /**
     * Logs the view model's event detail before starting, then asks the hosting activity to show
     * CScoreCleanFragment.
     */
    private void optimizeNow() {
        SaLogger.insertEventLog(mScreenId, getString(R.string.eventID_ScoreBoardItem_OptimizeNow),
                mOptimizeViewModel.getEventDetail());
        mOptimizeViewModel.startOptimize();
        mActivityCallback.showFragment("CScoreCleanFragment");
    }

    private void onStorageCleanClick(View v) {
        handleCategoryClick(2, v);
        SaLogger.insertEventLog(mScreenId,
                mContext.getString(R.string.eventId_ScoreBoardItem_Storage_cleanButton));
    }

    /**
     * Runs a partial scan only when onStop left mNeedRefresh set, and clears the flag either way.
     * The first start after a fresh create sees false, so it adds no second scan.
     */
    private void doQuickRefresh() {
        SemLog.d(TAG, "doQuickRefresh : " + mNeedRefresh);
        if (mNeedRefresh) {
            startScan2(2002);
        }
        mNeedRefresh = false;
    }

    /**
     * Opens the storage screen and logs the current storage usage.
     */
    private void onStorageClick(View v) {
        startActivity(DataHelper.getStorageIntent());
        SaLogger.insertEventLog(mScreenId, mContext.getString(R.string.eventID_ScoreBoardItem_Storage),
                StorageUtils.getStorageUsage());
    }

    /**
     * Rebuilds all four lists from scratch on every call, so the cards show only the latest data;
     * entries whose data is null are skipped.
     */
    private void updateIssueViews() {
        SemLog.d(TAG, "updateIssueViews");
        if (mOptDataLiveData == null)
            return;
        long storageCleanableSize = 0;
        long memoryCleanableSize = 0;
        ArrayList<AppData> batteryIssueApps = new ArrayList<AppData>();
        ArrayList<AppData> storageIssueApps = new ArrayList<AppData>();
        ArrayList<AppData> memoryIssueApps = new ArrayList<AppData>();
        ArrayList<AppData> securityIssueApps = new ArrayList<AppData>();
        for (int i = 0; i < mOptDataLiveData.size(); i++) {
            ad<OptData> optData = mOptDataLiveData.valueAt(i);
            OptData data = optData.a();
            if (data == null) {
                SemLog.d(TAG, "updateIssueViews :(OptData == null)");
                continue;
            }
            // Storage (1210) qualifies by a cleanable count above zero, and every other type by a
            // non-zero issue count. For example, a storage item with issue count 0 and cleanable
            // count 3 is included, while a memory item with issue count 0 is not.
            if (data.getType() == 1210 ? data.getCleanableCount() > 0
                    : data.getIssueCount() != 0) {
                if (data.getIssueApps() != null) {
                    switch (data.getType()) {
                        case 1210:
                            SemLog.d(TAG, "updateIssueViews :ITEM_STORAGE " + data.getType() + "/" + data.getIssueCount());
                            // The size is assigned rather than added, so if several 1210 entries
                            // appear, the last one seen wins.
                            storageCleanableSize = data.getCleanableSize();
                            ArrayList<AppData> filteredList = new ArrayList<>();
                            for (AppData issueApp : data.getIssueApps()) {
                                // Apps whose reason is 1 are left out of the storage list.
                                if (issueApp.getReason() != 1) {
                                    filteredList.add(issueApp);
                                }
                            }
                            storageIssueApps.addAll(filteredList);
                            break;
                        case 1110:
                            SemLog.d(TAG, "updateIssueViews :ITEM_MEMORY " + data.getType() + "/" + data.getIssueCount());
                            // Scales the cleanable size by 1024 before it is shown; for example,
                            // 512 becomes 524288.
                            memoryCleanableSize = data.getCleanableSize() * 1024L;
                            memoryIssueApps.addAll(data.getIssueApps());
                            break;
                        // As the log labels state, both 2410 and 2510 feed the battery list, and
                        // 2110 and 2210 below feed the security list; any other type is ignored.
                        case 2410:
                        case 2510:
                            SemLog.d(TAG, "updateIssueViews :ITEM_BATTERY " + data.getType() + "/" + data.getIssueCount());
                            batteryIssueApps.addAll(data.getIssueApps());
                            break;
                        case 2110:
                        case 2210:
                            SemLog.d(TAG, "updateIssueViews :ITEM_SECURITY " + data.getType() + "/" + data.getIssueCount());
                            securityIssueApps.addAll(data.getIssueApps());
                            break;
                    }
                }
            }
        }
        // Lists are set even when empty, which clears the previous issues. The counts are updated
        // even when a card is null.
        if (mBatteryItem != null)
            mBatteryItem.setIssueApps(batteryIssueApps);
        mBatteryIssueCount = batteryIssueApps.size();

        if (mStorageItem != null) {
            mStorageItem.setCleanableSize(Long.valueOf(storageCleanableSize));
            mStorageItem.setIssueApps(storageIssueApps);
        }
        if (mMemoryItem != null) {
            mMemoryItem.setCleanableSize(Long.valueOf(memoryCleanableSize));
            mMemoryItem.setIssueApps(memoryIssueApps);
        }
        if (mSecurityItem != null) {
            mSecurityItem.setIssueApps(securityIssueApps);
        }
        mSecurityIssueCount = securityIssueApps.size();
    }

    /**
     * Reads the battery entry (key 1). When it is available, the click takes the same path as the
     * extra button in handleCategoryClick; when it is not, the entry's message is shown if it has
     * text. Nothing happens when no data has arrived yet.
     */
    private void onBatteryExtraClick(View v) {
        ExtraFunctionData data = null;

        if (mExtraFunctionLiveData != null) {
            ad<ExtraFunctionData> liveData = mExtraFunctionLiveData.get(1);
            if (liveData != null)
                data = liveData.a();
        }

        if (data != null) {
            if (data.isAvailable())
                handleCategoryClick(1, mBatteryItem.findViewById(R.id.extra_function_button));
            else if (!TextUtils.isEmpty(data.getMessage()))
                Toast.makeText(getContext(), data.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only type 1 (battery) entries are applied, and the button is always enabled here; the card
     * shows it only when updateIconViews allows.
     */
    private void updateExtraFunctionViews() {
        SemLog.d(TAG, "updateExtraFunctionViews");
        if (mExtraFunctionLiveData == null)
            return;

        for (int i = 0; i < mExtraFunctionLiveData.size(); i++) {
            ad<ExtraFunctionData> liveData = mExtraFunctionLiveData.valueAt(i);
            ExtraFunctionData liveFunctionData = liveData.a();
            if (liveFunctionData != null) {
                switch (liveFunctionData.getType()) {
                    case 1:
                        if (mBatteryItem != null) {
                            mBatteryItem.setExtraFunctionTitle(liveFunctionData.getTitle());
                            mBatteryItem.setExtraFunctionButtonAppearance(liveFunctionData.getButtonAppearance());
                            mBatteryItem.setExtraFunctionButtonEnable(true);
                            mBatteryItem.setExtraFunctionButtonText(liveFunctionData.getButtonText());
                            mBatteryItem.setExtraFunctionDesc(liveFunctionData.getDescription());
                            mBatteryItem.updateExtraFunctionTitleVisibility();
                        }
                        break;
                }
            }
        }
    }

    /**
     * Passes the card's own issue_fix_button as the anchor, whatever view was clicked, then logs
     * the battery issue count.
     */
    private void onBatteryFixClick(View view) {
        handleCategoryClick(1, mBatteryItem.findViewById(R.id.issue_fix_button));
        SaLogger.insertEventLog(mScreenId,
                mContext.getString(R.string.eventID_ScoreBoardItem_battery_sleepButton), mBatteryIssueCount);
    }

    /**
     * Opens the battery screen, logging the battery value from the last icon update.
     */
    private void onBatteryClick(View v) {
        startActivity(DataHelper.getBatteryIntent());
        SaLogger.insertEventLog(mScreenId, mContext.getString(R.string.eventID_ScoreBoardItem_Battery), mBatteryData);
    }

    /**
     * Acts once per flag. After running doExecuteOptimize with the activity's intent, it replaces
     * that intent with an empty one and clears the flag, so later calls do nothing. A score of 100
     * still ends in the already-optimized toast.
     */
    void handleFixNowWelnetix() {
        DoExecutor doExecute = COptimizeFragment.this::doExecuteOptimize;
        SemLog.d(TAG, "handleFixNowWelnetix flag : " + mIsLaunchedByWelnetix);
        if (mIsLaunchedByWelnetix && getActivity() != null) {
            doExecute.doExecute(getActivity().getIntent(), "device optimize");
            getActivity().setIntent(new Intent());
            mIsLaunchedByWelnetix = false;
        }
    }

    /**
     * Only records the flag; nothing runs until handleFixNowWelnetix is called.
     */
    void setIsLaunchedByWelnetix(boolean flag) {
        SemLog.d(TAG, "setIsLaunchedByWelnetix flag : " + flag);
        mIsLaunchedByWelnetix = flag;
    }

    /**
     * Handles icon types 1 to 4 and ignores any other type. Each case writes the icon data into
     * its card and makes the card visible.
     */
    private void updateIconViews(IconInfoHolder holder) {
        if (holder == null)
            return;
        IconInfo iconInfo = holder.getIconInfo();
        if (iconInfo == null) {
            SemLog.d(TAG, "onIconLiveDataChanged :(iconInfo == null)");
            return;
        }

        switch (iconInfo.getType()) {
            case 1:
                SemLog.d(TAG, "updateViews :ICON_TYPE_BATTERY " + iconInfo.getValue() + "/" + iconInfo.getLevel());
                mBatteryItem.setIconInfo(iconInfo);
                // The extra function is shown only at level 20 or below; for example, level 20
                // shows it and level 21 hides it.
                mBatteryItem.setShouldExtraFunctionVisible(iconInfo.getLevel() <= 20);
                mBatteryData = iconInfo.getBatteryData();
                mBatteryItem.updateVisibility(true, true);
                // A resource id of 0 or less keeps the current title icon.
                if (iconInfo.getIconResId() > 0) {
                    mBatteryItem.setTitleIconDrawable(getContext().getDrawable(iconInfo.getIconResId()));
                }
                break;
            case 2:
                SemLog.d(TAG, "updateViews :ICON_TYPE_STORAGE " + iconInfo.getValue());
                mStorageItem.setIconInfo(iconInfo);
                mStorageItem.updateDetailVisibility(true, true);
                // The clean button appears only once the storage scan state is SCANNED.
                mStorageItem.updateCleanButtonVisibility(iconInfo.getScanState() == IconInfo.ScanState.SCANNED, true);
                break;
            case 3:
                SemLog.d(TAG, "updateViews :ICON_TYPE_MEMORY " + iconInfo.getValue());
                mMemoryItem.setIconInfo(iconInfo);
                mMemoryItem.updateVisibility(true, true);
                break;
            case 4:
                SemLog.d(TAG, "updateViews :ICON_TYPE_SECURITY");
                mSecurityItem.getSecurityProgressBar().setProgressBarColor(iconInfo.getProgressBarColor());
                mSecurityItem.setSummary(iconInfo.getStatusText(), null);
                mSecurityItem.updateVisibility(true, true);
                break;
        }
    }

    /**
     * Refreshes the controller, resets the cards with execute false, then starts a full scan. It
     * clears mNeedRefresh so that the next onStart does not add a partial scan on top.
     */
    public void refreshView() {
        refreshHelper();

        updateItemStates(false);

        startScan2(2001);
        mNeedRefresh = false;
    }

    /**
     * Does nothing when mController is null, which happens when onCreate returned early without an
     * activity.
     */
    public void refreshHelper() {
        Optional.ofNullable(mController).ifPresent(h -> loadHelperData(h));
    }

    /**
     * Rescans partially and reloads extra-function data, so the cards match the new configuration.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        startScan2(2002);

        mExtraViewModel.refresh();
    }

    /**
     * Returns early without an activity, leaving every field null. The hosting activity must
     * implement ActivityCallback, or the cast throws ClassCastException. The view models are
     * scoped to the activity, so they are shared with its other fragments, and the observers use
     * this fragment as owner.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity activity = getActivity();
        if (activity == null)
            return;
        mContext = activity;
        mActivityCallback = (ActivityCallback) mContext;
        mScreenId = mContext.getResources().getString(R.string.screenID_ScoreBoard);

        mController = new CardController(mContext, activity);
        mController.setRefreshRequest(mOnUpdateRequest);

        mOptimizeViewModel = ViewModelProviders.of(activity).get(OptDataViewModel.class);
        mOptimizeViewModel.getOptDataLiveData().a(this, this.optDataObserver);
        mOptimizeViewModel.getOptimizeStateLiveData().a(this, this.issueObserver);
        mExtraViewModel = ViewModelProviders.of(activity).get(ExtraFunctionViewModel.class);
        mExtraViewModel.getExtraFunctionLiveData().a(this, this.extraFunctionObserver);
        ViewModelProviders.of(getActivity()).get(IconViewModel.class).registerListener(this, this);
    }

    /**
     * A fresh create runs the full refreshView path, while a restore from saved state only rescans
     * partially.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initView(inflater, container);
        if (savedInstanceState == null) {
            refreshView();
        } else {
            startScan2(2002);
        }
        return mRoot;
    }

    /**
     * Releases the controller before the fragment itself is destroyed.
     */
    @Override
    public void onDestroy() {
        mController.destroy();
        super.onDestroy();
    }

    /**
     * doQuickRefresh must run before mNeedRefresh is cleared below; reversing the order would skip
     * the rescan after a restart. Clearing mShouldBlockEvent lets a new optimize request through.
     */
    @Override
    public void onStart() {
        super.onStart();
        doQuickRefresh();
        mController.start();

        mShouldBlockEvent = false;

        mNeedRefresh = false;

        mExtraViewModel.refresh();
    }


    /**
     * Stops the controller, releases the optimize gate and marks the data as stale, so the next
     * onStart rescans partially.
     */
    @Override
    public void onStop() {
        SemLog.i(TAG, "onStop");
        mController.stop();

        mShouldBlockEvent = false;
        mNeedRefresh = true;
        super.onStop();
    }

    /**
     * Drops updates once the activity is gone or finishing, and otherwise applies them on the UI
     * thread because they touch views.
     */
    @Override
    public void onIconUpdated(IconInfoHolder iconInfo) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        getActivity().runOnUiThread(() -> updateIconViews(iconInfo));
    }

    /**
     * Any non-null optimize state sets execute to true on every card, and a null state sets it to
     * false.
     */
    private Observer<OptimizeState> issueObserver = optimizeState -> updateItemStates(optimizeState != null);

    private Observer<SparseArray<ad<ExtraFunctionData>>> extraFunctionObserver = this::onExtraFunctionDataChanged;

    private Observer<SparseArray<ad<OptData>>> optDataObserver = this::onOptDataChanged;
}
