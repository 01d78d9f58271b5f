/*
 * Holds one app's battery usage figures so they can be passed between Android components as a
 * Parcelable. The Parcel constructor reads the fields in exactly the order writeToParcel writes
 * them, and the CREATOR companion rebuilds instances through that constructor. Equality, hash code
 * and toString use only type, so two entities with the same type count as equal whatever their
 * other values.
 */
package com.samsung.android.sm.battery.entity

import android.os.Parcel
import android.os.Parcelable
import com.samsung.android.sm.common.data.PkgUid

class AppUsageEntity(val type: Int) : Parcelable {
    /**
     * Never set by the primary constructor, so calling writeToParcel before assigning it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var pkgUid: PkgUid
    var name = ""
    var usageRatio = 0.0
    var usageAmount = 0.0
    var count = 0
    var startTime: Long = 0
    var endTime: Long = 0
    var level = 0
    var durationTime: Long = 0
    var bgDuration: Long = 0
    var wifiTime: Long = 0
    var sensorTime: Long = 0
    var lastUsedTime: Long = 0
    var mobileTime: Long = 0
    var state = 0

    /**
     * type is read first because it feeds the primary constructor; any reordering here or in
     * writeToParcel breaks the round trip.
     */
    constructor(parcel: Parcel) : this(parcel.readInt()) {
        // The !! throws NullPointerException if the parcel held a null PkgUid.
        pkgUid = parcel.readParcelable(PkgUid::class.java.classLoader)!!
        // The string template turns a null string into the text "null" rather than leaving name
        // empty.
        name = "${parcel.readString()}"
        usageRatio = parcel.readDouble()
        usageAmount = parcel.readDouble()
        count = parcel.readInt()
        startTime = parcel.readLong()
        endTime = parcel.readLong()
        level = parcel.readInt()
        durationTime = parcel.readLong()
        bgDuration = parcel.readLong()
        wifiTime = parcel.readLong()
        sensorTime = parcel.readLong()
        lastUsedTime = parcel.readLong()
        mobileTime = parcel.readLong()
        state = parcel.readInt()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(type)
        dest.writeParcelable(pkgUid, flags)
        dest.writeString(name)
        dest.writeDouble(usageRatio)
        dest.writeDouble(usageAmount)
        dest.writeInt(count)
        dest.writeLong(startTime)
        dest.writeLong(endTime)
        dest.writeInt(level)
        dest.writeLong(durationTime)
        dest.writeLong(bgDuration)
        dest.writeLong(wifiTime)
        dest.writeLong(sensorTime)
        dest.writeLong(lastUsedTime)
        dest.writeLong(mobileTime)
        dest.writeInt(state)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Only type is compared; pkgUid, name and the usage figures play no part, so sets or maps
     * keyed on this class keep one entry per type.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AppUsageEntity) return false

        return type == other.type
    }

    override fun hashCode(): Int {
        return type.hashCode()
    }

    override fun toString(): String {
        return "AppUsageEntity(type=$type)"
    }

    /**
     * Android finds the creator through the static field named CREATOR, which naming the companion
     * object provides.
     */
    companion object CREATOR : Parcelable.Creator<AppUsageEntity> {
        override fun createFromParcel(parcel: Parcel): AppUsageEntity {
            return AppUsageEntity(parcel)
        }

        override fun newArray(size: Int): Array<AppUsageEntity?> {
            return arrayOfNulls(size)
        }
    }
}
