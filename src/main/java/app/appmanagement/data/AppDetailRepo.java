/*
 * Builds the detail view of one app, checks it for an update, and writes its battery restriction
 * and network firewall settings. `refreshDetail` creates a fresh `AppManagementDetailInfo` and
 * runs `updateDetailInfo` on `TaskRunner`. `updateDetailInfo` fills that object from package info,
 * restriction state, firewall rules, behavior records and an incompatible-apps provider, then
 * posts it to `detailLiveData`. `refreshCheckResult` answers through `checkResultLiveData`, either
 * at once or from an asynchronous update check. The constructor registers an observer with
 * `ManageAppDataManager`, which `unregisterObserver` removes, so the two calls belong together.
 */
package app.appmanagement.data;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.battery.AppRestrictionManager;
import app.battery.FasUtils;
import app.context.SecurityPrefs;
import app.doze.DozeAllowList;
import app.repair.PritaRenUtils;
import app.resources.IafdCore;
import anomaly.ListChangeReason;
import data.contract.AlreToContract;
import update.check.UpdateCheckListener;
import update.check.UpdateCheckUtils;
import app.util6.SepGlobalCompat;
import app.util5.AppIconLoader;
import app.util5.AppLabelCache;
import app.util5.AppManagerUtils;
import app.util5.RarelyUsedAppUtils;
import app.util5.TaskRunner;

import com.samsung.android.sm.appmanagement.data.entity.AppBehaviorItem;
import com.samsung.android.sm.appmanagement.data.entity.AppItem;
import com.samsung.android.sm.appmanagement.data.entity.AppManagementDetailInfo;
import com.samsung.android.sm.common.data.PkgUid;
import com.samsung.android.sm.datausage.wrapper.ManageAppDataManager;
import com.samsung.android.sm.wrapper.PowerAllowListBackend;
import com.samsung.android.util.SemLog;

import java.nio.charset.StandardCharsets;

public class AppDetailRepo {
	private static final String LOG_TAG = "Dc.AppManagementDetailDataRepo";
	public Context context;
	public MutableLiveData<AppManagementDetailInfo> detailLiveData;
	public AppManagementDetailInfo detailInfo;
	public MutableLiveData<Boolean> checkResultLiveData;
	public ManageAppDataManager appDataManager;

	public AppDetailRepo(Context context) {
		this.context = context;
		appDataManager = ManageAppDataManager.getInstance(this.context);
		appDataManager.registerMDOAppUidObserver(this.context, null);
		checkResultLiveData = new MutableLiveData<>();
		detailLiveData = new MutableLiveData<>();
	}

	/**
	 * Static accessor through which the anonymous update listener reaches the outer instance's
	 * check LiveData.
	 */
	public static MutableLiveData getCheckResultLiveData(AppDetailRepo repo) {
		return repo.checkResultLiveData;
	}

	private void updateDetailInBackground(AppItem item) {
		updateDetailInfo(item);
	}

	public void refreshCheckResult(AppItem item) {
		if (item == null) {
      return;
    }

		// The update check is skipped when the WLAN-use preference is not accepted or the app's
		// uid belongs to a different user than this process. `setValue` requires the main thread,
		// so this early path assumes the caller runs there.
		if (!SecurityPrefs.getInstance(context).isUseWlanAccepted() ||
				SepGlobalCompat.getUserIdOf(item.getUid()) != SepGlobalCompat.getMyUserId()) {
			checkResultLiveData.setValue(false);
			return;
		}

		long currentVersion = AppManagerUtils.getVersionCode(context, item.getPackageName());
		// The listener may be called on any thread, which is why it uses `postValue` rather than
		// `setValue`.
		UpdateCheckUtils.checkUpdateAsync(item.getPackageName(), currentVersion, new UpdateCheckListener() {
			@Override
			public void onResult(int resultCode, long latestVersion, String serverVersion, String downloadUri) {
				Log.i(LOG_TAG, "result Code : " + resultCode);
				// Only result code 2 counts as an available update; every other code posts false.
				boolean hasUpdate = resultCode == 2;
				getCheckResultLiveData(AppDetailRepo.this).postValue(hasUpdate);
			}
		});
	}

	public LiveData<AppManagementDetailInfo> getDetailLiveData() {
		return detailLiveData;
	}

	public LiveData<Boolean> getCheckLiveData() {
		return checkResultLiveData;
	}
	
