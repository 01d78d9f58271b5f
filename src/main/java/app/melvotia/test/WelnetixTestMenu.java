/*
 * createCategory saves its context in a public field, and populateCategory adds one command entry.
 * When that entry is tapped, startWelnetixDialogList uses the saved field, not the populate-time
 * context, to launch the dialog list activity.
 */
package app.melvotia.test;

import android.content.Context;
import android.content.Intent;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;

import com.samsung.android.sm.dev.TestMenuWelnetix3DialogListActivity;
import com.samsung.android.sm_cn.R;

/**
 * Debug section with a single entry that opens TestMenuWelnetix3DialogListActivity.
 */
public class WelnetixTestMenu extends TestMenuSection {

    private static final CharSequence KEY = "DC.Welnetix3";
    /**
     * Public and mutable, so whoever assigns it decides which context starts the activity on the
     * next click.
     */
    public Context context;

    @Override
    public CharSequence getKey() {
        return KEY;
    }

    @Override
    public boolean isVisibleByDefault() {
        return true;
    }

    @Override
    public boolean isPersistent() {
        return true;
    }

    @Override
    public Preference createCategory(Context context) {
        // The click handler uses this stored context, so createCategory must run before any click.
        // Otherwise startWelnetixDialogList would use a null context.
        this.context = context;
        PreferenceCategory preferenceCategory = new PreferenceCategory(context);
        preferenceCategory.setTitle(R.string.settings_title_test_welnetix_category);
        preferenceCategory.setKey((String) KEY);
        return preferenceCategory;
    }

    @Override
    public void populateCategory(Context context, PreferenceCategory preferenceCategory) {
        Preference welnetixCommandPreference = new Preference(context);
        welnetixCommandPreference.setTitle(R.string.settings_title_test_welnetix3_command_title);
        welnetixCommandPreference.setSummary(R.string.settings_title_test_welnetix3_command_summary);
        // The click handler ignores populateCategory's context parameter and goes through the
        // field set in createCategory.
        welnetixCommandPreference.setOnPreferenceClickListener(preference -> startWelnetixDialogList(preference));

        preferenceCategory.addPreference(welnetixCommandPreference);
    }

    private boolean startWelnetixDialogList(Preference preference) {
        Intent intent = new Intent(this.context, TestMenuWelnetix3DialogListActivity.class);
        this.context.startActivity(intent);
        // Returning true marks the click as consumed.
        return true;
    }
}
