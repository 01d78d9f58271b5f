/*
 * Abstract base for the security animation screens: onCreate sets the title and the
 * security_anim_activity layout and stores the activity as context, after which subclasses call
 * setupRecyclerView with their adapter. The list's layout manager refuses scrolling in both
 * directions. Back cancels the result and finishes, while the toolbar home button opens the main
 * security screen by its action before finishing.
 */
package com.samsung.android.sm.security.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util5.AppUtils;
import app.util5.NumberFormatUtils;

import app.dashboard2.BaseDashboardActivity;

import payment2.SecurityAnimAdapter;

import com.samsung.android.sm_cn.R;

public abstract class SecurityAnimActivity extends BaseDashboardActivity {
    public Context context;
    public RecyclerView recyclerView;
    public TextView usageText;
    public SecurityAnimAdapter adapter;
    public int usedPercentage = 0;

    /**
     * Needs onCreate to have run, because it looks up the list in the inflated layout and uses
     * context. The adapter argument is attached to the list but not stored in the adapter field.
     */
    public void setupRecyclerView(SecurityAnimAdapter adapter, boolean setAutoMeasure) {
        recyclerView = findViewById(R.id.recycler_view);
        if (setAutoMeasure) {
            // vendor-only RecyclerView option (k3) dropped: AOSP RecyclerView has no such setting
        }
        recyclerView.setAdapter(adapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    /**
     * usageText must be assigned before this call; nothing in this class assigns it.
     */
    public void setUsedPercentage(int percentage) {
        usageText.setText(
                context.getString(R.string.used_percentage, NumberFormatUtils.formatNumber(percentage)));
        usedPercentage = percentage;
    }

    /**
     * Empty hook for subclasses to override.
     */
    public void onContentReady() {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The cancelled result is set after the superclass has handled the back press.
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getResources().getString(R.string.title_security));
        context = this;
        setContentView(R.layout.security_anim_activity);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            AppUtils.startActivitySafely(
                    context, "com.samsung.android.sm.ACTION_SECURITY");
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