	/**
	 * Returns true when the incompatible-apps provider has at least one row for this package and
	 * exact version code. The package name is Base64-encoded with the default flags before
	 * matching, so the stored names must be encoded the same way. A null cursor gives false. The
	 * cursor is closed on every path, and if `getCount` throws, the cursor is closed before the
	 * exception is rethrown.
	 */
	public final boolean hasPackageVersion(String packageName, long versionCode) {
		String xpackageName = new String(Base64.encode(packageName.getBytes(StandardCharsets.UTF_8), 0),StandardCharsets.UTF_8);

		ContentResolver resolver = context.getContentResolver();
		Uri uri = AlreToContract.IncompatibleAppsColumns.incompatibleAppsInfoUri;
		String[] projection = new String[]{"_id"};
		String where = "packageName=? AND versionCode=?";
		String[] whereArgs = new String[]{xpackageName, String.valueOf(versionCode)};

		Cursor cursor = resolver.query(uri, projection, where, whereArgs, null);
		if(cursor != null) {
			int count;
			try {
				count = cursor.getCount();
			} catch (Throwable e) {
				try {
					cursor.close();
				} catch (Throwable suppressed) {
					e.addSuppressed(suppressed);
				}
				throw e;
			}
			if(count > 0) {
				cursor.close();
				return true;
			}
		}

		if(cursor != null) {
      cursor.close();
    }

		return false;
	}

	/**
	 * `refreshDetail` must have set `detailInfo` first, because every step writes into that field.
	 * When no package info is found, `detailInfo` is still logged and posted with whatever
	 * defaults it was created with.
	 */
	public final void updateDetailInfo(AppItem item) {
		PackageManager pm = this.context.getPackageManager();
		PackageInfo pi = null;
		try {
      // Package info is looked up for the user that owns the item's uid. A `NoSuchMethodError`
      // falls back to the current user's `getPackageInfo`, while `NameNotFoundException` simply
      // leaves `pi` null.
      pi = pm.getPackageInfoAsUser(item.getPackageName(), PackageManager.GET_ACTIVITIES, SepGlobalCompat.getUserIdOf(item.getUid()));
		} catch (PackageManager.NameNotFoundException | NoSuchMethodError e) {
			Log.i(LOG_TAG, "updatePreference", e);
			// Fall back to the current user's package info when the Samsung API is missing
			if (e instanceof NoSuchMethodError) {
				try {
					pi = pm.getPackageInfo(item.getPackageName(), PackageManager.GET_META_DATA);
				} catch (PackageManager.NameNotFoundException e2) {
					Log.i(LOG_TAG, "updatePreference", e2);
				}
			}
		}

		if (pi != null) {
			// The installer package name is stored through `setPackageName`, and the version code
			// is stored through `setDataSize`.
			detailInfo.setPackageName(AppManagerUtils.getInstallerPackageName(this.context, item.getPackageName()));
			detailInfo.setSummary(item.getPackageName());
			detailInfo.setCount(item.getUid());
			detailInfo.setIcon(AppIconLoader.getInstance().getIcon(new PkgUid(item.getPackageName(), item.getUid())));
			detailInfo.setLabel(AppLabelCache.getInstance().getAppLabel(item.getPackageName(), item.getUid()));
			detailInfo.setVersion(pi.versionName);
			detailInfo.setDataSize(pi.getLongVersionCode());
			// The app counts as restrictable when `canRestrictApp` accepts it in either mode 1 or
			// mode 0.
			detailInfo.setChecked(AppRestrictionManager.getInstance().canRestrictApp(1, item.getPackageName(), item.getUid())
					|| AppRestrictionManager.getInstance().canRestrictApp(0, item.getPackageName(), item.getUid()));
			// The allow list is tested first, so it wins over every other state. For example, an
			// app that is in the allow list and is also disabled gets sort order 1, not 4. The
			// remaining states are disabled (4), sleeping (3) and, otherwise, 2.
			if (detailInfo.isChecked()) {
				if (PowerAllowListBackend.getInstance().isInAllowList(item.getPackageName())) {
					detailInfo.setSortOrder(1);
				} else if (AppRestrictionManager.getInstance().isDisabledApp(item.getPackageName(), item.getUid())) {
					Log.i(LOG_TAG, "deep sleeping " + item.getUid());
					detailInfo.setSortOrder(4);
				} else if (AppRestrictionManager.getInstance().isSleepingApp(item.getPackageName(), item.getUid())) {
					Log.i(LOG_TAG, "isSleeping " + item.getUid());
					detailInfo.setSortOrder(3);
				} else {
					Log.i(LOG_TAG, "optimized " + item.getUid());
					detailInfo.setSortOrder(2);
				}
			} else if (PowerAllowListBackend.getInstance().isInAllowList(item.getPackageName())) {
				detailInfo.setSortOrder(1);
			} else {
				// A non-restrictable app outside the allow list takes its level from
				// `checkRunAnyInBackground`: 1 maps to sort order 3, and any other value maps to
				// 2.
				int runMode = FasUtils.getInstance().checkRunAnyInBackground(this.context, item.getUid(), item.getPackageName());
				if (runMode == 1) detailInfo.setSortOrder(3);
				else detailInfo.setSortOrder(2);
			}
			Log.i(LOG_TAG, " setRestrictionLevel " + detailInfo.getSortOrder());
			// The three firewall fields are filled only when `isPritaRen` is false; otherwise they
			// keep the defaults of the new info object.
			if (!PritaRenUtils.INSTANCE.isPritaRen()) {
				detailInfo.setForeground(appDataManager.getFirewallRuleWifi(item.getUid()));
				detailInfo.setBackground(appDataManager.getFirewallRuleMobileData(item.getUid()));
				detailInfo.setRunning(appDataManager.isMobileDataOnlyApp(item.getUid()));
			}

			// The behavior item is fetched with the `true` flag here, whereas the list screen
			// passes `false`. Its visible, selected and note values become the anomaly, issue and
			// description fields.
			AppBehaviorDateRepo appBehaviorDateRepo = new AppBehaviorDateRepo(this.context);
			AppBehaviorItem appBehaviorItem = appBehaviorDateRepo.getAppBehavior(item, true);
			detailInfo.setSystem(appBehaviorItem.isVisible());
			detailInfo.setDisabled(appBehaviorItem.isSelected());
			detailInfo.setDescription(appBehaviorItem.getNote());
			detailInfo.setStopped(RarelyUsedAppUtils.isRarelyUsedApp(context, pi.applicationInfo));
			// The incompatibility lookup runs only when `IafdCore` reports that a check is needed;
			// otherwise the removable field stays at its default.
			if (IafdCore.isCheckNeeded()) {
				detailInfo.setRemovable(hasPackageVersion(item.getPackageName(), pi.getLongVersionCode()));
			}
			detailInfo.setEndTime(AppManagerUtils.getPackageSizeCached(context, pi.applicationInfo, false));
			detailInfo.setTotalSize(AppManagerUtils.getDataSize(context, pi.applicationInfo));
			detailInfo.setPinned((pi.applicationInfo.flags & 0x40000) != 0);
		}

		SemLog.i(LOG_TAG, "Anomaly : " + detailInfo.isSystem() + ", Issue : " + detailInfo.isDisabled()
				+ ", RarelyUsed : " + detailInfo.isStopped()
				+ ", Incompatible : " + detailInfo.isRemovable()
				+ "versionCode" + detailInfo.getDataSize());
		detailLiveData.postValue(detailInfo);
	}

