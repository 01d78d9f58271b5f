/*
 * Runs an update check for a fixed set of packages and publishes its progress and outcome as
 * LiveData. startUpdateCheck verifies the app store and the network, then obtains two values
 * through nested callbacks before runUpdateChecks issues one StubRequestTask per target package on
 * a TaskRunner thread. Each request reports to stubRequestListener, which ORs a flag into
 * resultFlags and keeps records for updatable packages in stubDataMap. saveResultToPreference then
 * collapses the flags into one result code, which is stored and posted. buildUpdateIntent and
 * isMultiProdInstall later read updatablePkgs, which refreshUpdatablePkgList rebuilds from
 * appHelper.isUpToDate rather than from the stub records.
 */
package app.welmenix;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.samsung.android.util.SemLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import app.util5.DeviceInfoUtils;
import app.util5.WelmeNixUtils;
import app.util5.TaskRunner;
import app.util6.DeviceFeatures;
import app.context.AppContextHolder;
import app.context.SecurityPrefs;
import app.model.AppInfoRecord;
import app.model.StringPair;
import app.elsanor.ElsaNorManager;
import deviceid.DeviceIdManager;

public class UpdateCheckViewModel extends AndroidViewModel {
    static final String TAG = "DC.AboutPageViewModel";
    /**
     * Packages are checked in this order; the second package is included only when the
     * "security.remove" property is not set, the same condition refreshUpdatablePkgList uses.
     */
    public final String[] targetPackages;
    public final WeakReference<Context> contextRef;
    /**
     * Receives the device id from DeviceIdManager in startUpdateCheck; this value and languageCode
     * go into every request URL.
     */
    public String countryCode;
    public String languageCode;
    /**
     * Checked before each request in runUpdateChecks. startUpdateCheck does not clear it, so
     * resetCancelled must be called before a new check can run after cancelCheck.
     */
    public boolean cancelled;
    public WelmeNixUtils appHelper;
    // Bit flags: 1 check failed, 2 not matched, 4 update not necessary, 8 update available
    public int resultFlags;
    /**
     * Cleared at the start of each new check and filled only for packages whose record reported
     * status "2".
     */
    public HashMap<String, AppInfoRecord> stubDataMap = new HashMap<>();
    public final MutableLiveData<StringPair> checkResult;
    public ArrayList<String> updatablePkgs = new ArrayList<>();
    public StubRequestTask.ResultListener stubRequestListener;
    public final MutableLiveData<String> filingNumber;

    public UpdateCheckViewModel(final Application app) {
        super(app);
        appHelper = new WelmeNixUtils();
        resultFlags = 0;
        // Classifies one record by its title, which parseStubData fills from the productId tag. A
        // null title or any value other than "0", "1" or "2" adds flag 1; otherwise "0" adds 2,
        // "1" adds 4 and "2" adds 8. The early returns mean each record adds exactly one flag. The
        // listener runs on the TaskRunner thread that executes the requests.
        stubRequestListener = new StubRequestTask.ResultListener() {
            @Override
            public void onResult(AppInfoRecord stubData) {
                SecurityPrefs sharedPreference = SecurityPrefs.getInstance(contextRef.get());
                if (stubData == null || isInvalidStatus(stubData)) {
                    Log.d(TAG, "Application update check fail.");
                    addResultFlag(1);
                    return;
                }
                if (isNotMatched(stubData)) {
                    Log.d(TAG, "Application not matched. : " + stubData.getPackageName());
                    addResultFlag(2);
                    return;
                }
                if (isUpdateNotNecessary(stubData)) {
                    Log.d(TAG, "Application update not necessary. : " + stubData.getPackageName());
                    addResultFlag(4);
                    return;
                }
                if (isUpdateAvailable(stubData)) {
                    final String packageName = stubData.getPackageName();
                    Log.d(TAG, "Application update available: " + stubData.getSummary() + ", " + packageName);
                    addResultFlag(8);
                    stubDataMap.put(packageName, stubData);
                    // Stores the summary, which parseStubData fills from the resultCode tag, as
                    // the checked version for this package.
                    sharedPreference.setCheckedVersion(packageName, stubData.getSummary());
                    return;
                }
                Log.d(TAG, "Application update check finished.");
            }

            public final boolean isNotMatched(AppInfoRecord stubData) {
                return "0".equals(stubData.getTitle());
            }

            public final boolean isUpdateAvailable(AppInfoRecord stubData) {
                return "2".equals(stubData.getTitle());
            }

            public final boolean isInvalidStatus(AppInfoRecord stubData) {
                String status = stubData.getTitle();
                return !"0".equals(status) && !"1".equals(status) && !"2".equals(status);
            }

            public final boolean isUpdateNotNecessary(AppInfoRecord stubData) {
                return "1".equals(stubData.getTitle());
            }
        };
        contextRef = new WeakReference<>(app.getApplicationContext());
        checkResult = new MutableLiveData<>();
        cancelled = false;
        filingNumber = new MutableLiveData<>();
        if (!DeviceFeatures.isSystemPropertySet("security.remove")) {
            this.targetPackages = new String[]{"com.samsung.android.sm_cn", "com.samsung.android.sm.devicesecurity.tcm"};
        } else {
            this.targetPackages = new String[]{"com.samsung.android.sm_cn"};
        }
    }

