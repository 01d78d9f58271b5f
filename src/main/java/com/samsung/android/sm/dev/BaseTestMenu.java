/*
 * Base for debug preference categories, where each subclass supplies the category, its key and its
 * children. addCategoryIfMissing looks the key up on the screen first, so calling it again adds
 * nothing while a preference with that key is already there.
 */
package com.samsung.android.sm.dev;

import android.content.Context;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceScreen;

abstract class BaseTestMenu {
    void addCategoryIfMissing(PreferenceScreen screen, Context context) {
        if (screen.findPreference(getCategoryKey()) == null) {
            Preference category = createCategory(context);
            screen.addPreference(category);
            // The category is already on the screen when this check runs, so a non-category result
            // stays added even though the exception is thrown.
            if (category instanceof PreferenceCategory) {
                populateCategory(context, (PreferenceCategory) category);
            } else {
                throw new UnsupportedOperationException("Wrong operation");
            }
        }
    }

    abstract void populateCategory(Context context, PreferenceCategory preference);

    abstract Preference createCategory(Context context);

    abstract CharSequence getCategoryKey();

    abstract boolean isEnabled();

    abstract boolean isVisible();
}
