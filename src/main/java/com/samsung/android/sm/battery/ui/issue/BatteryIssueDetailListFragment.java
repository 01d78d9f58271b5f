/*
 * Shows the apps flagged for battery issues as a checkable list and starts a fix activity for the
 * checked ones. Data arrives from the view model's LiveData into showAppList, which fills the
 * adapter. The adapter's change callback then refreshes the selection title and the fix button.
 * The item list is written to the saved state and read back in onCreate, which keeps the user's
 * checks across recreation. When the fix activity returns, the checked items are dropped, and the
 * activity closes once none are left. The host must call setFixButtonContainer before the view is
 * built, or setupFixButtons returns without wiring the buttons.
 */
package com.samsung.android.sm.battery.ui.issue;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.base.DcAppCompatActivity;
import app.battery.ui2.BatteryIssueViewModel;
import notification.NotificationHelper;
import app.util5.AppLabelCache;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.samsung.android.sm.common.data.AppData;
import com.samsung.android.sm.common.view.RoundedCornerRecyclerView;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import java.util.ArrayList;
import java.util.List;

public class BatteryIssueDetailListFragment extends Fragment implements BatteryIssueAdapter.DataChangedListener {

    /**
     * Holds the listed apps and their checked flags; its items are both the saved state and the
     * source of every selection count.
     */
    public BatteryIssueAdapter adapter;
    public BatteryIssueViewModel viewModel;

    public CollapsingToolbarLayout collapsingToolbar;
    public Context context;
    public View loadingContainer, contentView;
    public TextView descriptionText, selectCountText;
    public CheckBox selectAllCheckBox;

    public Button fixButton;
    public View fixButtonContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        adapter = new BatteryIssueAdapter(context);

        NotificationHelper.cancelNotification(context, 2000);

