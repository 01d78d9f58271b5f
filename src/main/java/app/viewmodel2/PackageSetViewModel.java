/*
 * Exposes the essential-apps unselected set as LiveData, backed by the shared
 * EssentialAppRepository instance. loadSelection replaces selectedSet with the repository's result
 * and publishes it. saveSelection writes through without touching liveSet, so observers see the
 * saved state only after loadSelection runs again.
 */
package app.viewmodel2;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import app.background.EssentialAppRepository;

public class PackageSetViewModel extends AndroidViewModel {
    public EssentialAppRepository selectionManager;

    public MutableLiveData liveSet;    // 可观察的数据容器
    public HashSet selectedSet;

    public PackageSetViewModel(Application application) {
        super(application);
        // getInstance gives one repository shared by every ViewModel of this type.
        selectionManager = EssentialAppRepository.getInstance(application);
        selectedSet = new HashSet();
        liveSet = new MutableLiveData();
    }

    /**
     * 应用持久化
     */
    public void saveSelection(ArrayList items, Set selectedItems) {
        selectionManager.recordUnselectApps(items, selectedItems);
    }

    /**
     * 获取选中状态的 LiveData
     */
    public LiveData getLiveSet() {
        return liveSet;
    }

    /**
     * 从持久化存储加载和更新选择状态
     */
    public void loadSelection() {
        // selectedSet is replaced, not merged, with what the repository returns for the argument
        // true.
        selectedSet = selectionManager.loadUnselectApps(true);
        // setValue must run on the main thread, so loadSelection has to be called from there.
        liveSet.setValue(selectedSet);
    }
}
