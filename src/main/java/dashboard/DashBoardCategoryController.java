/*
 * Binds the dashboard's score screen rows to per-category data from a shared view model and routes
 * clicks on those rows to detail screens. The constructor subscribes to the live data of each
 * basic scan item. Each non-null update flows through handleCategoryUpdate into updateCategory,
 * which refreshes the matching category, performance or additional row and then decides which
 * containers to show. Callers must set the root view and then call initViews before updates can
 * reach any view, because the three view maps are created there and updateCategory drops updates
 * while categoryViews is null. Scan results are posted to the main thread and only change each
 * category row's scan state.
 */
package dashboard;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import app.dashboard.DashboardCategory;
import app.logging4.SaLogger;
import app.care.report.DashBoardItemInfo;

import com.samsung.android.sm.score.ui.CategoryItemView;
import com.samsung.android.sm.score.ui.DashBoardAdditionalItemView;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import dashboard2.CategoryViewModel;
import dashboard2.ScoreResult;

import java.util.Iterator;

import scanconfig.ScanItemIds;

/**
 * Acts as the click listener for rows whose ids appear in onClick; the battery, memory, security
 * and performance profile rows get lambdas bound to their own category data instead.
 */
public class DashBoardCategoryController implements View.OnClickListener {
    /**
     * Maps category type keys to rows in the additional care container; keys 9, 10 and 11 are
     * added in addAdditionalItems, and updateCategory removes a key once its category is not
     * visible.
     */
    public SparseArray additionalViews;
    public final Context context;
    /**
     * Maps keys 12 and 13 to rows in the performance care container, with the same removal rule as
     * additionalViews.
     */
    public SparseArray performanceViews;
    public View rootView;
    public String screenId;
    /**
     * Maps category types 1 to 4 to the top-level category rows; it stays null until initViews
     * runs.
     */
    public SparseArray categoryViews;
    /**
     * Scoped to the activity through ViewModelProvider, so it outlives configuration changes and
     * is shared with other users of the same activity.
     */
    public final CategoryViewModel viewModel;

    private void openBatteryDetail(DashboardCategory dashboardCategory, View view) {
        launchIntent(dashboardCategory.createIntent());
    }

    private void openMemoryDetail(DashboardCategory dashboardCategory, View view) {
        launchIntent(dashboardCategory.createIntent());
    }

    /**
     * A supported category turns the row into an in-place switch: it flips, passes the new checked
     * state to the category and logs an event with value 1 for on or 0 for off. An unsupported
     * category opens its screen instead.
     */
    private void onEnhancedProcessingClick(DashboardCategory dashboardCategory, DashBoardAdditionalItemView dashBoardAdditionalItemView, View view) {
        if (dashboardCategory.isSupported()) {
            dashBoardAdditionalItemView.toggle();
            boolean b = dashBoardAdditionalItemView.isChecked();
            dashboardCategory.setActive(b);
            SaLogger.insertEventLog(this.screenId, this.context.getString(R.string.eventID_MoreBatterySetting_EnhancedProcessing), b ? 1L : 0L);
            return;
        }
        launchIntent(dashboardCategory.createIntent());
    }

    private void openSecurityDetail(DashboardCategory dashboardCategory, View view) {
        launchIntent(dashboardCategory.createIntent());
    }

    public DashBoardCategoryController(Context context2, FragmentActivity activity, LifecycleOwner lifecycleOwner) {
        this.context = context2;
        this.screenId = context2.getString(R.string.screenID_ScoreBoard);
        this.viewModel = (CategoryViewModel) new ViewModelProvider(activity).get(CategoryViewModel.class);
        // Subscribes once per basic scan id; an id whose card is null is skipped, and its row then
        // never gets updates from here.
        Iterator it = ScanItemIds.basicIds.iterator();
        while (it.hasNext()) {
            LiveData liveData = this.viewModel.getCard(((Integer) it.next()).intValue());
            if (liveData != null) {
                // Bound to lifecycleOwner, so delivery stops while the owner is inactive and ends
                // when it is destroyed.
                liveData.observe(lifecycleOwner, info -> onCategoryUpdate((DashBoardItemInfo) info));
            }
        }
    }

    private void onCategoryUpdate(DashBoardItemInfo dashBoardItemInfo) {
        // Null emissions are dropped here, before they reach updateCategory.
        if (dashBoardItemInfo != null) {
            handleCategoryUpdate(dashBoardItemInfo);
        }
    }

