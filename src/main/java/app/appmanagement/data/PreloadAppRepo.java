/*
 * Keeps a provider table of APKs found under `system/preload` and publishes them as a list of
 * `ApkInfo`. `loadRestoreSettings` first rebuilds the table through `initPreloadRecoveryDb`
 * whenever `getPreloadApkCount` reports 0. It then reads every row, parses each APK again from its
 * path, and posts the result. `createLiveData` must be called before `loadRestoreSettings`, since
 * only `createLiveData` assigns the LiveData that is posted to. `updatePreloadAppColumn` and
 * `resetRedDot` change only the `show_red_dot` column.
 */
package app.appmanagement.data;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.files2.ApkInfo;
import app.highcpu.contract.SmProvider;
import app.media.SilentInstallerHelper;
import app.util5.AppManagerUtils;
import app.util6.SepGlobalCompat;

public class PreloadAppRepo {
	public static final String TAG = "g";
	public MutableLiveData<List<ApkInfo>> preloadLiveData;
	public final Context context;
	public final PackageManager packageManager;

	public PreloadAppRepo(Context context) {
		this.context = context;
		packageManager = this.context.getPackageManager();
	}

	public MutableLiveData<List<ApkInfo>> createLiveData() {
		preloadLiveData = new MutableLiveData<>();
		return preloadLiveData;
	}