	/**
	 * A new info object replaces the old one before the background task is scheduled, so the next
	 * update does not write into an object that was already posted.
	 */
	public void refreshDetail(AppItem item) {
		detailInfo = new AppManagementDetailInfo();
    AppDetailRepo repo = this;
    TaskRunner.getInstance().execute(() -> repo.updateDetailInBackground(item));
	}

	public void unregisterObserver() {
		this.appDataManager.unRegisterMDOAppUidObserver(this.context);
	}
	
	/**
	 * A checked app is restricted at level 2, or at level 1 if doze allows it; an unchecked app
	 * gets level 3. The change reason comes from `ListChangeReason.reasons` at index 9 when
	 * checked and index 2 when not.
	 */
	public void applyAppPolicy(String packageName, int uid, boolean isChecked) {
		int level = isChecked ? 2 : 3;
		
		if (isChecked && DozeAllowList.getInstance(context).isDozeAllowed(packageName)) {
			level = 1;
		}
		
		String reason = isChecked ? ListChangeReason.reasons[9] :
				ListChangeReason.reasons[2];
		
		AppRestrictionManager.getInstance().restrictSingleApp(level, packageName, uid, reason);
	}

	/**
	 * `foreground` always drives the mobile-data rule. When `mobileDataOnly` is true, the WLAN
	 * rule is forced to false and the mobile-data-only mark is set, and `background` is ignored.
	 * Otherwise `background` drives the WLAN rule and the mark is cleared.
	 */
	public void setFirewallRules(int uid, boolean foreground, boolean background, boolean mobileDataOnly) {
		appDataManager.setFirewallRuleMobileData(uid, foreground);
		if (mobileDataOnly) {
			appDataManager.setFirewallRuleWifi(uid, false);
			appDataManager.setAppMobileDataOnly(uid, true);
		} else {
			appDataManager.setFirewallRuleWifi(uid, background);
			appDataManager.setAppMobileDataOnly(uid, false);
		}
	}
}