    private void applyScanResult(ScoreResult scoreResult, boolean z) {
        ScoreResult.ResultType type = scoreResult.getType();
        Log.i("DashBoard.CategoryView", "result status : " + type);
        // The flag passed on is true for any result type except SCANNING, so all category rows
        // leave scan state together; z is passed through unchanged.
        updateCategoryViews(type != ScoreResult.ResultType.SCANNING, z);
    }

    public final void launchIntent(Intent intent) {
        // Every launch made through this controller carries this extra, whichever row triggered
        // it.
        intent.putExtra("from_smart_manager_dashboard", true);
        try {
            this.context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            SemLog.e("DashBoard.CategoryView", "Unable to start activity : " + e.getMessage());
        }
    }

    /**
     * Shows the additional care container only if at least one registered row is visible. The
     * first visible row found loses its divider and the scan stops there, so later rows keep their
     * divider state. Example: if key 9 is gone and key 10 is visible, key 10 gets no divider and
     * key 11 is not touched.
     */
    public final void updateAdditionalContainer() {
        DashBoardAdditionalItemView additionalView;
        int i = 0;
        boolean z = false;
        while (true) {
            if (i >= this.additionalViews.size()) {
                break;
            }
            additionalView = getAdditionalView(this.additionalViews.keyAt(i));
            // 0 is View.VISIBLE; a row that is INVISIBLE or GONE does not count.
            if (additionalView != null && additionalView.getVisibility() == 0) {
                additionalView.setDivider(false);
                z = true;
                break;
            }
            i++;
        }
        ((ViewGroup) this.rootView.findViewById(R.id.additional_care_container)).setVisibility(z ? 0 : 8);
    }

    public final void updateCategory(DashBoardItemInfo dashBoardItemInfo) {
        if (dashBoardItemInfo != null && this.categoryViews != null) {
            CategoryItemView categoryView = getCategoryView(dashBoardItemInfo.getType());
            DashBoardAdditionalItemView performanceView = getPerformanceView(dashBoardItemInfo.getType());
            DashBoardAdditionalItemView additionalView = getAdditionalView(dashBoardItemInfo.getType());
            SemLog.d("DashBoard.CategoryView", " - update, type :" + dashBoardItemInfo.getType() + ", error status : " + dashBoardItemInfo.getFlags() + ", progress level : " + dashBoardItemInfo.getLevel());
            if (categoryView != null) {
                categoryView.updateStatus(dashBoardItemInfo);
                categoryView.updateProgress(dashBoardItemInfo);
            }
            // Visibility comes from the view model's card for this type; a missing card counts as
            // not visible.
            DashboardCategory viewData = getViewData(dashBoardItemInfo.getType());
            boolean z = viewData != null ? viewData.isVisible() : false;
            if (performanceView != null) {
                if (!z) {
                    // Removing the row from its map takes it out of the container passes below, so
                    // it no longer counts toward showing the container or getting a divider; it
                    // still receives update with false.
                    this.performanceViews.remove(dashBoardItemInfo.getType());
                }
                performanceView.update(dashBoardItemInfo, z);
            }
            if (additionalView != null) {
                if (!z) {
                    this.additionalViews.remove(dashBoardItemInfo.getType());
                }
                additionalView.update(dashBoardItemInfo, z);
            }
            // Both containers are recomputed after the maps change, so a row hidden by this update
            // can hide its whole container.
            updatePerformanceContainer();
            updateAdditionalContainer();
        }
    }

    /**
     * Walks the performance rows in ascending key order, since SparseArray keeps its keys sorted.
     * The first visible row gets no divider and each later visible row gets one. Example: with 12
     * and 13 both visible, 12 gets setDivider(false) and 13 gets setDivider(true); with only 13
     * visible, 13 gets false. The container is set to GONE (8) when no row is visible.
     */
    public final void updatePerformanceContainer() {
        boolean z = false;
        boolean z2 = false;
        for (int i = 0; i < this.performanceViews.size(); i++) {
            DashBoardAdditionalItemView performanceView = getPerformanceView(this.performanceViews.keyAt(i));
            if (performanceView != null && performanceView.getVisibility() == 0) {
                performanceView.setDivider(z2);
                z2 = true;
                z = true;
            }
        }
        ((ViewGroup) this.rootView.findViewById(R.id.performance_care_container)).setVisibility(z ? 0 : 8);
    }

