/*
 * Defines a cleanup entry and lets Android parcels carry it, including any nested sub entries.
 * Each entry has an owning package, a label, a type code, optional advice and path, a size in
 * bytes, a selection flag and child entries. writeToParcel and createFromParcel must stay mirror
 * images of each other.
 */
package com.samsung.android.sm.storage.selmevio.data

import android.os.Parcel
import android.os.Parcelable

data class ClearDataModel(
    @JvmField var packageName: String,
    @JvmField var desc: String,
    var type: Int,
    @JvmField var clearAdvice: String?,
    @JvmField var path : String?,
    @JvmField var size : Long,
    var isSelect : Boolean,
    @JvmField var subDatas : ArrayList<ClearDataModel> = arrayListOf()
) : Parcelable {

    // Entry without type, advice, path or size yet; type -1 marks it as unset
    constructor(packageName: String, desc: String) : this(packageName, desc, -1, null, null, 0L, false)

    /**
     * Fields are written in a fixed order that createFromParcel reads back one for one, so adding
     * or reordering a field means changing both sides. Parcel has no plain boolean write here, so
     * the flag goes out as 1 or 0.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(packageName)
        out.writeString(desc)
        out.writeInt(type)
        out.writeString(clearAdvice)
        out.writeString(path)
        out.writeLong(size)
        out.writeInt(if (isSelect) 1 else 0)
        // Sub entries follow as a count and then each entry in turn
        out.writeInt(subDatas.size)
        for (subData in subDatas) {
            subData.writeToParcel(out, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ClearDataModel> {
        /**
         * packageName and desc are non-null properties, so writeToParcel always writes real
         * strings and the !! reads hold for parcels it produced. Sub entries are read by
         * recursion. For example, a count of 2 is followed by two complete entries, each with its
         * own count.
         */
        override fun createFromParcel(parcel: Parcel): ClearDataModel {
            val packageName = parcel.readString()!!
            val name = parcel.readString()!!
            val type = parcel.readInt()
            val clearAdvice = parcel.readString()
            val path = parcel.readString()
            val size = parcel.readLong()
            val isSelect = parcel.readInt() != 0
            val subDataCount = parcel.readInt()
            val subDatas = ArrayList<ClearDataModel>(subDataCount)
            for (i in 0 until subDataCount) {
                val subData = createFromParcel(parcel)
                subDatas.add(subData)
            }
            return ClearDataModel(
                packageName,
                name,
                type,
                clearAdvice,
                path ,
                size,
                isSelect,
                subDatas
            )
        }

        override fun newArray(size: Int): Array<ClearDataModel?> {
            return arrayOfNulls(size)
        }
    }


}
