/*
 * Removes trash entries and whole categories from the scanner's category tree, keeps the sizes
 * held in each CategoryInfo in step, and relays native deletion events to DeleteCallback
 * listeners. The public delete methods first adjust the in-memory lists. When
 * ZenleTraSdk.autoCollect is on, they also build semicolon-separated statistics records for b_2.a.
 * They then store the callback with putTask and call into nativeImpl. The ScanStateCallback
 * overrides map each cat/subType pair to a key of scanner.categories, prune or recount the
 * affected entries, post the stored callback through postNow, drop the task and pass removedPaths
 * to CleanNotifier.notifyRemoved. Bulk deletes share the task key -1.
 */
package app.clean.category;

import zenletra.sdk.CategoryKeys;
import zenletra.sdk.Log2;
import zenletra.sdk.CleanNotifier;
import zenletra.sdk.b_2;

import com.qihoo.cleandroid.cleanwx.sdk.model.CategoryInfo;
import com.qihoo.cleandroid.cleanwx.sdk.model.TrashInfo;
import com.qihoo360.mobilesafe.opti.mmclean.MMCleanNativeImpl;

import java.util.ArrayList;
import java.util.List;

import app.clean.sdk.ZenleTraSdk;
import app.clean.api.DeleteCallback;
import app.clean.api.QueryCallback;

public class CategoryDeleter extends ScanTaskRunner implements ScanStateCallback {
    /**
     * Counter behind nextSequence; the first key built after construction uses 101.
     */
    public int sequence = 100;
    /**
     * Collects the b value of each trash entry removed from a tracked category (in removeTrashes,
     * when the caller passes selected); the finish handlers hand the whole list to
     * CleanNotifier.notifyRemoved.
     */
    public List<String> removedPaths = new ArrayList<>();

    public CategoryDeleter(CleanScanner scanner, MMCleanNativeImpl nativeImpl) {
        super(scanner, nativeImpl);
        // Passes this instance to nativeImpl.l. Callbacks are stored under categoryInfo.a but
        // looked up in the handlers below under CategoryKeys.categoryId(cat, subType), so the two
        // must give the same key for a callback to fire.
        this.nativeImpl.l(this);
    }

    /**
     * Rebuilds trashInfos in place, keeping only entries whose c flag is clear; each dropped
     * entry's d is subtracted from both e and f and added to cleanSize. Example: e=500 with
     * entries (d=100, c set) and (d=50, c clear) leaves e=400, f lowered by 100, cleanSize=100 and
     * a one-entry list. A null list changes nothing and reports cleanSize 0. The callback is
     * registered last, under categoryInfo.a.
     */
    public final void removeTrashes(final CategoryInfo categoryInfo, List<TrashInfo> trashInfos, final boolean selected, DeleteCallback callback) {
        // Taken before the loop because the loop lowers e; the cts field needs the value from
        // before removal.
        long allSize = categoryInfo.e;
        long cleanSize = 0;
        if (trashInfos != null) {
            // Iterates a copy so the caller's list can be cleared and refilled without a
            // ConcurrentModificationException.
            List<TrashInfo> oldTrashInfoList = new ArrayList<TrashInfo>(trashInfos);
            trashInfos.clear();
            for (TrashInfo trashInfo : oldTrashInfoList) {
                if (trashInfo.c) {//判断是否选中
                    categoryInfo.e -= trashInfo.d;
                    categoryInfo.f -= trashInfo.d;
                    cleanSize += trashInfo.d;
                    // Paths are recorded only when the caller passes selected, which the delete
                    // methods compute with CleanNotifier.isTracked.
                    if (selected) {
                        removedPaths.add(trashInfo.b);
                    }
                } else {
                    trashInfos.add(trashInfo);
                }
            }
        }

        if (ZenleTraSdk.autoCollect) {
            // 上报清理内容
            int sType = scanner.getScanType() == 1 ? 4 : 3;
            // 1：没选中，2：选中
            int sSelect = categoryInfo.g ? 2 : 1;
            // Fields are joined by ';' and the second is left empty; ts is seconds since the epoch
            // and cts is allSize. Example with id 12, scan type 1, g set, cleanSize 100, allSize
            // 500: "12;;1;4;2;2;100;ts-<seconds>;cts-500".
            final String data = new StringBuffer()
                    .append(categoryInfo.a).append(";") // 项ID
                    .append(";")
                    .append("1").append(";")
                    .append(sType).append(";") // 扫描数据类型
                    .append(sSelect).append(";") // 选中状态是否选中
                    .append(2).append(";")
                    .append(cleanSize).append(";") // 清理大小
                    .append("ts").append("-").append(System.currentTimeMillis() / 1000).append(";") // 时间
                    .append("cts").append("-").append(allSize) // children_total_size 文件总大小，由于删除后被改变，取删除前的值
                    .toString();

            // The record goes to b_2.a together with the scanner's context.
            b_2.a(scanner.getContext(), data, 1);
        }

        putTask(categoryInfo.a, callback);
    }

