/*
 * Base fragment that swaps the activity toolbar's title for a search view and back again.
 * onViewCreated inflates the search bar into the toolbar and builds a SearchManager from the
 * subclass hooks. Picking the search menu item turns search mode on, and the home button turns it
 * off or finishes the activity. setSearchMode toggles which of the title and the search view is
 * visible, hides the menu items, and either shows the keyboard or clears the query. presenter
 * stays null until initSearchBar runs, so most entry points return early before onViewCreated.
 */
package com.samsung.android.sm.common.search.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.samsung.android.sm.common.search.SearchableItem;
import com.samsung.android.sm_cn.R;

import java.util.List;

import app.base.DcAppCompatActivity;
import app.search.SearchManager;
import app.search.SearchResultCallback;
import logging.EventLogger;

public abstract class BaseSearchFragment extends Fragment {
    public Menu menu;
    public SearchManager presenter;
    public View searchContainer;
    public boolean searchMode;
    public TextView titleView;
    public String searchScreenId;
    public String searchEventId;

    /**
     * Returns true only when search mode was actually left, which lets the home handler consume
     * the click instead of finishing the activity.
     */
    public boolean closeSearchIfOpen() {
        if (!this.searchMode) {
            return false;
        }
        setSearchMode(false);
        return true;
    }

    public final void initSearchBar() {
        // The host layout must contain R.id.toolbar, and the search layout is attached to it as a
        // child because attachToRoot is true.
        Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        toolbar.setContentInsetsAbsolute(0, 0);
        View actionBarView = getActivity().getLayoutInflater().inflate(R.layout.action_bar_search_view_layout, toolbar, true);
        this.searchContainer = actionBarView.findViewById(R.id.search_layout_container);
        TextView textView = (TextView) actionBarView.findViewById(R.id.custom_action_bar_title);
        this.titleView = textView;
        textView.setSelected(true);
        // The search view starts hidden and only setSearchMode(true) reveals it.
        this.searchContainer.setVisibility(View.GONE);
        CSearchView searchView = (CSearchView) this.searchContainer.findViewById(R.id.search_view);
        TextView textView2 = this.titleView;
        // Start padding is the horizontal margin when shouldShowUpButton is true and 0 otherwise;
        // the other three paddings are kept.
        textView2.setPadding(!shouldShowUpButton() ? 0 : (int) getResources().getDimension(R.dimen.activity_horizontal_margin), this.titleView.getPaddingTop(), this.titleView.getPaddingRight(), this.titleView.getPaddingBottom());
        // Creating presenter here is what makes setSearchMode, setItems and resetSearch do
        // anything, since they return while it is null.
        this.presenter = new SearchManager(searchView, isSuggestionsEnabled(), getSuggestionLayoutId(), getSearchProvider());
        // The vendor search view's own up button (shown, acting as Back) has no AOSP SearchView
        // counterpart: the activity's up button serves instead.
    }

    public int getSuggestionLayoutId() {
        return -1;
    }

    public abstract int getMenuResId();

    public abstract SearchResultCallback getSearchProvider();

    public boolean isSearchMode() {
        return this.searchMode;
    }

    public boolean isSuggestionsEnabled() {
        return false;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        // A menu id of -1 skips inflation, but the menu is still stored so setMenuItemsVisible can
        // act on it.
        int menuResId = getMenuResId();
        if (menuResId != -1) {
            menuInflater.inflate(menuResId, menu);
            MenuItem searchItem = menu.findItem(R.id.action_search);
            if (searchItem != null) {
                searchItem.setVisible(isSearchMenuVisible());
            }
        }
        this.menu = menu;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        // Home closes search first and finishes the activity only when search was not open. The
        // search item logs only when a screen id was set, then enters search mode.
        if (itemId != android.R.id.home) {
            if (itemId == R.id.action_search) {
                if (searchScreenId != null) {
                    EventLogger.logEvent(searchScreenId, searchEventId);
                }
                setSearchMode(true);
            }
        } else if (closeSearchIfOpen()) {
            return true;
        } else {
            getActivity().finish();
        }
        // The search item and any other item fall through to super, so its result is returned
        // rather than true.
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        initSearchBar();
    }

    public void resetSearch() {
        SearchManager searchManager = this.presenter;
        if (searchManager == null) {
            return;
        }
        searchManager.clearSearchFocus();
    }

    public void setItems(List<SearchableItem> list) {
        SearchManager searchManager = this.presenter;
        if (searchManager == null) {
            return;
        }
        searchManager.setAllItems(list);
        // A new list is searched again with the current query, so the visible results follow the
        // new items. An empty query leaves things as setAllItems left them.
        String query = this.presenter.getQuery();
        if (TextUtils.isEmpty(this.presenter.getQuery())) {
            return;
        }
        this.presenter.doSearch(query);
    }

    // Hides all menu items while searching, shows them otherwise
    public void setMenuItemsVisible(boolean searching) {
        if (this.menu == null) {
            return;
        }
        for (int i = 0; i < this.menu.size(); i++) {
            this.menu.getItem(i).setVisible(!searching);
        }
    }

    public void setSearchFilter(String query, String filter) {
        // presenter is not checked here, so calling this before onViewCreated throws
        // NullPointerException.
        this.presenter.setPending(query, filter);
    }

    public void setSearchMode(boolean enabled) {
        if (this.presenter == null) {
            return;
        }
        this.searchMode = enabled;
        int startPadding = 0;
        // 8 is View.GONE and 0 is View.VISIBLE, so the title and the search container are always
        // in opposite states.
        this.titleView.setVisibility(enabled ? 8 : 0);
        this.searchContainer.setVisibility(enabled ? 0 : 8);
        setMenuItemsVisible(enabled);
        boolean showHome = true;
        // The host activity must be a DcAppCompatActivity or this cast throws ClassCastException.
        ActionBar supportActionBar = ((DcAppCompatActivity) getActivity()).getSupportActionBar();
        // showHome stays true only when leaving search and shouldShowUpButton is false. With
        // enabled=false and no up button, home is enabled and padding is 0. With enabled=true,
        // home is off and padding is the margin.
        if (enabled || shouldShowUpButton()) {
            showHome = false;
        }
        supportActionBar.setHomeButtonEnabled(showHome);
        supportActionBar.setDisplayHomeAsUpEnabled(showHome);
        TextView textView = this.titleView;
        if (!showHome) {
            startPadding = (int) getResources().getDimension(R.dimen.activity_horizontal_margin);
        }
        textView.setPadding(startPadding, this.titleView.getPaddingTop(), this.titleView.getPaddingRight(), this.titleView.getPaddingBottom());
        // Entering search shows the keyboard and zeroes the toolbar insets again; leaving clears
        // the query instead.
        if (enabled) {
            this.presenter.showKeyboard();
            ((Toolbar) getActivity().findViewById(R.id.toolbar)).setContentInsetsAbsolute(0, 0);
            return;
        }
        this.presenter.clearQuery();
    }

    public void setTitle(int resId) {
        TextView textView = this.titleView;
        if (textView != null) {
            textView.setText(resId);
        }
    }

    /**
     * Screen and event ids logged when the search action is chosen.
     */
    public void setSearchLoggingIds(String screenId, String eventId) {
        this.searchScreenId = screenId;
        this.searchEventId = eventId;
    }

    public boolean isSearchMenuVisible() {
        return true;
    }

    public boolean shouldShowUpButton() {
        return false;
    }
}
