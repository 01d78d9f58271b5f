/*
 * Stand-in for the clean SDK's zenletra.sdk.CategoryKeys (not in the tree, not served by any
 * registry): the engine (MMCleanNativeImpl) addresses a category by (area, sub): a top-level
 * category by (its id, WHOLE), a child by (parent id, its id). These map a CategoryInfo to that
 * pair and a pair back to the category id.
 */
package zenletra.sdk;

import com.qihoo.cleandroid.cleanwx.sdk.model.CategoryInfo;

public final class CategoryKeys {
    public static final int WHOLE = 0x80000000;

    private CategoryKeys() {
    }

    public static int areaId(CategoryInfo info) {
        return info.b == -1 ? info.a : info.b;
    }

    public static int subAreaId(CategoryInfo info) {
        return info.b == -1 ? WHOLE : info.a;
    }

    public static int getGroupId(CategoryInfo info) {
        return areaId(info);
    }

    public static int getSubId(CategoryInfo info) {
        return subAreaId(info);
    }

    /** The category id of an (area, sub) pair: the area when sub is WHOLE (top nibble 0x8), else sub. */
    public static int categoryId(int area, int sub) {
        return (sub & 0xF0000000) == WHOLE ? area : sub;
    }

    public static int scanCategoryId(int area, int sub) {
        return categoryId(area, sub);
    }

    public static int buildKey(int area, int sub) {
        return categoryId(area, sub);
    }
}
