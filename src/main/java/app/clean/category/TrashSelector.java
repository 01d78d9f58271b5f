/*
 * Keeps the selection flags and selected sizes of categories and trash items in step with the
 * native layer. Size callbacks overwrite e and f on categories in the shared scanner map. Each set
 * method first updates the Java objects, tells CleanNotifier about items of tracked categories,
 * then sends the ids and flag to nativeImpl. Here e is a category's total size, f the size of its
 * selected items and g whether it is fully selected; on trash items c is the selected flag and d
 * the size.
 */
package app.clean.category;

import zenletra.sdk.CategoryKeys;
import zenletra.sdk.CleanNotifier;

import com.qihoo.cleandroid.cleanwx.sdk.model.CategoryInfo;
import com.qihoo.cleandroid.cleanwx.sdk.model.TrashInfo;
import com.qihoo360.mobilesafe.opti.mmclean.MMCleanNativeImpl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TrashSelector extends ScanTaskRunner implements SizeChangeCallback {

    public TrashSelector(CleanScanner clazz, MMCleanNativeImpl mmCleanNativeImpl) {
        super(clazz, mmCleanNativeImpl);
        nativeImpl.p(this);
    }

    @Override
    public void onSizeUpdate(int queryAreaId, int querySubAreaId, long totalSize, long unselectedSize) {
        // Uses CategoryKeys.categoryId, not the scanCategoryId the scan callbacks use; unknown ids
        // are ignored.
        int categoryId = CategoryKeys.categoryId(queryAreaId, querySubAreaId);
        CategoryInfo info = scanner.categories.get(categoryId);
        if (info != null) {
            info.e = totalSize;
            info.f = unselectedSize;
        }
    }

    @Override
    public void onSizeChange(int areaId, int categoryId, long totalSize, long unselectedSize) {
        int type = CategoryKeys.categoryId(areaId, categoryId);
        CategoryInfo info = scanner.categories.get(type);
        if (info == null) {
            return;
        }
        // Ids from 130 up, which include the two cluster parents, keep the sizes summed by the
        // cluster listener.
        if (info.a >= 130) {
            return ;
        }
        info.f = unselectedSize;
        info.e = totalSize;
    }
    /**
     * 设置选中状态.
     */
    public void setTrashSelected(CategoryInfo rollbackCategoryInfo, TrashInfo trashInfo, boolean selected) {
        // An unchanged flag returns early so d is never added or subtracted twice.
        if (trashInfo.c == selected) {
            return;
        }
        trashInfo.c = selected;
        if (selected) {
            rollbackCategoryInfo.f += trashInfo.d;
        } else {
            rollbackCategoryInfo.f -= trashInfo.d;
        }
        // g is true only for a non-empty, fully selected category: e=300, f=300 gives true, e=0
        // gives false.
        rollbackCategoryInfo.g = ((rollbackCategoryInfo.f == rollbackCategoryInfo.e) && rollbackCategoryInfo.e != 0);
        // Only categories CleanNotifier tracks for the current scan type get the per-item update
        // keyed by the item's b.
        boolean result = CleanNotifier.isTracked(scanner.getScanType(), rollbackCategoryInfo.a);
        if (result) {
            CleanNotifier.updateSelection(trashInfo.b, selected);
        }
        nativeImpl.t(CategoryKeys.areaId(rollbackCategoryInfo), CategoryKeys.subAreaId(rollbackCategoryInfo), trashInfo.a, selected);
    }

    public void setCategorySelected(CategoryInfo parent, List list, boolean selected) {
        // Parent and direct children go to all or nothing; only items in list get their c flag,
        // children's own item lists are not changed, and no grandparent is recomputed.
        parent.f = selected ? parent.e : 0;
        parent.g = selected;
        //设置二级分类的选中状态
        if (parent.i != null && !parent.i.isEmpty()) {
            Iterator iterator = parent.i.iterator();
            while (iterator.hasNext()) {
                CategoryInfo child = (CategoryInfo) iterator.next();
                child.f = selected ? child.e : 0;
                child.g = selected;
            }
        }
        if (list != null) {
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                TrashInfo child = (TrashInfo) iterator.next();
                child.c = selected;
            }
        }
        nativeImpl.u(CategoryKeys.areaId(parent), CategoryKeys.subAreaId(parent), selected);
    }

    public void setCategoryChecked(CategoryInfo category, boolean selected) {
        category.f = selected ? category.e : 0;
        category.g = selected;

        CategoryInfo father;
        // A category with children is handled through its children's items; a leaf uses its own
        // items and then rebuilds its parent's sums.
        if (category.i != null && !category.i.isEmpty()) {
            List trashList = new ArrayList();
            for (CategoryInfo child: category.i) {
                if (child.k != null) {
                    trashList.addAll(child.k);
                }
                resetTrashSelection(child, selected);
            }
            category.f = (selected ? category.e : 0);
            category.g = selected;
            //选中状态，直接调接口选中
            long[] trashs = new long[trashList.size()];
            // All ids go to nativeImpl.w in one call; CleanNotifier hears of each item only when
            // this category is tracked.
            boolean result = CleanNotifier.isTracked(scanner.getScanType(), category.a);
            for (int i = 0; i < trashList.size(); i++) {
                TrashInfo info = (TrashInfo) trashList.get(i);
                trashs[i] = info.a;
                if (result) {
                    CleanNotifier.updateSelection(info.b, selected);
                }
            }
            trashList.clear();
            nativeImpl.w(CategoryKeys.areaId(category), CategoryKeys.subAreaId(category), selected, trashs);
        } else {
            List trashList = new ArrayList();
            if (category.k != null) {
                trashList.addAll(category.k);
            }
            resetTrashSelection(category, selected);
            // The parent's sums are rebuilt from all siblings so they match after this child
            // changed; here g is true also when both sums are 0.
            father = this.scanner.categories.get(category.b);
            if (father != null && father.i != null && !father.i.isEmpty()) {
                long selectSize = 0;
                long totalSize = 0;
                Iterator iterator = father.i.iterator();
                while(iterator.hasNext()) {
                    CategoryInfo child = (CategoryInfo)iterator.next();
                    selectSize += child.f;
                    totalSize += child.e;
                }
                father.f = selectSize;
                father.e = totalSize;
                father.g = father.f == father.e;
            }
            long[] trashs = new long[trashList.size()];
            boolean result = CleanNotifier.isTracked(this.scanner.getScanType(), category.a);
            for (int i = 0; i < trashList.size(); i++) {
                TrashInfo info = (TrashInfo) trashList.get(i);
                trashs[i] = info.a;
                if (result) {
                    CleanNotifier.updateSelection(info.b, selected);
                }
            }
            trashList.clear();
            nativeImpl.w(CategoryKeys.areaId(category), CategoryKeys.subAreaId(category), selected, trashs);
        }
    }
    public void setTrashItemSelected(CategoryInfo category, TrashInfo trash, boolean selected) {
        setTrashSelected(category, trash, selected);
    }

    public void setTrashListSelected(CategoryInfo category, List trashList, boolean selected) {
        long[] trashs = new long[trashList.size()];
        boolean result = CleanNotifier.isTracked(scanner.getScanType(), category.a);
        long delta = 0; // totalSize is unchanged
        for (int i = 0; i < trashList.size(); i++) {
            TrashInfo info = (TrashInfo) trashList.get(i);
            trashs[i] = info.a;
            // Only items whose flag actually changes add to delta, so f moves by the real change
            // while every id is still sent; sizes 10, 20, 30 with 20 already selected add 40 when
            // all are selected. g is left as it was.
            if (info.c != selected) {
                info.c = selected;
                delta += info.d;
            }
            if (result) {
                CleanNotifier.updateSelection(info.b, selected);
            }
        }
        if (selected) {
            category.f += delta;
        } else {
            category.f -= delta;
        }
        nativeImpl.w(CategoryKeys.areaId(category), CategoryKeys.subAreaId(category), selected, trashs);
    }
    /**
     * Forces a category and its own trash items to one state, f to e or 0 and every c to match;
     * its children in i are not touched.
     */
    public final void resetTrashSelection(CategoryInfo category, boolean selected) {
        category.f = selected ? category.e : 0;
        category.g = selected;

        if (category.k == null || category.k.isEmpty()) {
            return;
        }
        Iterator iterator = category.k.iterator();
        while (iterator.hasNext()) {
            TrashInfo info = (TrashInfo) iterator.next();
            info.c = selected;
        }
    }
}