    /**
     * Requests run one after another on this thread because execute blocks until its listener call
     * returns. A failed request still reports, so resultFlags is complete once the loop ends.
     * Cancellation returns early and skips the list refresh, the timestamp and the completion
     * post, so observers never see a completed event for that run.
     */
    private void runUpdateChecks() {
        final Context context = contextRef.get();
        for (int i = 0; i < targetPackages.length; ++i) {
            StubRequestTask stubRequestTask;
            final String pkg = targetPackages[i];
            if (cancelled) {
                return;
            }
            // The loop position i becomes the task's index, which appears only in its log lines.
            stubRequestTask = createStubRequest(context, pkg, i);
            stubRequestTask.execute();
        }
        this.refreshUpdatablePkgList();
        SecurityPrefs.getInstance(context).setLastAppVersionUpdateCheckTime(System.currentTimeMillis());
        this.notifyCheckCompleted(this.saveResultToPreference());
    }

    private void loadFilingNumberAsync() {
        this.queryFilingNumber();
    }

    public final void runUpdateCheckAsync() {
        TaskRunner.getInstance().execute(this::runUpdateChecks);
    }

    /**
     * Joins six record fields with ";" in a fixed order for the store intent. Returns null for a
     * null record, for example a package in updatablePkgs that has no entry in stubDataMap.
     */
    public final String formatStubData(AppInfoRecord r) {
        final String returnName;
        if (r != null) {
            returnName = r.getSource() + ";" + r.getPackageName() + ";" + r.getCategory() + ";" + r.getSummary() + ";" + r.getDescription() + ";" + r.getIconUrl();
        } else {
            returnName = null;
        }
        SemLog.i(TAG, "returnName : " + returnName);
        return returnName;
    }

    public final String getDetailQuery() {
        return "/?source=CSM&fsOrigin=welmeNixCheck";
    }

    /**
     * Reads the first row returned by the provider. It posts the column's value, or posts "" when
     * the column is absent or the query throws. When the cursor is null or empty it posts nothing,
     * so the LiveData keeps its previous value.
     */
    public final void queryFilingNumber() {
        try (Cursor cursor = AppContextHolder.getAppContext().getContentResolver().query(Uri.parse("content://com.sec.android.app.sbrowser.filingProvider/filing_table/com.samsung.android.sm_cn"), null, null, null, null)) {
            if ((cursor != null) && (cursor.moveToFirst())) {
                final int index = cursor.getColumnIndex("app_filing_num");
                if (index == -1) {
                    Log.e(TAG, "please contact S Intent team to add your app");
                    this.filingNumber.postValue("");
                    return;
                }
                String filingNum = cursor.getString(index);
                this.filingNumber.postValue(filingNum);
                return;
            }
            Log.e(TAG, "please contact S Intent team to add your app");
        } catch (Exception e) {
            Log.e(TAG, "loadingFilingNumber");
            this.filingNumber.postValue("");
        }
    }

