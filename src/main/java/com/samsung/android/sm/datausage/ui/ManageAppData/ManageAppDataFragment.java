/*
 * Lists apps with their network permissions for one subscription and lets the user change them in
 * a popup. onAttach picks the subscription and registers a content observer. onViewCreated starts
 * an async load, and onLoadFinished turns the results into AppNetInfoItem rows, sorts them, and
 * installs a fresh adapter. Search results from the base search fragment replace only the
 * adapter's rows, while items keeps the full sorted list.
 */
package com.samsung.android.sm.datausage.ui.ManageAppData;

import android.app.Activity;
import android.content.Context;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.UserHandle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.datausage.plan.DataPlanManager;
import app.logging4.SaLogger;
import app.search.SearchResultCallback;
import app.util2.TelroTo;
import app.datausage4.AppDataFirewall;
import com.samsung.android.sm.common.search.SearchableItem;
import com.samsung.android.sm.common.search.ui.BaseSearchFragment;
import com.samsung.android.sm.common.view.RoundedCornerLinearLayout;
import com.samsung.android.sm.datausage.entity.AppNetInfoItem;
import com.samsung.android.sm.datausage.wrapper.AppNetInfo;
import com.samsung.android.sm.datausage.wrapper.LoadDatacallback;
import com.samsung.android.sm.datausage.wrapper.ManageAppDataManager;
import com.samsung.android.sm.datausage.wrapper.SmSubscriptionManager;
import com.samsung.android.sm_cn.R;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;
import android.telephony.SubscriptionManager;

public class ManageAppDataFragment extends BaseSearchFragment implements LoadDatacallback, AppDataAdapter.ItemClickListener, SearchResultCallback {
    public String screenId;
    public AppDataAdapter adapter;
    public FrameLayout emptyContainer;
    /**
     * Full sorted list from the last load; search results never replace it.
     */
    public ArrayList items = new ArrayList();
    public LinearLayoutManager layoutManager;
    public ManageAppDataManager dataManager;
    public NetworkPermissionPopup popupWindow;
    public RecyclerView recyclerView;
    public Context context;
    public View loadingView;
    /**
     * Subscription whose data is loaded; -1 means none was chosen yet.
     */
    public int subId = -1;
    /**
     * Static and shared by every instance, and handed to the data manager on each attach.
     */
    public static ArrayList allowList;
    /**
     * First visible row saved before an observer-triggered reload, so refreshList can scroll back
     * to it; -1 means no restore.
     */
    public int scrollPosition = -1;
    /**
     * Orders rows in four groups: mobile-data-only apps first, then apps with data blocked but
     * WLAN allowed, then apps with both blocked, then the rest. Within a group, rows are ordered
     * by locale-aware collation of the app name.
     */
    public final Comparator comparator = (leftItem, rightItem) -> {
        AppNetInfoItem left = (AppNetInfoItem) leftItem;
        AppNetInfoItem right = (AppNetInfoItem) rightItem;
        if (left.mobileDataOnly ^ right.mobileDataOnly) {
            return left.mobileDataOnly ? -1 : 1;
        }

        boolean leftWifiMobileAllow = (!left.dataAllowed && left.wlanAllowed);
        boolean rightWifiMobileAllow = (!right.dataAllowed && right.wlanAllowed);
        if (leftWifiMobileAllow ^ rightWifiMobileAllow) {
            return leftWifiMobileAllow ? -1 : 1;
        }

        boolean leftBlock = (!left.dataAllowed && !left.wlanAllowed);
        boolean rightBlock = (!right.dataAllowed && !right.wlanAllowed);
        if (leftBlock ^ rightBlock) {
            return leftBlock ? -1 : 1;
        }
        return Collator.getInstance().compare(left.appName, right.appName);
    };

