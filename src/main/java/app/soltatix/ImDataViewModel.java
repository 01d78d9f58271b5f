/*
 * Gives the UI one ImDataRepository: loading, filtering, selection, file queries and deletes all
 * go to the repository, and the LiveData getters return its holders. Subclasses create the
 * repository in init, which runs from the constructor, and onCleared releases it when the
 * ViewModel is discarded.
 */
package app.soltatix;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import app.clean.api.DeleteCallback;

import com.qihoo.cleandroid.cleanwx.sdk.model.CategoryInfo;
import com.qihoo.cleandroid.cleanwx.sdk.model.TrashInfo;
import com.samsung.android.util.SemLog;

import java.util.List;

public abstract class ImDataViewModel extends ViewModel {
    /**
     * Set by the subclass in init, and every method here dereferences it.
     */
    public ImDataRepository repository;

    /**
     * init runs inside this constructor, before a subclass's own field initializers, so it cannot
     * rely on them.
     */
    public ImDataViewModel() {
        init();
    }

    public LiveData getItemListLiveData() {
        return repository.getItemListLiveData();
    }

    public LiveData getStateLiveData() {
        return repository.getStateLiveData();
    }

    public abstract void init();


    /**
     * Prunes items through filterItems, which posts the item list again.
     */
    public void refreshItems() {
        repository.filterItems();
    }

    public void loadData() {
        SemLog.i("ImDataViewModel", " loadData");
        // Always passes firstLoad as true.
        repository.fetchData(true);
    }

    public void loadCategories() {
        repository.loadCategories();
    }

    public void queryCategoryFiles(CategoryInfo category) {
        repository.queryCategoryFiles(category);
    }

    public void queryCategoriesFiles(List<CategoryInfo> categories) {
        repository.queryCategoriesFiles(categories);
    }

    public void updateItemSize(int categoryId, long fileSize) {
        repository.updateItemSize(categoryId, fileSize);
    }

    public void selectCategory(CategoryInfo categoryInfo, List<TrashInfo> trashesOfCat, boolean check) {
        repository.selectCategory(categoryInfo, trashesOfCat, check);
    }

    public void selectTrash(CategoryInfo categoryInfo, TrashInfo trashInfo, boolean check) {
        repository.selectTrash(categoryInfo, trashInfo, check);
    }

    public void selectTrashList(CategoryInfo categoryInfo, List<TrashInfo> trashInfoList, boolean selected) {
        repository.selectTrashList(categoryInfo, trashInfoList, selected);
    }

    @Override
    public void onCleared() {
        // The repository is released before the superclass cleanup runs.
        repository.release();
        super.onCleared();
    }


    public void deleteCategory(CategoryInfo category, List<TrashInfo> deletedTrashList, DeleteCallback deleteCallback) {
        SemLog.i("ImDataViewModel", "delete: id:" + category.a);
        repository.deleteCategory(category, deletedTrashList, deleteCallback);
    }

    public void deleteCategories(List<CategoryInfo> categories, List<TrashInfo> deletedTrashList, DeleteCallback callback) {
        SemLog.i("ImDataViewModel", "delete list: count = " + categories.size());
        // Only the delete callbacks for the last category in the list reach callback.
        repository.deleteCategories(categories, deletedTrashList, callback);
    }

    public LiveData getFileMapLiveData() {
        return repository.getFileMapLiveData();
    }

    public LiveData getCategoryLiveData() {
        return repository.getCategoryLiveData();
    }

    public LiveData getTotalSizeLiveData() {
        return repository.getTotalSizeLiveData();
    }
}
