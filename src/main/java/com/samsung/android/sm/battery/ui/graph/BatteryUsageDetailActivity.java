/*
 * Shows one app's battery usage and lets the user change its sleep restriction. onCreate reads the
 * AppUsageEntity, list type and date from the intent. bindViews then loads the current sleep state
 * and restriction abilities, draws the header and bottom menu, and observes BatteryStatsViewModel
 * so the progress view fills once a complete snapshot arrives. The limit item either restores the
 * app directly or opens a dialog whose buttons call applySleepState. applySleepState updates
 * restriction lists and app levels through UpdateFasObservable, stores the new sleepState and
 * redraws the header and menu; sleepState, canSleep and canDeepSleep are shared by all of these
 * steps.
 */
package com.samsung.android.sm.battery.ui.graph;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;

import app.battery.AppPowerUtils;
import app.battery.AppRestrictionManager;
import app.battery.UpdateFasObservable;
import app.battery.usage.BatteryUsageSnapshot;
import app.dashboard2.BaseDashboardActivity;
import app.util5.AppManagerUtils;
import app.util5.PkgUtils;
import app.battery.ui2.BatteryStatsViewModel;

import logging.EventLogger;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.samsung.android.sm.battery.entity.AppUsageEntity;
import com.samsung.android.sm.common.data.AppData;
import com.samsung.android.sm.common.data.PkgUid;
import com.samsung.android.sm.wrapper.PowerAllowListBackend;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import anomaly.ListChangeReason;

