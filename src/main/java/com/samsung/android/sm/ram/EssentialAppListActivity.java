/*
 * Shows a list of apps passed in through an Intent bundle, lets the user check or uncheck each app
 * or all of them, and stores the choice in a PkgSelectionViewModel. onCreate reads the list,
 * builds the toolbar and the adapter, then observes the view model's set, which is pushed into the
 * adapter and mirrored on the select-all box. Each user change in the adapter comes back through
 * onSelectionChanged, which marks the selection as changed and writes it to the view model. On
 * resume, the app whose row was last tapped is dropped from the list if no running process lists
 * its package. Leaving by back or up returns whether anything changed.
 */
package com.samsung.android.sm.ram;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.j0_2;

import app.util6.SepGlobalCompat;
import app.history.viewmodel2.PkgSelectionViewModel;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.samsung.android.sm.common.theme.AppBarActivity;
import com.samsung.android.sm.common.view.InterceptFocusLinearLayoutManager;
import com.samsung.android.sm.common.view.RoundedCornerRecyclerView;
import com.samsung.android.sm.core.data.AppData;
import com.samsung.android.sm.core.data.PkgUid;
import com.samsung.android.sm_cn.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class EssentialAppListActivity extends AppBarActivity implements AppListAdapter.SelectionListener {
    private RoundedCornerRecyclerView recyclerView;
    private AppListAdapter adapter;
    /**
     * Shared with the adapter by reference, so sorting or removing here changes what the adapter
     * shows once it rebinds.
     */
    private ArrayList<AppData> appList = new ArrayList<>();
    public RelativeLayout selectAllLayout;
    public TextView selectAllText;
    public CheckBox selectAllCheckBox;
    /**
     * Set once any checkbox change comes from the user, and returned to the caller on exit.
     */
    private boolean selectionChanged = false;
    public PkgSelectionViewModel viewModel;
    /**
     * Copy of the view model's latest set, cleared and refilled on each update.
     */
    private HashSet<PkgUid> selectedPkgs = new HashSet<>();

    /**
     * Runs on resume, after a row tap opened the app's details. It looks for a running process
     * whose getUserIdOf value matches the target's and whose package list holds the target
     * package. If one is found, only the remembered tap is cleared. If none is found, or
     * getRunningAppProcesses returns null, the app is removed from the list.
     */
    private void refreshAppState() {
        if (adapter == null || adapter.getSelectedApp() == null) return;

        AppData targetApp = adapter.getSelectedApp();
        PkgUid targetPkgUid = targetApp.toPkgUid();
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
        int targetUid = targetPkgUid.getUid();
        String targetPkgName = targetPkgUid.getPackageName();

        if (runningProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo process : runningProcesses) {
                // Processes under a different getUserIdOf value are skipped, so the same package
                // running there does not keep the row.
                if (SepGlobalCompat.getUserIdOf(process.uid) != SepGlobalCompat.getUserIdOf(targetUid)) continue;
                String[] pkgList = process.pkgList;
                if (pkgList != null && pkgList.length > 0) {
                    for (String pkg : pkgList) {
                        if (pkg.equals(targetPkgName)) {
                            adapter.setSelectedApp(null);
                            return;
                        }
                    }
                }
            }
        }

        // App is no longer running — remove from list
        appList.remove(targetApp);
        // Passing the same list again makes the adapter rebind every row.
        adapter.setApps(appList);
        adapter.setSelectedApp(null);
    }

    private void initRecyclerView() {
        // The activity serves as both the adapter's context and its selection listener.
        adapter = new AppListAdapter(this, this);
        recyclerView = findViewById(R.id.essential_app_list);
        recyclerView.setLayoutManager(new InterceptFocusLinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.h3(true);
        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.g3(true);
        recyclerView.setRoundedCorners(15);
        recyclerView.e3(true);
        adapter.setApps(appList);
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ((ViewStub) findViewById(R.id.select_all_layout_container)).inflate();
        selectAllLayout = toolbar.findViewById(R.id.selectAllLayout);
        selectAllCheckBox = toolbar.findViewById(R.id.cbSelectAll);
        selectAllText = toolbar.findViewById(R.id.tvAll);
        selectAllLayout.setVisibility(View.VISIBLE);

        CollapsingToolbarLayout collapsingToolbar = findViewById(R.id.collapsing_toolbar);
        if (collapsingToolbar != null) {
            collapsingToolbar.setTitle(getString(R.string.essential_apps));
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setTitle(getString(R.string.essential_apps));
            actionBar.setElevation(0.0F);
        }

        // A tap anywhere on the select-all layout, not just on its checkbox, flips all rows.
        selectAllLayout.setOnClickListener(v -> onSelectAllClicked(v));
    }

    /**
     * Observer for the view model's set. The adapter receives a copy of it and reorders its list,
     * and the select-all box shows checked when every row is checked. selectionChanged is left
     * untouched here.
     */
    private void onSelectedPkgsChanged(HashSet<PkgUid> pkgs) {
        Log.i("EssentialAppListActivity", "onChange: " + pkgs.size());
        selectedPkgs.clear();
        selectedPkgs.addAll(pkgs);
        adapter.setSelectedPkgs(selectedPkgs);
        selectAllCheckBox.setChecked(adapter.isNoneSelected());
    }

    /**
     * The result carries only whether the user changed anything. The selection itself has already
     * been sent to the view model.
     */
    private void returnResult() {
        Intent intent = new Intent();
        intent.putExtra("key_select_change", selectionChanged);
        setResult(100, intent);
    }

    @Override
    public void onSelectionChanged() {
        selectionChanged = true;
        selectAllCheckBox.setChecked(adapter.isNoneSelected());
        pushSelectionToViewModel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // Without the intent or its bundle there is no list to show, so the screen closes before
        // any layout is set.
        if (intent == null) {
            finish();
            return;
        }

        Bundle bundle = intent.getBundleExtra("app_not_used_bundle");
        if (bundle == null) {
            finish();
            return;
        }

        setContentView(R.layout.essential_app_list);
        // This may be null when the key is missing, in which case the adapter reports zero items.
        appList = bundle.getParcelableArrayList("key_list_status");
        viewModel = j0_2.c(this).a(PkgSelectionViewModel.class);

        initToolbar();
        initRecyclerView();

        // Registered only after the toolbar and the adapter exist, because the observer uses both.
        // loadSelectedPkgs then supplies the first value.
        viewModel.getSelectedPkgsLive().i(this, selected -> onSelectedPkgsChanged(selected));
        viewModel.loadSelectedPkgs();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 4 is KeyEvent.KEYCODE_BACK. Back sets the result before closing, the same way the up
        // button below does.
        if (keyCode == 4) {
            returnResult();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            returnResult();
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshAppState();
    }

    /**
     * If some listed app is unchecked, this checks all of them. If every row is already checked,
     * it unchecks all of them. Either way the adapter then calls onSelectionChanged.
     */
    private void onSelectAllClicked(View view) {
        adapter.selectAll(!adapter.isNoneSelected());
    }

    /**
     * Sends the full current list together with the adapter's live set, so the view model receives
     * the keys for all listed apps at once.
     */
    private void pushSelectionToViewModel() {
        viewModel.applyPkgSelection(appList, adapter.getSelectedPkgs());
    }
}