	/**
	 * Returns 0 for a null cursor, an empty table or any exception, so a failed query also causes
	 * `loadRestoreSettings` to rebuild the table.
	 */
	public int getPreloadApkCount() {
		try {
			ContentResolver resolver = context.getContentResolver();
			Uri uri = SmProvider.AppPreloadRecoveryColumns.appPreloadRecoveryUri;
			String[] projection = new String[]{"_id"};
			Cursor cursor = resolver.query(uri, projection, null, null, null);
			if(cursor != null) {
				boolean hasRow;
				int count = 0;
				try {
					// `moveToNext` only confirms that there is at least one row; the returned
					// value is the cursor's full row count.
					hasRow = !cursor.isClosed() && cursor.moveToNext();
					if(hasRow) {
						count = cursor.getCount();
					}
				} catch (Throwable e) {
					try {
						cursor.close();
					} catch (Throwable suppressed) {
						e.addSuppressed(suppressed);
					}

					throw e;
				}
				if(hasRow) {
					cursor.close();
					return count;
				}
			}

			if(cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			Log.e(TAG, "getPreloadApkSize e = " + e);
		}

		return 0;
	}

	/**
	 * All existing rows are deleted before scanning. The path has no leading slash, so `File`
	 * resolves it against the process's working directory. Nothing is inserted when no APK is
	 * found, and any exception is only logged, which can leave the table empty.
	 */
	public void initPreloadRecoveryDb() {
		try {
			ContentResolver resolver = context.getContentResolver();
			Uri uri = SmProvider.AppPreloadRecoveryColumns.appPreloadRecoveryUri;
			resolver.delete(uri, null, null);
			ArrayList<ContentValues> apkContentValuesList = new ArrayList<>();
			File preloadAppPath = new File("system/preload");
			this.scanFiles(preloadAppPath.listFiles(), apkContentValuesList);
			ContentResolver insertResolver = context.getContentResolver();
			if (apkContentValuesList.size() > 0) {
				int inserted = insertResolver.bulkInsert(uri, apkContentValuesList.toArray(new ContentValues[apkContentValuesList.size()]));
				Log.i(TAG, "initPreloadRecoveryDB size: " + inserted);
				apkContentValuesList.clear();
			}
		} catch (Exception e) {
			Log.e(TAG, "initPreloadRecoveryDB error", e);
		}
	}

	/**
	 * Works together with `scanFiles` as a recursive walk. A file ending in ".apk" is parsed, a
	 * directory is descended into, and anything else is ignored. An APK that the package manager
	 * cannot parse adds no row.
	 */
	public final void scanApkFile(File file, List<ContentValues> apkContentValuesList) {
		PackageInfo packageInfo;
		ContentValues contentValues;
		if(file.isFile() && file.getAbsolutePath().endsWith(".apk")) {
			packageInfo = this.packageManager.getPackageArchiveInfo(file.getPath(), 0);
			if(packageInfo != null) {
				contentValues = new ContentValues();
				String packageName = packageInfo.packageName;
				contentValues.put("package_name", packageName);
				contentValues.put("path", file.getPath());
				contentValues.put("version_code", String.valueOf(packageInfo.getLongVersionCode()));
				contentValues.put("version_name", packageInfo.versionName);
				// `is_system_app` is 1 when either `AppManagerUtils` check accepts the package for
				// the current user, and 0 only when both reject it. The version code is stored as
				// a string.
				contentValues.put("is_system_app", Integer.valueOf(!AppManagerUtils.isSamsungPackage(packageName) && !AppManagerUtils.isSystemApp(context, packageName, SepGlobalCompat.getMyUserId()) ? 0 : 1));
				contentValues.put("show_red_dot", Integer.valueOf(0));
				apkContentValuesList.add(contentValues);
			}
		} else if(file.isDirectory()) {
			this.scanFiles(file.listFiles(), apkContentValuesList);
		}
	}

	public void loadRestoreSettings() {
		if(getPreloadApkCount() == 0) {
			this.initPreloadRecoveryDb();
		}
		List<ApkInfo> list = new ArrayList<>();
		String[] projection = new String[]{"package_name", "path", "version_code", "version_name", "show_red_dot", "is_system_app"};

		try {
			ContentResolver resolver = this.context.getContentResolver();
			Uri uri = SmProvider.AppPreloadRecoveryColumns.appPreloadRecoveryUri;
			Cursor cursor = resolver.query(uri, projection, null, null, null);
			if(cursor != null) {
				try {
					while(!cursor.isClosed() && cursor.moveToNext()) {
						String packageName = cursor.getString(cursor.getColumnIndex("package_name"));
						String path = cursor.getString(cursor.getColumnIndex("path"));
						String versionCode = cursor.getString(cursor.getColumnIndex("version_code"));
						String versionName = cursor.getString(cursor.getColumnIndex("version_name"));
						boolean showRedDot = cursor.getInt(cursor.getColumnIndex("show_red_dot")) == 1;
						boolean isSystemApp = cursor.getInt(cursor.getColumnIndex("is_system_app")) == 1;
						// Each row is parsed again from its stored path, so rows whose file no
						// longer parses are dropped from the result. `sourceDir` and
						// `publicSourceDir` are set so that label and icon loading can read
						// resources from the archive.
						PackageInfo packageArchiveInfo = this.packageManager.getPackageArchiveInfo(path, 0);
						if(packageArchiveInfo != null) {
							ApplicationInfo applicationInfo = packageArchiveInfo.applicationInfo;
							applicationInfo.sourceDir = path;
							applicationInfo.publicSourceDir = path;
							ApkInfo apkInfo = new ApkInfo();
							apkInfo.setPackageName(packageName);
							apkInfo.setSourcePath(path);
							// A version code that does not parse throws `NumberFormatException`,
							// which is an `IllegalArgumentException`. The catch below handles it,
							// the loop stops, and the list posted holds only the rows read so far.
							apkInfo.setVersionCode(Long.parseLong(versionCode));
							apkInfo.setVersionName(this.context.getString(R.string.version, versionName));
							// An entry is updatable only while its package is not installed, and
							// its removable flag mirrors `is_system_app`.
							apkInfo.setUpdatable(!AppManagerUtils.isPackageInstalled(this.context, packageName));
							apkInfo.setShowRedDot(showRedDot);
							apkInfo.setRemovable(isSystemApp);
							apkInfo.setLabel(packageArchiveInfo.applicationInfo.loadLabel(this.packageManager).toString());
							apkInfo.setIcon(SepGlobalCompat.getAppIconForTrayInfo(this.packageManager, applicationInfo, SepGlobalCompat.getOne()));
							list.add(apkInfo);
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
		} catch (IllegalArgumentException | NullPointerException e) {
			SemLog.e(TAG, "error in getAppRestoreSetting e = " + e);
		}

		// The list is posted even after a caught error, so observers may receive a partial or
		// empty list.
		this.preloadLiveData.postValue(list);
	}

	/**
	 * Clears the red-dot flag on every row, because the update has no selection.
	 */
	public void resetRedDot() {
		ContentValues values = new ContentValues();
		values.put("show_red_dot", Integer.valueOf(0));
		ContentResolver resolver = context.getContentResolver();
		Uri uri = SmProvider.AppPreloadRecoveryColumns.appPreloadRecoveryUri;
		resolver.update(uri, values, null, null);
	}

	public final void scanFiles(File[] files, List<ContentValues> apkContentValuesList) {
		if(files != null) {
			for (File file : files) {
				this.scanApkFile(file, apkContentValuesList);
			}
		}

	}

	/**
	 * Events whose uid belongs to another user are ignored. `PACKAGE_ADDED` clears the red dot,
	 * and any other action sets it to 1; for example, a removal marks that package's row with a
	 * red dot.
	 */
	public void updatePreloadAppColumn(String packageName, String action, int uid) {
		if (SepGlobalCompat.getUserIdOf(uid) != SepGlobalCompat.getMyUserId()) {
			return;
		}
		boolean isAdded = "android.intent.action.PACKAGE_ADDED".equals(action);
		
		try {
			String[] selectionArgs = {packageName};
			ContentValues values = new ContentValues();
			values.put("show_red_dot", Integer.valueOf(isAdded ? 0 : 1));
      ContentResolver contentResolver = context.getContentResolver();
			Uri uri = SmProvider.AppPreloadRecoveryColumns.appPreloadRecoveryUri;
			int updated = contentResolver.update(uri, values, "package_name=?", selectionArgs);
			// Only when a row actually matched is the package removed from `SilentInstallerHelper`
			// and a change announced. The notification URI carries the package name and action as
			// query parameters, which lets observers tell which package changed and how.
			if(updated > 0) {
				Uri.Builder builder = uri.buildUpon();
				builder.appendQueryParameter("package_name", packageName);
				builder.appendQueryParameter("action", action);
				SilentInstallerHelper.getInstance().removeByPackage(packageName);
				context.getContentResolver().notifyChange(builder.build(), null);
			}
			Log.d(TAG, "updatePreloadAppColumn : " + packageName + " update: " + updated);
		} catch (Exception e) {
			SemLog.e(TAG, "error in updatePreloadAppColumn e = " + e);
		}
	}
}