    /**
     * Returns false after posting a status when the store app is missing or checkNetwork fails.
     * Otherwise it returns true: if shouldCheckUpdate reports that a check is due, it resets the
     * state and starts the chained callbacks; if not, it posts the stored result code, with "1" as
     * the default.
     */
    public boolean startUpdateCheck() {
        if (!this.checkGalaxyApps() || !this.checkNetwork()) {
            return false;
        }
        boolean needUpdateCheck = appHelper.shouldCheckUpdate(contextRef.get());
        SecurityPrefs sharedPreference = SecurityPrefs.getInstance(contextRef.get());
        if (needUpdateCheck) {
            this.stubDataMap.clear();
            resultFlags = 0;
            checkResult.postValue(new StringPair("update_check_started", null));
            Log.i(TAG, "updateCheck started.");
            // The callbacks are nested so that both countryCode and languageCode are set before
            // runUpdateCheckAsync builds any request URL.
            DeviceIdManager.getInstance().requestDeviceId(new DeviceIdManager.Callback() {
                @Override
                public void onResult(String deviceId) {
                    UpdateCheckViewModel.this.countryCode = deviceId;
                    ElsaNorManager.getInstance().getCountryCode(new ElsaNorManager.AuthCodeCallback() {
                        @Override
                        public void onResult(String authCode) {
                            UpdateCheckViewModel.this.languageCode = authCode;
                            runUpdateCheckAsync();
                        }
                    });
                }
            });
        } else {
            this.refreshUpdatablePkgList();
            this.notifyCheckCompleted(sharedPreference.getAppUpdateCheckResultCode("1"));
        }

        return true;
    }

    public final StubRequestTask createStubRequest(final Context context, String packageName, int requestId) {
        // Every task gets 1001 as its request id, so each one reports to the listener; the loop
        // position is passed as the index.
        return new StubRequestTask(1001, packageName, appHelper.buildWelmeNixUrl(context, 1001, packageName, countryCode, languageCode), stubRequestListener, requestId);
    }

    public final void addResultFlag(int flag) {
        resultFlags |= flag;
    }

    public boolean hasResultFlag(int flag) {
        return (resultFlags & flag) != 0;
    }

    // Highest-priority outcome wins: update available, then up to date, then not matched
    public final String saveResultToPreference() {
        // For example, flags 1 | 4 = 5 give "1", while flags 0 or flag 1 alone give "-1", so a run
        // in which every request failed stores "-1".
        final String result;
        if (this.hasResultFlag(8)) {
            result = "2";
        } else if (this.hasResultFlag(4)) {
            result = "1";
        } else if (this.hasResultFlag(2)) {
            result = "0";
        } else {
            result = "-1";
        }
        SemLog.d(TAG, "writeToPreference, result : " + result);
        SecurityPrefs.getInstance(contextRef.get()).setAppUpdateCheckResultCode(result);
        return result;
    }

    public void notifyCheckCompleted(String result) {
        checkResult.postValue(new StringPair("update_check_completed", result));
    }

    public LiveData<StringPair> getCheckResult() {
        return checkResult;
    }

    /**
     * Runs three checks in order and stops at the first failure, posting its own status: the
     * user's permission, then the "is.disabled.network" property, then live connectivity.
     */
    public boolean checkNetwork() {
        if (!SecurityPrefs.getInstance(contextRef.get()).isNetworkUseAllowed()) {
            checkResult.postValue(new StringPair("network_user_deny", null));
            return false;
        }
        if (DeviceFeatures.isSystemPropertySet("is.disabled.network")) {
            checkResult.postValue(new StringPair("network_disabled", null));
            return false;
        }
        if (!DeviceInfoUtils.isNetworkConnected(contextRef.get())) {
            checkResult.postValue(new StringPair("network_unconnected", null));
            return false;
        }
        return true;
    }

