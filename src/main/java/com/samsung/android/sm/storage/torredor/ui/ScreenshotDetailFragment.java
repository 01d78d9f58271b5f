/*
 * Shows the screenshots of one category in a grid and lets the user select and delete them.
 * onCreateView reads the category from the launching intent, gets the shared ScreenshotCleaner,
 * and builds the grid, adapter and custom toolbar. It then shows the loading view. onViewCreated
 * registers this fragment as the cleaner's listener and binds it. After that, each onUpdate
 * callback whose type matches the current category redraws the list through updateListState.
 * Selection changes from the adapter arrive in onItemSelected2, which drives the toolbar texts,
 * the select-all box and the delete menu. The spinner and the delete dialog start new work through
 * loadAsync and deleteGroupAsync, whose results come back through onUpdate.
 */
package com.samsung.android.sm.storage.torredor.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.ScreenshotDetailFragmentBinding;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.samsung.android.sm.common.data.PkgUid;
import com.samsung.android.sm.common.dialog.SimpleDialogFragment;
import com.samsung.android.sm.common.view.AbsUserFileFragment;
import com.samsung.android.sm.common.view.WrapGridLayoutManager;
import com.samsung.android.sm_cn.R;

import java.util.concurrent.CopyOnWriteArrayList;

import app.cleanup.ScreenshotCleaner;
import app.cleanup.ScreenshotListener;

import torredor.TorreDorCategoryAdapter;
import torredor.ItemSelectionListener;

import riskmodel.RiskItem;

import app.util5.AppUtils;
import app.util5.FileSizeFormatter;

import app.category.item.ProgressDialogHelper;

import app.context.AppContextHolder;

import app.logging4.SaLogger;

