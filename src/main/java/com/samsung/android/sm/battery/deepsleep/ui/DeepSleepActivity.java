/*
 * Hosts the deep-sleep app screen and switches between three modes held in mode: 1 shows the list,
 * 2 picks listed apps to remove, 3 picks new apps to add. Modes 1 and 2 use DeepSleepListFragment
 * and mode 3 uses SelectAppToDeepSleepFragment; both sit in list_container and report back through
 * onProgress (item count) and onChanged (selection count). switchMode drives each change: it
 * updates the toolbar, swaps or reconfigures the fragment, and sets up the footer's Cancel and
 * Done buttons. A search view in the toolbar feeds onItemsLoaded, which sends results to whichever
 * fragment the current mode shows.
 */
package com.samsung.android.sm.battery.deepsleep.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentTransaction;

import app.battery.data2.BatteryUsageCallback;

import app.databinding.RelativeItemBinding;

import app.callback.DataCallback;
import app.callback.ValueCallback;

import com.samsung.android.sm.battery.entity.BatteryAppDataEntity;
import com.samsung.android.sm.common.theme.AppBarActivity;
import com.samsung.android.sm.core.search.CSearchView;
import com.samsung.android.sm.core.search.SearchableItem;
import com.samsung.android.sm_cn.R;

import java.util.ArrayList;
import java.util.List;

import app.logging4.SaLogger;

import notification.NotificationHelper;

import search.SearchManager;
import search.SearchResultListener;

