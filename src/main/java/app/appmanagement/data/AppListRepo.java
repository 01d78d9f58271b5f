/*
 * Builds the app management list. Installed non-system apps for all users are sorted by label
 * under a title row, and apps flagged in three provider tables are moved into a separate titled
 * section at the top. `getManageableAppList` gathers and sorts the apps, then `buildAbnormalList`
 * calls `collectAbnormalApps`. That method fills one list in a fixed order from the anomaly table,
 * the issue history and ringer mode changes, using `AppItem` equality through `contains` and
 * `indexOf` to skip repeats. Matching apps are removed from the main list and returned sorted with
 * their own title.
 */
package app.appmanagement.data;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.samsung.android.sm.appmanagement.data.entity.AppBehaviorItem;
import com.samsung.android.sm.appmanagement.data.entity.AppItem;
import com.samsung.android.sm.wrapper.SamsungImportantAppAllowList;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

import app.battery.AppRestrictionManager;
import app.context.AppContextHolder;
import app.highcpu.contract.SmProvider;
import app.ringer.RingerModeStore;
import app.util5.AppLabelCache;
import app.util5.AppManagerUtils;

public class AppListRepo {

	public static final String LOG_TAG = "d";
  public final Comparator comparator = (Comparator<AppItem>)(a, b) -> compareByLabel(a, b);
	public Context context;

	public AppListRepo(Application application) {
		context = application.getApplicationContext();
	}

	/**
	 * Labels that start with a letter or digit sort after those that do not, and an empty label
	 * counts as not starting with one. For example, "#Tool" comes before "Alpha". Labels in the
	 * same group are ordered by the default-locale `Collator`.
	 */
	public static int compareByLabel(AppItem a, AppItem b) {
		Collator col = Collator.getInstance();
		String nameA = a.getLabel(), nameB = b.getLabel();
		boolean alphaOnA = nameA.length() > 0 && Character.isLetterOrDigit(nameA.codePointAt(0)),
				alphaOnB = nameB.length() > 0 && Character.isLetterOrDigit(nameB.codePointAt(0));
		if (alphaOnA && !alphaOnB) {
			return 1;
		}
		if (!alphaOnA && alphaOnB) {
			return -1;
		}

		return col.compare(nameA, nameB);
	}

	// Type codes that count as abnormal behavior
	public final void appendTypeFilter(StringBuilder selection) {
		// The same IN list is applied to the `type` column in one query and to the `anomaly_type`
		// column in another.
		selection.append("(20, 22, 23, 21, 24, 25, 31, 10, 1008)");
	}

	/**
	 * Rows are read newest first. An app is skipped if `AppRestrictionManager` reports it as
	 * disabled or if an equal item is already in the list.
	 */
	public final void addTypedApps(List<AppItem> abnormalAppList) {
		StringBuilder selection = new StringBuilder();
		selection.append("type").append(" IN ");
		appendTypeFilter(selection);
		ContentResolver resolver = context.getContentResolver();
		Uri uri = SmProvider.AnomalyTableColumns.anomalyTableUri;
		String[] projection = new String[]{"package_name", "uid"};
		String where = selection.toString();

		Cursor cursor = resolver.query(uri, projection, where, null, "time DESC");
		if(cursor != null) {
			try {
				while (cursor.moveToNext()) {
					String packageName = cursor.getString(0);
					int uid = cursor.getInt(1);
					AppItem info = new AppItem(packageName, uid);
					if (!AppRestrictionManager.getInstance().isDisabledApp(packageName, uid) && !abnormalAppList.contains(info)) {
						abnormalAppList.add(info);
					}
				}
			} catch (Throwable e) {
				try {
					cursor.close();
				} catch (Throwable suppressed) {
					e.addSuppressed(suppressed);
				}

				throw e;
			}
		}

		if(cursor != null) {
			cursor.close();
		}
	}

