/*
 * Keeps a screen's manageable app list in LiveData and trims it when a package is removed for any
 * user. The constructor registers a package-removed receiver, which onCleared unregisters. Each
 * broadcast edits the list held by appItemsData in place and reposts it. A removal that is part of
 * an update only sets pendingRefresh, which refreshIfPending later turns into a full reload on a
 * background task. An exception while editing triggers a full reload at once.
 */
package app.viewmodel3;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.UserHandle;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;

import com.samsung.android.sm.appmanagement.data.entity.AppItem;

import app.appmanagement.data.AppListRepo;

import java.util.List;

import app.util5.TaskRunner;
import app.util5.StorageUtils;

public class PackageRemovedViewModel extends AndroidViewModel {
	public AppListRepo repository;
	public List appItems;
	public MediatorLiveData appItemsData = new MediatorLiveData();
	public BroadcastReceiver receiver;
	public boolean pendingRefresh;

	public PackageRemovedViewModel(Application application) {
		super(application);
		repository = new AppListRepo(application);
		registerReceiver();

		StorageUtils.setUsageAccessEnabled(application, true);
		pendingRefresh = false;
	}

	public final void handlePackageRemoved(Intent intent) {
		Uri uri = intent.getData();
		if (null == uri) {
			return;
		}

		// REPLACING is true when the removal belongs to an update of the same package.
		boolean isUpdating = intent.getBooleanExtra("android.intent.extra.REPLACING", false);
		int uid = intent.getIntExtra("android.intent.extra.UID", 0);
		String changedPkgName = uri.getSchemeSpecificPart();
		AppItem appItem = new AppItem(changedPkgName, uid);
		// The edits below change this same list object, and postValue then republishes it.
		List<AppItem> items = (List<AppItem>) appItemsData.getValue();

		if (items == null) {
			Log.i("Dc.AppManagementViewModel", "appItems is null");
			return;
		}

		// Matching relies on AppItem equality for a new item built from the package name and uid.
		int removeIndex = items.indexOf(appItem);
		// During an update the row stays in place. A refresh is queued only when that row has a
		// non-empty label.
		if (isUpdating && removeIndex != -1) {
			String label = items.get(removeIndex).getAppName();
			if (!TextUtils.isEmpty(label)) {
				pendingRefresh = true;
			}
			return;
		}

		try {
			Log.i("Dc.AppManagementViewModel", "ACTION_PACKAGE_REMOVED");
			if (removeIndex != -1) {
				items.remove(removeIndex);
				// If the removed row was last, this steps back to the new last row. When the list
				// becomes empty, the index is -1 and get throws, which the catch below turns into
				// a full reload.
				if (removeIndex == items.size()) {
					removeIndex--;
				}

				// If the row now at removeIndex has type 1, it is dropped when it is last.
				// Otherwise, when the row before it also has type 1, that earlier row is dropped.
				// For example, types [1,0,1,0] with index 1 removed become [1,1,0] and then [1,0].
				if (items.get(removeIndex).getType() == 1) {
					if (removeIndex == items.size() - 1) {
						items.remove(removeIndex);
					} else if (removeIndex >= 1 && items.get(removeIndex - 1).getType() == 1) {
						items.remove(removeIndex - 1);
					}
				}

				appItemsData.postValue(items);
			}
		} catch (NullPointerException | IndexOutOfBoundsException e) {
			Log.e("Dc.AppManagementViewModel", "processing pkgName change cause exception", e);
			// Falls back to reloading the whole list from the repo.
			scheduleRefresh();
		}
	}

	// 加载本页面应用列表数据
	private void loadAppItems() {
		appItems = repository.getManageableAppList();
		appItemsData.postValue(appItems);
	}

	// 获取本页面应用列表数据
	public LiveData getAppItems() {
		return appItemsData;
	}
	
	public void refreshIfPending() {
		// Reloads only when an update removal with a labeled row has been seen since the last
		// reload.
		if (pendingRefresh) {
			scheduleRefresh();
		}
	}
	
	public void scheduleRefresh() {
		TaskRunner.getInstance().execute(()-> loadAppItems());
		// The flag is cleared right after queuing, not after loading, so a removal during the load
		// can set it again for the next check.
		pendingRefresh = false;
	}

	// 该方法用于监听卸载广播
	public final void registerReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("android.intent.action.PACKAGE_REMOVED");
		intentFilter.addDataScheme("package");

		if (receiver == null) {
			// 监听应用变更
			receiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					handlePackageRemoved(intent);
				}
			};
		}
		// UserHandle.ALL delivers removals for every user. With a null handler, onReceive runs on
		// the main thread.
		getApplication().registerReceiverAsUser(receiver, UserHandle.ALL, intentFilter, null, null);
	}

	@Override
	protected void onCleared() {
		getApplication().unregisterReceiver(receiver);
		super.onCleared();
	}
}
