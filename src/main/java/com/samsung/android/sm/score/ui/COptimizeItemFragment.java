/*
 * Builds four category cards (battery, storage, memory, security) and updates them from two view
 * models. OptimizeViewModel reports card data through onCardUpdated, which hops to the UI thread
 * and dispatches on the item type to one update method per card. FunctionViewModel's merged data
 * arrives as a SparseArray through an observer and drives the battery card's extra-function row.
 * Menu taps open an embedded settings screen and log an event; fix taps go through
 * onCategoryFixRequested, which picks an intent, a dialog, a quick action or a view-model
 * function. context, screenId and viewModel are set in onCreate and are needed by every card
 * builder and handler, so views are built only after it. The layout mode is stored by
 * setLayoutMode before the views exist and applied by applyLayoutMode after.
 */
package com.samsung.android.sm.score.ui;

import android.annotation.SuppressLint;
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
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.dashboard.DashboardCategory;

import app.logging2.ClickStreamLogger;

import com.samsung.android.sm.common.data.AppData;
import com.samsung.android.sm.common.view.RoundedCornerLinearLayout;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import dashboard.CategoryItemView2;
import dashboard.ManualFixHelper;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import app.logging4.SaLogger;

import app.util5.BatteryIntentUtils;
import app.util5.DeviceInfoUtils;
import app.util5.FileSizeFormatter;
import app.util5.RamUtils;
import app.util5.SmIntentLauncher;
import app.util5.StorageUtils;

import app.care.report.DashBoardExtraFunctionInfo;
import app.care.report.DashBoardItemInfo;

import util.request.SettingsIntents;

import scanconfig.ScanItemIds;

import app.security.AntiMalwareStatus;

import theme.AnimationSettings;

import dashboard2.FunctionViewModel;
import dashboard2.OptimizeViewModel;
import dashboard2.ViewCallback;

@SuppressLint("UseCompatLoadingForDrawables")
public class COptimizeItemFragment extends Fragment implements ViewCallback {
    private final static String TAG = "CDashBoard.COptimizeItemFragment";

    /**
     * Type codes are shared with DashBoardItemInfo.getType, the keys of extraFunctionData, and the
     * values passed to executeFunction, ManualFixHelper.start and the dialog factories.
     */
    private static final int ICON_TYPE_BATTERY = 1;
    private static final int ICON_TYPE_STORAGE = 2;
    private static final int ICON_TYPE_MEMORY = 3;
    private static final int ICON_TYPE_SECURITY = 4;

    public View rootView;

    public RoundedCornerLinearLayout optimizeItemContainer;
    public LinearLayout batteryStorageContainer;
    public LinearLayout memorySecurityContainer;
    public View middleSpace;

    public CategoryItemView2 batteryCard;
    public CategoryItemView2 storageCard;
    public CategoryItemView2 memoryCard;
    public CategoryItemView2 securityCard;
    public View batteryStorageSpacer;
    public View memorySecuritySpacer;

    /**
     * The mode is stored even while no views exist, so that inflateViews can apply it once the
     * containers are inflated.
     */
    public int layoutMode;
    public Context context;

    public FunctionViewModel viewModel;
    /**
     * Keys are type codes, and values are MutableLiveData holding a DashBoardExtraFunctionInfo.
     * The whole array is replaced on each observer emission.
     */
    public SparseArray extraFunctionData;
    public String screenId;
    /**
     * Holds the battery item's timestamp from updateBatteryViews, which is sent with the battery
     * menu event.
     */
    public long lastUpdateTime;

    /**
     * Counts come from the children list size in the battery and security updates and are logged
     * with the matching fix taps.
     */
    public int batteryIssueCount = 0;
    public int securityIssueCount = 0;

    /**
     * Created on the first memory clean tap that finds an activity, then reused.
     */
    public ManualFixHelper quickActionHelper;

