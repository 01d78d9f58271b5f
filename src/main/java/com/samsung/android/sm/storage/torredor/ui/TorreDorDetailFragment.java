/*
 * Shows one category of photos as a selectable grid, with a custom toolbar that holds a select-all
 * box and the selected count and size. In onCreate it reads the photo_data_flag extra and starts
 * the view model's load, passing finishActivity as the callback. The view then observes the items
 * for that flag, and each change is applied on the UI thread to the empty state, the adapter data,
 * the header and the delete menu. Adapter selection events and the select-all box both feed
 * updateSelectionHeader and setDeleteMenuEnabled. Deleting logs events, then runs a
 * StorageDeleteFileTask whose completion clears the header and closes the activity once nothing is
 * left.
 */
package com.samsung.android.sm.storage.torredor.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.qihoo.cleandroid.sdk.i.IPhotoSimilar;
import com.qihoo.cleandroid.sdk.pritania.entry.PhotoSimilarCategory;
import com.samsung.android.sm.common.data.PkgUid;
import com.samsung.android.sm.common.dialog.SimpleDialogFragment;
import com.samsung.android.sm.common.view.AbsUserFileFragment;
import com.samsung.android.sm.common.view.RoundedCornerRecyclerView;
import com.samsung.android.sm.common.view.WrapGridLayoutManager;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import java.util.Optional;

import app.util5.AppUtils;
import app.util5.FileSizeFormatter;
import app.logging2.ClickStreamLogger;
import app.logging4.SaLogger;
import app.category.item.DeleteListener;
import app.category.item.StorageDeleteFileTask;
import app.clean.TorreDorViewModel;
import torredor.TorreDorGroupItemAdapter;

/**
 * Acts as its own dialog listener and as the delete task's listener, so dialog actions and task
 * completion both come back into this fragment.
 */
public class TorreDorDetailFragment extends AbsUserFileFragment implements SimpleDialogFragment.DialogActionListener, DeleteListener {
    private static final String TAG = "Dc.TorreDorDetailFragment";
    public TextView emptyView;
    public RoundedCornerRecyclerView recyclerView;
    public GridLayoutManager mGroupGridLayoutManager;
    public TorreDorGroupItemAdapter adapter;
    public AppBarLayout appBarLayout;
    public Toolbar toolbar;
    public CollapsingToolbarLayout mCollapsingToolbarLayout;
    public TorreDorViewModel viewModel;
    /**
     * Stays -1 when the intent lacks the extra. The value 7 switches deleteFiles to
     * screenshot-specific logging.
     */
    public int photoDataFlag;
    public CheckBox selectAllCheckBox;
    public TextView selectCountText;
    public Context context;
    public TextView selectAllText;
    public Resources resources;
    public String screenId;
    public TextView selectSizeText;
    /**
     * Derived once from photoDataFlag in onCreate and passed to the adapter with every new group
     * list.
     */
    public boolean similarPhoto;
    /**
     * Taken from viewModel.isLoading() when deletion starts. It decides whether onDeleteComplete
     * shows a failure toast or disables the menu and may close the screen.
     */
    public boolean deleteFailed;
    /**
     * Non-null only while a deletion started by onDeleteRequested has not been cleared by onPause.
     */
    public StorageDeleteFileTask deleteTask;

    @Override
    public SimpleDialogFragment.DialogActionListener getDialogListener() {
        return this;
    }

    @Override
    public int getItemType() {
        return 14;
    }

