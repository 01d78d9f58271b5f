/*
 * Shows the issue history of one app. It reads the app's history record and an issue type from the
 * launching intent, titles the screen with the record's label, and hands both values to an
 * IssueHistoryFragment through arguments. An invalid intent closes the screen before any view is
 * built.
 */
package com.samsung.android.sm.carereport.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;

import app.base.DcAppCompatActivity;

import com.samsung.android.sm.history.data.AppIssueHistoryData;
import com.samsung.android.sm_cn.R;

public class IssueHistoryActivity extends DcAppCompatActivity {

    private static final String TAG = "DC.IssueHistoryActivity";

    public AppIssueHistoryData issueData;
    public int issueType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent == null || !intent.hasExtra("app_issue_history_item_detail_data")) {
            Log.i(TAG, "intent is not valid");
            finish();
            return;
        }
        // The type falls back to 0 when the extra is absent. It is always put into the fragment
        // arguments, so the fragment's own 1008 default is not reached on this path.
        issueType = intent.getIntExtra("app_issue_history_type_item_detail_data", 0);
        issueData = intent.getParcelableExtra("app_issue_history_item_detail_data");
        
        // hasExtra can be true while the value is still null, so this second check guards
        // getPackageName and getLabel below.
        if (issueData == null) {
            Log.i(TAG, "AppHistoryData is null");
            finish();
            return;
        }
        Log.i(TAG, "pkgName : " + issueData.getPackageName());

        // This must run after issueData is set, since the title comes from its label. It also
        // inflates the layout that holds the fragment container used below.
        this.initViews();

        Bundle args = new Bundle();
        // These keys must match the ones IssueHistoryFragment.onCreateView reads from its
        // arguments.
        args.putParcelable("AppHistoryData", issueData);
        args.putInt("AppTypeHistoryData", issueType);
        IssueHistoryFragment fragment = new IssueHistoryFragment();
        fragment.setArguments(args);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Because replace is used, a recreated activity swaps any restored fragment in this
        // container for the freshly built one.
        transaction.replace(R.id.issue_history_fragment_container, fragment, IssueHistoryFragment.class.getSimpleName());
        transaction.commit();
    }

    public final void initViews() {
        setContentView(R.layout.issue_history_activity);
        setTitle(issueData.getLabel());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Unlike CareReportActivity, home returns true here, so the event is not passed on to
        // super.
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
