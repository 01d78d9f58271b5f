/*
 * Filters a list of SearchableItem objects as the user types in a CSearchView and hands the
 * matches to a SearchResultCallback on the main thread. Each text change clears the results,
 * restarts a two-second delayed event log of the pending group and label, and starts an
 * asynchronous SearchFilter run. publishResults copies the matches into filteredItems and posts
 * the callback. setAllItems must supply items first; until then, each change delivers an empty
 * list.
 */
package app.search;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.Filter;

import androidx.appcompat.widget.SearchView;

import app.context.AppContextHolder;
import app.logging4.SaLogger;

import com.samsung.android.sm.common.search.SearchableItem;
import com.samsung.android.sm.common.search.ui.CSearchView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

public class SearchManager implements SearchView.OnQueryTextListener {
    private static final String TAG = "Dc.SearchManager";
    private CSearchView searchView;
    private List allItems;
    /**
     * When true and the query is non-empty, items whose category equals groupId are kept without
     * any text match.
     */
    private boolean exactMatch;
    private int groupId;
    private SearchFilter filter;
    /**
     * The same list object goes to the callback every time and is later cleared and refilled, so a
     * caller that keeps results must copy them.
     */
    private List filteredItems;
    private SearchResultCallback resultCallback;

    /**
     * Milliseconds without further text changes before the pending event is logged.
     */
    private static final long SEARCH_LOG_DELAY = 2000L;
    private Handler handler;
    private String pendingLabel;
    private String pendingGroup;

    public SearchManager(CSearchView searchView, boolean exactMatch, int groupId,
            SearchResultCallback resultCallback) {
        this.searchView = searchView;
        this.exactMatch = exactMatch;
        this.groupId = groupId;
        searchView.setOnQueryTextListener(this);
        filteredItems = new ArrayList<>();
        handler = new Handler(Looper.getMainLooper());
        this.resultCallback = resultCallback;
    }

    public void clearSearchFocus() {
        if (searchView == null)
            return;
        searchView.clearFocus();
    }

    private Runnable delayedLog = () -> {
        logPending();
    };

    private void logPending() {
        SaLogger.insertEventLog(pendingGroup, pendingLabel);
    }

    Runnable filteredNotifier = () -> {
        deliverFiltered();
    };

    private void deliverFiltered() {
        resultCallback.deliverResults(filteredItems);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit handling to the SearchView; results already follow each
        // text change.
        return false;
    }

    /**
     * Filter.filter runs asynchronously and drops earlier requests that have not started, so fast
     * typing filters only the latest query.
     */
    public void doSearch(String query) {
        if (filter == null) {
            filter = new SearchFilter();
        }
        Log.i(TAG, "doSearch");
        filter.filter(query);
    }

    public String getQuery() {
        return searchView != null ? searchView.getQuery().toString() : "";
    }

    public final void rescheduleDelayed() {
        // Nothing is logged until setPending has supplied both a non-empty group and a non-empty
        // label.
        if (TextUtils.isEmpty(pendingGroup) || TextUtils.isEmpty(pendingLabel))
            return;
        // Removing the callback first makes this a debounce. Changes at 0 s and 1.5 s produce one
        // log, at 3.5 s.
        handler.removeCallbacks(delayedLog);
        handler.postDelayed(delayedLog, SEARCH_LOG_DELAY);
    }

    public void setPending(String group, String label) {
        pendingGroup = group;
        pendingLabel = label;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // Cleared first so the empty-items branch delivers no stale matches.
        filteredItems.clear();
        if (allItems == null || allItems.isEmpty()) {
            handler.post(filteredNotifier);
            return true;
        }
        rescheduleDelayed();
        doSearch(query);
        return true;
    }

    public void setAllItems(List list) {
        allItems = list;
    }

    public class SearchFilter extends Filter {
        @Override
        public FilterResults performFiltering(CharSequence charSequence) {
            List list = new ArrayList();
            if (TextUtils.isEmpty(charSequence)) {
                if (allItems != null) {
                    for (SearchableItem item : (List<SearchableItem>) allItems)
                        item.setScore(0);
                    list.addAll(allItems);
                }
            } else {
                if (allItems != null) {
                    for (SearchableItem item : (List<SearchableItem>) allItems) {
                        if (exactMatch && item.getCategory() == groupId) {
                            list.add(item);
                        } else {
                            String text = item.getText();
                            if (text.toLowerCase(Locale.getDefault()).contains(charSequence.toString().toLowerCase(Locale.getDefault()))) {
                                item.setPosition(text.toLowerCase(Locale.getDefault()).indexOf(charSequence.toString().toLowerCase(Locale.getDefault())));
                                item.setScore(charSequence.length());
                                list.add(item);
                            } else {
                                item.setScore(0);
                            }
                        }
                    }
                    // Trims the edges of the results. If the second item has category groupId, the
                    // first is dropped, and then a trailing groupId item is dropped. For example,
                    // [A, G1, B, G2] becomes [G1, B, G2] and then [G1, B].
                    if (list.size() > 1 && ((SearchableItem) list.get(1)).getCategory() == groupId)
                        list.remove(0);
                    if (list.size() > 0 && ((SearchableItem) list.get(list.size() - 1)).getCategory() == groupId)
                        list.remove(list.size() - 1);
                }
            }
            Log.i(TAG, "onResult " + list.size());
            FilterResults filterResults = new FilterResults();
            filterResults.values = list;
            filterResults.count = list.size();
            return filterResults;
        }

        @Override
        public void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Runs on the UI thread; the delivery is still posted, so it happens after this call
            // returns.
            filteredItems.clear();
            filteredItems.addAll((Collection) filterResults.values);
            handler.post(() -> notifyFiltered());
        }

        private void notifyFiltered() {
            resultCallback.deliverResults(filteredItems);
        }

    }

    public void clearQuery() {
        if (searchView == null)
            return;
        // Submitting the empty query also fires onQueryTextSubmit, which returns false here. If
        // the text changes, the empty query then filters to the full item list.
        searchView.setQuery("", true);
    }

    public void showKeyboard() {
        // Returns when there is no view. The keyboard is shown for the SearchView's inner search
        // text field, not for the SearchView itself.
        if (searchView == null)
            return;
        // Focus is requested before showing the keyboard.
        searchView.requestFocus();
        ((InputMethodManager) AppContextHolder.getAppContext().getSystemService(
                "input_method")).showSoftInput(searchView.findViewById(com.samsung.android.sm_cn.R.id.search_src_text), InputMethodManager.SHOW_IMPLICIT);
    }
}
