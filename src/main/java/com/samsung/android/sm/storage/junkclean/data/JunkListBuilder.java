/*
 * Loads junk models from the factory and regroups them into a flat list with one header entry per
 * ScanArea section. loadJunkList must run first, since it is the only place junkList is set and
 * the grouping methods read it. getJunkListWithCategory calls getTrashList for each area in a
 * fixed order. Each call numbers its items from the shared nextPosition counter.
 */
package com.samsung.android.sm.storage.junkclean.data;

import android.content.Context;

import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import app.fenlarel.JunkFileFactory;

import java.util.ArrayList;
import java.util.List;

public class JunkListBuilder {
    public static final String TAG = "b";
    public Context context;
    /**
     * Next position handed to a non-header item; it is never reset here, so repeated grouping
     * keeps counting upward.
     */
    public int nextPosition;
    public List<TrashDataModel> junkList;
    public JunkFileFactory repository;

    public JunkListBuilder(Context context) {
        this.context = context;
        this.repository = new JunkFileFactory(context);
        this.nextPosition = 0;
    }

    public final String getAreaTitle(JunkFileCleaner.ScanArea scanArea) {
        int i;
        switch (scanArea) {
            case CACHE:
                i = R.string.app_cache_file_title;
                break;
            case SYSTEM_CACHE:
                i = R.string.system_cache_file_title;
                break;
            case RESIDUAL:
                i = R.string.residual_cache_file_title;
                break;
            case ADVERT:
                i = R.string.add_cache_file_title;
                break;
            default:
                // Returns null as the header title for an area outside the four known values.
                SemLog.e(TAG, "Exception - Unknown ScanArea: " + scanArea);
                return null;
        }
        return this.context.getString(i);
    }

    public List<TrashDataModel> loadJunkList() {
        this.junkList = this.repository.getJunkModels();
        return this.junkList;
    }

    public boolean isReady() {
        return this.repository.shouldScanData();
    }

    /**
     * Sections come out in the order CACHE, SYSTEM_CACHE, RESIDUAL, ADVERT, and empty sections
     * contribute nothing.
     */
    public List<TrashDataModel> getJunkListWithCategory() {
        SemLog.secD(TAG, "getJunkListWithCate() JUNK SIZE: " + this.junkList.size());
        ArrayList arrayList = new ArrayList(150);
        arrayList.addAll(getTrashList(JunkFileCleaner.ScanArea.CACHE));
        arrayList.addAll(getTrashList(JunkFileCleaner.ScanArea.SYSTEM_CACHE));
        arrayList.addAll(getTrashList(JunkFileCleaner.ScanArea.RESIDUAL));
        arrayList.addAll(getTrashList(JunkFileCleaner.ScanArea.ADVERT));
        return arrayList;
    }

    public final List<TrashDataModel> getTrashList(JunkFileCleaner.ScanArea scanArea) {
        ArrayList arrayList = new ArrayList(30);
        // The header model is added first. Headers keep position 0, because only matching items
        // receive nextPosition.
        arrayList.add(new TrashDataModel(getAreaTitle(scanArea)));
        for (TrashDataModel trashDataModel : this.junkList) {
            // Null entries are skipped. With three CACHE items and nextPosition at 0, this yields
            // the header plus items at positions 0, 1 and 2.
            if (trashDataModel != null && trashDataModel.getArea() == scanArea) {
                trashDataModel.setPosition(this.nextPosition++);
                arrayList.add(trashDataModel);
            }
        }
        int size = arrayList.size();
        SemLog.secD(TAG, "getTrashList() ScanArea" + JunkFileCleaner.ScanArea.getKey(scanArea) + " - " + size);
        // Only the header is present: drop the empty section
        if (size <= 1) {
            arrayList.clear();
            return arrayList;
        }
        return arrayList;
    }
}
