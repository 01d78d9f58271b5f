/*
 * Hosts the data usage reminder screen. It sets the layout and title, adds
 * DataUsageReminderFragment into its content container, and closes itself when the toolbar home
 * button is pressed.
 */
package com.samsung.android.sm.datausage.usagereminder;

import android.os.Bundle;
import android.view.MenuItem;

import app.base.DcAppCompatActivity;

import com.samsung.android.sm_cn.R;

public class DataUsageReminderActivity extends DcAppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_usage_reminder);
        setTitle(R.string.data_usage_reminder_title);

        // After recreation the fragment manager restores the existing fragment, so adding only on
        // a fresh start avoids a second copy.
        if (savedInstanceState == null) {
            addReminderFragment();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    public final void addReminderFragment() {
        DataUsageReminderFragment fragment = new DataUsageReminderFragment();
        // commitNow attaches the fragment synchronously, tagged with the class simple name, so it
        // is in place before onCreate returns.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.usage_reminder_contents, fragment, DataUsageReminderFragment.class.getSimpleName())
                .commitNow();
    }
}
