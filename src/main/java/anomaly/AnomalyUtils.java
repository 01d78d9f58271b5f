/*
 * Decides whether a detected anomaly for a package should be ignored, and checks whether a package
 * is already restricted while logging that answer to the battery dump. shouldSkipAnomaly runs a
 * fixed chain of checks and returns at the first one that calls for a skip. checkRestricted
 * records its result through BatteryDumpUtils.appendDumpEntry under entry type 10.
 */
package anomaly;

import android.content.Context;
import android.content.pm.PackageManager;

import app.battery.AppRestrictionManager;
import app.doze.DozeAllowList;
import app.util5.AppManagerUtils;
import app.util5.PkgUtils;
import app.util6.SepGlobalCompat;

import com.samsung.android.sm.wrapper.PowerAllowListBackend;
import com.samsung.android.util.SemLog;

public class AnomalyUtils {

	public static AnomalyUtils getInstance() {
		return InstanceHolder.getInstance();
	}

	/**
	 * The instance is created when InstanceHolder is first initialized, which happens on the first
	 * getInstance call.
	 */
	public abstract static class InstanceHolder {
		public static final AnomalyUtils instance = new AnomalyUtils();

		public static AnomalyUtils getInstance() {
			return instance;
		}
	}

	public static boolean checkRestricted(Context context, String packageName, int uid) {
		boolean isDisabledApp = AppRestrictionManager.getInstance().isDisabledApp(packageName, uid);
		BatteryDumpUtils.appendDumpEntry(context, 10, isDisabledApp ? "alreadyRestriced" : "notRestricted");
		return isDisabledApp;
	}

	public static boolean isPreOType(int type) {
		return type == 4;
	}

	// Returns true when the anomaly of the given type for this package should be ignored.
	public static boolean shouldSkipAnomaly(Context context, int type, int uid, String packageName) {
		PackageManager packageManager = context.getPackageManager();
		if (packageName == null || packageName.isEmpty()) {
			SemLog.w("DC.AnomalyUtils", "packageName is Null, so skip");
			return true;
		} else if (packageName.equalsIgnoreCase("com.samsung.android.sm_cn")) {
			return true;
		} else {
			// Only type 4 gets this check: it is skipped when the package is not a legacy app, and
			// other types pass straight on.
			if (isPreOType(type) && !AppManagerUtils.isLegacyApp(context, packageName)) {
				SemLog.w("DC.AnomalyUtils", "isExcessiveAnomaly, but targetsdk is not pre o, so skip");
				return true;
			} else if (SepGlobalCompat.isValidUid(uid)) {
				SemLog.w("DC.AnomalyUtils", "is SystemUid, so skip");
				return true;
			} else if (AppManagerUtils.isSystemApp(context, packageName, SepGlobalCompat.getUserIdOf(uid)) && !AppManagerUtils.hasHomeIcon(packageManager, packageName)) {
				SemLog.w("DC.AnomalyUtils", "System app or No icon app, so skip");
				return true;
			} else if (!PkgUtils.isPackageInUser(context, uid)) {
				SemLog.e("DC.AnomalyUtils", "Current app is another user app.");
				return true;
			} else if (!AppRestrictionManager.getInstance().canRestrictApp(0, packageName, uid)) {
				SemLog.e("DC.AnomalyUtils", "can not restricted by mars");
				return true;
			} else {
				// Types 5000 and 1021 are skipped only when the package is both in the power allow
				// list and allowed by isSmDozeAllowed; every other type is skipped whenever it is
				// in the allow list alone.
				boolean isInAllowList = PowerAllowListBackend.getInstance().isInAllowList(packageName);
				if (type == 5000 || type == 1021) {
					if (!isInAllowList || !DozeAllowList.getInstance(context).isSmDozeAllowed(packageName)) {
						return false;
					}
					return true;
				} else if (isInAllowList) {
					SemLog.e("DC.AnomalyUtils", "isIgnoringBatteryOptimizations is true, so skip " + packageName);
					return true;
				} else {
					return false;
				}
			}
		}
	}
}
