/*
 * Base for one debug settings section: each subclass names its key, builds its category and fills
 * it, and addCategoryIfAbsent adds the section to a screen only when no preference with that key
 * is present.
 */
package app.melvotia.test;

import android.content.Context;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceScreen;

public abstract class TestMenuSection {

    public abstract boolean isVisibleByDefault();
    public abstract CharSequence getKey();
    public abstract boolean isPersistent();
    public abstract void populateCategory(Context context, PreferenceCategory preference);
    public abstract Preference createCategory(Context context);

    public void addCategoryIfAbsent(PreferenceScreen screen, Context context) {
        CharSequence categoryKey = getKey();
        Preference preference = screen.findPreference(categoryKey);
        if (preference == null) {
            preference = createCategory(context);
            screen.addPreference(preference);
            if (preference instanceof PreferenceCategory) {
                PreferenceCategory category = (PreferenceCategory) preference;
                populateCategory(context, category);
                return;
            }

            // Reached when createCategory returns something other than a PreferenceCategory; by
            // this point it has already been added to the screen.
            throw new UnsupportedOperationException("Wrong operation");
        }
    }
}
