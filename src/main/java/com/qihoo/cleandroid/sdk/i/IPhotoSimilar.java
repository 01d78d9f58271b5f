/*
 * Declares the similar-photo module's API: a photo-group type enum with int flags, a UI callback,
 * a chainable scan-option builder, and methods to scan, select and delete photos by item, group or
 * category. PritaNia.queryInterface returns PhotoSimilarImpl.getInstance when asked for this type.
 * A caller fills a PhotoSimilarOption with paths, image paths, types, a handler, a mode and a
 * threshold, passes it to setOption, registers a UiCallback, then starts a scan and reads
 * categories from getAllCategoryList or getCategory.
 */
package com.qihoo.cleandroid.sdk.i;

import android.os.Handler;

import com.qihoo.cleandroid.sdk.pritania.entry.PhotoSimilarCategory;
import com.qihoo.cleandroid.sdk.pritania.entry.PhotoSimilarGroupInfo;
import com.qihoo.cleandroid.sdk.pritania.entry.PhotoSimilarItemInfo;

import java.util.ArrayList;
import java.util.List;

public interface IPhotoSimilar {
    /**
     * photo types
     */
    enum EnumPhotoSimilarType {
        /**
         * Each flag equals the constant's position from 0 to 7; convertInt2Enum relies on this
         * when it indexes its array by the flag.
         */
        OTHER(0), // Other Groups
        BEAUTIFY_PHOTO(1),// beautified photo
        CONTINUOUS_SHOOTING(2),// Continuous Photo
        MORE_SHOOTING(3), //Multiple Shot
        BLUR(4), // blurred photo
        DARK_BRIGHT(5), //over exposural photo
        SIMPLE(6),//Simple
        SNAPSHOT(7);//screen shot



        public int flag = 0;

        private EnumPhotoSimilarType(int flag) {
            this.flag = flag;
        }

        public int getFlag() {
            return this.flag;
        }

        @Override
        public String toString() {
            // Returns the numeric flag, not the constant name; for example BLUR prints as "4".
            return String.valueOf(this.flag);
        }

        /**
         * Values outside 0..7 fall back to OTHER: for example 3 gives MORE_SHOOTING, while 9 or -1
         * give OTHER.
         */
        public static EnumPhotoSimilarType convertInt2Enum(int e) {
            EnumPhotoSimilarType[] vs = new EnumPhotoSimilarType[8];
            vs[0] = OTHER;
            vs[1] = BEAUTIFY_PHOTO;
            vs[2] = CONTINUOUS_SHOOTING;
            vs[3] = MORE_SHOOTING;
            vs[4] = BLUR;
            vs[5] = DARK_BRIGHT;
            vs[6] = SIMPLE;
            vs[7] = SNAPSHOT;
            if (e >= vs[0].getFlag() && e <= vs[7].getFlag()) {
                return vs[e];
            }
            return vs[0];
        }

        /**
         * True only for flags 4, 5, 6 and 7 (BLUR, DARK_BRIGHT, SIMPLE, SNAPSHOT). For example,
         * flag 2 (CONTINUOUS_SHOOTING) gives false.
         */
        public static boolean isOneGroupMode(int flag) {
            return !(flag != BLUR.getFlag()
                    && flag != DARK_BRIGHT.getFlag()
                    && flag != SIMPLE.getFlag()
                    && flag != SNAPSHOT.getFlag());
        }
    }

    /**
     * PhotoSimilar callback
     */
    interface UiCallback {
        void onScanStart();// called when scan started

        void onScanFoundOneGroup(EnumPhotoSimilarType type); // found a new group

        void onScanProgress(int i, int m, int n, long l); //scan progess

        void onScanFinishedAll(); //scan finished

        void onDeleteCompleted(boolean succeed); //delete photo

        void onSelectStateChanged();//selected photo
    }

    /**
     * PhotoSimilar Option
     */
    class PhotoSimilarOption {
        /**
         * The add methods below keep each list free of duplicates by checking contains before
         * adding, which compares with equals; so "/a" and "/a/" are both kept.
         */
        public List<String> scanPaths = new ArrayList<String>();
        public List<String> scanImagePaths = new ArrayList<>();
        public List<EnumPhotoSimilarType> scanTypes = new ArrayList<>();