	/**
	 * Rows of anomaly type 10 are handled apart from the other types, and the trusted set is
	 * loaded at most once per call, on the first such row. For a trusted package, the row is
	 * skipped if the existing entry is already trusted; otherwise both the new item and any
	 * existing entry are marked trusted, and the item is appended. An untrusted type-10 row is
	 * appended only if no equal item exists, without the disabled check. All other types skip
	 * disabled or already-listed apps.
	 */
	public final void addAnomalyApps(List<AppItem> abnormalAppList) {
		StringBuilder selection = new StringBuilder();
		selection.append("anomaly_type").append(" IN ");
		appendTypeFilter(selection);
		ContentResolver resolver = context.getContentResolver();
		Uri uri = SmProvider.AppIssueHistoryColumns.appIssueHistoryUri;
		String[] projection = new String[]{"package_name", "uid", "anomaly_type"};
		String where = selection.toString();

		Cursor trustedPkgs = resolver.query(uri, projection, where, null, "detect_time DESC");
		if(trustedPkgs != null) {
		    HashSet<String> trustedPkgList = null;
			try {
				while (trustedPkgs.moveToNext()) {
					String packageName = trustedPkgs.getString(0);
					int uid = trustedPkgs.getInt(1);
					AppItem info = new AppItem(packageName, uid);
					int anomalyType = trustedPkgs.getInt(2);
					if (anomalyType == 10) {
						if (trustedPkgList == null) {
							trustedPkgList = loadTrustedPackages();
						}
						int index = abnormalAppList.indexOf(info);
						if (trustedPkgList.contains(packageName)) {
							if ((index >= 0) && (abnormalAppList.get(index)).isTrusted()) {
                continue;
              }
							Log.i(LOG_TAG, " pkgName " + packageName + " setTrusted");
							info.setTrusted(true);
							if (index >= 0) {
								abnormalAppList.get(index).setTrusted(true);
							}
						} else if (index >= 0) {
              continue;
            }
					} else if (AppRestrictionManager.getInstance().isDisabledApp(packageName, uid) || abnormalAppList.contains(info)) {
            continue;
          }

					abnormalAppList.add(info);
				}
			} catch (Throwable e) {
				try {
					trustedPkgs.close();
				} catch (Throwable suppressed) {
					e.addSuppressed(suppressed);
				}

				throw e;
			}
		}

		if(trustedPkgs != null) {
      trustedPkgs.close();
    }
	}

	/**
	 * Every ringer-mode-change row is read without a filter, newest first. An app is added once
	 * when a recorded `newMode` differs from the current internal ringer mode, which is fetched
	 * again for each row.
	 */
	public final void addNewModeApps(List<AppItem> abnormalAppList) {
		ContentResolver resolver = context.getContentResolver();
		Uri uri = SmProvider.RingerModeChangeColumns.ringerModeChangeUri;
		String[] projection = new String[]{"package_name", "uid", "newMode"};
		Cursor cursor = resolver.query(uri, projection, null, null, "time DESC");
		if(cursor != null) {
			try {
				while (cursor.moveToNext()) {
					String packageName = cursor.getString(0);
					int uid = cursor.getInt(1);
					AppItem info = new AppItem(packageName, uid);
					if (!abnormalAppList.contains(info) && cursor.getInt(2) != RingerModeStore.getInstance(context.getApplicationContext()).getInternalMode()) {
						abnormalAppList.add(info);
					}
				}
			} catch (Throwable e) {
				try {
					cursor.close();
				} catch (Throwable suppressed) {
					e.addSuppressed(suppressed);
				}

				throw e;
			}
		}

		if(cursor != null) {
      cursor.close();
    }
	}

	/**
	 * An empty input returns an empty list without querying any provider. Each collected item that
	 * is found in `appList` takes its trusted flag and, when its package name is non-empty, its
	 * behavior note. If the note equals the `no_records` string, the app stays in the main list.
	 * Otherwise the app is moved out of `appList`, which changes the caller's list. `indexOf` is
	 * recomputed for each item, so the shifting indices do not matter.
	 */
	public final List<AppItem> buildAbnormalList(List<AppItem> appList) {
		ArrayList<AppItem> abnormalAppList = new ArrayList();
		if (appList.isEmpty()) {
      return abnormalAppList;
    }
		
		List<AppItem> collectedAbnormalApps = collectAbnormalApps();
		if (collectedAbnormalApps != null && !collectedAbnormalApps.isEmpty()) {
			AppBehaviorDateRepo behavior = new AppBehaviorDateRepo(context);

			for(AppItem nItem: collectedAbnormalApps) {
        int idx = appList.indexOf(nItem);
        if (idx == -1) {
          continue;
        }

        AppItem item = appList.get(idx);
				item.setTrusted(nItem.isTrusted());
				if (!TextUtils.isEmpty(item.getPackageName())) {
					AppBehaviorItem behaviourItem = behavior.getAppBehavior(item, false);
					if (context.getString(R.string.no_records).equals(behaviourItem.getNote())) {
            continue;
          }
					item.setSummary(behaviourItem.getNote());
				}
				abnormalAppList.add(item);
				appList.remove(idx);
			}

			if (!abnormalAppList.isEmpty()) {
				Collections.sort(abnormalAppList, comparator);
				// The section title is inserted after sorting so that it stays at index 0, and
				// only when at least one app was moved.
				abnormalAppList.add(0, createTitleItem(R.string.abnormal_behavior_app_list));
			}
		}

		return abnormalAppList;
	}

