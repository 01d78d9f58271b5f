/*
 * Supplies an item's disabled-reason text, returning null unless an implementer overrides it.
 */
package app.dashboard;

import android.content.Context;

public interface SummaryProvider {
    default String getDisabledReason(Context context) {
        return null;
    }
}
