/*
 * Maintains a list of ApkInfo entries grouped under two label rows and keeps it current from two
 * sources. observeApps subscribes to the repo's LiveData and merges each delivered list into items
 * before regrouping it. A content observer on the recovery provider URI patches single entries
 * when a package is removed or added. refresh runs the repo's loadRestoreSettings on a background
 * task. The items list is shared by all these paths and is published as the same object through
 * resultData. onCleared queues checkRecovery and unregisters the observer.
 */
package app.viewmodel3;

import android.app.Application;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.samsung.android.sm_cn.R;

import app.appmanagement.data.PreloadAppRepo;
import app.files2.ApkInfo;
import app.highcpu.contract.SmProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import app.util5.TaskRunner;
import app.util5.StorageUtils;

public class PreloadRecoveryViewModel extends AndroidViewModel {
    public final ArrayList<ApkInfo> items;
    public final MutableLiveData resultData;
    public final PreloadAppRepo repository;
    public ContentObserver observer;

    public PreloadRecoveryViewModel(Application application) {
        super(application);
        resultData = new MediatorLiveData();
        repository = new PreloadAppRepo(application.getApplicationContext());

        items = new ArrayList<>();
        registerObserver();

        StorageUtils.setUsageAccessEnabled(application, true);
    }

    /**
     * Entries already in items get their two flags updated in place, and new entries are added
     * only when they are not updatable. The list is then regrouped and published with setValue, so
     * this must run on the main thread, as it does inside the LiveData observer.
     */
    private void mergeResults(List<ApkInfo> results) {
        for (ApkInfo apkInfo: results) {
            // 查看本地数据中是否有该数据
            if (items.contains(apkInfo)) {
                updateItem(apkInfo);
            } else {
                // 将source添加到本地数据中
                if (apkInfo.isUpdatable()) {
                    continue;
                }

                items.add(apkInfo);
            }
        }

        rebuildList();

        resultData.setValue(items);
    }

    private void checkRecovery() {
        // Resets the repo's red dot once if any entry has isSelected2 set, and does nothing
        // otherwise.
        for (ApkInfo apkInfo: items) {
            if (apkInfo.isSelected2()) {
                repository.resetRedDot();
                break;
            }
        }
    }

    public LiveData observeApps(LifecycleOwner lifecycleOwner) {
        // LiveData dispatches to observers on the main thread, which meets the setValue
        // requirement in mergeResults.
        repository.createLiveData().observe(lifecycleOwner, list -> mergeResults((List) list));
        return resultData;
    }

    public void refresh() {
        TaskRunner.getInstance().execute(repository::loadRestoreSettings);
    }

    public void updateItem(ApkInfo apkInfo) {
        // 在本地数据中查找应用
        final int index = items.indexOf(apkInfo);
        // Matching goes through ApkInfo equality, so an incoming object updates the stored one
        // instead of replacing it, and the stored object's other fields stay as they were.
        if (index != -1) {
            // 若查找到，则更新本地数据
            items.get(index).setUpdatable(apkInfo.isUpdatable());
            items.get(index).setSelected2(apkInfo.isSelected2());
        }
    }

