/*
 * Enumerates seven storage categories, each pairing an integer code with a string resource for its
 * label and a color resource. fromCode turns a stored code back into a constant, and getAll lists
 * the constants in declaration order.
 */
package app.category;

import com.samsung.android.sm_cn.R;

public enum StorageCategory {

    APP(0, R.string.apps, R.color.cn_storage_app_color),
    IMAGE(1, R.string.images, R.color.cn_storage_image_color),
    VIDEO(2, R.string.opt_videos, R.color.cn_storage_video_color),
    AUDIO(3, R.string.opt_audio, R.color.cn_storage_music_color),
    DOCUMENT(4, R.string.opt_docs, R.color.cn_storage_document_color),
    /**
     * SYSTEM is declared before OTHER although its code is higher, so values(), ordinal() and
     * getAll() put SYSTEM sixth and OTHER last.
     */
    SYSTEM(6, R.string.system, R.color.cn_storage_system_color),
    OTHER(5, R.string.opt_other, R.color.cn_storage_other_color);

    public int code;
    public int labelRes;
    public int colorRes;

    StorageCategory(int code, int labelRes, int colorRes) {
        this.code = code;
        this.labelRes = labelRes;
        this.colorRes = colorRes;
    }

    public static StorageCategory[] getAll() {
        return new StorageCategory[]{APP, IMAGE, VIDEO, AUDIO, DOCUMENT, SYSTEM, OTHER};
    }

    public static StorageCategory fromCode(int code) {
        switch (code) {
            case 0:
                return APP;
            case 1:
                return IMAGE;
            case 2:
                return VIDEO;
            case 3:
                return AUDIO;
            case 4:
                return DOCUMENT;
            case 5:
                return OTHER;
            case 6:
                return SYSTEM;
        }
        // Codes outside 0 to 6 fall back to OTHER, so fromCode(7) or fromCode(-1) returns OTHER
        // and never null.
        return OTHER;
    }

    public int getColorRes() {
        return colorRes;
    }

    public int getLabelRes() {
        return labelRes;
    }
}