    @Override
    public int getSelectedCount() {
        // Returns 0 before onCreateView has created the adapter.
        return adapter != null ? adapter.getSelectedCount() : 0;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The layout manager is null until onCreateView runs. After that, the column count is
        // recomputed and a layout is requested so the grid fits the new configuration.
        if (mGroupGridLayoutManager != null) {
            mGroupGridLayoutManager.setSpanCount(AppUtils.getGridColumnCount(context));
            mGroupGridLayoutManager.requestLayout();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        SemLog.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        // With a retained instance, a configuration change keeps this object and skips
        // onCreate/onDestroy, so the view model, flag and delete task survive rotation.
        setRetainInstance(true);
        Intent intent = getActivity().getIntent();
        context = getActivity();
        resources = context.getResources();
        screenId = resources.getString(R.string.screenID_UnnecessaryImages);
        if (intent != null) {
            photoDataFlag = intent.getIntExtra("photo_data_flag", -1);
            SemLog.d(TAG, "Type = " + photoDataFlag);
        }
        viewModel = new ViewModelProvider(this).get(TorreDorViewModel.class);
        // Loading starts here only once per retained instance. The items are observed later, in
        // onViewCreated.
        viewModel.load(this::finishActivity);
        // This needs photoDataFlag, so it must follow the intent read above.
        similarPhoto = IPhotoSimilar.EnumPhotoSimilarType.isOneGroupMode(photoDataFlag);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SemLog.d(TAG, "onCreateView");
        super.onCreateView(inflater, container, savedInstanceState);
        // A retained fragment gets a new activity after recreation while onCreate does not run
        // again, so context and resources are refreshed here.
        context = getActivity();
        resources = context.getResources();

        View root = inflater.inflate(R.layout.photo_clean_view_fragment, container, false);

        // setupToolbar assigns toolbar before addCustomActionBar uses it, and addCustomActionBar
        // assigns selectAllCheckBox before the listeners below touch it.
        setupToolbar();
        addCustomActionBar(toolbar);

        emptyView = root.findViewById(R.id.empty);
        recyclerView = root.findViewById(R.id.group_recyclerview);
        // vendor-only RecyclerView call (k3) dropped
        mGroupGridLayoutManager = new WrapGridLayoutManager(getActivity(), AppUtils.getGridColumnCount(context));
        adapter = new TorreDorGroupItemAdapter(recyclerView, getActivity());
        // Stable ids must be set before the adapter is attached to the RecyclerView.
        adapter.setHasStableIds(true);
        recyclerView.setLayoutManager(mGroupGridLayoutManager);
        recyclerView.setAdapter(adapter);
        // vendor-only RecyclerView call (i3) dropped
        // Positions where adapter.o returns 1 get no bottom gap and a negative top of twice the
        // margin, except position 0. All other positions get a bottom gap of twice the margin.
        // With a 4 px margin, other rows get bottom 8 and these rows get top -8, so the two cancel
        // and the row starts flush with the row above.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                Log.i(TAG, "getItemOffsets " + position);
                if (adapter.getItemViewType(position) == 1) {
                    outRect.bottom = 0;
                    if (position != 0) {
                        outRect.top = 0 - getResources().getDimensionPixelOffset(R.dimen.photo_clean_grid_image_margin) * 2;
                    } else {
                        outRect.top = 0;
                    }
                } else {
                    outRect.top = 0;
                    outRect.bottom = getResources().getDimensionPixelOffset(R.dimen.photo_clean_grid_image_margin) * 2;
                }
                // This is called for each child every time offsets are measured, not only when
                // data changes.
                adapter.refreshHolder(position);
            }
        });
        // Items of view type 1 take a whole row and every other item takes one cell. With 4
        // columns, a type-1 item spans 4 and images sit 4 per row.
        mGroupGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.getItemViewType(position) == 1 ? AppUtils.getGridColumnCount(getActivity()) : 1;
            }
        });
        // Each adapter selection event refreshes the count and size header, mirrors the
        // all-selected state in the box, and retitles the delete menu.
        adapter.setSelectionListener((selected, isSelectAll) -> {
            Log.i(TAG, "selected " + selected + "isSelectAll: " + isSelectAll);
            updateSelectionHeader(selected);
            selectAllCheckBox.setChecked(isSelectAll);
            updateDeleteMenuTitle(adapter.isAllSelected());
        });

        recyclerView.setNestedScrollingEnabled(true);
        // vendor-only RecyclerView call (l3) dropped
        // By the time the click is handled the box has already toggled, so isChecked is the new
        // state applied to all items.
        selectAllCheckBox.setOnClickListener(view -> {
            if (adapter != null) {
                adapter.selectAllItems(selectAllCheckBox.isChecked());
            }
            // The delete menu is enabled only while at least one item is selected.
            updateActionStateFromAdapter();
        });
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Observing with the view lifecycle owner stops updates when the view is destroyed, while
        // the retained fragment and view model live on.
        viewModel.getItems(photoDataFlag).observe(getViewLifecycleOwner(), category -> this.onCategoryChanged((PhotoSimilarCategory) category));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // For a retained fragment this runs only on final removal, not on rotation.
        if (deleteTask != null) {
            deleteTask.cancel();
        }
        if (viewModel != null) {
            viewModel.stop();
        }
        if (adapter != null) {
            adapter.resetSelection();
        }
    }

    @Override
    public void onPause() {
        SemLog.d(TAG, "onPause");
        // Clearing the reference after cancelling means onDestroy does not cancel the same task
        // twice. Leaving the foreground abandons a deletion in progress.
        if (deleteTask != null) {
            deleteTask.cancel();
            deleteTask = null;
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        SemLog.d(TAG, "onResume");
        super.onResume();
        // This runs on every resume, including the first one right after onCreate started the
        // load.
        viewModel.reset();
    }

    @Override
    public void prepareContentView() {
    }

    @Override
    public void onItemSelectedCallback(int index, PkgUid pkgUid) {
    }

    @Override
    public void onCancelled() {
    }

    @Override
    public void deleteFiles() {
        SemLog.d(TAG, "onDelete");
        // A deletion requested while the view model is still loading is reported as failed when it
        // completes.
        deleteFailed = viewModel.isLoading();
        if (photoDataFlag == 7) {
            // Integer division by 1,000,000 gives decimal megabytes rounded down. For example,
            // 2,500,000 selected bytes log as 2.
            int totalSelectedMb = (int) (adapter.getSelectedSize() / 1000000L);
            ClickStreamLogger.logEventWithValue(getString(R.string.action_CleanImages_Screenshots), totalSelectedMb);
            SaLogger.insertEventLog(screenId, context.getString(R.string.eventID_UserDetail_CleanImages_Screenshots), totalSelectedMb);
        } else {
            ClickStreamLogger.logEventWithValue(getString(R.string.action_CleanImages), (int) (adapter.getSelectedSize() / 1000000L));
        }
    }

    @Override
    public void onDeleteRequested(int itemIndexs, PkgUid pkgUids) {
        try {
            // The logging is wrapped so that a failure there does not stop the delete task from
            // starting.
            int selectedCount = adapter != null ? adapter.getSelectedCount() : 0;
            SaLogger.insertEventLog(screenId, resources.getString(R.string.eventID_UserDetail_Delete), selectedCount);
        } catch (Exception e) {
            Log.e(TAG, "log big date cause excetption ", e);
        }
        // This fragment is the task's listener, so completion arrives in onDeleteComplete.
        deleteTask = new StorageDeleteFileTask(context, this, itemIndexs);
        deleteTask.execute();
    }

    @Override
    public void onDeleteComplete() {
        SemLog.d(TAG, "onDeleteCompleted");
        // Resets the header to the no-selection text and disables the delete menu, whatever the
        // outcome.
        updateSelectionHeader(0);
        if (selectAllCheckBox.isChecked()) {
            selectAllCheckBox.setChecked(false);
        }
        // On failure the toast is shown and the activity stays open.
        if (deleteFailed) {
            Toast.makeText(context, R.string.cache_delete_failed, Toast.LENGTH_LONG).show();
        } else {
            setDeleteMenuEnabled(false);
            // The activity closes only when the adapter has no items left after a successful
            // deletion.
            if (adapter.getItemCount() == 0) {
                Optional.ofNullable(getActivity()).ifPresent(Activity::finish);
            }
        }
    }

    public final void syncSelectAllCheckBox() {
        if (adapter != null) {
            // The box follows isAllSelectable rather than isAllSelected.
            selectAllCheckBox.setChecked(adapter.isAllSelectable());
        }
    }

    public final long getSelectedSize() {
        return adapter != null ? adapter.getSelectedSize() : 0;
    }

    public void addCustomActionBar(Toolbar toolbar) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent. The views found here stay dimmed at 0.4 until showEmptyState
        // or the toolbar offset changes them.
        View customActionBarLayout = inflater.inflate(R.layout.photo_clean_custom_action_bar, null);
        selectAllCheckBox = customActionBarLayout.findViewById(R.id.cbSelectAll);
        selectAllText = customActionBarLayout.findViewById(R.id.tvAll);
        selectAllText.setAlpha(0.4f);
        selectCountText = customActionBarLayout.findViewById(R.id.tvSelectCount);
        selectCountText.setText(R.string.select_items);
        selectCountText.setAlpha(0.4f);
        selectSizeText = customActionBarLayout.findViewById(R.id.tvSelectSize);
        if (customActionBarLayout.getParent() instanceof Toolbar) {
            ((Toolbar) customActionBarLayout.getParent()).setContentInsetsAbsolute(0, 0);
        }
        toolbar.addView(customActionBarLayout);
    }

    public void refresh() {
        viewModel.reset();
    }

    public final void finishActivity(boolean success) {
        Activity activity = getActivity();
        // The success flag is ignored. Nothing happens once the fragment is detached.
        if (activity == null) return;
        activity.finish();
    }

    public final void setSelectionTextAlpha(float alpha) {
        // Both views exist only after addCustomActionBar has run, and offset callbacks can arrive
        // before that.
        if ((selectCountText != null) && (selectSizeText != null)) {
            selectCountText.setAlpha(alpha);
            selectSizeText.setAlpha(alpha);
        }
    }

    private void onCategoryChanged(PhotoSimilarCategory category) {
        loadCategoryOnUiThread(category);
    }

    public final void updateCategory(PhotoSimilarCategory category) {
        // Data is set before the menu state and the header are recomputed, so both reflect the new
        // list.
        if (adapter != null)
            adapter.setData(category.mGroupList, similarPhoto);

        updateActionStateFromAdapter();
        refreshSelectedCount();
    }

    public final void setupToolbar() {
        appBarLayout = getActivity().findViewById(R.id.app_bar);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                // The bar's y position turns more negative as it collapses. With a scroll range of
                // 200 and y = -150, the ratio is -0.75.
                float i = appBarLayout.getY() / appBarLayout.getTotalScrollRange();

                // Below -0.5 the ratio's magnitude becomes the alpha, so -0.75 gives 0.75. At y =
                // -80 the ratio is -0.4, which falls to the last branch and hides the texts with
                // alpha 0.
                if (i < -0.5f) {
                    setSelectionTextAlpha(i * (-1f));
                } else if (false) { // vendor-only AppBarLayout state check (b) dropped
                    setSelectionTextAlpha(1f);
                } else {
                    setSelectionTextAlpha(0f);
                }
            }
        });

        mCollapsingToolbarLayout = getActivity().findViewById(R.id.collapsing_toolbar);
        if (null != mCollapsingToolbarLayout)
            mCollapsingToolbarLayout.setTitle(context.getString(R.string.select_items));
        toolbar = getActivity().findViewById(R.id.toolbar);

        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        toolbar.setContentInsetsRelative(0, 0);
        // This needs the toolbar to already have a child at index 0, otherwise getChildAt returns
        // null.
        toolbar.getChildAt(0).setVisibility(View.GONE);

        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        // The title and up arrow are turned off so that only the custom view added by
        // addCustomActionBar shows.
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setElevation(0.0f);
    }

    public final void updateActionStateFromAdapter() {
        if (adapter != null) {
            setDeleteMenuEnabled(adapter.getSelectedCount() > 0);
        }
    }

    public final void showEmptyState(boolean empty) {
        // An empty list also unchecks and disables select-all, so no stale all-selected state
        // remains.
        if (empty) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            selectAllCheckBox.setEnabled(false);
            selectAllCheckBox.setChecked(false);
            selectAllText.setAlpha(0.4f);
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            selectAllCheckBox.setEnabled(true);
            selectAllText.setAlpha(1.0f);
        }
    }

    public final void refreshSelectedCount() {
        int selectedCount = adapter != null ? adapter.getSelectedCount() : 0;
        Log.i(TAG, "after selectedCount " + selectedCount);
        updateSelectionHeader(selectedCount);
    }

    public final void updateSelectionHeader(int selectedCount) {
        // A non-zero count shows the plural count and formatted size in both the row and the
        // collapsing title. Zero falls back to the select-items prompt and hides the size. Every
        // call, not only select-all, logs "1" or "0" depending on whether anything is selected.
        if (selectedCount > 0) {
            long selectedSize = getSelectedSize();
            String sizeText = FileSizeFormatter.formatFileSize(context, selectedSize);
            selectCountText.setText(context.getResources().getQuantityString(R.plurals.count_selected_title, selectedCount, selectedCount));
            selectSizeText.setVisibility(View.VISIBLE);
            selectSizeText.setText(context.getString(R.string.select_size, sizeText));
            mCollapsingToolbarLayout.setTitle(String.format(context.getResources().getQuantityString(R.plurals.count_selected_title, selectedCount, selectedCount)));
            // vendor-only collapsing toolbar subtitle setter (y) dropped
            setDeleteMenuEnabled(true);
        } else {
            selectCountText.setText(R.string.select_items);
            selectSizeText.setVisibility(View.INVISIBLE);
            mCollapsingToolbarLayout.setTitle(context.getString(R.string.select_items));
            // vendor-only collapsing toolbar subtitle setter (y) dropped
            setDeleteMenuEnabled(false);
        }
        // event for select all
        SaLogger.insertEventLog(screenId, resources.getString(R.string.eventID_UserDetail_SelectAll), selectedCount > 0 ? "1" : "0");
    }

    public final void loadCategoryOnUiThread(final PhotoSimilarCategory category) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // runOnUiThread runs at once when already on the UI thread and posts
                    // otherwise. A category arriving while the fragment is detached is dropped.
                    // The order is empty state, data, box state, then menu.
                    showEmptyState(category.count == 0);
                    updateCategory(category);
                    syncSelectAllCheckBox();
                    updateActionStateFromAdapter();
                }
            });
        }
    }
}