    /**
     * A null result is logged and ignored. Other results are applied on the main looper, so view
     * changes happen on the UI thread whatever thread calls this.
     */
    public void setScanResult(ScoreResult scoreResult, boolean z) {
        if (scoreResult == null) {
            Log.e("DashBoard.CategoryView", "scanResult null");
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> applyScanResult(scoreResult, z));
    }

    public final DashBoardAdditionalItemView getAdditionalView(int i) {
        return (DashBoardAdditionalItemView) this.additionalViews.get(i);
    }

    /**
     * Reads the card for a category type straight from the view model; it may be null, and every
     * caller here checks for that.
     */
    public final DashboardCategory getViewData(int i) {
        return this.viewModel.getCard(i);
    }

    public final CategoryItemView getCategoryView(int i) {
        return (CategoryItemView) this.categoryViews.get(i);
    }

    public final DashBoardAdditionalItemView getPerformanceView(int i) {
        return (DashBoardAdditionalItemView) this.performanceViews.get(i);
    }

    /**
     * Registers the rows for keys 9, 10 and 11. All three are stored even when hidden, so
     * updateCategory can still reach them. The key 11 row gets a click listener only when its card
     * exists and is visible, and it is hidden when its card exists but is not visible.
     */
    public final void addAdditionalItems() {
        DashBoardAdditionalItemView dashBoardAdditionalItemView = (DashBoardAdditionalItemView) this.rootView.findViewById(R.id.category_sw_update);
        TextView textView = (TextView) dashBoardAdditionalItemView.findViewById(R.id.title_text);
        textView.setText(R.string.title_swupdate);
        // Only the key 9 row has its divider line hidden at setup.
        dashBoardAdditionalItemView.findViewById(R.id.divider_line).setVisibility(8);
        dashBoardAdditionalItemView.setOnClickListener(this);
        this.additionalViews.put(9, dashBoardAdditionalItemView);
        DashBoardAdditionalItemView dashBoardAdditionalItemView2 = (DashBoardAdditionalItemView) this.rootView.findViewById(R.id.category_diagnostics);
        TextView textView2 = (TextView) dashBoardAdditionalItemView2.findViewById(R.id.title_text);
        textView2.setText(R.string.title_diagnostics);
        dashBoardAdditionalItemView2.setOnClickListener(this);
        this.additionalViews.put(10, dashBoardAdditionalItemView2);
        DashBoardAdditionalItemView dashBoardAdditionalItemView3 = (DashBoardAdditionalItemView) this.rootView.findViewById(R.id.category_repair_mode);
        TextView textView3 = (TextView) dashBoardAdditionalItemView3.findViewById(R.id.title_text);
        textView3.setText(R.string.title_repair_mode);
        DashboardCategory viewData = getViewData(11);
        if (viewData != null) {
            if (viewData.isVisible()) {
                dashBoardAdditionalItemView3.setOnClickListener(this);
            } else {
                dashBoardAdditionalItemView3.setVisibility(8);
            }
        }
        this.additionalViews.put(11, dashBoardAdditionalItemView3);
    }

    /**
     * Creates the view maps and registers every row. It must run after setRootView, since each
     * setup step looks up views in rootView, and before any category update is expected to reach
     * the screen.
     */
    public void initViews() {
        this.categoryViews = new SparseArray();
        this.additionalViews = new SparseArray();
        this.performanceViews = new SparseArray();
        setupBatteryCategory();
        setupStorageCategory();
        setupMemoryCategory();
        setupSecurityCategory();
        setupPerformanceCategory();
        addAdditionalItems();
    }

    public final void setupBatteryCategory() {
        CategoryItemView categoryItemView = (CategoryItemView) this.rootView.findViewById(R.id.category_battery);
        DashboardCategory viewData = getViewData(1);
        if (viewData != null) {
            // Without a card the row gets no click handler, but it is still registered for
            // updates.
            categoryItemView.findViewById(R.id.category_container).setOnClickListener(view -> openBatteryDetail(viewData, view));
        }
        this.categoryViews.put(1, categoryItemView);
    }

