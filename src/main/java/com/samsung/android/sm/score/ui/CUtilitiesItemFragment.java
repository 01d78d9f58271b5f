/*
 * Shows the utility cards in a grid, with the card list built by the activity-scoped
 * RestrictionViewModel. onCreateView builds the RecyclerView, using two columns on phones with
 * headers spanning both and one column on tablets, and then starts the view model with this
 * fragment as its ViewCallback. onViewCreated fills the adapter and schedules a search, so an
 * intent extra can scroll to and highlight a diagnostics or repair mode card. The view model's
 * callbacks run on the UI thread and either replace one card in the shared items list or rebuild
 * the list.
 */
package com.samsung.android.sm.score.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dashboard.UtilitiesAdapter;
import app.care.report.DashBoardItemInfo;
import app.dashboard.DashboardCategory;
import dashboard2.RestrictionViewModel;
import dashboard2.ViewCallback;
import app.util5.DeviceInfoUtils;
import app.util5.SettingSearchUtils;

import com.samsung.android.sm.common.view.RoundedCornerRecyclerView;
import com.samsung.android.sm_cn.R;

import java.util.List;

/**
 * Implements ViewCallback so that the view model can push card changes and full rebuilds here.
 */
public class CUtilitiesItemFragment extends Fragment implements ViewCallback {
    private static final String TAG = "CDashBoard.CUtilitiesItemFragment";
    private Context context;

    private RoundedCornerRecyclerView itemList;
    private View rootView;
    private UtilitiesAdapter itemAdapter;
     private RestrictionViewModel viewModel;
    /**
     * Null until onViewCreated; onRefresh replaces it as a whole and applyIconUpdate changes it
     * one element at a time.
     */
    private List<DashBoardItemInfo> items;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public CUtilitiesItemFragment() {
    }

    public static CUtilitiesItemFragment newInstance() {
        return new CUtilitiesItemFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getActivity();
        // Obtained from the activity, so the instance outlives this fragment's view.
        viewModel =  new ViewModelProvider(getActivity()).get(RestrictionViewModel.class);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        initView(container);

        // Started after initView, so itemAdapter already exists when callbacks arrive.
        viewModel.start(this, this);
        return rootView;
    }

    private GridLayoutManager gridLayoutManager;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The adapter was created with items still null, so the whole list is reported as inserted
        // from position 0.
        items = viewModel.buildItems();
        itemAdapter.setItems(items);
        itemAdapter.notifyItemRangeInserted(0, items.size());

