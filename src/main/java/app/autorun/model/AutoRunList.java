package app.autorun.model;

import com.samsung.android.sm.autorun.data.entity.AutoRunEntity;
import com.samsung.android.sm.common.search.SearchableItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The auto-run entries with the number of those allowed to auto-run. While a search result is set
 * (setFilteredItems), the list shown is that result instead of all entries.
 */
public class AutoRunList {
    private List<AutoRunEntity> entities;
    private List<AutoRunEntity> filteredItems;
    private int enabledCount;

    public void setEntities(List<AutoRunEntity> entities) {
        this.entities = entities;
    }

    public void setFilteredItems(List<AutoRunEntity> filteredItems) {
        this.filteredItems = filteredItems;
    }

    public List<AutoRunEntity> getList() {
        return filteredItems != null ? filteredItems : entities;
    }

    public AutoRunEntity getItem(int position) {
        List<AutoRunEntity> list = getList();
        return (list == null || position < 0 || position >= list.size()) ? null : list.get(position);
    }

    public int getCount() {
        List<AutoRunEntity> list = getList();
        return list == null ? 0 : list.size();
    }

    /** All entries, as the search looks through them. */
    public List<SearchableItem> getItems() {
        return entities == null ? new ArrayList<>() : new ArrayList<>(entities);
    }

    public int getEnabledCount() {
        return enabledCount;
    }

    public void setEnabledCount(int enabledCount) {
        this.enabledCount = enabledCount;
    }

    public void setSelectedCount(int selectedCount) {
        setEnabledCount(selectedCount);
    }
}