        /**
         * Null unless setCallBackHandler is called.
         */
        public Handler mCallBackHandler = null;

        /* scan photo select mode */
        public static final int SCAN_MODE_NORMAL = 0;
        /**
         * setScanMode stores any int without checking it; the default of 0 is SCAN_MODE_NORMAL.
         */
        public static final int SCAN_MODE_NEW = 1;
        public static final int SCAN_MODE_NEW_WITH_PEER = 2;


        /**
         * Bounds for accurateThreshold; setAccurateThreshold does not clamp to them, and the
         * default of 0 lies below the minimum.
         */
        public static final float THRESHOLD_ACCURATE_MIN = 0.75f;
        public static final float THRESHOLD_ACCURATE_MAX = 1.0f;


        //*Default SCAN_MODE_NORMAL
        public int scanMode = 0;
        // Defalut 0
        public float accurateThreshold = 0;

        /**
         * Returns this so that calls can be chained, e.g. new
         * PhotoSimilarOption().addScanPath(p).addScanType(BLUR).
         */
        public PhotoSimilarOption addScanPath(String pathNeedScan) {
            if (!scanPaths.contains(pathNeedScan)) {
                scanPaths.add(pathNeedScan);
            }
            return this;
        }

        public PhotoSimilarOption addScanImageList(String path) {
            if (!scanImagePaths.contains(path)) {
                scanImagePaths.add(path);
            }
            return this;
        }

        /**
         * Adding the same type twice leaves a single entry.
         */
        public PhotoSimilarOption addScanType(EnumPhotoSimilarType type) {
            if (!scanTypes.contains(type)) {
                scanTypes.add(type);
            }
            return this;
        }

        public PhotoSimilarOption setCallBackHandler(Handler parent) {
            mCallBackHandler = parent;
            return this;
        }

        public PhotoSimilarOption setScanMode(int scanMode) {
            this.scanMode = scanMode;
            return this;
        }

        public int getScanMode() {
            return scanMode;
        }

        public float getAccurateThreshold() {
            return accurateThreshold;
        }

        /**
         * Unlike the other setters, this one returns void and so cannot be used in a chain.
         */
        public void setAccurateThreshold(float accurateThreshold) {
            this.accurateThreshold = accurateThreshold;
        }
    }

    /**
     * Set UI callback
     */
    void registerUiCallback(UiCallback callback);

    /**
     * remove UI callback
     */
    void unregisterUiCallback(UiCallback callback);

    /**
     * destroy receiver
     */
    void destroy();

    /**
     * get photo scan options
     */
    PhotoSimilarOption getOption();

    /**
     *  set photo scan options */
    void setOption(PhotoSimilarOption option);

    /**
     *  Use cache
     */
    void setUseCache(boolean useCache);

    /**
     *  set cache expire time */
    void setCacheExpireTime(long millis);

    /**
     * set cache occur time. */
    void setCacheOccurTime(long occurTime);

    /**
     * Start scan.
     */
    void startScan();

    /**
     * Force all scans
     */
    void startForceScan();

    /**
     * @return if is scanning returns ture
     */
    boolean isScanning();

    void stop();

    /**
     * The select and delete operations each come in three forms, acting on one item, one group, or
     * a whole category.
     */
    void selectItem(PhotoSimilarItemInfo itemInfo, boolean isSelected);

    void selectAll(PhotoSimilarGroupInfo categoryInfo, boolean isSelected);

    void selectAll(PhotoSimilarCategory categoryInfo, boolean isSelected);

    void deleteItem(PhotoSimilarItemInfo itemInfo);

    void deleteItems(PhotoSimilarGroupInfo categoryInfo);

    void deleteItems(PhotoSimilarCategory smartInfo);


    List<PhotoSimilarCategory> getAllCategoryList();

    PhotoSimilarCategory getCategory(EnumPhotoSimilarType type);

    void uploadStatistics();

}