    static {
        allowList = new ArrayList();
        allowList.add("com.android.contacts");
        allowList.add("com.android.stk");
        allowList.add("com.android.stk2");
        allowList.add("com.samsung.android.fast");
        allowList.add("com.android.systemui");
        allowList.add("com.samsung.android.messaging");
        allowList.add("com.skt.prod.dialer");
        allowList.add("com.skt.skaf.OA00199800");
        allowList.add("com.sec.android.app.launcher");
        allowList.addAll(Arrays.stream(AppDataFirewall.packageNames).collect(Collectors.toList()));
    }

    /**
     * Redraws only the row at that position, so a permission change made in the popup shows
     * without rebuilding the list.
     */
    private void scrollAdapterToPosition(int position) {
        RecyclerView.Adapter appDataAdapter = this.adapter;
        if (appDataAdapter != null) {
            appDataAdapter.notifyItemChanged(position);
        }
    }

    public final void dismissPopup() {
        PopupWindow popupWindow = this.popupWindow;
        if (popupWindow != null && popupWindow.isShowing()) {
            this.popupWindow.dismiss();
        }
    }

    public final void hideLoading() {
        View view = this.loadingView;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public final View createContentView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_manage_app_data, container, false);
        ((RoundedCornerLinearLayout) view.findViewById(R.id.list_view_container)).setRoundedCorners(15);
        this.emptyContainer = (FrameLayout) view.findViewById(R.id.empty_container);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.data_listview);
        this.loadingView = view.findViewById(R.id.loadingContainer);
        this.loadingView.setVisibility(View.VISIBLE);
        this.layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        this.recyclerView.setDescendantFocusability(RecyclerView.FOCUS_AFTER_DESCENDANTS);
        this.recyclerView.setLayoutManager(this.layoutManager);
        return view;
    }

    /**
     * The load uses the data plan's check time for the current subscription; results come back
     * through onLoadFinished.
     */
    public final void loadData() {
        DataPlanManager manager = DataPlanManager.getInstance(this.context);
        this.dataManager.loadDataAsync(this, this.subId, manager.getCheckTime(this.subId));
    }

    /**
     * A new adapter is built on each refresh, so setHasStableIds can be called before the adapter
     * is attached, which RecyclerView requires. setItems also hands the same sorted list to the
     * base search fragment.
     */
    public final void refreshList() {
        Collections.sort(items, comparator);
        this.adapter = new AppDataAdapter(this.context, this);
        this.adapter.setItems(items);
        setItems(items);
        this.adapter.setHasStableIds(true);
        this.recyclerView.setItemAnimator(null);
        this.recyclerView.setAdapter(this.adapter);
        // i3/k3/l3(true): vendor-fork RecyclerView seslSet*Enabled, no AOSP equivalent; dropped.
        int itemCount = items.size();
        updateEmptyState(itemCount);
        // Restores the scroll position saved by the content observer; a first load keeps the top.
        if (scrollPosition != -1) {
            layoutManager.scrollToPosition(scrollPosition);
        }
    }

    public final void showItemPopup(SearchableItem item, int position, View view) {
        if (item instanceof AppNetInfoItem) {
            // The popup gets the row's position so that, when it calls back, only that row is
            // redrawn.
            this.popupWindow = new NetworkPermissionPopup(this.context, (AppNetInfoItem) item, () -> scrollAdapterToPosition(position));
            this.popupWindow.showBelowView(view);
        }
    }

    /**
     * The data saver entry is shown only when a SIM card is present and search is not active.
     */
    public final void updateMenuVisibility(boolean isSearchMode) {
        Menu menu = this.menu;
        if (menu == null) {
            return;
        }
        if (TelroTo.hasSimCard(this.context) && !isSearchMode) {
            menu.findItem(R.id.menu_data_saver_setting).setVisible(true);
        } else {
            menu.findItem(R.id.menu_data_saver_setting).setVisible(false);
        }
    }

    /**
     * Exactly one of the list and the empty view is visible; zero items shows the empty view.
     */
    public final void updateEmptyState(int itemCount) {
        this.recyclerView.setVisibility(itemCount > 0 ? View.VISIBLE : View.GONE);
        this.emptyContainer.setVisibility(itemCount > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void deliverResults(List results) {
        Log.i("ManageAppDataFragment", "onSearchResult");
        if (this.adapter != null) {
            this.adapter.setItems(results);
        }
        updateEmptyState(results.size());
        this.recyclerView.scrollToPosition(0);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        this.screenId = getResources().getString(R.string.screenID_DataUsage_ManageAppData);
        this.dataManager = ManageAppDataManager.getInstance(context.getApplicationContext());
        this.dataManager.setAllowList(allowList);
        final Activity activity = getActivity();
        // A missing extra gives -1, which is then replaced by the default subscription.
        this.subId = activity.getIntent().getIntExtra("subId", SubscriptionManager.INVALID_SUBSCRIPTION_ID);
        if (this.subId == -1) {
            this.subId = SmSubscriptionManager.getInstance(this.context).getDefaultSubscriptionId(this.context);
        }
        this.dataManager.registerMDOAppUidObserver(this.context, new ContentObserver(new Handler(Looper.getMainLooper())) {
            private void reloadData() {
                ManageAppDataFragment.this.loadData();
            }

            @Override
            public void onChange(boolean selfChange) {
                // Returns immediately while the fragment is resumed, so the reload below runs only
                // in other lifecycle states.
                if (ManageAppDataFragment.this.isResumed()) {
                    return;
                }
                ManageAppDataFragment.this.scrollPosition = layoutManager.findFirstVisibleItemPosition();
                activity.runOnUiThread(() -> reloadData());
            }
        });
    }

    @Override
    public int getMenuResId() {
        return R.menu.menu_manage_app_data;
    }

    @Override
    public SearchResultCallback getSearchProvider() {
        return this::deliverResults;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        updateMenuVisibility(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        return createContentView(inflater, container);
    }

    @Override
    public void onDestroy() {
        // Removes the observer registered in onAttach so that it no longer triggers reloads after
        // the fragment is destroyed.
        this.dataManager.unRegisterMDOAppUidObserver(this.context);
        super.onDestroy();
    }

    @Override
    public void onItemClick(AppNetInfoItem item, int position, View view) {
        // Search is reset before the popup opens.
        resetSearch();
        showItemPopup(item, position, view);
    }

    @Override
    public void onLoadFinished(ArrayList list) {
        // A null list leaves items empty, so the empty view is shown.
        this.items.clear();
        if (list != null) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                AppNetInfo info = (AppNetInfo) it.next();
                // The secure folder package is kept only for user 0; copies under other users are
                // dropped.
                if (!"com.samsung.knox.securefolder".equals(info.pkgName) || UserHandle.getUserId(info.uid) == 0) {
                    this.items.add(new AppNetInfoItem(info));
                }
            }
        }
        refreshList();
        hideLoading();
        // Any open popup refers to an item from the replaced list, so it is closed.
        dismissPopup();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // For this id only a back event is logged; the base class still handles the selection.
        if (id == 16908332) {
            SaLogger.insertEventLog(this.screenId, getString(R.string.eventID_DataUsage_ManageAppData_Back));
        } else if (id == R.id.menu_data_saver_setting) {
            startActivity(TelroTo.createSubSettingsIntent(
                    "com.samsung.android.settings.datausage.trafficmanager.ui.DataSaverSummaryCHN",
                    getString(R.string.data_saver_title_chn)));
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading starts after the view exists, because onLoadFinished writes to recyclerView and
        // the empty view.
        loadData();
        setSearchFilter(this.screenId, getString(R.string.eventID_DataUsage_ManageAppData_Search));
        setTitle(R.string.restrcit_network);
    }

    @Override
    public void setMenuItemsVisible(boolean visible) {
        super.setMenuItemsVisible(visible);
        // The visible flag is passed straight in as the search-mode argument.
        updateMenuVisibility(visible);
    }
}
