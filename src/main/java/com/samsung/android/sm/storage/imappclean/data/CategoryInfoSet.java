/*
 * A Parcelable CategoryInfo that groups several categories plus a list of TrashInfo items. Its own
 * e and f fields hold the sums of the members' e and f. addCategory adds to the sums as each
 * member arrives, while recomputeE and recomputeF rebuild them from the whole set. Parceling
 * writes the superclass fields, then the set as a typed list, then the trash list, and the Parcel
 * constructor reads them back in exactly that order.
 */
package com.samsung.android.sm.storage.imappclean.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.qihoo.cleandroid.cleanwx.sdk.model.CategoryInfo;
import com.qihoo.cleandroid.cleanwx.sdk.model.TrashInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class CategoryInfoSet extends CategoryInfo {
    public static final Parcelable.Creator<CategoryInfoSet> CREATOR = new Parcelable.Creator<CategoryInfoSet>() {

        @Override // android.os.Parcelable.Creator
        public CategoryInfoSet createFromParcel(Parcel parcel) {
            return new CategoryInfoSet(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public CategoryInfoSet[] newArray(int i) {
            return new CategoryInfoSet[i];
        }
    };
    /**
     * A HashSet, so membership follows CategoryInfo's equals and hashCode, and iteration order is
     * not fixed, including the order written to a parcel.
     */
    public HashSet categorySet = new HashSet();
    public List trashList = new ArrayList();

    public CategoryInfoSet() {
    }

    public CategoryInfoSet(Parcel parcel) {
        super(parcel);
        // Rebuilds the set from the list written by writeToParcel. The reads must mirror the write
        // order, with the superclass fields consumed first by super(parcel).
        List createTypedArrayList = parcel.createTypedArrayList(CategoryInfo.CREATOR);
        for (int i = 0; i < createTypedArrayList.size(); i++) {
            this.categorySet.add((CategoryInfo) createTypedArrayList.get(i));
        }
        // Replaces the initial empty list with the unparceled one.
        this.trashList = parcel.createTypedArrayList(TrashInfo.CREATOR);
    }

    @Override // android.os.Parcelable, com.qihoo.cleandroid.cleanwx.sdk.model.CategoryInfo
    public int describeContents() {
        return super.describeContents();
    }

    public void addCategory(CategoryInfo categoryInfo) {
        this.categorySet.add(categoryInfo);
        this.e += categoryInfo.e;
        this.f += categoryInfo.f;
    }

    public void recomputeF() {
        // Resets to 0 before summing, so an empty set yields 0.
        this.f = 0;
        Iterator it = this.categorySet.iterator();
        while (it.hasNext()) {
            this.f += ((CategoryInfo) it.next()).f;
        }
    }

    public void recomputeE() {
        this.e = 0;
        Iterator it = this.categorySet.iterator();
        while (it.hasNext()) {
            this.e += ((CategoryInfo) it.next()).e;
        }
    }

    @Override // android.os.Parcelable, com.qihoo.cleandroid.cleanwx.sdk.model.CategoryInfo
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        // The set is copied into a list because writeTypedList takes a List. createTypedArrayList
        // in the Parcel constructor reads it back.
        ArrayList arrayList = new ArrayList();
        Iterator it = this.categorySet.iterator();
        while (it.hasNext()) {
            arrayList.add((CategoryInfo) it.next());
        }
        parcel.writeTypedList(arrayList);
        parcel.writeTypedList(this.trashList);
    }
}
