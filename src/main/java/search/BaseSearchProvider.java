package search;

import android.database.Cursor;
import android.provider.SearchIndexablesProvider;

/**
 * Settings search provider base. Subclasses answer the contract's queries either under its own
 * names or under the ones used here: queryMainItems gives the non-indexable keys, queryActivities
 * the site map pairs and queryNothing the xml resources. Each answers null when not overridden.
 */
public abstract class BaseSearchProvider extends SearchIndexablesProvider {

    public Cursor queryMainItems(String[] projection) {
        return null;
    }

    public Cursor queryActivities() {
        return null;
    }

    public Cursor queryNothing(String[] projection) {
        return null;
    }

    /**
     * Version of the indexed data; a change asks settings search to index again.
     */
    public String getDataVersion() {
        return null;
    }

    public String getIndexVersion() {
        return getDataVersion();
    }

    @Override
    public Cursor queryNonIndexableKeys(String[] projection) {
        return queryMainItems(projection);
    }

    @Override
    public Cursor querySiteMapPairs() {
        return queryActivities();
    }

    @Override
    public Cursor queryXmlResources(String[] projection) {
        return queryNothing(projection);
    }
}
