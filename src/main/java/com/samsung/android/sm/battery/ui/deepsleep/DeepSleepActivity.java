/*
 * Runs a screen for managing deep-sleep apps, swapping two fragments in one container. The list
 * fragment shows current apps, and the select fragment offers apps to add. The `mode` field
 * decides which fragment is shown and sets the menu items, bottom bar, select-all checkbox and
 * title. The fragments report back through callbacks: `onUpdate` gives the item count and
 * refreshes the search source, `onResult` gives the selection count, and `onDone`/`onCancel` end
 * an apply. Search goes through `SearchManager`, whose results come back in `deliverResults` and
 * are routed to the fragment for the current mode. The `in24Hours` flag changes the title and
 * description and hides the add action.
 */
package com.samsung.android.sm.battery.ui.deepsleep;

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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.base.DcAppCompatActivity;
import app.callback2.SubscriptionListener;
import app.callback2.UsageListener;
import app.databinding.SelectAllLayoutBinding;
import app.logging4.SaLogger;
import app.search.SearchManager;
import app.search.SearchResultCallback;
import notification.NotificationHelper;

import com.samsung.android.sm.common.data.AppData;
import com.samsung.android.sm.common.search.ui.CSearchView;
import com.samsung.android.sm_cn.R;

import java.util.ArrayList;
import java.util.List;