public class ScreenshotDetailFragment extends AbsUserFileFragment implements
        ScreenshotListener,
        ItemSelectionListener,
        SimpleDialogFragment.DialogActionListener,
        AdapterView.OnItemSelectedListener {

    private static final String TAG = "Dc.ScreenshotDetailFragment";
    /**
     * The same literal key is read from the launching intent and used for saved state, and the
     * preview fragment puts it as an intent extra.
     */
    private static final String KEY_SELECT_CATEGORY = "key_selected_category";
    public ScreenshotCleaner manager;
    public TorreDorCategoryAdapter adapter;
    public ScreenshotDetailFragmentBinding binding;
    public Toolbar toolbar;
    public CollapsingToolbarLayout collapsingToolbar;
    public CheckBox selectAllCheckBox;
    public View selectAllLayout;
    public TextView selectCountText;
    public TextView selectSizeText;
    /**
     * Starts at 7, becomes 10 when the spinner is at position 1, and is compared against the type
     * of every onUpdate callback.
     */
    public int category = 7;
    public WrapGridLayoutManager gridLayoutManager;
    /**
     * Set from isChatSupported; it decides whether the category spinner is shown at all.
     */
    public boolean hasSimilarTab;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = ScreenshotDetailFragmentBinding.inflate(inflater, container, false);
        binding.screenshotList.setNestedScrollingEnabled(true);
        // vendor-only RecyclerView call (k3) dropped

        Intent intent = getActivity().getIntent();
        if (intent != null) {
            // Falls back to 7 when the extra is absent.
            category = intent.getIntExtra(KEY_SELECT_CATEGORY, 7);
        }

        manager = ScreenshotCleaner.getInstance(AppContextHolder.getAppContext());
        hasSimilarTab = manager.isChatSupported();
        // The layout manager must exist before setupSpanSizeLookup runs, because that method
        // dereferences it straight away.
        gridLayoutManager = new WrapGridLayoutManager(getActivity(), AppUtils.getGridColumnCount(getActivity()));
        binding.screenshotList.setLayoutManager(gridLayoutManager);
        adapter = new TorreDorCategoryAdapter(getActivity(), binding.screenshotList);
        binding.screenshotList.setAdapter(adapter);
        setupSpanSizeLookup();
        setupItemDecoration();
        adapter.setListener(this);
        // setupToolbar creates the select-all box and the count and size texts, which
        // onItemSelected2 and updateListState dereference, so it has to run before any update
        // arrives.
        setupToolbar();

        // The screen starts in the loading state, and the loading view is hidden only in onUpdate.
        binding.loadingContainer.setVisibility(View.VISIBLE);
        binding.scrollContainer.setVisibility(View.GONE);
        binding.screenshotList.setVisibility(View.GONE);

        if (hasSimilarTab) {
            ArrayAdapter<CharSequence> spinnerAdapter = ArrayAdapter.createFromResource(
                    getActivity(),
                    R.array.screenshot_spinner,
                    android.R.layout.simple_spinner_item
            );
            spinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
            binding.spinnerInclude.spinner.setAdapter(spinnerAdapter);
            binding.spinnerInclude.spinner.setOnItemSelectedListener(this);
            binding.spinnerInclude.spinnerContainer.setOnClickListener(this::openCategorySpinner);

            // Any category other than 7 maps to position 1. When the spinner reports this
            // position, onItemSelected derives 7 or 10 again, so for those two values no reload is
            // started.
            if (category == 7) {
                binding.spinnerInclude.spinner.setSelection(0);
            } else {
                binding.spinnerInclude.spinner.setSelection(1);
            }
        } else {
            // Without chat support the spinner stays hidden, and the category keeps whatever value
            // the intent gave.
            binding.spinnerInclude.spinnerContainer.setVisibility(View.GONE);
        }
        return binding.getRoot();
    }

    private void openCategorySpinner(View view) {
        binding.spinnerInclude.spinner.performClick();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(KEY_SELECT_CATEGORY, category);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState != null) {
            // This runs after onCreateView, so a saved category overrides the intent extra read
            // there.
            category = savedInstanceState.getInt(KEY_SELECT_CATEGORY, 7);
        }
        // The listener is added before bindAidl. onUpdate is the only place the loading view is
        // hidden, so without this registration the screen would stay on the loading view.
        manager.addListener(this);
        manager.bindAidl();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        manager.removeListener(this);
        manager.resetFlagsAsync();
    }

    @Override
    public int getSelectedCount() {
        return adapter.getSelectedCount();
    }

    @Override
    public void prepareContentView() {
    }

    @Override
    public void onItemDismissed(int type, PkgUid pkgUid) {
    }

    @Override
    public void onDeleteConfirmed(int type, PkgUid pkgUid) {
        // The progress dialog shown here is dismissed at the start of the next onUpdate, whatever
        // its type.
        ProgressDialogHelper.showProgress(getContext(), getResources().getString(R.string.deleting));
        // Only the group of the current category is deleted.
        manager.deleteGroupAsync(category);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Spinner position 1 filters chat screenshots (category 10), otherwise all screenshots (category 7)
        int newCategory = 7;
        if (position == 1) {
            SaLogger.insertEventLog(getString(R.string.screenID_StorageMain), getString(R.string.event_chat_screenshots_filter));
            newCategory = 10;
        }
        // A reload starts only on a real change. For example, the spinner reporting position 0
        // while the category is already 7 does nothing.
        if (newCategory != category) {
            category = newCategory;
            showLoadingState();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public SimpleDialogFragment.DialogActionListener getDialogListener() {
        return this;
    }

    @Override
    public void onUpdate(int type, long size, int count) {
        // The dialog is dismissed before the activity check, so it closes even while the activity
        // is finishing.
        ProgressDialogHelper.dismissProgress();
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // The loading view is hidden for updates of any type. The list is rebuilt only for the
        // shown category, so an update of type 10 while 7 is shown only hides the loading view.
        binding.loadingContainer.setVisibility(View.GONE);
        if (category == type) {
            updateListState();
        }
    }

    @Override
    public int getItemType() {
        return 14;
    }

    @Override
    public void onItemSelected2(int itemCount, long size) {
        // The delete menu is enabled while at least one item is selected.
        setDeleteMenuEnabled(itemCount > 0);
        if (itemCount > 0) {
            selectCountText.setText(getResources().getQuantityString(R.plurals.count_selected_title, itemCount, itemCount));
            selectSizeText.setVisibility(View.VISIBLE);
            selectSizeText.setText(getString(R.string.select_size, FileSizeFormatter.formatFileSize(getContext(), size)));
            collapsingToolbar.setTitle(String.format(getResources().getQuantityString(R.plurals.count_selected_title, itemCount, itemCount)));
            // vendor-only collapsing toolbar subtitle setter (y) dropped
            // Select-all is checked only when every item in the category is selected. The same
            // comparison picks the delete menu title.
            selectAllCheckBox.setChecked(itemCount == manager.getCount(category));
            // For example, with getCount returning 5 and five items selected, the box is checked
            // and the menu title is updated with true. With four items selected, both get false.
            updateDeleteMenuTitle(itemCount == manager.getCount(category));
        } else {
            updateDeleteMenuTitle(false);
            selectAllCheckBox.setChecked(false);
            selectCountText.setText(R.string.select_items);
            selectSizeText.setVisibility(View.INVISIBLE);
            collapsingToolbar.setTitle(getString(R.string.select_items));
            // vendor-only collapsing toolbar subtitle setter (y) dropped
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (gridLayoutManager != null) {
            // The span count is recomputed for the new configuration. The span lookup reads the
            // column count on each call, so header rows keep spanning the full width.
            gridLayoutManager.setSpanCount(AppUtils.getGridColumnCount(getActivity()));
            gridLayoutManager.requestLayout();
        }
    }

    public final void setupSpanSizeLookup() {
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Header rows span the whole grid width
                if (adapter.getItemViewType(position) == 1) {
                    // With 4 columns, a header takes all 4 spans and each image takes 1.
                    return AppUtils.getGridColumnCount(getActivity());
                }
                return 1;
            }
        });
    }

    public final void setupItemDecoration() {
        binding.screenshotList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Offsets are set per child from its adapter position, so headers and images are
                // spaced differently.
                int index = parent.getChildAdapterPosition(view);
                if (adapter.getItemViewType(index) == 1) {
                    outRect.bottom = 0;
                    if (index != 0) {
                        // Every image adds a bottom offset of twice the margin. A header below an
                        // image row cancels that offset with an equal negative top offset. With a
                        // margin of 4 px, images get bottom 8 and later headers get top -8. The
                        // first header has nothing above it, so its top stays 0.
                        outRect.top = 0 - getResources().getDimensionPixelOffset(R.dimen.photo_clean_grid_image_margin) * 2;
                    } else {
                        outRect.top = 0;
                    }
                } else {
                    outRect.top = 0;
                    outRect.bottom = getResources().getDimensionPixelOffset(R.dimen.photo_clean_grid_image_margin) * 2;
                }
            }
        });
    }

    public final void setupToolbar() {
        // The toolbar comes from the host activity. The cast requires that activity to be an
        // AppCompatActivity whose layout holds R.id.toolbar.
        toolbar = getActivity().findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        toolbar.setContentInsetsRelative(0, 0);
        toolbar.getChildAt(0).setVisibility(View.GONE);
        collapsingToolbar = getActivity().findViewById(R.id.collapsing_toolbar);

        View customActionBar = LayoutInflater.from(getContext()).inflate(R.layout.photo_clean_custom_action_bar, null);
        selectAllCheckBox = customActionBar.findViewById(R.id.cbSelectAll);
        selectAllLayout = customActionBar.findViewById(R.id.selectAllLayout);
        selectAllLayout.setVisibility(View.VISIBLE);
        selectCountText = customActionBar.findViewById(R.id.tvSelectCount);
        selectCountText.setText(R.string.select_items);
        selectCountText.setVisibility(View.VISIBLE);
        selectSizeText = customActionBar.findViewById(R.id.tvSelectSize);

        if (customActionBar.getParent() instanceof Toolbar) {
            ((Toolbar) customActionBar.getParent()).setContentInsetsAbsolute(0, 0);
        }
        // The custom bar is added as a child of the activity toolbar, so the select-all box and
        // the count and size texts sit in the action bar.
        toolbar.addView(customActionBar);

        selectAllCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "checked " + selectAllCheckBox.isChecked());
                // The click has already toggled the box, so its new state is passed to the
                // adapter: checked selects every item, unchecked clears the selection.
                adapter.selectAll(selectAllCheckBox.isChecked());
            }
        });
    }

    /**
     * The list is hidden until loadAsync finishes and onUpdate calls updateListState for this
     * category.
     */
    public final void showLoadingState() {
        binding.loadingContainer.setVisibility(View.VISIBLE);
        binding.screenshotList.setVisibility(View.GONE);
        manager.loadAsync(category);
    }

    public final void updateListState() {
        CopyOnWriteArrayList<RiskItem> list = manager.getList(category);
        int listSize = list.size();
        Log.i(TAG, "result list size " + listSize);
        // An empty result shows the scroll container instead of the grid, hides the bottom
        // navigation, and disables and unchecks select-all.
        if (listSize == 0) {
            binding.scrollContainer.setVisibility(View.VISIBLE);
            binding.screenshotList.setVisibility(View.GONE);
            setBottomNavVisible(false);
            selectAllLayout.setEnabled(false);
            selectAllCheckBox.setChecked(false);
            selectAllCheckBox.setEnabled(false);
        } else {
            selectAllCheckBox.setEnabled(true);
            // The spinner container is revealed here only with chat support, and it is not hidden
            // again when a later list is empty.
            if (hasSimilarTab) {
                binding.spinnerInclude.spinnerContainer.setVisibility(View.VISIBLE);
            }
            selectAllLayout.setEnabled(true);
            setBottomNavVisible(true);
            binding.scrollContainer.setVisibility(View.GONE);
            binding.screenshotList.setVisibility(View.VISIBLE);
        }
        if (adapter != null) {
            // setData runs for empty lists too. onItemSelected2 is then replayed with the
            // adapter's current selection, so the toolbar matches the new data.
            adapter.setData(category, list);
            onItemSelected2(adapter.getSelectedCount(), adapter.getSelectedSize());
        }
    }
}