    public final void setupMemoryCategory() {
        CategoryItemView categoryItemView = (CategoryItemView) this.rootView.findViewById(R.id.category_memory);
        DashboardCategory viewData = getViewData(3);
        if (viewData != null) {
            categoryItemView.findViewById(R.id.category_container).setOnClickListener(view -> openMemoryDetail(viewData, view));
        }
        this.categoryViews.put(3, categoryItemView);
    }

    /**
     * The key 13 row toggles through onEnhancedProcessingClick only when its card exists; the key
     * 12 row always goes through onClick.
     */
    public final void setupPerformanceCategory() {
        DashBoardAdditionalItemView dashBoardAdditionalItemView = (DashBoardAdditionalItemView) this.rootView.findViewById(R.id.category_performance_profile);
        DashboardCategory viewData = getViewData(13);
        if (viewData != null) {
            dashBoardAdditionalItemView.setOnClickListener(view -> onEnhancedProcessingClick(viewData, dashBoardAdditionalItemView, view));
        }
        this.performanceViews.put(13, dashBoardAdditionalItemView);
        DashBoardAdditionalItemView dashBoardAdditionalItemView2 = (DashBoardAdditionalItemView) this.rootView.findViewById(R.id.category_auto_care);
        dashBoardAdditionalItemView2.setOnClickListener(this);
        this.performanceViews.put(12, dashBoardAdditionalItemView2);
    }

    @Override
    public void onClick(View view) {
        int i;
        if (view != null) {
            // Maps the clicked view's id to its category type; any other id gives -1, and the
            // click is ignored.
            switch (view.getId()) {
                case R.id.category_auto_care:
                    i = 12;
                    break;
                case R.id.category_diagnostics:
                    i = 10;
                    break;
                case R.id.category_repair_mode:
                    i = 11;
                    break;
                case R.id.category_storage:
                    i = 2;
                    break;
                case R.id.category_sw_update:
                    i = 9;
                    break;
                default:
                    i = -1;
                    break;
            }
            if (i != -1) {
                DashboardCategory viewData = getViewData(i);
                if (viewData != null) {
                    Intent createIntent = viewData.createIntent();
                    // A null intent means nothing can be opened; the card's disabled reason is
                    // shown as a short toast if it has one.
                    if (createIntent == null) {
                        Log.w("DashBoard.CategoryView", String.format("Empty liveData (Type:%d)", new Object[]{Integer.valueOf(i)}));
                        String disabledReason = viewData.getDisabledReason(this.context);
                        if (disabledReason != null) {
                            Toast.makeText(this.context, disabledReason, 0).show();
                            return;
                        }
                        return;
                    } else if (!viewData.shouldShowSettings() || !viewData.shouldHandleIntent(createIntent)) {
                        launchIntent(createIntent);
                    }
                }
            }
        }
    }

    public final void setupSecurityCategory() {
        CategoryItemView categoryItemView = (CategoryItemView) this.rootView.findViewById(R.id.category_security);
        DashboardCategory viewData = getViewData(4);
        if (viewData != null) {
            // A card that is not visible hides the row; a missing card leaves it visible with no
            // click handler.
            if (viewData.isVisible()) {
                categoryItemView.findViewById(R.id.category_container).setOnClickListener(view -> openSecurityDetail(viewData, view));
            } else {
                categoryItemView.setVisibility(8);
            }
        }
        this.categoryViews.put(4, categoryItemView);
    }

    public final void setupStorageCategory() {
        CategoryItemView categoryItemView = (CategoryItemView) this.rootView.findViewById(R.id.category_storage);
        // Storage listens on the whole row rather than its category_container child, so onClick
        // receives the category_storage id.
        categoryItemView.setOnClickListener(this);
        this.categoryViews.put(2, categoryItemView);
    }

    public final void handleCategoryUpdate(DashBoardItemInfo dashBoardItemInfo) {
        updateCategory(dashBoardItemInfo);
    }

    public void setRootView(View view) {
        this.rootView = view;
    }

    /**
     * Sets the scan state on every registered category row in key order; the first flag is false
     * while a scan is running.
     */
    public void updateCategoryViews(boolean z, boolean z2) {
        for (int i = 0; i < this.categoryViews.size(); i++) {
            CategoryItemView categoryView = getCategoryView(this.categoryViews.keyAt(i));
            if (categoryView != null) {
                categoryView.setScanState(z, z2);
            }
        }
    }
}