    /**
     * Forwards every merged emission to setExtraFunctionData, which stores it and redraws the
     * extra-function rows.
     */
    public Observer<? super SparseArray> extraFunctionObserver =
            new Observer<SparseArray>() {
                @Override
                public void onChanged(SparseArray sparseArray) {
                    SemLog.d(TAG, "category extra function data onChanged()");
                    forwardExtraFunctionData(COptimizeItemFragment.this, sparseArray);
                }
            };

    private void onBatteryMenuClick(View v) {
        SmIntentLauncher.startEmbeddedActivity(getActivity(), SettingsIntents.batteryIntent());
        SaLogger.insertEventLog(screenId, context.getString(R.string.eventID_ScoreBoardItem_Battery), lastUpdateTime);
    }

    /**
     * Passing the issue_fix_button view makes onCategoryFixRequested take the battery detail
     * intent rather than executeFunction.
     */
    private void onBatteryFixClick(View v) {
        onCategoryFixRequested(ICON_TYPE_BATTERY, batteryCard.findViewById(R.id.issue_fix_button));
        SaLogger.insertEventLog(screenId, context.getString(R.string.eventID_ScoreBoardItem_battery_sleepButton), batteryIssueCount);
    }

    /**
     * Reads the battery entry from the last merged data. If it is visible, the view-model function
     * runs; otherwise, a non-empty action text is shown as a toast. Nothing happens when there is
     * no data or no entry.
     */
    private void onBatteryExtraClick(View v) {
        LiveData data = null;
        DashBoardExtraFunctionInfo info = null;
        if (extraFunctionData != null) {
            data = (androidx.lifecycle.MutableLiveData) extraFunctionData.get(ICON_TYPE_BATTERY);
            if (data != null) {
                info = (DashBoardExtraFunctionInfo) data.getValue();
            }
        }

        if (info != null) {
            if (info.isVisible()) {
                onCategoryFixRequested(ICON_TYPE_BATTERY, batteryCard.findViewById(R.id.extra_function_button));
            } else if (!TextUtils.isEmpty(info.getAction())) {
                Toast.makeText(getContext(), info.getAction(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void onMemoryMenuClick(View v) {
        SmIntentLauncher.startEmbeddedActivity(getActivity(), SettingsIntents.ramIntent());
        SaLogger.insertEventLog(screenId, context.getString(R.string.eventID_ScoreBoardItem_Memory), RamUtils.getAvailableMemory(context));
    }

    private void onMemoryFixClick(View v) {
        // The clicked button is passed on because its text decides the memory branch in
        // onCategoryFixRequested.
        onCategoryFixRequested(ICON_TYPE_MEMORY, v);
        SaLogger.insertEventLog(screenId, context.getString(R.string.eventId_ScoreBoardItem_Ram_cleanButton));
    }

    private void onSecurityMenuClick(View v) {
        SmIntentLauncher.startEmbeddedActivity(getActivity(), SettingsIntents.securityIntent());
        SaLogger.insertEventLog(screenId, context.getString(R.string.eventID_ScoreBoardItem_Security), Integer.toString(new AntiMalwareStatus(context).getLoggingStatus()));
    }

    private void onSecurityFixClick(View v) {
        onCategoryFixRequested(ICON_TYPE_SECURITY, v);
        SaLogger.insertEventLog(screenId, context.getString(R.string.eventID_ScoreBoardItem_security_uninstallButton), securityIssueCount);
    }

    private void onStorageMenuClick(View v) {
        SmIntentLauncher.startEmbeddedActivity(getActivity(), SettingsIntents.storageIntent());
        SaLogger.insertEventLog(screenId, context.getString(R.string.eventID_ScoreBoardItem_Storage), StorageUtils.getExternalAvailableBytes());
    }

    private void onStorageFixClick(View v) {
        onCategoryFixRequested(ICON_TYPE_STORAGE, v);
        SaLogger.insertEventLog(screenId, context.getString(R.string.eventId_ScoreBoardItem_Storage_cleanButton));
    }

    /**
     * Battery: the extra-function button runs the view-model function, and any other view opens
     * the issue detail screen through an intent limited to this app's package. Storage opens the
     * optimize dialog, and security opens the issue dialog. Memory compares the button text with
     * the deep-sleep string set by updateMemoryViews for abnormal apps, and opens the issue dialog
     * when they match. Otherwise, it starts a quick action; if there is no activity, the helper
     * stays null and the action is skipped, though the event is still logged. Other types do
     * nothing.
     */
    public final void onCategoryFixRequested(int type, View v) {
        switch (type) {
            case ICON_TYPE_BATTERY:
                if (v.getId() == R.id.extra_function_button) {
                    viewModel.executeFunction(type);
                } else {
                    Intent intent = new Intent("com.samsung.android.sm.ACTION_BATTERY_ISSUE_DETAIL");
                    intent.setPackage(context.getPackageName());
                    startActivity(intent);
                }
                break;
            case ICON_TYPE_STORAGE:
                showOptimizeIssueFixDialog(type, v);
                break;
            case ICON_TYPE_MEMORY:
                if (getString(R.string.sb_bottom_button_deep_sleep).equals(((Button) v).getText())) {
                    showIssueFixDialog(type, v);
                } else {
                    if (quickActionHelper == null) {
                        FragmentActivity activity = getActivity();
                        if (activity != null) {
                            quickActionHelper = new ManualFixHelper(this, activity);
                        }
                    }
                    Optional.ofNullable(quickActionHelper)
                            .ifPresent(helper -> runQuickAction(type, helper));
                    String action = getString(R.string.action_QuickAction_CleanBackgroundRunningApp);
                    ClickStreamLogger.logEvent(action);
                }
                break;
            case ICON_TYPE_SECURITY:
                showIssueFixDialog(type, v);
                break;
        }
    }

    /**
     * The dialog is tagged with its class name, so a second tap while one is present does not
     * stack another dialog.
     */
    public final void showIssueFixDialog(int type, View v) {
        CScoreCategoryIssueFixDialogFragment issueFixDialogFragment =
                (CScoreCategoryIssueFixDialogFragment) getChildFragmentManager()
                        .findFragmentByTag(CScoreCategoryIssueFixDialogFragment.class.getName());
        if (issueFixDialogFragment == null) {
            CScoreCategoryIssueFixDialogFragment dialogFragment =
                    CScoreCategoryIssueFixDialogFragment.newInstance(type);
            dialogFragment.setHostFragment(COptimizeItemFragment.this);
            dialogFragment.setAnchorView(v);
            dialogFragment.show(getChildFragmentManager(), CScoreCategoryIssueFixDialogFragment.class.getName());
        }
    }

    /**
     * Same single-instance check as showIssueFixDialog, but the tapped view is handed over through
     * setLayoutView.
     */
    public final void showOptimizeIssueFixDialog(int type, View v) {
        OptimizeCategoryIssueFixDialogFragment issueFixDialogFragment = (OptimizeCategoryIssueFixDialogFragment)
                getChildFragmentManager().findFragmentByTag(OptimizeCategoryIssueFixDialogFragment.class.getName());
        if (issueFixDialogFragment == null) {
            OptimizeCategoryIssueFixDialogFragment dialogFragment = OptimizeCategoryIssueFixDialogFragment.newInstance(type);
            dialogFragment.setHostFragment(COptimizeItemFragment.this);
            dialogFragment.setLayoutView(v);
            dialogFragment.show(getChildFragmentManager(), OptimizeCategoryIssueFixDialogFragment.class.getName());
        }
    }

    /**
     * Clears the issue state on each existing card by calling refreshAll(false, false).
     */
    public final void resetCardFlags() {
        updateCardsFlag(false);
    }

    /**
     * batteryStorageSpacer is not added here; only mode 2 of applyLayoutMode inserts it.
     * memorySecuritySpacer is always appended after the security card. Applying layoutMode at the
     * end uses whatever mode was stored before the view was created.
     */
    public final void inflateViews(LayoutInflater inflater, ViewGroup container) {
        Log.i(TAG, "initView");
        rootView = inflater.inflate(R.layout.c_optimize_item_fragment, container, false);

        batteryStorageContainer = rootView.findViewById(R.id.battery_storage_container);
        memorySecurityContainer = rootView.findViewById(R.id.memory_security_container);
        middleSpace = rootView.findViewById(R.id.middle_space);
        optimizeItemContainer = rootView.findViewById(R.id.optimize_item_container);

        initBatteryCard();
        initStorageCard();
        initMemoryCard();
        initSecurityCard();
        initSpacers();

        batteryStorageContainer.addView(batteryCard);
        batteryStorageContainer.addView(storageCard);

        memorySecurityContainer.addView(memoryCard);
        memorySecurityContainer.addView(securityCard);
        memorySecurityContainer.addView(memorySecuritySpacer);
        applyLayoutMode(layoutMode);
    }

    /**
     * inflateExtraFunction runs before extra_function_button is looked up, so the button is
     * present to receive its listener.
     */
    public final void initBatteryCard() {
        batteryCard = new CategoryItemView2(context, null);
        batteryCard.setIconDrawable(getContext().getDrawable(R.drawable.ic_battery_cn));
        batteryCard.setIssueFixTitleString(getString(R.string.sb_bottom_button_deep_sleep));
        batteryCard.setIssueTitleString(getString(R.string.battery_high_battery_usage_app_found));
        batteryCard.setIssueLevel(ScanItemIds.Level2.HIGH);
        batteryCard.setTitleString(getString(R.string.title_battery));
        batteryCard.findViewById(R.id.menu_container).setOnClickListener(
                this::onBatteryMenuClick
        );
        batteryCard.findViewById(R.id.issue_fix_button).setOnClickListener(
                this::onBatteryFixClick
        );
        batteryCard.inflateExtraFunction();
        batteryCard.findViewById(R.id.extra_function_button).setOnClickListener(
                this::onBatteryExtraClick
        );
    }

    /**
     * A ViewStub leaves the hierarchy once inflated, so the lookup returns null on later calls and
     * the tip is inflated at most once. At tablet resolution, the tip text is replaced with the
     * tablet string.
     */
    public final void showBatteryLearningTips() {
        if (batteryCard.findViewById(R.id.special_features_layout) != null) {
            ViewStub viewStub = batteryCard.findViewById(R.id.special_features_layout);
            viewStub.setLayoutResource(R.layout.battery_learning_tips);
            batteryCard.setExtraFunctionExpanded(true);
            batteryCard.setSpecialExtraLayout(viewStub.inflate());
            if (DeviceInfoUtils.isTabletResolution()) {
                TextView textView = batteryCard.findViewById(R.id.battery_learning_tips_text);
                textView.setText(context.getString(R.string.battery_learning_tip_tablet));
            }
        }
    }

    /**
     * Each of these four helpers calls refreshAll with the given issue flag and false as the
     * second argument.
     */
    private static void updateBatteryCardFlag(boolean issue, CategoryItemView2 optimizeBatteryCard) {
        optimizeBatteryCard.refreshAll(issue, false);
    }

    private static void updateStorageCardFlag(boolean issue, CategoryItemView2 optimizeStorageCard) {
        optimizeStorageCard.refreshAll(issue, false);
    }

    private static void updateMemoryCardFlag(boolean issue, CategoryItemView2 optimizeMemoryCard) {
        optimizeMemoryCard.refreshAll(issue, false);
    }

    private static void updateSecurityCardFlag(boolean issue, CategoryItemView2 optimizeSecurityCard) {
        optimizeSecurityCard.refreshAll(issue, false);
    }

    /**
     * Unlike the other cards, no fix title or issue level is set here; updateMemoryViews chooses
     * them per update.
     */
    public final void initMemoryCard() {
        memoryCard = new CategoryItemView2(context, null);
        memoryCard.setIconDrawable(getContext().getDrawable(R.drawable.ic_memory_cn));
        memoryCard.setTitleString(getString(R.string.title_ram));
        memoryCard.findViewById(R.id.menu_container).setOnClickListener(
                this::onMemoryMenuClick
        );
        memoryCard.findViewById(R.id.issue_fix_button).setOnClickListener(
                this::onMemoryFixClick
        );
    }

    public final void initSecurityCard() {
        securityCard = new CategoryItemView2(context, null);
        securityCard.setIconDrawable(getContext().getDrawable(R.drawable.ic_security_cn));
        securityCard.setIssueFixTitleString(getString(R.string.uninstall));
        securityCard.setIssueTitleString(getString(R.string.dashboard_malware_apps));
        securityCard.setIssueLevel(ScanItemIds.Level2.HIGH);
        securityCard.setTitleString(getString(R.string.title_security));
        securityCard.setSecurityStatusView(true);
        securityCard.findViewById(R.id.menu_container).setOnClickListener(
                this::onSecurityMenuClick
        );
        securityCard.findViewById(R.id.issue_fix_button).setOnClickListener(
                this::onSecurityFixClick
        );
    }

    public final void initStorageCard() {
        storageCard = new CategoryItemView2(context, null);
        storageCard.setIconDrawable(getContext().getDrawable(R.drawable.ic_storage_cn));
        storageCard.setIssueFixTitleString(getString(R.string.clear));
        storageCard.setIssueTitleString(getString(R.string.junk_files));
        storageCard.setIssueLevel(ScanItemIds.Level2.MIDDLE);
        storageCard.setTitleString(getString(R.string.title_storage));
        storageCard.findViewById(R.id.menu_container).setOnClickListener(
                this::onStorageMenuClick
        );
        storageCard.findViewById(R.id.issue_fix_button).setOnClickListener(
                this::onStorageFixClick
        );
    }

    private static void runQuickAction(int type, ManualFixHelper helper) {
        helper.start(type);
    }

    /**
     * Null data, a null value and unknown types are dropped without touching any card.
     */
    private void onIconDataChanged(DashboardCategory data) {
        if (data == null) {
            return;
        }
        DashBoardItemInfo iconInfo = data.getValue();
        if (iconInfo == null) {
            SemLog.d(TAG, "onIconLiveDataChanged : (iconInfo == null)");
            return;
        }

        switch (iconInfo.getType()) {
            case ICON_TYPE_BATTERY:
                updateBatteryViews(iconInfo);
                break;
            case ICON_TYPE_STORAGE:
                updateStorageViews(iconInfo);
                break;
            case ICON_TYPE_MEMORY:
                updateMemoryViews(iconInfo);
                break;
            case ICON_TYPE_SECURITY:
                updateSecurityViews(iconInfo);
                break;
        }
    }

    /**
     * Both spacers share one LayoutParams object that fills the parent, and both take their color
     * from the theme's roundedCornerColor attribute.
     */
    public final void initSpacers() {
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );

        batteryStorageSpacer = new View(context);
        batteryStorageSpacer.setBackgroundColor(AnimationSettings.getAttrColor(context, R.attr.roundedCornerColor));
        batteryStorageSpacer.setLayoutParams(layoutParams);

        memorySecuritySpacer = new View(context);
        memorySecuritySpacer.setBackgroundColor(AnimationSettings.getAttrColor(context, R.attr.roundedCornerColor));
        memorySecuritySpacer.setLayoutParams(layoutParams);
    }

    public final void setExtraFunctionData(SparseArray sparseArray) {
        extraFunctionData = sparseArray;
        updateExtraFunctionViews();
    }

    /**
     * This only stores the mode and touches no views, so the host can call it before the fragment
     * is added.
     */
    public void setLayoutMode(int mode) {
        layoutMode = mode;
    }

    /**
     * Null checks let this run before the views exist; missing cards are skipped.
     */
    public final void updateCardsFlag(boolean issue) {
        Optional.ofNullable(batteryCard)
                .ifPresent(optimizeBatteryCard -> updateBatteryCardFlag(issue, optimizeBatteryCard));

        Optional.ofNullable(storageCard)
                .ifPresent(optimizeStorageCard -> updateStorageCardFlag(issue, optimizeStorageCard));

        Optional.ofNullable(memoryCard)
                .ifPresent(optimizeMemoryCard -> updateMemoryCardFlag(issue, optimizeMemoryCard));

        Optional.ofNullable(securityCard)
                .ifPresent(optimizeSecurityCard -> updateSecurityCardFlag(issue, optimizeSecurityCard));
    }

    /**
     * Tips need both a battery status other than 2 and a scan running in the function view model.
     */
    public final boolean shouldShowBatteryLearningTips() {
        return BatteryIntentUtils.getBatteryStatus(context) != 2 && viewModel.isScanRunning();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        viewModel.stopAll();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity serves as the context for every card builder and handler, and it is null
        // before this point.
        context = getActivity();
        screenId = context.getResources().getString(R.string.screenID_ScoreBoard);
        viewModel = new ViewModelProvider(getActivity()).get(FunctionViewModel.class);
        // Observing with this fragment as the lifecycle owner means emissions are delivered only
        // while it is started, and the observer is removed when it is destroyed.
        viewModel.getMergedData().observe(this, extraFunctionObserver);
        OptimizeViewModel optViewModel = new ViewModelProvider(getActivity()).get(OptimizeViewModel.class);
        // This fragment is passed as both arguments; card data comes back through onCardUpdated.
        optViewModel.start(this, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflateViews(inflater, container);
        // Flags are reset only on a fresh creation and not when state is being restored.
        if (savedInstanceState == null) {
            resetCardFlags();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // View-model work is stopped on every start, as in onConfigurationChanged, before the
        // battery tip check runs.
        viewModel.stopAll();
        if (shouldShowBatteryLearningTips()) {
            showBatteryLearningTips();
        }
    }

    @Override
    public void onStop() {
        SemLog.i(TAG, "onStop");
        super.onStop();
    }

    /**
     * The extra function is shown only when the level is 20 or less; for example, level 15 shows
     * it and 21 hides it. The tip check is repeated on each update and also sets the expanded
     * state. A positive sort order is used directly as a drawable resource id for the icon.
     */
    public final void updateBatteryViews(DashBoardItemInfo iconInfo) {
        SemLog.d(TAG, "updateViews : ICON_TYPE_BATTERY " +
                iconInfo.getFlags() + "/" + iconInfo.getLevel());

        batteryCard.bind(iconInfo);
        batteryCard.setIssueAppList(iconInfo.getChildren());
        batteryIssueCount = iconInfo.getChildren().size();
        batteryCard.setShouldExtraFunctionVisible(iconInfo.getLevel() <= 20);

        boolean shouldShowTip = shouldShowBatteryLearningTips();
        if (shouldShowTip) {
            showBatteryLearningTips();
        }
        batteryCard.setExtraFunctionExpanded(shouldShowTip);

        lastUpdateTime = iconInfo.getTimestamp();
        batteryCard.refreshAll(true, true);

        int resId = iconInfo.getSortOrder();
        if (resId > 0) {
            batteryCard.setIconDrawable(getResources().getDrawable(resId));
        }
    }

    /**
     * Bit 0x10 selects the abnormal-app branch: flags 0x12 give 0x12 & 0x10 = 0x10, and flags 0x02
     * give 0. The background branch sums each child's getDuration and multiplies by 1024 before
     * formatting. For example, children of 2048 and 1024 give 3072 × 1024 = 3145728, and that
     * result goes into the cleanable text.
     */
    public final void updateMemoryViews(DashBoardItemInfo iconInfo) {
        SemLog.d(TAG, "updateViews : ICON_TYPE_MEMORY " + iconInfo.getFlags());

        memoryCard.bind(iconInfo);
        // Flag 0x10 marks apps with abnormal memory usage
        if ((iconInfo.getFlags() & 0x10) != 0) {
            SemLog.i(TAG, "Abnormal Memory App size : " + iconInfo.getChildren().size());
            memoryCard.setIssueFixSubText(null);
            memoryCard.setIssueAppList(iconInfo.getChildren());
            memoryCard.setIssueLevel(ScanItemIds.Level2.HIGH);
            memoryCard.setIssueFixTitleString(getString(R.string.sb_bottom_button_deep_sleep));
            memoryCard.setIssueTitleString(getString(R.string.dashboard_apps_with_memory_issues));
        } else {
            SemLog.i(TAG, "Bg Running App size : " + iconInfo.getChildren().size());

            long memSize = ((List<AppData>) iconInfo.getChildren()).stream().mapToLong(COptimizeItemFragment::getRunningMemory).sum();
            String subText = context.getResources().getString(R.string.cleanable_text, FileSizeFormatter.formatSizeDefault(context, memSize * 1024L));
            memoryCard.setIssueFixSubText(subText);
            memoryCard.setIssueAppList(iconInfo.getChildren());
            memoryCard.setIssueLevel(ScanItemIds.Level2.LOW);
            memoryCard.setIssueFixTitleString(getString(R.string.clear));
            memoryCard.setIssueTitleString(getString(R.string.memory_app_running_on_background));
        }
        memoryCard.refreshAll(true, true);
    }

    /**
     * The security card is not bound like the others; only the status count, title and child list
     * are set.
     */
    public final void updateSecurityViews(DashBoardItemInfo iconInfo) {
        SemLog.d(TAG, "updateViews : ICON_TYPE_SECURITY");

        securityCard.getSecurityStatusView().setView(iconInfo.getCount());

        securityCard.setMainInfo(iconInfo.getTitle(), null);
        securityCard.setIssueAppList(iconInfo.getChildren());
        securityIssueCount = iconInfo.getChildren().size();
        securityCard.refreshAll(true, true);
    }

    /**
     * Only non-null children whose type is not 1 are kept. Their getLaunchTime values are summed
     * into the subtext, which is set only when at least one child remains. The issue row shows
     * only when the scan state is SCANNED. Unlike the other cards, refreshAll is not called here.
     */
    public final void updateStorageViews(DashBoardItemInfo iconInfo) {
        SemLog.i(TAG, "updateViews : ICON_TYPE_STORAGE " + iconInfo.getFlags());

        storageCard.bind(iconInfo);

        List<AppData> cachedApps = ((List<AppData>) iconInfo.getChildren()).stream()
                .filter(COptimizeItemFragment::isCleanableApp)
                .collect(Collectors.toList());
        if (!cachedApps.isEmpty()) {
            long memSize = cachedApps.stream().mapToLong(COptimizeItemFragment::getAppJunkSize).sum();
            String subText = context.getResources().getString(R.string.cleanable_text, FileSizeFormatter.formatFileSize(context, memSize));
            storageCard.setIssueFixSubText(subText);
        }
        storageCard.setIssueAppList(cachedApps);
        storageCard.updateMainInfoVisibility(true, true);
        storageCard.updateIssueVisibility(iconInfo.getScanState() == DashBoardItemInfo.ScanState.SCANNED, true);
    }

    /**
     * Walks every entry, but only an info of battery type changes a card; entries holding no value
     * are skipped.
     */
    public final void updateExtraFunctionViews() {
        SemLog.d(TAG, "updateExtraFunctionViews");
        if (extraFunctionData == null) {
            return;
        }

        androidx.lifecycle.MutableLiveData liveData;
        DashBoardExtraFunctionInfo info;
        CategoryItemView2 issueCard;
        for (int i = 0; i < extraFunctionData.size(); i++) {
            liveData = (androidx.lifecycle.MutableLiveData) extraFunctionData.valueAt(i);
            info = (DashBoardExtraFunctionInfo) liveData.getValue();

            if (info != null && info.getType() == ICON_TYPE_BATTERY) {
                issueCard = batteryCard;
                if (issueCard != null) {
                    issueCard.setExtraFunctionTitle(info.getSummary());
                    issueCard.setExtraFunctionButtonAppearance(info.isEnabled());
                    issueCard.setExtraFunctionIssueLevel(info.getBadge());
                    issueCard.setExtraFunctionButtonEnable(true);
                    issueCard.setExtraFunctionButtonText(info.getSubtitle());
                    issueCard.setExtraFunctionDesc(info.getTitle());
                    issueCard.updateExtraFunctionTitleVisibility();
                }
            }
        }
    }

    // Mode 1 stacks the cards vertically, mode 2 shows the two containers side by side
    public void applyLayoutMode(int mode) {
        // The mode is saved before the null check, so a call made before inflateViews still takes
        // effect when the views are built.
        layoutMode = mode;
        if (batteryStorageContainer == null ||
                memorySecurityContainer == null ||
                optimizeItemContainer == null ||
                middleSpace == null) {
            return;
        }
        int middleSpaceVisibility;
        int optimizeContainerOrientation;
        LinearLayout.LayoutParams layoutParams;

        if (mode == 1) {
            layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            middleSpaceVisibility = View.GONE;
            optimizeContainerOrientation = LinearLayout.VERTICAL;
            // removeView does nothing if the spacer is absent, so mode 1 always ends without it.
            if (batteryStorageSpacer != null) {
                batteryStorageContainer.removeView(batteryStorageSpacer);
            }
        } else if (mode == 2) {
            layoutParams = new LinearLayout.LayoutParams(
                    0,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    1.0f
            );

            middleSpaceVisibility = View.VISIBLE;
            optimizeContainerOrientation = LinearLayout.HORIZONTAL;
            // Removing before adding keeps exactly one copy at the end of the row. Adding a view
            // that already has a parent throws IllegalStateException.
            if (batteryStorageSpacer != null) {
                batteryStorageContainer.removeView(batteryStorageSpacer);
                batteryStorageContainer.addView(batteryStorageSpacer);
            }
        } else {
            // Any other mode stacks the containers like mode 1 but leaves the battery spacer where
            // it is.
            layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );

            middleSpaceVisibility = View.GONE;
            optimizeContainerOrientation = LinearLayout.VERTICAL;
        }
        middleSpace.setVisibility(middleSpaceVisibility);
        optimizeItemContainer.setOrientation(optimizeContainerOrientation);
        // Both containers get the same params. In mode 2, width 0 with weight 1 each gives each
        // container half the row.
        batteryStorageContainer.setLayoutParams(layoutParams);
        memorySecurityContainer.setLayoutParams(layoutParams);
    }

    private static void forwardExtraFunctionData(COptimizeItemFragment optimizeItemFragment, SparseArray sparseArray) {
        optimizeItemFragment.setExtraFunctionData(sparseArray);
    }

    /**
     * This value is summed per app by updateMemoryViews.
     */
    private static long getRunningMemory(AppData appData) {
        return appData.getDuration();
    }

    /**
     * Null entries and entries of type 1 are excluded from the storage list.
     */
    private static boolean isCleanableApp(AppData appData) {
        if (appData == null) {
            return false;
        }

        int type = appData.getType();
        return type != 1;
    }

    /**
     * This value is summed per app for the storage subtext.
     */
    private static long getAppJunkSize(AppData appData) {
        return appData.getLaunchTime();
    }

    public static COptimizeItemFragment newInstance() {
        return new COptimizeItemFragment();
    }

    @Override
    public void onRefresh() {

    }

    /**
     * The callback may arrive off the main thread, so card updates are posted to the UI thread.
     * They are dropped when the activity is gone or finishing.
     */
    @Override
    public void onCardUpdated(DashboardCategory data) {
        if ((getActivity() == null) || getActivity().isFinishing()) {
            return;
        }
        getActivity().runOnUiThread(() -> onIconDataChanged(data));
    }
}