import app.defaults.DefaultAllowList;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class BatteryUsageDetailActivity extends BaseDashboardActivity {

  public static String TAG = "BatteryUsageDetailActivity";

  public ImageView appIcon;
  public TextView appNameView;
  public TextView limitStateView;

  /**
   * Set to this activity in onCreate and used for dialogs, strings and the FAS updates.
   */
  public Context context;
  /**
   * Optional DATE_INFO extra, possibly null; the progress view reads it whenever listType is
   * nonzero.
   */
  public Calendar dateInfo;
  public PkgUid pkgUid;

  public BatteryUsageProgressBarView progressBarView;

  public BottomNavigationView bottomNav;
  /**
   * LIST_TYPE extra, default 0, forwarded to the progress view as its usage mode: 0 hides the
   * per-day block, 2 adds an hour range, and other values show the day only.
   */
  public int listType;
  // 0: sleeping, 1: deep sleeping, 3: not restricted
  public int sleepState = 3;

  /**
   * Results of canRestrictApp for deep sleep (1) and sleep (0); they decide which menu item,
   * button label and dialog buttons exist.
   */
  public boolean canDeepSleep = false;
  public boolean canSleep = false;
  /**
   * The app being shown; its getCount() value serves as the uid in every restriction call.
   */
  public AppUsageEntity usageEntity;
  /**
   * Last limit-usage dialog, kept so a new one can dismiss it and the button listeners can close
   * it.
   */
  public AlertDialog dialog;

  /**
   * Must run after onCreate has set pkgUid and usageEntity, since loadSleepState and updateHeader
   * read both.
   */
  public final void bindViews() {
    appNameView = findViewById(R.id.battery_usage_appname);
    limitStateView = findViewById(R.id.limit_state);
    appIcon = findViewById(R.id.battery_usage_icon);

    progressBarView = findViewById(R.id.last_7days_progressbar_view);
    bottomNav = findViewById(R.id.button_layout);

    loadSleepState(pkgUid.getPackageName(), usageEntity.getCount());

    updateHeader(sleepState);
    updateMenu(sleepState);

    // The observer is bound to this activity's lifecycle; each value goes to updateUsageProgress,
    // which ignores incomplete snapshots.
    new ViewModelProvider(this).get(BatteryStatsViewModel.class).getLiveData()
        .observe(this, (batteryUsageData) -> updateUsageProgress((BatteryUsageSnapshot)batteryUsageData));

  }

  /**
   * The ability flags use the arguments, while the state checks read pkgUid and usageEntity;
   * bindViews passes those same values.
   */
  public final void loadSleepState(String packageName, int uid) {
    canDeepSleep = AppRestrictionManager.getInstance().canRestrictApp(1,
        packageName, uid);
    canSleep = AppRestrictionManager.getInstance().canRestrictApp(0,
        packageName, uid);

    // Disabled is tested before sleeping, so an app reported as both ends up as 1 (deep sleeping).
    if (AppRestrictionManager.getInstance().isDisabledApp(this.pkgUid.getPackageName(),
        usageEntity.getCount())) {
      sleepState = 1;
    } else if (AppRestrictionManager.getInstance().isSleepingApp(this.pkgUid.getPackageName(),
        usageEntity.getCount())) {
      sleepState = 0;
    } else {
      sleepState = 3;
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    context = this;
    setContentLayout(R.layout.battery_usage_app_detail_activity);
    setTitle(R.string.battery_usage_for_app_title);

    Intent intent = this.getIntent();
    // Without an intent or a USAGE_ENTITY extra there is nothing to show, so the activity finishes
    // before bindViews could dereference null fields.
    if (intent == null) {
      Log.e(TAG, "Intent is null, so finish BatteryUsageDetailActivity!!");
      finish();
      return;
    } else {
      usageEntity = intent.getParcelableExtra("USAGE_ENTITY");
      if (usageEntity == null) {
        Log.e(TAG, "mEntity is null, so finish BatteryUsageDetailActivity!!");
        finish();
        return;
      }
      listType = intent.getIntExtra("LIST_TYPE", 0);
      dateInfo = (Calendar) intent.getSerializableExtra("DATE_INFO");
      // pkgUid must be set before bindViews, which reads it.
      this.pkgUid = usageEntity.getPkgUid();
      SemLog.i(TAG, "setup from intent : item=" + usageEntity.getCount()
          +" BatteryFgUsage=" + usageEntity.getDurationTime()
          +" BatteryBgUsage=" + usageEntity.getBgDuration());
      this.bindViews();
      return;
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      EventLogger.logEvent(this.getString(R.string.screenID_BatteryUsage_AppDetail),
          this.getString(R.string.eventID_NavigationUp));
      onBackPressed();
    }

    return super.onOptionsItemSelected(item);
  }

  /**
   * Only the limit-usage item acts; restoreNormal, fixed when updateMenu registered the listener,
   * skips the dialog and unrestricts at once.
   */
  private void onLimitUsageSelected(boolean restoreNormal, MenuItem item) {
    if (item.getItemId() == R.id.menu_limit_usage) {
      EventLogger.logEvent(
          this.getString(R.string.screenID_BatteryUsage_AppDetail),
          this.getString(R.string.eventID_BatteryUsageDetail_LimitUsage));
      if (restoreNormal) {
        applySleepState(3);
      } else {
        showLimitUsageDialog();
      }
    }
  }

  /**
   * type is the target state (0 sleep, 1 deep sleep, 3 normal), while sleepState keeps the current
   * one until the end; the branches depend on the old value, so the assignment must stay after the
   * switch.
   */
  public final void applySleepState(int type) {
    ArrayList appDataList = new ArrayList();
    // addAppData decides whether one uid or every user's uid of the package is changed.
    addAppData(appDataList, type);
    String where;
    switch (type) {
      case 1:
        UpdateFasObservable.getInstance().updateDeepSleepStatus(this.context, appDataList, 1, ListChangeReason.reasons[2], 4);
        UpdateFasObservable.getInstance().updateAppLevels(appDataList, 4, 1);
        EventLogger.logEventWithValue(this.getString(R.string.screenID_BatteryUsage_PutToSleep),
            this.getString(R.string.eventID_BatteryUsageDetail_PutToSleep), 2);
        break;
      case 0:
        // Moving from deep sleep to sleep first removes the app from the deep-sleep list, then
        // adds it to the sleeping list at level 3.
        if (sleepState == 1) {
          where = ListChangeReason.reasons[9];
          UpdateFasObservable.getInstance().updateDeepSleepStatus(this.context, appDataList, 0, where, 0);
        }

        UpdateFasObservable.getInstance().updateAppsStatus(this.context, appDataList, 1, ListChangeReason.reasons[2]);
        UpdateFasObservable.getInstance().updateAppLevels(appDataList, 3, 1);
        EventLogger.logEventWithValue(this.getString(R.string.screenID_BatteryUsage_PutToSleep),
            this.getString(R.string.eventID_BatteryUsageDetail_PutToSleep), 1);
        break;
      case 3:
        where = ListChangeReason.reasons[9];
        // Restoring removes the app from whichever list it is on: the sleeping list when
        // sleepState is 0, otherwise the deep-sleep list.
        if (this.sleepState == 0) {
          UpdateFasObservable.getInstance().updateAppsStatus(this.context, appDataList, 0, where);
        } else {
          UpdateFasObservable.getInstance().updateDeepSleepStatus(this.context, appDataList, 0, where, 0);
        }

        // Packages in the default allow set also go back onto the power-save allow list at level
        // 1.
        if (new DefaultAllowList().loadDefaultAllowSet(this.getApplicationContext()).contains(
            this.pkgUid.getPackageName())) {
          PowerAllowListBackend.getInstance().addPowerSaveAllowListApp(
              this.pkgUid.getPackageName());
          UpdateFasObservable.getInstance().updateAppLevels(appDataList, 1, 0);
        }

        // The event value is 2 for both deep sleep and restore, 1 for sleep and 0 for a dialog
        // cancel.
        EventLogger.logEventWithValue(this.getString(R.string.screenID_BatteryUsage_PutToSleep),
            this.getString(R.string.eventID_BatteryUsageDetail_PutToSleep), 2);
    }

    // Redrawing the menu from the new state also re-registers the bottom menu listener with a
    // fresh restoreNormal.
    this.sleepState = type;
    this.updateHeader(sleepState);
    this.updateMenu(sleepState);
  }

  /**
   * Dismissing the previous dialog keeps only one on screen when the item is reselected.
   */
  public final void showLimitUsageDialog() {
    if (this.dialog != null) {
      this.dialog.dismiss();
    }

    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder.setTitle(R.string.battery_graph_app_detail_dialog_title);
    String desc = null;

    String sleepButton;
    String deepSleepButton;
    int mode;
    int button;
    // Mapping by current state: normal offers sleep (0) and deep sleep (1); sleeping offers normal
    // (3) and deep sleep (1); deep sleeping offers normal (3) and sleep (0). mode feeds the
    // negative button and button feeds the positive one.
    if (this.sleepState == 3) {
      sleepButton = getString(R.string.battery_graph_app_detail_to_sleep);
      deepSleepButton = getString(R.string.battery_graph_app_detail_to_deep_sleep);
      if (canSleep) {
        desc = getString(R.string.battery_graph_app_detail_dialog_description);
      } else {
        desc = getString(R.string.battery_graph_app_detail_dialog_description_only_sleep);
      }

      mode = 0;
      button = 1;
    } else if (sleepState == 0) {
      sleepButton = getString(R.string.battery_graph_app_detail_to_normally);
      deepSleepButton = getString(R.string.battery_graph_app_detail_to_deep_sleep);
      if (canSleep) {
        desc = getString(R.string.deep_sleeping_apps_description);
      }
      mode = 3;
      button = 1;
    } else if (sleepState == 1) {
      sleepButton = getString(R.string.battery_graph_app_detail_to_normally);
      deepSleepButton = getString(R.string.battery_graph_app_detail_to_sleep);
      desc = getString(R.string.battery_graph_app_detail_dialog_description_only_sleep);
      mode = 3;
      button = 0;
    } else {
      sleepButton = null;
      deepSleepButton = null;
      mode = 3;
      button = 3;
    }

    builder.setMessage(desc);
    builder.setNeutralButton(R.string.cancel,
        new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int what) {
            BatteryUsageDetailActivity.getDialog(BatteryUsageDetailActivity.this).cancel();
            EventLogger.logEventWithValue(BatteryUsageDetailActivity.this.getString(R.string.screenID_BatteryUsage_PutToSleep),
                BatteryUsageDetailActivity.this.getString(R.string.eventID_BatteryUsageDetail_PutToSleep),
                0
            );
          }
        });
    // Copied into finals because mode and button are assigned in branches and so cannot be
    // captured by the anonymous listeners as they are.
    int finalMode = mode;
    builder.setNegativeButton(sleepButton,
        new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int what) {
            BatteryUsageDetailActivity.applySleepType(BatteryUsageDetailActivity.this,
                finalMode);
            BatteryUsageDetailActivity.getDialog(BatteryUsageDetailActivity.this).dismiss();
          }
        });
    // The second action appears only when deep sleep is supported and canSleep is true; otherwise
    // the dialog has just cancel and the negative button.
    if (AppPowerUtils.isDeepSleepSupported() && canSleep) {
      int finalButton = button;
      builder.setPositiveButton(deepSleepButton,
          new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int what) {
              BatteryUsageDetailActivity.applySleepType(BatteryUsageDetailActivity.this,
                  finalButton);
              BatteryUsageDetailActivity.getDialog(BatteryUsageDetailActivity.this).dismiss();
            }
          });
    }

    this.dialog = builder.create();
    this.dialog.show();
  }

  public final void addAppData(ArrayList appDataList, int type) {
    // Allow-listed apps, and standby-excluded apps being unrestricted, are changed for every uid of the package
    boolean forAllUids = false;
    // Because && binds tighter than ||, the type == 3 test applies only to the default-allow
    // check.
    if (PowerAllowListBackend.getInstance().isInAllowList(this.pkgUid.getPackageName())
        || new DefaultAllowList().loadDefaultAllowSet(getApplicationContext()).contains(this.pkgUid.getPackageName())
        && type == 3) {
      forAllUids = true;
    }

    if (forAllUids) {
      List<PkgUid> pkgUids = AppManagerUtils.getPkgUidsForAllUsers(this.pkgUid.getPackageName());
      for (PkgUid uid : pkgUids) {
        AppData appData = new AppData();
        appData.setPackageName(uid.getPackageName());
        appData.setUid(uid.getUid());
        appDataList.add(appData);
      }
    } else {
      AppData appData = new AppData();
      appData.setPackageName(this.pkgUid.getPackageName());
      // The single entry takes its uid from usageEntity's count, not from pkgUid.
      appData.setUid(this.usageEntity.getCount());
      appDataList.add(appData);
    }
  }

  /**
   * type is a sleep state: 1 and 0 show a state label, any other value hides it.
   */
  public final void updateHeader(int type) {
    PkgUtils appStateProvider = new PkgUtils(context);
    String label = appStateProvider.getLabel(this.pkgUid);
    // Falls back to the package name when no label is found, and to the system default icon when
    // no drawable is returned.
    if (label == null) {
      label = this.pkgUid.getPackageName();
    }

    this.appNameView.setText(label);
    Drawable defIcon = Resources.getSystem().getDrawable(android.R.mipmap.sym_def_app_icon,
        null);
    Drawable appIconDrawable = appStateProvider.getDrawable(this.pkgUid);
    if (appIconDrawable != null) {
      defIcon = appIconDrawable;
    }

    this.appIcon.setImageDrawable(defIcon);
    if (type == 1) {
      this.limitStateView.setVisibility(View.VISIBLE);
      this.limitStateView.setText(context.getString(R.string.battery_graph_app_detail_deep_sleeping));
    } else if (type == 0) {
      this.limitStateView.setVisibility(View.VISIBLE);
      this.limitStateView.setText(context.getString(R.string.battery_graph_app_detail_sleeping));
    } else {
      this.limitStateView.setVisibility(View.GONE);
    }
  }

  public final void updateMenu(int type) {
    // Without deep-sleep ability the limit item is removed and no listener is set.
    if (!canDeepSleep) {
      this.bottomNav.getMenu().removeItem(R.id.menu_limit_usage);
    } else {
      boolean restoreNormal = false;
      // restoreNormal holds only for a sleeping app that cannot be put to sleep; the first item
      // then reads as restore-to-normal and a tap skips the dialog.
      if (type == 0 && !canSleep) {
        restoreNormal = true;
      }

      if (restoreNormal) {
        this.bottomNav.getMenu().getItem(0).setTitle(R.string.battery_graph_app_detail_to_normally);
        this.bottomNav.getMenu().getItem(0)
            .setContentDescription(this.getString(R.string.battery_graph_app_detail_to_normally));
      } else {
        this.bottomNav.getMenu().getItem(0)
            .setTitle(R.string.battery_graph_app_detail_limit_usage);
        this.bottomNav.getMenu().getItem(0)
            .setContentDescription(this.getString(R.string.battery_graph_app_detail_limit_usage));
      }

      boolean finalRestoreNormal = restoreNormal;
      // Fires on reselection and is replaced by each updateMenu call, so the captured
      // restoreNormal follows the latest state.
      bottomNav.setOnItemReselectedListener((item) -> {
        this.onLimitUsageSelected(finalRestoreNormal, item);
      });
    }
  }

  /**
   * Passes 1 as the view's listType and this activity's listType as its usageMode.
   */
  public final void updateUsageProgress(BatteryUsageSnapshot batteryUsageData) {
    if (!batteryUsageData.isComplete()) {
      return;
    }
    this.progressBarView.setData(1, listType, batteryUsageData, usageEntity, dateInfo);
    this.progressBarView.updateView();
  }

  /**
   * Static accessors used by the dialog's anonymous listeners.
   */
  public static AlertDialog getDialog(BatteryUsageDetailActivity activity) {
    return activity.dialog;
  }

  public static void applySleepType(BatteryUsageDetailActivity activity, int type) {
    activity.applySleepState(type);
  }
}