        // Items restored here make the adapter non-empty before the first LiveData delivery. As a
        // result, showAppList keeps the saved checks instead of selecting everything again.
        if (savedInstanceState != null) {
            adapter.setItems((ArrayList<AppData>) savedInstanceState.get("key_total_items"));
        }
        // The adapter reports check changes through onDataChanged.
        adapter.setListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.battery_issue_detail_list_fragment, container, false);
        initViews(view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scoping the view model to this fragment keeps its LiveData across configuration changes.
        viewModel = new ViewModelProvider(this).get(BatteryIssueViewModel.class);

        // The observer is tied to the view lifecycle, so updates stop once the view is destroyed.
        // A null list means detection has not finished, and the loading container stays visible
        // until a non-null list arrives.
        viewModel.getDetectedLiveData().observe(getViewLifecycleOwner(), new Observer<List<AppData>>() {
            @Override
            public void onChanged(List<AppData> batteryAppDataEntities) {
                SemLog.i("BatteryIssueDetailListFragment", "onChanged batteryAppDataEntities = "
                        + batteryAppDataEntities);
                if (batteryAppDataEntities == null) {
                    SemLog.d("BatteryIssueDetailListFragment", "not ready yet, just return");

                } else {
                    showAppList(batteryAppDataEntities);
                }
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // This is read back under the same key in onCreate.
        outState.putParcelableArrayList("key_total_items", adapter.getItems());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 matches startFixAnimation. The checked items are removed whatever the
        // result code is, and then the title and button are refreshed for the remaining items.
        if (1 == requestCode) {
            adapter.removeCheckedItems();

            updateFixButtonState();
            updateSelectionTitle();
            // Once every item has been handled, the activity closes. The return skips the super
            // call in that case.
            if (0 == adapter.getItems().size()) {
                if (getActivity() != null) {
                    getActivity().finish();
                    return;
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDataChanged() {
        updateSelectionTitle();
        updateFixButtonState();
    }

    /**
     * By the time the click arrives, the checkbox has already toggled. Its new state is therefore
     * the value applied to every item.
     */
    private void onSelectAllClicked(View v) {
        boolean isChecked = selectAllCheckBox.isChecked();
        selectAllCheckBox.setChecked(isChecked);
        if (adapter != null) {
            adapter.setAllChecked(isChecked);
        }
    }

    private void onFixClicked(View v) {
        startFixAnimation();
    }

    private void onCancelClicked(View v) {
        getActivity().finish();
    }

    /**
     * Copies the checked items into a new list for the intent extra. When nothing is checked, no
     * activity starts, so onActivityResult never sees code 1.
     */
    public final void startFixAnimation() {
        ArrayList<String> targetPackages = new ArrayList<>(adapter.getCheckedItems());
        if (!targetPackages.isEmpty()) {
            Intent intent = new Intent("com.samsung.android.sm.ACTION_BATTERY_FIX_ANIMATION");
            intent.putExtra("key_target_packages", targetPackages);
            if (!targetPackages.isEmpty()) {
                intent.putExtra("key_abnormal_detecting_state", true);
            }
            startActivityForResult(intent, 1);
        }
    }

    /**
     * Order matters: the recycler gets the adapter, the buttons are configured, and only then does
     * setupToolbar set the count text and toolbar that updateSelectionTitle writes to.
     */
    public final void initViews(View container) {
        loadingContainer = container.findViewById(R.id.loadingContainer);
        contentView = container.findViewById(R.id.content);

        descriptionText = container.findViewById(R.id.battery_issue_detail_desc_text);

        setupRecyclerView(container);

        setupFixButtons();
        setupToolbar();
    }

    /**
     * On the first delivery into an empty adapter, every app is preselected. Later deliveries keep
     * whatever flags the list carries.
     */
    public final void showAppList(List<AppData> list) {
        if (adapter.getItemCount() == 0) {
            // set all selected
            for (AppData data : list) {
                data.setSelected(true);
            }
        }

        adapter.setItems(list);
        contentView.setVisibility(View.VISIBLE);
        loadingContainer.setVisibility(View.GONE);

        // With one app, the description names it through its label from the cache; with two or
        // more, the general description string is used.
        String description = (adapter.getItemCount() == 1) ?
                context.getString(R.string.notification_anomaly_background_single_desc,
                        AppLabelCache.getInstance().getAppLabel(list.get(0).getPackageName(),
                                list.get(0).getCategory2())) :
                context.getString(R.string.battery_issue_detail_description);

        descriptionText.setText(description);
        updateSelectionTitle();
    }

    /**
     * Setting the item animator to null turns off change animations when checks toggle. The list
     * itself is excluded from accessibility traversal.
     */
    public final void setupRecyclerView(View container) {
        RoundedCornerRecyclerView recyclerView = container.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        recyclerView.setAdapter(adapter);
        // vendor-only RecyclerView setting, no stock equivalent: recyclerView.l3(true);
        // vendor-only RecyclerView setting, no stock equivalent: recyclerView.k3(true);
        recyclerView.setItemAnimator(null);
        // vendor-only RecyclerView setting, no stock equivalent: recyclerView.i3(true);
        recyclerView.setRoundedCorners(15);
    }

    /**
     * The shared bottom bar holds a single action button and a pair of parallel buttons. The
     * single button is hidden and the pair is shown: the positive button starts the fix, and the
     * negative button closes the activity.
     */
    public final void setupFixButtons() {
        if (fixButtonContainer == null) {
            return;
        }

        fixButtonContainer.setVisibility(View.VISIBLE);

        // hide action_btn
        View actionButton = fixButtonContainer.findViewById(R.id.action_btn);
        actionButton.setVisibility(View.GONE);

        // make parent visible
        View parallelButtonParent = fixButtonContainer.findViewById(R.id.parallel_button_layout);
        parallelButtonParent.setVisibility(View.VISIBLE);

        // positive button : Fix Now
        fixButton = fixButtonContainer.findViewById(R.id.positive_btn);
        fixButton.setText(getString(R.string.deep_sleep_title));
        fixButton.setBackground(context.getDrawable(R.drawable.fix_now_button_bg));
        fixButton.setTextColor(context.getColor(R.color.fix_now_text_color_theme));
        fixButton.setOnClickListener(this::onFixClicked);

        // negative button: Cancel
        Button cancelButton = fixButtonContainer.findViewById(R.id.negative_btn);
        cancelButton.setBackground(context.getDrawable(R.drawable.default_button_bg));
        cancelButton.setTextColor(context.getColor(R.color.c_dashboard_category_issue_fix_button_text_color_theme));
        cancelButton.setText(getString(R.string.cancel));
        cancelButton.setOnClickListener(this::onCancelClicked);
    }

    /**
     * The toolbar gets a custom view with a select-all box and a count text. Its insets are zeroed
     * so that this view spans the whole toolbar. An offset listener on the app bar fades the count
     * text as the bar collapses.
     */
    public final void setupToolbar() {
        ((AppBarLayout) getActivity().findViewById(R.id.app_bar)).addOnOffsetChangedListener(this::updateToolbarAlpha);

        collapsingToolbar = getActivity().findViewById(R.id.collapsing_toolbar);

        ActionBar actionBar = ((DcAppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setCustomView(R.layout.user_file_category_custom_action_bar);
            actionBar.setElevation(0);

            View actionView = actionBar.getCustomView();
            selectAllCheckBox = actionView.findViewById(R.id.cbSelectAll);
            selectCountText = actionView.findViewById(R.id.tvSelectCount);

            selectAllCheckBox.setOnClickListener(this::onSelectAllClicked);
            if (actionView.getParent() instanceof Toolbar) {
                Toolbar toolbar = (Toolbar) actionView.getParent();
                toolbar.setContentInsetsAbsolute(0, 0);
            }
        }
        updateSelectionTitle();
    }

    private void updateToolbarAlpha(AppBarLayout appBarLayout, int verticalOffset) {
        // Ratio of the bar's offset to its scroll range. For example, y of -300 over a range of
        // 400 gives -0.75, so the count text shows at alpha 0.75. Between 0 and -0.5, it is fully
        // opaque or fully clear depending on isLifted().
        float toolbarAlpha = appBarLayout.getY() / appBarLayout.getTotalScrollRange();
        if (toolbarAlpha < -0.5f) {
            selectCountText.setAlpha(toolbarAlpha * -1f);
        } else if (appBarLayout.isLifted()) {
            selectCountText.setAlpha(1.0f);
        } else {
            selectCountText.setAlpha(0.0f);
        }
    }

    /**
     * When items are checked, the count text and the collapsing title both show the plural string
     * for that count. The select-all box is checked only when every item is checked. For example,
     * with 3 of 5 checked, the plural is built with 3 and the box is cleared. With none checked,
     * both texts show select_items.
     */
    public final void updateSelectionTitle() {
        int selectedCount = (adapter != null) ? adapter.getCheckedItems().size() : 0;
        if (selectedCount > 0) {
            selectCountText.setText(context.getResources().getQuantityString(
                    R.plurals.count_selected_title, selectedCount, selectedCount));
            collapsingToolbar.setTitle(context.getResources().getQuantityString(
                    R.plurals.count_selected_title, selectedCount, selectedCount));
            selectAllCheckBox.setChecked(selectedCount == adapter.getItems().size());
        } else {
            selectCountText.setText(R.string.select_items);
            collapsingToolbar.setTitle(context.getString(R.string.select_items));
            // The vendor collapsing-toolbar subtitle has no stock equivalent (was y("")).
            selectAllCheckBox.setChecked(false);
        }
    }

    /**
     * With no checked items, the button is disabled and dimmed to 0.4 alpha; with any checked
     * items, it is enabled at full alpha.
     */
    public final void updateFixButtonState() {
        int selectedCount = (adapter != null) ? adapter.getCheckedItems().size() : 0;
        fixButton.setEnabled(selectedCount > 0);
        fixButton.setAlpha(selectedCount > 0 ? 1 : 0.4f);
    }

    /**
     * The container stays hidden until setupFixButtons makes it visible during view creation.
     */
    public void setFixButtonContainer(View container) {
        fixButtonContainer = container;
        fixButtonContainer.setVisibility(View.GONE);
    }

}