        scrollToSearchedItem();
    }

    private void scrollToSearchedItem() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        Intent intent = activity.getIntent();
        if (intent == null) {
            return;
        }

        if (itemList == null) {
            return;
        }

        // The search runs on the list's message queue after 500 ms, and it returns quietly when no
        // known extra is set.
        itemList.postDelayed(() -> searchItemByIntent(intent), 500);
    }

    @SuppressLint("NotifyDataSetChanged")
    private void initView(ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        Log.i(TAG, "initView");
        rootView = layoutInflater.inflate(R.layout.utilities_item_fragment_new, parent, false);
        itemList = rootView.findViewById(R.id.utilities_item_list);

        // g3(true) is a vendor-only RecyclerView call; dropped.
        itemList.setNestedScrollingEnabled(!DeviceInfoUtils.isTabletDevice());
        // items is still null here; onViewCreated supplies the list.
        itemAdapter = new UtilitiesAdapter(items, getActivity());

        // Phones get two columns and tablets one.
        gridLayoutManager = new GridLayoutManager(context, !DeviceInfoUtils.isTabletDevice() ? 2 : 1);
        itemList.setAdapter(itemAdapter);
        itemList.setLayoutManager(gridLayoutManager);
        itemList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int index = parent.getChildAdapterPosition(view);
                GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) view.getLayoutParams();
                int column = layoutParams.getSpanIndex();

                // 1000 is the header view type
                if (itemAdapter.getItemViewType(index) == 1000) {
                    outRect.bottom = getResources()
                            .getDimensionPixelOffset(R.dimen.c_dashboard_spacing_between_header_and_card);
                } else {
                    outRect.bottom = getResources()
                            .getDimensionPixelOffset(R.dimen.c_dashboard_spacing_between_card);
                }

                // In two columns, the odd column gets half the margin on its left and the even
                // column half on its right. Example: a 16 px margin gives 8 px on each side of the
                // gap, 16 px in total.
                if(gridLayoutManager.getSpanCount() > 1) {
                    if (column % 2 == 1) {
                        outRect.left = getResources()
                                .getDimensionPixelOffset(R.dimen.sb_detail_card_item_margin_horizontal) / 2;
                    } else {
                        outRect.right = getResources()
                                .getDimensionPixelOffset(R.dimen.sb_detail_card_item_margin_horizontal) / 2;
                    }
                }
            }
        });

        // Header rows (view type 1000) take both columns on phones; with one column on tablets no
        // lookup is needed.
        if (!DeviceInfoUtils.isTabletDevice()) {
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (itemAdapter.getItemViewType(position) == 1000) {
                        return 2;
                    } else {
                        return 1;
                    }
                }
            });
        }
    }

    private void highlightItem(int index) {
        // Returns without highlighting when the row is not laid out.
        View view = gridLayoutManager.findViewByPosition(index);
        if (view == null) {
            return;
        }
        View container = view.findViewById(R.id.item_container);
        Bundle markedBundle = new Bundle();
        markedBundle = SettingSearchUtils.markAsSearchedView(markedBundle);
        SettingSearchUtils.highlightIfSearched(container, markedBundle);
    }

    private void searchItemByIntent(Intent intent) {
        boolean found = false;
        int type = -1;

        // Item type codes of the diagnostics and repair mode entries
        if (intent.getBooleanExtra("title_diagnostics", false)) {
            type = 9;
        } else if (intent.getBooleanExtra("title_repair_mode", false)) {
            type = 10;
        }

        if (type == -1) {
            return;
        }

        if (items == null || items.isEmpty()) {
            return;
        }

        Log.i(TAG, "search item type " + type);

        // The loop variable is declared outside so the matching index is still known after break.
        int i = 0;
        for (; i < items.size(); i++) {
            DashBoardItemInfo item = items.get(i);

            Log.i(TAG, "getItemType " + item.getType() + "i = " + i);

            if (item.getType() == type) {
                found = true;
                break;
            }
        }

        if (!found) {
            return;
        }

        // The highlight is posted to run after the scroll, because findViewByPosition finds only
        // rows that are laid out.
        itemList.scrollToPosition(i);
        final int index = i;
        itemList.post(() -> highlightItem(index));
    }

    /**
     * Only the first card whose code matches the update's item is replaced. A null update or a null
     * item changes nothing. An unknown code is a card whose first value came after the list was
     * built (values are posted): the list is built again.
     */
    private void applyIconUpdate(DashboardCategory liveData) {
        if (liveData == null) {
            return;
        }
        Log.i(TAG, "onIconLiveDataChanged"  + liveData);

        DashBoardItemInfo scanItem = liveData.getValue();

        if (scanItem == null) {
            return;
        }
        int code = scanItem.getType();

        for (int i=0; i<items.size(); i++ ) {
            DashBoardItemInfo item = items.get(i);
            if (item.getType() == code) {
                // The same list object is handed back and only row i is redrawn.
                items.set(i, scanItem);
                itemAdapter.setItems(items);
                itemAdapter.notifyItemChanged(i);
                return;
            }
        }
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // The card set was rebuilt (user restrictions changed): take the new list.
        if (getActivity() != null && itemAdapter != null) {
            // Does nothing before initView has created the adapter or once the fragment is
            // detached.
            getActivity().runOnUiThread(() -> {
                items = viewModel.buildItems();
                itemAdapter.setItems(items);
            });
        }
    }

    @Override
    public void onCardUpdated(DashboardCategory liveData) {
        // Updates are dropped while detached or finishing; the rest run on the UI thread, so items
        // is changed from one thread.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        getActivity().runOnUiThread(() -> applyIconUpdate(liveData));
    }

}
