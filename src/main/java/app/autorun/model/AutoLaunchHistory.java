package app.autorun.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The restriction history in the provider's order. markLoaded, called once all records are added,
 * groups the records by day: the first of each day shows the day title, and every record but the
 * last of its day shows a divider.
 */
public class AutoLaunchHistory {
    private final List<AutoLaunchRecord> records = new ArrayList<>();
    private boolean loaded;

    public void clear() {
        records.clear();
        loaded = false;
    }

    public void add(AutoLaunchRecord record) {
        records.add(record);
    }

    public void markLoaded() {
        for (int i = 0; i < records.size(); i++) {
            AutoLaunchRecord record = records.get(i);
            boolean firstOfDay = i == 0 || !TextUtils.equals(records.get(i - 1).getUseDate(), record.getUseDate());
            boolean lastOfDay = i == records.size() - 1
                    || !TextUtils.equals(records.get(i + 1).getUseDate(), record.getUseDate());
            record.setShowTitle(firstOfDay);
            record.setShowDivider(!lastOfDay);
        }
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public int getCount() {
        return records.size();
    }

    public AutoLaunchRecord getItem(int position) {
        return (position < 0 || position >= records.size()) ? null : records.get(position);
    }

    public boolean isEmpty() {
        return records.isEmpty();
    }
}