public class DeepSleepActivity extends AppBarActivity implements ValueCallback, View.OnClickListener,
        DataCallback, SearchResultListener {

    /**
     * Bundle and intent key for the 24-hour flag; DeepSleepListFragment saves and restores its own
     * copy under the same key.
     */
    static final String SAVE_STATE_DEEP_SLEEP_IN_24_HOURS = "deep_sleep_in_24_hours";
    private final String logTag = "Dc.DeepSleepActivity";
    SelectAppToDeepSleepFragment selectFragment;
    DeepSleepListFragment listFragment;

    private RelativeItemBinding binding;
    // mode 1: Display App List
    // mode 2: Remove App Mode
    // mode 3: Add App Mode
    private int mode = 1;
    /**
     * Number of items last reported through onProgress; onPrepareOptionsMenu and
     * updateMenuVisibility hide search and delete while it is zero.
     */
    private int itemCount;
    private View footerView;
    private Button cancelButton;
    private Button doneButton;
    /**
     * True for the 24-hour candidate variant, which changes the titles and description and never
     * offers the add action in onPrepareOptionsMenu.
     */
    private boolean deepSleepIn24Hours;
    private Menu menu;
    /**
     * Screen and event identifiers, loaded in onCreate and logged when Cancel is pressed.
     */
    private String screenId;
    private String eventId;
    /**
     * True while the toolbar shows the search field instead of the title.
     */
    private boolean searchMode;
    private SearchManager searchController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.deep_sleep_activity);
        requestSpecialPermissions();
        Intent intent = getIntent();
        // The intent extra takes priority; the saved bundle is read only when there is no intent.
        if (intent != null) {
            deepSleepIn24Hours = intent.getBooleanExtra("deep_sleep_in_24_hours", false);
        } else if (savedInstanceState != null) {
            deepSleepIn24Hours = savedInstanceState.getBoolean(SAVE_STATE_DEEP_SLEEP_IN_24_HOURS, false);
        }
        if (deepSleepIn24Hours) {
            TextView listDescription = findViewById(R.id.list_description);
            listDescription.setText(R.string.battery_settings_deep_sleep_candidate_description);
        }
        FragmentTransaction transaction = getSupportFragmentManager().m();
        initToolbar();
        // The list fragment starts in the current mode, normally 1; the footer buttons stay hidden
        // until switchMode shows them.
        showDeepSleepListFragment(transaction);
        initFooterButtons();
        screenId = getString(R.string.screenID_Add_DeepSleepingApps);
        eventId = getString(R.string.eventID_DeepSleepingApps_AddApps_Cancel);
    }

    /**
     * Reuses a select fragment already registered under its class name, as after recreation, or
     * makes a new one; it then replaces the container's content and points both listeners at this
     * activity.
     */
    private void showSelectAppFragment(FragmentTransaction transaction) {
        selectFragment = (SelectAppToDeepSleepFragment) getSupportFragmentManager()
                .g0(SelectAppToDeepSleepFragment.class.getName());
        if (selectFragment == null) {
            selectFragment = new SelectAppToDeepSleepFragment();
        }
        transaction.r(R.id.list_container, selectFragment, SelectAppToDeepSleepFragment.class.getName()).i();
        selectFragment.setSelectionListener(this);
        selectFragment.setCountListener(this);
    }

    /**
     * Same lookup-or-create as showSelectAppFragment; the 24-hour flag and the mode are handed to
     * the list fragment so it loads the right list in the right mode.
     */
    private void showDeepSleepListFragment(FragmentTransaction transaction) {
        listFragment = (DeepSleepListFragment) getSupportFragmentManager()
                .g0(DeepSleepListFragment.class.getName());
        if (listFragment == null) {
            listFragment = new DeepSleepListFragment();
        }
        listFragment.setDeepSleep24Hours(deepSleepIn24Hours);
        transaction.r(R.id.list_container, listFragment, DeepSleepListFragment.class.getName()).i();
        listFragment.setSelectionListener(this);
        listFragment.setMode(mode);
        listFragment.setCountListener(this);
    }

    private void requestSpecialPermissions() {
        // Clears two posted notifications by their ids when the screen opens.
        NotificationHelper.cancelNotification(this, 2007);
        NotificationHelper.cancelNotification(this, 2009);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Kept so that switchMode and updateMenuVisibility can change item visibility directly
        // between menu invalidations.
        this.menu = menu;
        getMenuInflater().inflate(R.menu.menu_deep_sleep, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (listFragment != null) {
            // Saves the current list as the activity goes away; the fragment skips this for the
            // 24-hour list.
            listFragment.persistList();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up leaves search first and only finishes the screen when search is not showing.
            if (searchMode) {
                setSearchMode(false);
                return true;
            }
            finish();
            return true;
        } else if (item.getItemId() == R.id.menu_delete) {
            switchMode(2);
        } else if (item.getItemId() == R.id.menu_add) {
            switchMode(3);
        } else if (item.getItemId() == R.id.action_search) {
            // go to searchMode
            setSearchMode(true);
            if (searchController != null) {
                searchController.focusSearchField();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs after invalidateOptionsMenu: delete needs list mode and at least one item, search
        // needs items and a closed search field, and add needs list mode and the non-24-hour list.
        menu.findItem(R.id.menu_delete).setVisible(mode == 1 && itemCount != 0);
        menu.findItem(R.id.action_search).setVisible(!searchMode && itemCount != 0);
        menu.findItem(R.id.menu_add).setVisible(mode == 1 && !deepSleepIn24Hours);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(SAVE_STATE_DEEP_SLEEP_IN_24_HOURS, deepSleepIn24Hours);
    }

    private void onUpButtonClicked(View view) {
        onBackPressed();
    }

    /**
     * The whole row is clickable, so the checkbox is toggled by hand and its new state goes to the
     * fragment of the current mode: the select fragment in mode 3, otherwise the list.
     */
    private void onSelectAllClicked(View view) {
        binding.checkBox.setChecked(!binding.checkBox.isChecked());
        if (mode == 3) {
            selectFragment.setSelectAll(binding.checkBox.isChecked());
        } else {
            listFragment.setSelectAll(binding.checkBox.isChecked());
        }
    }

    private void hideSelectAllRow() {
        binding.actionContainer.setVisibility(View.GONE);
    }

    /**
     * Views are updated for the target first, while mode still holds the old value, so the
     * branches below can tell where the change comes from; mode is written only at the end.
     */
    private void switchMode(int targetMode) {
        updateModeViews(targetMode);
        FragmentTransaction transaction = getSupportFragmentManager().m().u(true);
        if (targetMode == 3) {
            // adding apps to deep sleep
            setSelectAllEnabled(false);
            showSelectAppFragment(transaction);
            footerView.setVisibility(View.VISIBLE);
            cancelButton.setText(R.string.cancel);
            doneButton.setText(R.string.action_add);
            // Done starts disabled at 40% alpha; onChanged enables it once at least one app is
            // selected.
            doneButton.setEnabled(false);
            doneButton.setAlpha(0.4f);
        } else if (targetMode != 3 && mode == 3) {
            showDeepSleepListFragment(transaction);
            listFragment.setMode(targetMode);
            footerView.setVisibility(View.GONE);
        } else if (targetMode == 1) {
            listFragment.enterListMode();
            footerView.setVisibility(View.GONE);
        } else if (targetMode == 2) {
            // Search is offered again in remove mode, even though updateModeViews hid it.
            menu.findItem(R.id.action_search).setVisible(true);
            footerView.setVisibility(View.VISIBLE);
            cancelButton.setText(R.string.cancel);
            doneButton.setText(R.string.battery_settings_remove);
            doneButton.setEnabled(false);
            doneButton.setAlpha(0.4f);
            // enterRemoveMode reports the current selection count with allSelected false, which
            // sets the title through onChanged.
            listFragment.enterRemoveMode();
            setSelectAllEnabled(true);
        }
        mode = targetMode;
    }

    private void initFooterButtons() {
        // The footer comes from the base AppBarActivity and stays hidden in list mode.
        footerView = getBottomButtonView();
        footerView.setVisibility(View.GONE);

        cancelButton = footerView.findViewById(R.id.cancel_btn);
        doneButton = footerView.findViewById(R.id.done_btn);

        cancelButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
    }

    private void returnToListMode() {
        // After a removal the list is reloaded from the view model before switching back.
        if (mode == 2) {
            listFragment.requestItems();
        }
        switchMode(1);
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        // fix action bar left gap
        Log.i("deep sleep", "toolbar.getContentInsetStart()" + toolbar.getContentInsetStart());
        toolbar.setContentInsetsAbsolute(0, 0);
        // The custom bar is inflated into the toolbar and attached to it; its actionContainer is
        // the select-all row, and its divider holds the search view, which stays hidden until
        // search mode.
        binding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.action_bar_deepsleep_checkable_list, toolbar, true);

        setActionBarTitle(deepSleepIn24Hours ? R.string.battery_settings_deep_sleep_noti_title : R.string.deep_sleeping_apps_title);
        binding.actionContainer.setOnClickListener(this::onSelectAllClicked);
        binding.divider.setVisibility(View.GONE);
        CSearchView searchView = binding.divider.findViewById(R.id.search_view);
        // This activity receives the search results through onItemsLoaded.
        searchController = new SearchManager(searchView, true, -1, this);
        searchView.seslGetUpButton().setVisibility(View.VISIBLE);
        // The search view's own up button goes through onBackPressed, which closes search first.
        searchView.seslGetUpButton().setOnClickListener(this::onUpButtonClicked);
    }

    /**
     * Takes the target mode as a parameter because switchMode calls it before the field is
     * updated.
     */
    private void updateModeViews(int mode) {
        if (mode == 1) {
            setHomeButtonEnabled(true);
            setActionBarTitle(deepSleepIn24Hours ? R.string.battery_settings_deep_sleep_noti_title : R.string.deep_sleeping_apps_title);
            // In list mode the checkbox is made nearly transparent rather than removed, and the
            // select-all row is hidden in a later pass of the message queue after the checkbox is
            // unchecked.
            binding.checkBox.setAlpha(0.01f);
            binding.checkBox.setChecked(false);
            binding.checkBox.post(this::hideSelectAllRow);
            if (menu != null) {
                menu.findItem(R.id.menu_add).setVisible(true);
                menu.findItem(R.id.menu_delete).setVisible(true);
            }
            binding.divider.setVisibility(View.GONE);
        } else {
            setHomeButtonEnabled(false);
            binding.checkBox.setChecked(false);
            binding.checkBox.setAlpha(1f);
            binding.actionContainer.setVisibility(View.VISIBLE);
            // Selection modes start with the zero-selected title; onChanged replaces it as the
            // count changes.
            setActionBarTitle(R.string.app_sleep_select_apps_zero);
            if (menu != null) {
                menu.findItem(R.id.action_search).setVisible(false);
                menu.findItem(R.id.menu_add).setVisible(false);
                menu.findItem(R.id.menu_delete).setVisible(false);
            }
        }
    }

    private void setActionBarTitle(int title) {
        setTitle(title);
        // Both the window title and the custom bar's own text view are set, so the two always
        // agree.
        binding.primaryText.setText(title);
    }

    private void setHomeButtonEnabled(boolean flag) {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(flag);
        actionBar.setDisplayHomeAsUpEnabled(flag);
    }

    private void setSelectAllEnabled(boolean enabled) {
        if (binding != null) {
            binding.actionContainer.setEnabled(enabled);
        }
    }

    @Override
    public void onItemsLoaded(List<? extends SearchableItem> list) {
        // Each search result is cast to BatteryAppDataEntity, matching the items that onProgress
        // hands to the search controller; modes 1 and 2 filter the list fragment, and mode 3
        // replaces the select fragment's apps.
        Log.i(logTag, "onSearchResult " + list.size() + " mCurrentMode " + mode);
        List<BatteryUsageCallback> batteryAppDataEntities = new ArrayList<>();
        for (SearchableItem item : list) {
            batteryAppDataEntities.add((BatteryAppDataEntity) item);
        }
        if (mode == 1 || mode == 2) {
            if (listFragment != null) {
                listFragment.showSearchResults(batteryAppDataEntities);
            }
        } else if (mode == 3) {
            if (selectFragment != null) {
                selectFragment.setApps(batteryAppDataEntities);
            }
        }
    }

    @Override
    public void onChanged(int count, boolean allSelected) {
        String title;
        // The checkbox is checked only when everything is selected and the count is above zero, so
        // an empty selection never shows as all.
        if (allSelected && count != 0) {
            binding.checkBox.setChecked(true);
        } else {
            binding.checkBox.setChecked(false);
        }
        if (count == 0) {
            title = getString(R.string.app_sleep_select_apps_zero);
            doneButton.setEnabled(false);
            doneButton.setAlpha(0.4f);
        } else {
            // For example, count 3 picks the plural form for 3 and fills in the number; count 0
            // instead uses the zero title above and disables Done.
            title = String.format(getResources()
                    .getQuantityString(R.plurals.count_selected_title, count, count));
            doneButton.setEnabled(true);
            doneButton.setAlpha(1f);
        }
        setTitle(title);
        binding.primaryText.setText(title);
    }

    @Override
    public void onProgress(int count) {
        Log.i(logTag, "onDataLoaded " + count);
        // Stored before invalidateOptionsMenu so that onPrepareOptionsMenu sees the new count.
        itemCount = count;
        if (mode == 1 || mode == 2) {
            if (listFragment != null) {
                if (listFragment.getItems() != null) {
                    // The search controller gets the list fragment's current items, so later
                    // queries filter the freshly loaded list.
                    searchController.setItems(toBatteryEntities(listFragment.getItems()));
                }
            }
        } else if (mode == 3) {
            if (selectFragment != null && selectFragment.getAppItems() != null) {
                searchController.setItems(toBatteryEntities(selectFragment.getAppItems()));
                // In add mode a query that is already typed is run again, so the refreshed app
                // list is filtered at once.
                String query = searchController.getQuery();
                if (!TextUtils.isEmpty(query)) {
                    searchController.doSearch(query);
                }
            }
        }
        invalidateOptionsMenu();
        // Select-all is usable only when there is at least one item.
        setSelectAllEnabled(count > 0);
    }

    /**
     * Every element must be a BatteryAppDataEntity, or the cast throws ClassCastException.
     */
    private List<BatteryAppDataEntity> toBatteryEntities(List<BatteryUsageCallback> list) {
        List<BatteryAppDataEntity> entities = new ArrayList<>();
        for (BatteryUsageCallback callback : list) {
            entities.add((BatteryAppDataEntity) callback);
        }
        return entities;
    }

    @Override
    public void onBackPressed() {
        // Back closes search first, then leaves remove or add mode, and leaves the screen only
        // from list mode.
        if (searchMode) {
            setSearchMode(false);
            return;
        }
        if (mode != 1) {
            switchMode(1);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // Any footer press first closes search.
        if (searchMode) {
            setSearchMode(false);
        }
        int id = v.getId();
        if (id == R.id.cancel_btn) {
            switchMode(1);
            SaLogger.insertEventLog(screenId, eventId);

        } else if (id == R.id.done_btn) {
            if (mode == 3) {
                // Both actions take this activity as their callback; completion comes back through
                // onReset or onFinish.
                selectFragment.confirmSelection(this);
            } else if (mode == 2) {
                listFragment.removeSelected(this);
            }
        }
    }

    @Override
    public boolean shouldShowUpButton() {
        // The base bar shows its up button only in list mode.
        return mode == 1;
    }

    @Override
    public void onReset() {
        // runOnUiThread makes returnToListMode touch views on the UI thread, whichever thread
        // calls onReset.
        runOnUiThread(this::returnToListMode);
    }

    @Override
    public void onFinish() {
        // Called back as a DataCallback; it puts the screen into remove mode.
        switchMode(2);
    }

    private void setSearchMode(boolean searchMode) {
        this.searchMode = searchMode;
        // In list mode the up button is hidden while searching, because the search view has its
        // own; in the selection modes it stays off, and the select-all row is hidden only while
        // searching.
        if (mode == 1) {
            setHomeButtonEnabled(!searchMode);
            binding.actionContainer.setVisibility(View.GONE);
        } else if (mode == 2 || mode == 3) {
            setHomeButtonEnabled(false);
            binding.actionContainer.setVisibility(searchMode ? View.GONE : View.VISIBLE);
        }
        binding.primaryText.setVisibility(searchMode ? View.GONE : View.VISIBLE);
        // The divider holds the search view, so showing it replaces the title text with the search
        // field.
        binding.divider.setVisibility(searchMode ? View.VISIBLE : View.GONE);
        updateMenuVisibility(searchMode);
        if (!searchMode) {
            // clear search query
            if (searchController != null) {
                searchController.clearQuery();
            }
        }
    }

    private void updateMenuVisibility(boolean searchMode) {
        // Mirrors onPrepareOptionsMenu but applies directly to the kept menu; in the selection
        // modes only the search item changes.
        if (mode == 1) {
            menu.findItem(R.id.action_search).setVisible(!searchMode && itemCount > 0);
            menu.findItem(R.id.menu_add).setVisible(!searchMode);
            menu.findItem(R.id.menu_delete).setVisible(!searchMode && itemCount > 0);
        } else if (mode == 2 || mode == 3) {
            menu.findItem(R.id.action_search).setVisible(!searchMode && itemCount > 0);
        }
    }
}