public class DeepSleepActivity extends DcAppCompatActivity implements SubscriptionListener, View.OnClickListener,
        UsageListener, SearchResultCallback {
    public final String TAG = "Dc.DeepSleepActivity";

    /**
     * Options menu captured in `onCreateOptionsMenu`; it stays null until the framework creates
     * the menu.
     */
    public Menu menu;
    public DeepSleepListFragment listFragment;
    public SelectAppToDeepSleepFragment selectFragment;
    // 1: deep sleeping apps list, 2: selecting apps to remove, 3: selecting apps to add
    public int mode = 1;

    public Button cancelButton, doneButton;
    /**
     * Item count from the last `onUpdate` call; the search, delete and menu-visibility logic treat
     * zero as an empty list.
     */
    public int appCount = 0;

    public View bottomBar;
    /**
     * Read from the start intent or saved state; it is passed to the list fragment and chooses the
     * title resource.
     */
    public boolean in24Hours;

    /**
     * True while the search bar replaces the title; back and up navigation leave search before
     * anything else.
     */
    public boolean searching;
    public SearchManager searchHelper;

    public SelectAllLayoutBinding binding;

    /**
     * Analytics ids resolved once in `onCreate` and used when the cancel button is logged.
     */
    public String screenId, cancelEventId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.deep_sleep_activity);
        initPermissions();

        // The intent extra takes precedence; saved state is read only when `getIntent()` returns
        // null.
        Intent startIntent = getIntent();
        if (startIntent != null) {
            in24Hours = startIntent.getBooleanExtra("deep_sleep_in_24_hours", false);
        } else if (savedInstanceState != null) {
            in24Hours = savedInstanceState.getBoolean("deep_sleep_in_24_hours", false);
        }

        if (in24Hours) {
            ((TextView) findViewById(R.id.list_description)).setText(R.string.battery_settings_deep_sleep_candidate_description);
        }

        FragmentManager fragManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragManager.beginTransaction();
        // Creates `binding` and `searchHelper`; later callbacks such as `onUpdate` and `onResult`
        // dereference both.
        setupToolbar();
        showListFragment(transaction);
        // Must run before any mode switch, since `setMode` and `onResult` use `bottomBar`,
        // `cancelButton` and `doneButton`.
        setupBottomBar();

        screenId = getString(R.string.screenID_Add_DeepSleepingApps);
        cancelEventId = getString(R.string.eventID_DeepSleepingApps_AddApps_Cancel);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.menu = menu;
        getMenuInflater().inflate(R.menu.menu_deep_sleep, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        // The list fragment's current app list is pushed back through `saveChanges` when the
        // activity is destroyed; nothing is saved in 24-hour mode.
        super.onDestroy();
        if (listFragment != null) {
            listFragment.saveChanges();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up while searching only closes the search; otherwise it finishes the activity.
        if (item.getItemId() == android.R.id.home) {
            if (searching) {
                setSearchMode(false);
                return true;
            }
            finish();
            return true;
        } else if (item.getItemId() == R.id.menu_delete) {
            setMode(2);
        } else if (item.getItemId() == R.id.menu_add) {
            setMode(3);
        } else if (item.getItemId() == R.id.action_search) {
            setSearchMode(true);
            if (searchHelper != null) {
                searchHelper.showKeyboard();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Delete shows only in list mode with at least one app, search only when not searching and
        // the list is non-empty, and add never in 24-hour mode.
        menu.findItem(R.id.menu_delete).setVisible(mode == 1 && (appCount != 0));
        menu.findItem(R.id.action_search).setVisible(!searching && (appCount != 0));
        menu.findItem(R.id.menu_add).setVisible(mode == 1 && !in24Hours);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("deep_sleep_in_24_hours", in24Hours);
    }

    /**
     * Reuses a fragment already registered under its class-name tag. `commit()` only schedules the
     * transaction, so the setters after it still run before the fragment's
     * `onCreate`/`onCreateView` build its adapter from these listeners and mode.
     */
    public final void showListFragment(FragmentTransaction transaction) {
        FragmentManager fragManager = getSupportFragmentManager();
        listFragment = (DeepSleepListFragment) fragManager.findFragmentByTag(DeepSleepListFragment.class.getName());
        if (null == listFragment) {
            listFragment = new DeepSleepListFragment();
        }
        listFragment.setIn24Hours(in24Hours);
        transaction.replace(R.id.list_container, listFragment, DeepSleepListFragment.class.getName()).commit();
        listFragment.setSelectionListener(this);
        listFragment.setMode(mode);
        listFragment.setListener(this);
    }

    /**
     * Same pattern as `showListFragment`: find by tag or create, schedule the replace, then attach
     * the listeners the fragment's `onCreateView` hands to its adapter.
     */
    public final void showSelectFragment(FragmentTransaction transaction) {
        FragmentManager fragManager = getSupportFragmentManager();

        selectFragment = (SelectAppToDeepSleepFragment) fragManager.findFragmentByTag(
                SelectAppToDeepSleepFragment.class.getName());
        if (null == selectFragment) {
            selectFragment = new SelectAppToDeepSleepFragment();
        }
        transaction.replace(R.id.list_container, selectFragment, SelectAppToDeepSleepFragment.class.getName()).commit();
        selectFragment.setSelectionListener(this);
        selectFragment.setListener(this);
    }

    /**
     * Dismisses two posted notifications by id when the screen opens.
     */
    public final void initPermissions() {
        NotificationHelper.cancelNotification(this, 2007);
        NotificationHelper.cancelNotification(this, 2009);
    }

    public final void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        Log.i("deep sleep","toolbar.getContentInsetStart()"+toolbar.getContentInsetStart());
        // Zero insets let the inflated custom layout start at the toolbar's edge.
        toolbar.setContentInsetsAbsolute(0,0);
        // Inflates the select-all/title/search layout into the toolbar; `binding` holds it for
        // every later UI update.
        binding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.action_bar_deepsleep_checkable_list, toolbar,
                true);
        setTitleRes(in24Hours ? R.string.battery_settings_deep_sleep_noti_title : R.string.sb_bottom_button_deep_sleep);
        binding.selectAllLayout.setOnClickListener(view -> onSelectAllClicked(view));
        binding.searchLayout.setVisibility(View.GONE);
        CSearchView searchView = binding.searchLayout.findViewById(R.id.search_view);
        // This activity is the result callback, so search results arrive in `deliverResults`.
        searchHelper = new SearchManager(searchView, true, -1, DeepSleepActivity.this);
        // The stock SearchView has no up button (vendor seslGetUpButton); closing it goes back instead.
        searchView.setOnCloseListener(() -> {
            onSearchUpClicked(searchView);
            return false;
        });
    }

    /**
     * Toggles the checkbox itself and forwards the new state to the fragment for the mode: mode 3
     * goes to the select fragment, modes 1 and 2 to the list fragment.
     */
    private void onSelectAllClicked(View v) {
        boolean newState = !binding.allCheckbox.isChecked();
        binding.allCheckbox.setChecked(newState);
        boolean isSelectMode = mode == 3;
        if (isSelectMode) {
            selectFragment.setSelectAll(binding.allCheckbox.isChecked());
        } else {
            listFragment.setSelectAll(binding.allCheckbox.isChecked());
        }
    }

    private void onSearchUpClicked(View v) {
        onBackPressed();
    }

    /**
     * Sets both the window title and the toolbar's text view, because the custom toolbar layout
     * shows its own title.
     */
    public final void setTitleRes(int resId) {
        setTitle(resId);
        binding.selectedText.setSelected(true);
        binding.selectedText.setText(resId);
    }

    @Override
    public boolean shouldShowUp() {
        return mode == 1;
    }

    /**
     * Called by the fragments' adapters with the selected count. The checkbox is checked only for
     * an editable, non-empty selection. The done button is disabled at 0.4 alpha for zero. For
     * example, count 3 gives the plural "selected" title formatted with 3 and enables done.
     */
    @Override
    public void onResult(int count, boolean isEditable) {
        String title;
        if (isEditable && count != 0) {
            binding.allCheckbox.setChecked(true);
        } else {
            binding.allCheckbox.setChecked(false);
        }

        if (count == 0) {
            title = getString(R.string.app_sleep_select_apps_zero);
            doneButton.setEnabled(false);
            doneButton.setAlpha(0.4f);
        } else {
            title = String.format(getResources().getQuantityString(R.plurals.count_selected_title, count, count));
            doneButton.setEnabled(true);
            doneButton.setAlpha(1.0f);
        }

        setTitle(title);
        binding.selectedText.setText(title);
    }

    /**
     * The apply callback may arrive off the main thread, so the UI change is posted with
     * `runOnUiThread`.
     */
    @Override
    public void onDone() {
        runOnUiThread(DeepSleepActivity.this::returnToList);
    }

    /**
     * Receives the visible fragment's item count. It stores the count for menu logic and refreshes
     * the search source from that fragment's current items. It then rebuilds the menu and enables
     * select-all only for a non-empty list.
     */
    @Override
    public void onUpdate(int result) {
        Log.i(TAG, "onDataLoaded " + result);
        appCount = result;
        switch (mode) {
            case 2:
            case 1:
                // set all search items if not in select mode
                if (listFragment != null && listFragment.getItems() != null) {
                    searchHelper.setAllItems(toAppDataList(listFragment.getItems()));
                }
                break;
            case 3:
                // After a re-sort in mode 3, an active query is re-run so the search results match
                // the newly loaded list.
                if (selectFragment != null && selectFragment.getAppList() != null) {
                    searchHelper.setAllItems(toAppDataList(selectFragment.getAppList()));
                    String query = searchHelper.getQuery();
                    if (!TextUtils.isEmpty(query)) {
                        searchHelper.doSearch(query);
                    }
                }
        }
        invalidateOptionsMenu();
        setSelectAllEnabled(result > 0);
    }

    /**
     * Returns to removal mode, leaving the list fragment in its selecting state.
     */
    @Override
    public void onCancel() {
        setMode(2);
    }

    /**
     * After a removal in mode 2, the list is reloaded before returning to list mode.
     */
    private void returnToList() {
        if (mode == 2) {
            listFragment.loadItems();
        }
        setMode(1);
    }

    public final void setSelectAllEnabled(boolean enable) {
        if (binding != null) {
            binding.selectAllLayout.setEnabled(enable);
        }
    }


    /**
     * Applies some new UI state according to the mode
     */
    public final void applyModeUi(int mode) {
        // Only the toolbar, checkbox and menu are touched here; fragment swaps and bottom-bar
        // changes happen in `setMode`.
        switch (mode) {
            case 1:
                setHomeButtonEnabled(true);
                setTitleRes(in24Hours ? R.string.battery_settings_deep_sleep_noti_title : R.string.sb_bottom_button_deep_sleep);
                // Near-zero alpha hides the checkbox at once, while the posted `hideSelectAllView`
                // sets the layout to GONE after the views already queued on the checkbox have run.
                binding.allCheckbox.setAlpha(0.01f);
                binding.allCheckbox.setChecked(false);

                binding.allCheckbox.post(this::hideSelectAllView);
                if (menu != null) {
                    // These are forced visible here; `invalidateOptionsMenu` in `onUpdate` later
                    // re-applies the count-based rules of `onPrepareOptionsMenu`.
                    menu.findItem(R.id.menu_add).setVisible(true);
                    menu.findItem(R.id.menu_delete).setVisible(true);
                }
                binding.searchLayout.setVisibility(View.GONE);
                break;
            default:
                // Modes 2 and 3 hide up navigation and every menu item and show the select-all row
                // with the zero-selection title until `onResult` reports a count.
                setHomeButtonEnabled(false);
                binding.allCheckbox.setChecked(false);
                binding.allCheckbox.setAlpha(1f);
                binding.selectAllLayout.setVisibility(View.VISIBLE);
                setTitleRes(R.string.app_sleep_select_apps_zero);
                if (menu != null) {
                    menu.findItem(R.id.action_search).setVisible(false);
                    menu.findItem(R.id.menu_add).setVisible(false);
                    menu.findItem(R.id.menu_delete).setVisible(false);
                }
        }
    }

    private void hideSelectAllView() {
        binding.selectAllLayout.setVisibility(View.GONE);
    }
    public final void setHomeButtonEnabled(boolean enable) {
        // Assumes the theme supplies a support action bar; `getSupportActionBar()` is dereferenced
        // without a check.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(enable);
        actionBar.setDisplayHomeAsUpEnabled(enable);
    }

    /**
     * Switches the screen mode. The order is significant: `this.mode` is updated only at the end,
     * so the branches compare the new mode with the old one. For example, 3→1 takes the second
     * branch to swap the list fragment back, while 2→1 takes the third and only leaves selection.
     * The transaction is committed only on the branches that swap fragments.
     */
    public final void setMode(int mode) {
        applyModeUi(mode);
        FragmentManager fragManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragManager.beginTransaction().setReorderingAllowed(true);
        if (mode == 3) {
            setSelectAllEnabled(false);
            showSelectFragment(transaction);
            bottomBar.setVisibility(View.VISIBLE);
            cancelButton.setText(R.string.cancel);
            doneButton.setText(R.string.action_add);
            // Done stays disabled until the select fragment reports a non-zero selection through
            // `onResult`.
            doneButton.setEnabled(false);
            doneButton.setAlpha(0.4f);
        } else if (mode != 3 && this.mode == 3) {
            showListFragment(transaction);
            listFragment.setMode(mode);
            bottomBar.setVisibility(View.GONE);
        } else if (mode == 1) {
            listFragment.exitSelectMode();
            bottomBar.setVisibility(View.GONE);
        } else if (mode == 2) {
            menu.findItem(R.id.action_search).setVisible(true);
            bottomBar.setVisibility(View.VISIBLE);
            cancelButton.setText(R.string.cancel);
            doneButton.setText(R.string.battery_settings_remove);
            doneButton.setEnabled(false);
            doneButton.setAlpha(0.4f);
            // The list fragment reports its zero selection back through `onResult`, which
            // refreshes the title and button.
            listFragment.enterDeleteMode();
            setSelectAllEnabled(true);
        }
        this.mode = mode;
    }

    @Override
    public void onBackPressed() {
        // Back unwinds one level at a time: search first, then any selection mode, and only then
        // the activity itself.
        if (searching) {
            setSearchMode(false);
            return;
        }

        if (mode != 1) {
            setMode(1);
            return;
        }

        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Any bottom-button press closes the search first so the full list is restored.
        if (searching) {
            setSearchMode(false);
        }
        int id = v.getId();
        if (id == R.id.cancel_btn) {
            setMode(1);
            SaLogger.insertEventLog(screenId, cancelEventId);
        } else if (id == R.id.done_btn) {
            // The activity is passed as the callback, so completion comes back through `onDone` or
            // `onCancel`.
            if (mode == 3) {
                selectFragment.addSelectedApps(DeepSleepActivity.this);
            } else if (mode == 2) {
                listFragment.addToDeepSleep(DeepSleepActivity.this);
            }
        }
    }

    public final void setSearchMode(boolean enable) {
        this.searching = enable;
        // In list mode, select-all stays hidden and up is hidden only while searching; in modes 2
        // and 3, up stays hidden and select-all gives way to the search bar.
        if (mode == 1) {
            setHomeButtonEnabled(!enable);
            binding.selectAllLayout.setVisibility(View.GONE);
        } else if (mode == 2
                || mode == 3) {
            setHomeButtonEnabled(false);
            binding.selectAllLayout.setVisibility(enable ? View.GONE : View.VISIBLE);
        }
        binding.selectedText.setVisibility(enable ? View.GONE : View.VISIBLE);
        binding.searchLayout.setVisibility(enable ? View.VISIBLE : View.GONE);

        updateMenuItems(enable);

        // Leaving search clears the query so the next search starts empty.
        if (!enable && searchHelper != null) {
            searchHelper.clearQuery();
        }
    }

    /**
     * `menu` is used without a null check, so this must run only after the options menu exists.
     * Add and delete are hidden while searching, and search shows only when apps exist.
     */
    public final void updateMenuItems(boolean isSearch) {
        if (mode == 1) {
            menu.findItem(R.id.action_search).setVisible(!isSearch && appCount > 0);
            menu.findItem(R.id.menu_add).setVisible(!isSearch);
            menu.findItem(R.id.menu_delete).setVisible(!isSearch && appCount > 0);
        } else if (mode == 2
                || mode == 3) {
            menu.findItem(R.id.action_search).setVisible(!isSearch && appCount > 0);
        }
    }


    public final void setupBottomBar() {
        // The bottom bar comes from the base class and starts hidden; only modes 2 and 3 show it,
        // and this activity handles both of its buttons.
        bottomBar = getBottomButtonView();
        bottomBar.setVisibility(View.GONE);
        cancelButton = bottomBar.findViewById(R.id.cancel_btn);
        doneButton = bottomBar.findViewById(R.id.done_btn);
        cancelButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
    }

    @Override
    public void deliverResults(List result) {
        Log.i(TAG, "onSearchResult " + result.size() + " mCurrentMode " + mode);
        List list = new ArrayList();
        // Each result is cast to `AppData`; any other element type fails here with a
        // `ClassCastException`.
        for (Object o : result) {
            list.add((AppData) o);
        }
        // Results follow the same fragment routing as `onUpdate`: list fragment for modes 1 and 2,
        // select fragment for mode 3.
        switch (mode) {
            case 1:
            case 2:
                if (listFragment != null) {
                    listFragment.setSearchResults(list);
                }
                break;
            case 3:
                if (selectFragment != null) {
                    selectFragment.setSearchResults(list);
                }
        }
    }

    /**
     * Copies the fragment's list into a new list that is handed to the search manager, casting
     * each element to `AppData` as it goes.
     */
    public final List toAppDataList(List list) {
        List conversion = new ArrayList();
        for (AppData item : (List<AppData>) list) {
            conversion.add(item);
        }
        return conversion;
    }
}