	public final List<AppItem> collectAbnormalApps() {
		ArrayList<AppItem> collectedList = new ArrayList<>();
		addTypedApps(collectedList);
		addAnomalyApps(collectedList);
		addNewModeApps(collectedList);
		return collectedList;
	}

	public final AppItem createTitleItem(int titleRes) {
		AppItem titleItem = new AppItem();
		titleItem.setLabel(AppContextHolder.getAppContext().getResources().getString(titleRes));
		// Type 1 marks a header row; real app rows use type 2.
		titleItem.setType(1);
		return titleItem;
	}

	public List<AppItem> getManageableAppList() {
		List<AppItem> manageableAppList = new ArrayList<>();
		List<PackageInfo> installedPackages = AppManagerUtils.getInstalledPackagesForAllUsers(AppContextHolder.getAppContext());

		for(PackageInfo pi : installedPackages) {
			ApplicationInfo ai = pi.applicationInfo;
			boolean isSystems = (ai.flags & ApplicationInfo.FLAG_SYSTEM) > 0;
			// Apps with the system flag, or listed in the important-app allow list, are never
			// offered for management.
			if (isSystems || SamsungImportantAppAllowList.getInstance().isInSamsungImportantAppAllowList(ai.packageName)) {
        continue;
      }

			AppItem appItem = new AppItem();
			appItem.setUid(ai.uid);
			appItem.setPackageName(ai.packageName);
			appItem.setLabel(AppLabelCache.getInstance().getAppLabel(ai.packageName, ai.uid));
			appItem.setApplicationInfo(ai);
			appItem.setType(2);
			manageableAppList.add(appItem);
		}
		Collections.sort(manageableAppList, comparator);
		if (!manageableAppList.isEmpty()) {
      manageableAppList.add(0, createTitleItem(R.string.app_list));
    }
		SemLog.d(LOG_TAG, "manageAbleAppList size: " + manageableAppList.size());

		List<AppItem> abnormalAppList = buildAbnormalList(manageableAppList);

		// A size of 1 means only the title is left after the abnormal apps were moved out, so the
		// header is dropped too. For example, three apps that are all abnormal leave just [title];
		// that is cleared, and the result is the abnormal title followed by the three apps.
		if (manageableAppList.size() == 1) {
      manageableAppList.clear();
    }
		
		if (!abnormalAppList.isEmpty()) {
			manageableAppList.addAll(0, abnormalAppList);
			SemLog.d(LOG_TAG, "abnormalAppList size: " + abnormalAppList.size());
		}

		return manageableAppList;
	}

	/**
	 * Collects every package name from the secure apps table into a set. A null cursor yields an
	 * empty set.
	 */
	public final HashSet<String> loadTrustedPackages() {
		HashSet<String> appSet = new HashSet<>();
		ContentResolver resolver = context.getContentResolver();
		Uri uri = SmProvider.SecureAppsColumns.secureAppsUri;
		String[] projection = new String[] {"package_name"};

		Cursor trustedPkgs = resolver.query(uri, projection, null, null, null);
		if(trustedPkgs != null) {
			try {
				while(trustedPkgs.moveToNext()) {
          String rData = trustedPkgs.getString(0);
          appSet.add(rData);
				}
			} catch (Throwable e) {
				try {
					trustedPkgs.close();
				} catch (Throwable suppressed) {
					e.addSuppressed(suppressed);
				}

				throw e;
			}
		}

		if(trustedPkgs != null) {
      trustedPkgs.close();
    }

		return appSet;
	}
}