    public final void registerObserver() {
        if (observer == null)  {
            // A handler on the main looper makes onChange run on the main thread, which setValue
            // on resultData requires.
            observer = new ContentObserver(new Handler(Looper.getMainLooper())) {

                public static boolean matchesPackage(String pkgId, ApkInfo item) {
                    return !TextUtils.isEmpty(item.getPackageName()) &&
                            item.getPackageName().equals(pkgId);
                }

                @Override
                public void onChange(boolean selfChange, Uri uri) {
                    // Only URIs with at least one path segment and with both the package_name and
                    // action query parameters go on to the lookup.
                    super.onChange(selfChange);
                    if (uri == null ||
                            uri.getPathSegments().size() < 1) {
                        return;
                    }

                    final String pkgId = uri.getQueryParameter("package_name");
                    final String action = uri.getQueryParameter("action");
                    if (TextUtils.isEmpty(pkgId) ||
                            TextUtils.isEmpty(action)) {
                        return;
                    }

                    // Takes the first stored entry with the same package name; entries whose
                    // package name is empty never match.
                    ApkInfo apkInfo = items.stream()
                            .filter(item -> matchesPackage(pkgId, item))
                            .findFirst()
                            .orElse(null);
                    // On removal, an unknown package triggers a full reload. A known one is marked
                    // not updatable and selected, and then the list is republished.
                    if ("android.intent.action.PACKAGE_REMOVED".equals(action)) {
                        if (apkInfo == null) {
                            refresh();
                        } else {
                            apkInfo.setUpdatable(false);
                            apkInfo.setSelected2(true);
                            resultData.setValue(items);
                        }
                    }
                    // On addition, a known entry's flags are flipped the other way. The list is
                    // not republished here, so observers see this change on the next publish.
                    if ("android.intent.action.PACKAGE_ADDED".equals(action) &&
                            apkInfo != null) {
                        apkInfo.setUpdatable(true);
                        apkInfo.setSelected2(false);
                    }

                    Log.d("Dc.AppManagementViewModel", "onChange: " + uri);
                }
            };
        }

        // With notifyForDescendants set to true, changes to any URI under this one also reach
        // onChange.
        getApplication().getContentResolver().registerContentObserver(SmProvider.AppPreloadRecoveryColumns.appPreloadRecoveryUri, true, observer);
    }

    public final void postCheckRecovery() {
        TaskRunner.getInstance().execute(this::checkRecovery);
    }

    public final void unregisterObserver() {
        if (observer != null) {
            getApplication().getContentResolver().unregisterContentObserver(observer);
            observer = null;
        }
    }

    @Override
    protected void onCleared() {
        // checkRecovery is queued rather than run here, so it reads items on a background task.
        super.onCleared();
        postCheckRecovery();
        unregisterObserver();
    }

    /**
     * Regroups items so that removable entries follow the system apps label and the rest follow
     * the other apps label, with isSelected2 entries first in each group. For example, [A
     * removable, B selected, C removable and selected] becomes [system label, C, A, other label,
     * B]. Unselected hidden entries are dropped, and this includes earlier label rows that lack
     * isSelected2.
     */
    public final void rebuildList() {
        List<ApkInfo> systemApks = new ArrayList<>();
        List<ApkInfo> userApks = new ArrayList<>();

        List<ApkInfo> selectedApks = items.stream()
            .filter(ApkInfo::isSelected2)
            .collect(Collectors.toList());
        for (ApkInfo apkInfo: selectedApks) {
            if (apkInfo.isRemovable()) {
                systemApks.add(apkInfo);
            } else {
                userApks.add(apkInfo);
            }
        }

        for (ApkInfo apkInfo: items) {
            if (apkInfo.isHidden() ||
                systemApks.contains(apkInfo) ||
                userApks.contains(apkInfo)) {
                continue;
            }

            if (apkInfo.isRemovable()) {
                systemApks.add(apkInfo);
            } else {
                userApks.add(apkInfo);
            }
        }

        items.clear();
        // A label row is added only for a non-empty group, so an empty list stays empty.
        if (systemApks.size() > 0) {
            ApkInfo systemLabelApkInfo = new ApkInfo();
            systemLabelApkInfo.hidden = true;
            systemLabelApkInfo.setLabel(getApplication().getApplicationContext().
                getString(R.string.preload_app_recovery_system_apps));
            items.add(systemLabelApkInfo);
            items.addAll(systemApks);
        }
        if (userApks.size() > 0) {
            ApkInfo userLabelApkInfo = new ApkInfo();
            userLabelApkInfo.hidden = true;
            userLabelApkInfo.setLabel(getApplication().getApplicationContext().
                getString(R.string.preload_app_recovery_other_apps));
            items.add(userLabelApkInfo);
            items.addAll(userApks);
        }
    }
}
