/*
 * Builds a display list of junk-scan results grouped by scan area. Each non-empty area is preceded
 * by a header model carrying its localized title. loadTrashList must run first, since getJunkList
 * and buildAreaList read the list it caches.
 */
package com.samsung.android.sm.storage.junkclean.data;

import android.content.Context;

import com.samsung.android.sm.storage.junkclean.data.JunkFileCleaner.ScanArea;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import java.util.ArrayList;
import java.util.List;

import junk2.JunkCleaner;

public class JunkTrashList {
    private static final String TAG = "b";
    private Context context;
    /**
     * Only the constructor sets this to zero, so positions keep rising across repeated getJunkList
     * calls.
     */
    private int nextPosition;
    private JunkCleaner scanner;
    private List<TrashDataModel> trashList;

    public JunkTrashList(Context context) {
        this.context = context;
        this.scanner = new JunkCleaner(context);
        this.nextPosition = 0;
    }

    /**
     * An area outside the four handled cases is logged and gives a null title, so its header model
     * is built with null.
     */
    private String getAreaTitle(ScanArea area) {
        int string;
        switch (area) {
            case CACHE:
                string = R.string.app_cache_file_title;
                break;

            case SYSTEM_CACHE:
                string = R.string.system_cache_file_title;
                break;

            case RESIDUAL:
                string = R.string.residual_cache_file_title;
                break;

            case ADVERT:
                string = R.string.add_cache_file_title;
                break;

            default:
                SemLog.e(TAG, "Exception - Unknown ScanArea: " + area);
                return null;
        }
        return this.context.getString(string);
    }

    private List<TrashDataModel> buildAreaList(ScanArea area) {
        List<TrashDataModel> subList = new ArrayList(30);
        subList.add(new TrashDataModel(getAreaTitle(area)));
        for (TrashDataModel trash : this.trashList) {
            if (trash != null && trash.getArea() == area) {
                // Sets the position on the shared model object, so the items in trashList change
                // too. For example, two CACHE items get 0 and 1, and the first SYSTEM_CACHE item
                // then gets 2.
                trash.setPosition((long) this.nextPosition++);
                subList.add(trash);
            }
        }
        int size = subList.size();
        SemLog.secD(TAG, "getTrashList() ScanArea" + ScanArea.toTag(area) + " - " + size);
        // only the header was added, so the area has no items
        if (size <= 1) {
            subList.clear();
        }
        return subList;
    }

    /**
     * Areas are appended in a fixed order (CACHE, SYSTEM_CACHE, RESIDUAL, ADVERT), which also
     * fixes the order in which positions are handed out.
     */
    public List<TrashDataModel> getJunkList() {
        SemLog.secD(TAG, "getJunkListWithCate() " + "JUNK SIZE: " + this.trashList.size());
        List<TrashDataModel> output = new ArrayList(150);
        output.addAll(buildAreaList(ScanArea.CACHE));
        output.addAll(buildAreaList(ScanArea.SYSTEM_CACHE));
        output.addAll(buildAreaList(ScanArea.RESIDUAL));
        output.addAll(buildAreaList(ScanArea.ADVERT));
        return output;
    }

    public List<TrashDataModel> loadTrashList() {
        this.trashList = this.scanner.getCleanItems();
        return this.trashList;
    }

    public boolean isScanFinished() {
        return this.scanner.shouldScan();
    }
}