    /**
     * Removes one entry at once and tells the native side through nativeImpl.E; unlike
     * removeTrashes it registers no callback. It lowers e unconditionally but f only when the
     * entry's c flag is set: e=500, f=300 and an entry d=40 with c clear give e=460, f=300.
     */
    public void deleteTrash(CategoryInfo categoryInfo, List<TrashInfo> trashInfos, TrashInfo trashInfo, boolean selected) {
        Log2.trace(2, "delete trash : " + trashInfo);

        trashInfos.remove(trashInfo);

        // Captured before the subtraction for the cts field.
        long allSize = categoryInfo.e;
        categoryInfo.e -= trashInfo.d;
        if (trashInfo.c) {
            categoryInfo.f -= trashInfo.d;
        }

        // Path recording here depends on CleanNotifier.isTracked for this category, not on
        // selected, which is only forwarded to nativeImpl.E.
        if (CleanNotifier.isTracked(scanner.getScanType(), categoryInfo.a)) {
            removedPaths.add(trashInfo.b);
        }

        if (ZenleTraSdk.autoCollect) {
            // 上报清理内容
            int sType = scanner.getScanType() == 1 ? 4 : 3;
            // 1：没选中，2：选中
            int sSelect = categoryInfo.g ? 2 : 1;
            // Same record layout as in removeTrashes, with this entry's d as the cleaned size.
            final String data = new StringBuffer()
                    .append(categoryInfo.a).append(";") // 项ID
                    .append(";")
                    .append("1").append(";")
                    .append(sType).append(";") // 扫描数据类型
                    .append(sSelect).append(";") // 选中状态是否选中
                    .append(2).append(";")
                    .append(trashInfo.d).append(";") // 清理大小
                    .append("ts").append("-").append(System.currentTimeMillis() / 1000).append(";") // 时间
                    .append("cts").append("-").append(allSize) // children_total_size 文件总大小，由于删除后被改变，取删除前的值
                    .toString();

            b_2.a(scanner.getContext(), data, 1);
        }

        // Native calls address a category by the area/sub-area pair derived from the CategoryInfo,
        // not by its id a.
        int catId = CategoryKeys.areaId(categoryInfo);
        int subType = CategoryKeys.subAreaId(categoryInfo);
        nativeImpl.E(catId, subType, trashInfo.a, selected);
    }

    /**
     * Takes one of three paths. A supplied list is pruned at once. With no list and b != -1, the
     * trash list is first queried through scanner.scanCategory and pruned when the query finishes.
     * Otherwise only the callback and the statistics record are set up. Each path ends with
     * nativeImpl.F after removeTrashes has registered the callback.
     */
    public void deleteCategoryItems(final CategoryInfo categoryInfo, final List<TrashInfo> trashInfos, final DeleteCallback callback) {
        Log2.trace(2, "delete category : " + categoryInfo);
        // Computed once, before any asynchronous query, and captured by the anonymous callback
        // below.
        final boolean selected = CleanNotifier.isTracked(scanner.getScanType(), categoryInfo.a);

        if (trashInfos != null) {
            removeTrashes(categoryInfo, trashInfos, selected, callback);
            nativeImpl.F(CategoryKeys.areaId(categoryInfo), CategoryKeys.subAreaId(categoryInfo), true, "");
        } else if (categoryInfo.b != -1) {
            // 先查询该分类的垃圾列表，再执行删除
            scanner.scanCategory(categoryInfo, new QueryCallback() {
                @Override
                public void onQueryStart(CategoryInfo categoryInfo) {

                }

                // Runs when the query completes with the list it delivered; removeTrashes accepts
                // a null list and then leaves sizes unchanged.
                @Override
                public void onQueryFinish(final CategoryInfo categoryInfo, final List<TrashInfo> trashInfos) {
                    removeTrashes(categoryInfo, trashInfos, selected, callback);
                    nativeImpl.F(CategoryKeys.areaId(categoryInfo), CategoryKeys.subAreaId(categoryInfo), true, "");
                }
            });
        } else {
            // With b == -1 no query is made; removeTrashes with null only registers the callback
            // and, if enabled, reports cleanSize 0.
            removeTrashes(categoryInfo, null, selected, callback);
            nativeImpl.F(CategoryKeys.areaId(categoryInfo), CategoryKeys.subAreaId(categoryInfo), true, "");
        }
    }

