/*
 * Lists apps passed in the "essential_apps_bundle" extra with checkboxes, backed by
 * PackageSetViewModel, which loads and saves a set of PkgUid keys. The observed view-model set is
 * copied into selectedSet and the adapter. Changes made by the user in the adapter set the changed
 * flag and are saved back through syncSelection. Back and Up return result code 100 with the flag
 * under "key_select_change". On each resume, the last clicked app is dropped from the list if its
 * package has no running process for the same user.
 */
package com.samsung.android.sm.ram.ui;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.base.DcAppCompatActivity;
import app.viewmodel2.PackageSetViewModel;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.samsung.android.sm.common.data.AppData;
import com.samsung.android.sm.common.data.PkgUid;
import com.samsung.android.sm.common.view.InterceptFocusLinearLayoutManager;
import com.samsung.android.sm.common.view.RoundedCornerRecyclerView;
import com.samsung.android.sm_cn.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import app.util5.AppUtils;

import app.util6.SepGlobalCompat;

public class EssentialAppListActivity extends DcAppCompatActivity implements UnusedAppsAdapter.SelectionChangeListener {
  public RelativeLayout selectAllLayout;
  public CheckBox selectAllCheckBox;

  public TextView selectCountText;
  public RoundedCornerRecyclerView recyclerView;
  /**
   * Replaced in onCreate by the list from the bundle.
   */
  public ArrayList<AppData> appList = new ArrayList<>();
  public UnusedAppsAdapter adapter;
  public PackageSetViewModel viewModel;
  /**
   * Local copy of the view model's set; handed to the adapter on each load.
   */
  public HashSet<PkgUid> selectedSet = new HashSet<>();
  /**
   * Becomes true on the first user-driven selection change and is reported to the caller as the
   * result.
   */
  public boolean changed = false;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Intent intent = getIntent();
    // A missing intent or bundle finishes the activity before any content view is set.
    if (intent == null) {
      finish();
      return;
    }
    Bundle bundle = intent.getBundleExtra("essential_apps_bundle");
    if (bundle == null) {
      finish();
      return;
    }

    setContentView(R.layout.essential_app_list);

    appList = bundle.getParcelableArrayList("key_list_status");


    viewModel = new ViewModelProvider(this).get(PackageSetViewModel.class);

    // The toolbar and list must exist before observing, because onSelectionChanged writes to the
    // adapter, the checkbox and the count text.
    setupToolbar();
    setupRecyclerView();

    viewModel.getLiveSet().observe(this, (selectSet -> {
      onSelectionChanged((HashSet)selectSet);
    }));
    viewModel.loadSelection();
  }

  /**
   * Handles sets loaded by the view model; unlike the no-argument overload, it neither sets
   * changed nor saves, so a load does not count as a user change.
   */
  private void onSelectionChanged(HashSet<PkgUid> selected) {
    Log.i("EssentialAppListActivity", "onChange: " + selected.size());
    selectedSet.clear();
    selectedSet.addAll(selected);
    adapter.setSelected(selectedSet);
    // The checkbox is checked when the adapter reports that none are selected.
    selectAllCheckBox.setChecked(adapter.isNoneSelected());
    updateSelectCount();
  }

  private void onSelectAllClicked(View v) {
    // Passes false to selectAll when the adapter reports none selected, and true otherwise.
    adapter.selectAll(!adapter.isNoneSelected());
  }

  @Override
  public void onSelectionChanged() {
    changed = true;
    selectAllCheckBox.setChecked(adapter.isNoneSelected());
    updateSelectCount();
    syncSelection();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      // The result is set before finish so that it reaches the caller.
      setResultForCaller();
      finish();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      setResultForCaller();
      // Before finishing, opens the screen for the "com.samsung.android.sm.ACTION_RAM" action when
      // isNotInternalLaunch is true.
      if (isNotInternalLaunch()) {
        AppUtils.startActivitySafely(this, "com.samsung.android.sm.ACTION_RAM");
      }
      finish();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onResume() {
    super.onResume();
    removeIfNotRunning();
  }

  /**
   * Only checks the app last clicked in the adapter; afterwards it clears that mark, so the next
   * resume does not check the same app again.
   */
  public final void removeIfNotRunning() {
    if ( adapter != null && adapter.getLastClicked() != null) {
      AppData target = adapter.getLastClicked();
      PkgUid pkgUid = target.toPkgUid();

      ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
      List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();

      boolean bFound = false;
      int userId = SepGlobalCompat.getUserIdOf(pkgUid.getUid());
      String pkgName = pkgUid.getPackageName();
      if (list != null) {
        for (ActivityManager.RunningAppProcessInfo info : list) {
          // Processes of other users are skipped, so the same package running under another user
          // id does not keep the item.
          if (SepGlobalCompat.getUserIdOf(info.uid) != userId) continue;
          if (info.pkgList == null || info.pkgList.length <= 0) continue;
          for (String pkg : info.pkgList) {
            if (pkg.equals(pkgName)) {
              bFound = true;
              break;
            }
          }
          if (bFound) break;
        }
      }

      // No matching process was found, so the item leaves both appList and the adapter.
      if (!bFound) {
        appList.remove(target);
        adapter.setItems(appList);
      }
      adapter.setLastClicked(null);
    }
  }

  public final void setupRecyclerView() {

    adapter = new UnusedAppsAdapter(this, this);
    recyclerView = findViewById(R.id.essential_app_list);
    selectCountText = findViewById(R.id.select_count);

    RecyclerView.LayoutManager layoutManager = new InterceptFocusLinearLayoutManager(this);

    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setAdapter(adapter);
    // vendor-only RecyclerView option (l3) dropped: AOSP RecyclerView has no such setting

    recyclerView.setNestedScrollingEnabled(true);

    // vendor-only RecyclerView option (k3) dropped: AOSP RecyclerView has no such setting

    recyclerView.setRoundedCorners(12);
    // vendor-only RecyclerView option (i3) dropped: AOSP RecyclerView has no such setting

    adapter.setItems(this.appList);
  }

  public final void setupToolbar() {
    CollapsingToolbarLayout toolbarLayout = findViewById(R.id.collapsing_toolbar);
    if (toolbarLayout != null) {
      toolbarLayout.setTitle(getString(R.string.essential_apps));
    }
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
      actionBar.setHomeButtonEnabled(true);
      actionBar.setTitle(getString(R.string.essential_apps));
      actionBar.setElevation(0f);
    }

    selectAllLayout = findViewById(R.id.select_all_layout);
    selectAllCheckBox = findViewById(R.id.cb_select_all);
    selectAllLayout.setOnClickListener((View v) -> {
      onSelectAllClicked(v);
    });
  }

  /**
   * The result code is the literal 100, and "key_select_change" carries whether the user changed
   * anything.
   */
  public final void setResultForCaller() {
    Intent result = new Intent();
    result.putExtra("key_select_change", changed);
    setResult(100, result);
  }

  public final void syncSelection() {
    viewModel.saveSelection(appList, adapter.getSelected());
  }

  /**
   * Counts the apps in appList whose PkgUid is not in the adapter's selected set. Example: 5 apps
   * with 2 in the set gives 3, which also picks the plural form.
   */
  public final void updateSelectCount() {
    int selected = 0;
    for (AppData appData : appList) {
      if (!adapter.getSelected().contains(appData.toPkgUid())) {
        selected++;
      }
    }
    selectCountText.setText(getResources().getQuantityString(R.plurals.count_selected_title, selected, selected));
  }

}
