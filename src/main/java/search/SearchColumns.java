package search;

import android.provider.SearchIndexablesContract;

/**
 * Column sets of the settings search provider contract, under the names the providers here use:
 * entryColumns for raw data rows, keywordColumns for non-indexable keys, menuColumns for
 * parent/child screen pairs.
 */
public final class SearchColumns {
    public static final String[] INDEXABLES_RAW_COLUMNS = SearchIndexablesContract.INDEXABLES_RAW_COLUMNS;
    public static final String[] NON_INDEXABLES_KEYS_COLUMNS = SearchIndexablesContract.NON_INDEXABLES_KEYS_COLUMNS;
    public static final String[] SITE_MAP_COLUMNS = SearchIndexablesContract.SITE_MAP_COLUMNS;

    public static final String[] entryColumns = INDEXABLES_RAW_COLUMNS;
    public static final String[] keywordColumns = NON_INDEXABLES_KEYS_COLUMNS;
    public static final String[] menuColumns = SITE_MAP_COLUMNS;

    private SearchColumns() {
    }
}