    /**
     * Overwrites both sizes of the matching category with the values reported from native code;
     * keys with no category are ignored.
     */
    @Override
    public void onSize(final int cat, final int subType, long size, long cleanSize) {
        int catId = CategoryKeys.categoryId(cat, subType);
        CategoryInfo categoryInfo = scanner.categories.get(catId);
        if (categoryInfo != null) {
            categoryInfo.e = size;
            categoryInfo.f = cleanSize;
        }
    }

    /**
     * The callback is fetched but not removed, so a later finish handler for the same key can
     * still find it; a missing category is passed on as null.
     */
    @Override
    public void onCategoryDeleteStart(final int cat, final int subType) {
        int catId = CategoryKeys.categoryId(cat, subType);
        final CategoryInfo categoryInfo = scanner.categories.get(catId);
        Log2.trace(2, "delete category start : " + categoryInfo);
        final DeleteCallback callback = getTask(catId);
        postNow(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onDeleteStart(categoryInfo);
                }
            }
        });
    }

    /**
     * Bulk start uses the -1 key stored by deleteCategoryList, deleteAllCategories and
     * deleteAllClusters, and reports null as the category.
     */
    @Override
    public void onDeleteAllStart() {
        Log2.trace(2, "delete all start");
        // -1 是整体删除使用的任务键
        final DeleteCallback callback = getTask(-1);
        postNow(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onDeleteStart(null);
                }
            }
        });
    }

    /**
     * Passes every child of each pending item to scanner.deleteCategory, then posts the finish
     * with a null category and the native total size. It drops the -1 task and notifies with null
     * in place of removedPaths.
     */
    @Override
    public void onDeleteAllFinish(final long size) {
        Log2.trace(2, "delete all finish : " + size);
        for (CategoryInfo categoryInfo : scanner.pendingItems) {
            if (categoryInfo.i != null && !categoryInfo.i.isEmpty()) {
                for (CategoryInfo childCategoryInfo : categoryInfo.i) {
                    scanner.deleteCategory(childCategoryInfo);
                }
            }
        }

        final DeleteCallback callback = getTask(-1);
        postNow(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onDeleteFinish(null, size);
                }
            }
        });
        // Removed after posting; the runnable already holds its own reference to the callback, so
        // clearing the task does not stop delivery.
        removeTask(-1);
        CleanNotifier.notifyRemoved(scanner.getContext(), null);
    }

    /**
     * Finishes one category delete and recounts sizes before posting onDeleteFinish. A child
     * category (b != -1) is pruned, and its parent, fetched with the raw cat as key, keeps only
     * children that still have entries in k. A top-level category (b == -1) prunes every child and
     * keeps those with nonzero e. The callback is posted even when no category matches.
     */
    @Override
    public void onAdd(final int cat, final int subType, final long size) {
        // subType 的高四位表示分类类型
        int catType = (subType & 0xF0000000) >> 28;
        // Because >> sign-extends, a top nibble of 8 yields -8: subType 0x80000005 masks to
        // 0x80000000 and shifts to 0xFFFFFFF8. In that case cat alone is the key; every other
        // value goes through CategoryKeys.categoryId.
        int catId = catType == -8 ? cat : CategoryKeys.categoryId(cat, subType);

        final CategoryInfo categoryInfo = scanner.categories.get(catId);

        if (categoryInfo != null) {
            if (categoryInfo.b != -1) {//此时执行单独分类删除。
                // Drops entries with the c flag set and subtracts their d from e and f before the
                // parent is recounted.
                pruneTrashes(categoryInfo);
                CategoryInfo groupCategory = scanner.categories.get(cat);
                if (groupCategory != null && groupCategory.i != null) {
                    List<CategoryInfo> oldCategoryInfoList = new ArrayList<CategoryInfo>(groupCategory.i);//获得当前的所有子分类
                    groupCategory.i.clear();//清空所有分类
                    long allSize = 0;
                    long cleanSize = 0;
                    // Sums run over all former children, including those dropped for having no
                    // entries. The parent's f takes the sum of child f and its e the sum of child
                    // e: children f/e 30/50 and 0/20, the second with empty k, leave one child,
                    // f=30, e=70.
                    for (CategoryInfo childCategory : oldCategoryInfoList) {//遍历所有分类
                        if (childCategory.k != null
                                && childCategory.k.size() != 0) {//判断当前分类下是否有文件
                            groupCategory.i.add(childCategory);
                        }
                        allSize += childCategory.f;
                        cleanSize += childCategory.e;
                    }
                    groupCategory.f = allSize;
                    groupCategory.e = cleanSize;
                    oldCategoryInfoList.clear();
                }
            } else {//此时执行一级分类删除
                // Requires categoryInfo.i to be non-null here, since the ArrayList copy
                // constructor throws NullPointerException on null.
                List<CategoryInfo> oldCategoryInfoList = new ArrayList<CategoryInfo>(categoryInfo.i);//开始遍历当前分类下的所有子分类。
                categoryInfo.i.clear();
                long allSize = 0;
                long cleanSize = 0;
                for (CategoryInfo categoryInfo1 : oldCategoryInfoList) {
                    pruneTrashes(categoryInfo1);
                    // Children whose e fell to zero after pruning leave the list; they add zero to
                    // the sum.
                    if (categoryInfo1.e != 0 ) {
                        categoryInfo.i.add(categoryInfo1);
                    }
                    cleanSize += categoryInfo1.e;
                }
                categoryInfo.f = 0;//将该分类下的大小清为0.
                categoryInfo.e = cleanSize;//设置新的分类大小。
                oldCategoryInfoList.clear();
            }

        }
        // catId may be the raw cat from the -8 case, so the task must have been stored under that
        // same value.
        final DeleteCallback callback = getTask(catId);
        postNow(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onDeleteFinish(categoryInfo, size);
                }
            }
        });
        removeTask(catId);
        Log2.trace(2, "ClusterMsg onDeleteClusterCategoryFinish : " + categoryInfo + " " + size);
        // Notifies with removedPaths as collected so far by this instance.
        CleanNotifier.notifyRemoved(scanner.getContext(), removedPaths);
    }

    @Override
    public void onRemove(final int cat, final int subType) {
        int catId = CategoryKeys.categoryId(cat, subType);
        final CategoryInfo categoryInfo = scanner.categories.get(catId);

    }

    /**
     * Finish path that passes each child to scanner.deleteCategory and then posts onDeleteFinish
     * with the native size. It then drops the task and notifies with removedPaths. A null category
     * or empty child list skips the loop, but the callback is still posted.
     */
    @Override
    public void onUpdate(final int cat, final int subType, final long size) {
        int catId = CategoryKeys.categoryId(cat, subType);
        final CategoryInfo categoryInfo = scanner.categories.get(catId);

        Log2.trace(2, "delete category finish : " + categoryInfo + " " + size);
        if (categoryInfo != null && categoryInfo.i != null && !categoryInfo.i.isEmpty()) {
            for (CategoryInfo childCategoryInfo : categoryInfo.i) {
                scanner.deleteCategory(childCategoryInfo);
            }
        }

        final DeleteCallback callback = getTask(catId);
        postNow(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onDeleteFinish(categoryInfo, size);
                }
            }
        });
        removeTask(catId);
        CleanNotifier.notifyRemoved(scanner.getContext(), removedPaths);
    }

    /**
     * Only forwards removedPaths to CleanNotifier.notifyRemoved.
     */
    @Override
    public void onChange(int cat, int subType, long addSize) {
        int catId = CategoryKeys.categoryId(cat, subType);
        CategoryInfo categoryInfo = scanner.categories.get(catId);
        CleanNotifier.notifyRemoved(scanner.getContext(), removedPaths);
    }

    /**
     * Cluster variant of deleteCategoryItems. It takes no list, so with b != -1 it always queries
     * through scanner.scanCategory, and it ends with nativeImpl.K instead of F. With b == -1 the
     * last argument is buildSelectionKey, naming the children whose g flag is set, instead of an
     * empty string.
     */
    public void deleteClusterCategory(CategoryInfo categoryInfo, final DeleteCallback callback) {
        Log2.trace(2, "ClusterMsg deleteClusterCategory : " + categoryInfo);
        final boolean selected = CleanNotifier.isTracked(scanner.getScanType(), categoryInfo.a);
        if (categoryInfo.b != -1) {
            scanner.scanCategory(categoryInfo, new QueryCallback() {
                @Override
                public void onQueryStart(CategoryInfo categoryInfo) {

                }

                @Override
                public void onQueryFinish(final CategoryInfo categoryInfo, final List<TrashInfo> trashInfos) {
                    removeTrashes(categoryInfo, trashInfos, selected, callback);
                    nativeImpl.K(CategoryKeys.areaId(categoryInfo), CategoryKeys.subAreaId(categoryInfo), true, "");
                }
            });
        } else {
            removeTrashes(categoryInfo, null, selected, callback);
            nativeImpl.K(CategoryKeys.areaId(categoryInfo), CategoryKeys.subAreaId(categoryInfo), true, buildSelectionKey(categoryInfo));
        }
    }

    /**
     * Registers the callback under -1 and joins the ids a with '|': ids 3, 7 and 9 become "3|7|9",
     * and an empty list gives "". It may report one record per category and per child whose f is
     * above zero, then passes the id string and onlyCache to nativeImpl.z. Children are reported
     * but only top-level ids go into the string.
     */
    public void deleteCategoryList(final List<CategoryInfo> categoryInfoList, final DeleteCallback callback, boolean onlyCache) {
        Log2.trace(2, "deleteCategoryList");
        putTask(-1, callback);
        StringBuilder sb = new StringBuilder();
        for (CategoryInfo categoryInfo : categoryInfoList) {
            sb.append(categoryInfo.a);
            sb.append("|");
        }
        // Drops the trailing '|' left by the loop; the length check keeps an empty list from
        // calling deleteCharAt(-1).
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }

        // 清理统计上报
        if (ZenleTraSdk.autoCollect) {
            // 上报清理内容
            int sType = scanner.getScanType() == 1 ? 4 : 3;

            // Records follow the removeTrashes layout, except that the cleaned size is f and cts
            // is e, and each record ends with a newline.
            StringBuffer stringBuffer = new StringBuffer();
            for (CategoryInfo categoryInfo : categoryInfoList) {
                // 选中文件大小大于0
                if (categoryInfo.f > 0) {
                    // 1：没选中，2：选中
                    int sSelect = categoryInfo.g ? 2 : 1;
                    stringBuffer.append(categoryInfo.a).append(";") // 项ID
                            .append(";")
                            .append("1").append(";")
                            .append(sType).append(";") // 扫描数据类型
                            .append(sSelect).append(";") // 选中状态是否选中
                            .append(2).append(";")
                            .append(categoryInfo.f).append(";") // 清理大小
                            .append("ts").append("-").append(System.currentTimeMillis() / 1000).append(";") // 时间
                            .append("cts").append("-").append(categoryInfo.e) // children_total_size 文件总大小
                            .append("\n");
                }
                // Children are reported under their own ids even when the parent's f is zero.
                if (categoryInfo.i != null && !categoryInfo.i.isEmpty()) {
                    for (CategoryInfo childCategoryInfo : categoryInfo.i) {
                        // 选中文件大小大于0
                        if (childCategoryInfo.f > 0) {
                            // 1：没选中，2：选中
                            int sSelect = childCategoryInfo.g ? 2 : 1;
                            stringBuffer.append(childCategoryInfo.a).append(";")// 项ID
                                    .append(";")
                                    .append("1").append(";")
                                    .append(sType).append(";") // 扫描数据类型
                                    .append(sSelect).append(";") // 选中状态是否选中
                                    .append(2).append(";")
                                    .append(childCategoryInfo.f).append(";") // 清理大小
                                    .append("ts").append("-").append(System.currentTimeMillis() / 1000).append(";") // 时间
                                    .append("cts").append("-").append(childCategoryInfo.e) // children_total_size 文件总大小
                                    .append("\n");
                        }
                    }
                }
            }
            final String data = stringBuffer.toString();
            // An empty buffer means no category or child had f above zero, and then nothing is
            // sent.
            if (data.length() > 1) {
                // 返回时最后一个字符是换行，去掉换行
                b_2.a(scanner.getContext(), data.substring(0, data.length() - 1), 1);
            }
        }

        nativeImpl.z(sb.toString(), onlyCache);
    }

    /**
     * Same steps as deleteCategoryList but over scanner.pendingItems, with onlyCache always true
     * in the call to nativeImpl.z.
     */
    public void deleteAllCategories(final DeleteCallback callback) {
        Log2.trace(2, "delete all");
        putTask(-1, callback);
        StringBuilder sb = new StringBuilder();
        for (CategoryInfo categoryInfo : scanner.pendingItems) {
            sb.append(categoryInfo.a);
            sb.append("|");
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }

        // 清理统计上报
        if (ZenleTraSdk.autoCollect) {
            // 上报清理内容
            int sType = scanner.getScanType() == 1 ? 4 : 3;

            StringBuffer stringBuffer = new StringBuffer();
            for (CategoryInfo categoryInfo : scanner.pendingItems) {
                // 选中文件大小大于0
                if (categoryInfo.f > 0) {
                    // 1：没选中，2：选中
                    int sSelect = categoryInfo.g ? 2 : 1;
                    stringBuffer.append(categoryInfo.a).append(";") // 项ID
                            .append(";")
                            .append("1").append(";")
                            .append(sType).append(";") // 扫描数据类型
                            .append(sSelect).append(";") // 选中状态是否选中
                            .append(2).append(";")
                            .append(categoryInfo.f).append(";") // 清理大小
                            .append("ts").append("-").append(System.currentTimeMillis() / 1000).append(";") // 时间
                            .append("cts").append("-").append(categoryInfo.e) // children_total_size 文件总大小
                            .append("\n");
                }
                if (categoryInfo.i != null && !categoryInfo.i.isEmpty()) {
                    for (CategoryInfo childCategoryInfo : categoryInfo.i) {
                        // 选中文件大小大于0
                        if (childCategoryInfo.f > 0) {
                            // 1：没选中，2：选中
                            int sSelect = childCategoryInfo.g ? 2 : 1;
                            stringBuffer.append(childCategoryInfo.a).append(";")// 项ID
                                    .append(";")
                                    .append("1").append(";")
                                    .append(sType).append(";") // 扫描数据类型
                                    .append(sSelect).append(";") // 选中状态是否选中
                                    .append(2).append(";")
                                    .append(childCategoryInfo.f).append(";") // 清理大小
                                    .append("ts").append("-").append(System.currentTimeMillis() / 1000).append(";") // 时间
                                    .append("cts").append("-").append(childCategoryInfo.e) // children_total_size 文件总大小
                                    .append("\n");
                        }
                    }
                }
            }
            final String data = stringBuffer.toString();
            if (data.length() > 1) {
                // 返回时最后一个字符是换行，去掉换行
                b_2.a(scanner.getContext(), data.substring(0, data.length() - 1), 1);
            }
        }

        nativeImpl.z(sb.toString(), true);
    }

    /**
     * Gathers the child lists of the categories stored under keys 130 and 140 (either may be
     * absent or have null i) and deletes them as one bulk request under -1. Reporting and the
     * nativeImpl.z(..., true) call match deleteAllCategories. The two parents themselves are not
     * in the id string.
     */
    public void deleteAllClusters(final DeleteCallback callback) {

        Log2.trace(2, "delete all Cluster");
        putTask(-1, callback);
        StringBuilder sb = new StringBuilder();
        List<CategoryInfo> categoryInfoList = new ArrayList<>();
        CategoryInfo categoryDuplicated = scanner.categories.get(130);
        CategoryInfo categorySimilar = scanner.categories.get(140);
        if(categoryDuplicated!=null && categoryDuplicated.i!=null){
            categoryInfoList.addAll(categoryDuplicated.i);
        }
        if(categorySimilar!=null && categorySimilar.i!=null){
            categoryInfoList.addAll(categorySimilar.i);
        }
        for (CategoryInfo categoryInfo : categoryInfoList) {
            sb.append(categoryInfo.a);
            sb.append("|");
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }

        // 清理统计上报
        if (ZenleTraSdk.autoCollect) {
            // 上报清理内容
            int sType = scanner.getScanType() == 1 ? 4 : 3;

            StringBuffer stringBuffer = new StringBuffer();
            for (CategoryInfo categoryInfo : categoryInfoList) {
                // 选中文件大小大于0
                if (categoryInfo.f > 0) {
                    // 1：没选中，2：选中
                    int sSelect = categoryInfo.g ? 2 : 1;
                    stringBuffer.append(categoryInfo.a).append(";") // 项ID
                            .append(";")
                            .append("1").append(";")
                            .append(sType).append(";") // 扫描数据类型
                            .append(sSelect).append(";") // 选中状态是否选中
                            .append(2).append(";")
                            .append(categoryInfo.f).append(";") // 清理大小
                            .append("ts").append("-").append(System.currentTimeMillis() / 1000).append(";") // 时间
                            .append("cts").append("-").append(categoryInfo.e) // children_total_size 文件总大小
                            .append("\n");
                }
                // Children of these collected entries are reported here, one level below the ids
                // that go into the string.
                if (categoryInfo.i != null && !categoryInfo.i.isEmpty()) {
                    for (CategoryInfo childCategoryInfo : categoryInfo.i) {
                        // 选中文件大小大于0
                        if (childCategoryInfo.f > 0) {
                            // 1：没选中，2：选中
                            int sSelect = childCategoryInfo.g ? 2 : 1;
                            stringBuffer.append(childCategoryInfo.a).append(";")// 项ID
                                    .append(";")
                                    .append("1").append(";")
                                    .append(sType).append(";") // 扫描数据类型
                                    .append(sSelect).append(";") // 选中状态是否选中
                                    .append(2).append(";")
                                    .append(childCategoryInfo.f).append(";") // 清理大小
                                    .append("ts").append("-").append(System.currentTimeMillis() / 1000).append(";") // 时间
                                    .append("cts").append("-").append(childCategoryInfo.e) // children_total_size 文件总大小
                                    .append("\n");
                        }
                    }
                }
            }
            final String data = stringBuffer.toString();
            if (data.length() > 1) {
                // 返回时最后一个字符是换行，去掉换行
                b_2.a(scanner.getContext(), data.substring(0, data.length() - 1), 1);
            }
        }

        nativeImpl.z(sb.toString(), true);
    }

    /**
     * Builds "array:<seq>," followed by each child id a whose g flag is set, each followed by ';'.
     * Example: sequence 101 and children 5 (g set), 6 (g clear), 9 (g set) give "array:101,5;9;";
     * with no g set the result is just "array:101,". clusterInfo.i must not be null.
     */
    public final String buildSelectionKey(final CategoryInfo clusterInfo) {
        StringBuilder sb = new StringBuilder();
        // Each call consumes a sequence number, so two keys built for the same cluster differ.
        int seq = nextSequence();
        sb.append("array:");
        sb.append(seq);
        sb.append(",");

        for (CategoryInfo info : clusterInfo.i) {
            if (info.g) {
                sb.append(info.a);
                sb.append(";");
            }
        }

        return sb.toString();
    }

    /**
     * Increments and masks to the low 28 bits, keeping the value in 0..0x0FFFFFFF; 0x0FFFFFFF
     * wraps to 0.
     */
    public final int nextSequence() {
        sequence = (sequence + 1) & 0x0FFFFFFF;
        return sequence;
    }

    /**
     * Same in-place filtering of k as removeTrashes, but with no reporting, path recording or
     * callback; a null category or null k is a no-op. Example: e=200, f=120 with entries d=30 (c
     * set) and d=10 (c clear) give e=170, f=90 and one entry left.
     */
    public final void pruneTrashes(CategoryInfo categoryInfo) {
        if (categoryInfo == null || categoryInfo.k == null) {
            return;
        }
        List<TrashInfo> oldTrashInfoList = new ArrayList<TrashInfo>(categoryInfo.k);
        categoryInfo.k.clear();

        for (TrashInfo trashInfo : oldTrashInfoList) {
            if (trashInfo.c) {
                categoryInfo.e -= trashInfo.d;
                categoryInfo.f -= trashInfo.d;
            } else {
                categoryInfo.k.add(trashInfo);
            }
        }

        oldTrashInfoList.clear();
    }
}