    public boolean checkGalaxyApps() {
        boolean installed = new WelmeNixUtils().isGalaxyAppsInstalled(contextRef.get());
        if (installed) {
            return true;
        } else {
            checkResult.postValue(new StringPair("no_galaxy_apps", null));
            return false;
        }
    }

    /**
     * Returns true when the updatable count is not exactly one and the store's MPI metadata is not
     * "true". Any failure while reading the metadata falls back to "false", including a missing
     * key whose null value throws on toString. For example, two updatable packages and no metadata
     * give true.
     */
    public boolean isMultiProdInstall() {
        final Context context = contextRef.get();
        String mpiValue;

        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo("com.sec.android.app.samsungapps", PackageManager.GET_META_DATA);
            Bundle bundle = appInfo.metaData;
            String mpiKey = "com.sec.android.app.samsungapps.detail.MPI";
            mpiValue = bundle.get(mpiKey).toString();
        } catch (Exception e) {
            SemLog.w(TAG, e);
            mpiValue = "false";
        }

        SemLog.d(TAG, "enableMultiProdInstall : " + mpiValue + ", mUpdatablePkgs.size : " + updatablePkgs.size());
        return (updatablePkgs.size() != 1) && !"true".equalsIgnoreCase(mpiValue);
    }

    /**
     * More than one updatable package builds a multi-product link and puts one formatted record
     * per package in "appList". Exactly one package builds a single-product link. No packages
     * returns an empty Intent.
     */
    public Intent buildUpdateIntent() {
        final Intent intent = new Intent();
        if (updatablePkgs.size() > 1) {
            SemLog.d(TAG, "multi Apk, sStubDatas.size : " + stubDataMap.size());
            intent.setData(Uri.parse("samsungapps://MultiProductDetail/com.samsung.android.sm_cn" + getDetailQuery() + "&fsUpdateType=ond"));
            final ArrayList<String> apps = new ArrayList<String>();
            for (int i = 0; i < updatablePkgs.size(); i++) {
                final String packageName = updatablePkgs.get(i);
                final AppInfoRecord stubData = stubDataMap.get(packageName);
                final String stubDataStr = formatStubData(stubData);
                apps.add(stubDataStr);
            }
            intent.putStringArrayListExtra("appList", apps);
        } else if (updatablePkgs.size() == 1) {
            final String packageName = updatablePkgs.get(0);
            SemLog.d(TAG, "oneApk : " + packageName);
            intent.setData(Uri.parse("samsungapps://ProductDetail/" + packageName + getDetailQuery() + "&fsUpdateType=self&STUB=true"));
            intent.putExtra("type", "cover");
        }

        return intent;
    }

    /**
     * Rebuilt from appHelper.isUpToDate rather than from the stub results, so the list can include
     * a package that has no entry in stubDataMap.
     */
    public final void refreshUpdatablePkgList() {
        updatablePkgs.clear();
        final Context context = contextRef.get();
        if (!DeviceFeatures.isSystemPropertySet("security.remove")) {
            final String deviceSecurity = "com.samsung.android.sm.devicesecurity.tcm";
            if (!appHelper.isUpToDate(context, deviceSecurity)) {
                updatablePkgs.add(deviceSecurity);
            }
        }
        if (!appHelper.isUpToDate(context, context.getPackageName())) {
            updatablePkgs.add(context.getPackageName());
        }
        SemLog.i(TAG, "refreshUpdatablePkgList, mUpdatablePkg list size : " + updatablePkgs.size());

    }


    /**
     * Each call schedules a fresh provider query on TaskRunner and returns the same LiveData,
     * which updates when the query posts.
     */
    public LiveData<String> getFilingNumber() {
        TaskRunner.getInstance().execute(this::loadFilingNumberAsync);
        return filingNumber;
    }

    public void resetCancelled() {
        cancelled = false;
    }

    public void cancelCheck() {
        cancelled = true;
    }
}
