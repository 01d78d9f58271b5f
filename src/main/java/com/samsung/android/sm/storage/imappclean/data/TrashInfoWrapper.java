/*
 * Builds a TrashInfo subclass carrying an int index by assigning fields a through g from the given
 * TrashInfo.
 */
package com.samsung.android.sm.storage.imappclean.data;

import com.qihoo.cleandroid.cleanwx.sdk.model.TrashInfo;

public class TrashInfoWrapper extends TrashInfo {
    public int index;

    public TrashInfoWrapper(int index, TrashInfo trashInfo) {
        this.index = index;
        super.a = trashInfo.a;
        super.b = trashInfo.b;
        super.c = trashInfo.c;
        super.d = trashInfo.d;
        super.e = trashInfo.e;
        super.f = trashInfo.f;
        super.g = trashInfo.g;
    }
}
