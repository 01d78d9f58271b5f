/*
 * Collects per-UID byte counts for one time window, keeping mobile and WLAN traffic apart. Callers
 * add traffic through addApplist or its mobile-only and WLAN-only shortcuts, and repeated adds for
 * the same UID are summed into one Item. minusApplist subtracts an earlier snapshot in place and
 * drops UIDs left with no positive total. The three string lists are derived from the map on first
 * read. Parceling carries only the two times and the map, so the string lists are rebuilt after
 * unparceling.
 */
package com.samsung.android.sm.datausage.wrapper.NetworkStateAppList;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DataUsageAppList implements Parcelable, Serializable {

    private static final String TAG = "DataUsageAppList";
    /**
     * Keyed by UID; each Item holds that UID's running mobile and WLAN byte totals.
     */
    private HashMap<Integer, Item> mList = new HashMap<>();
    private long mStartTime;
    private long mEndTime;
    /**
     * The Parcel constructor reads start time, end time and then the map, the same order
     * writeToParcel writes them.
     */
    public static final Creator<DataUsageAppList> CREATOR = new Creator<DataUsageAppList>() {
        public DataUsageAppList createFromParcel(Parcel source) {
            return new DataUsageAppList(source);
        }

        public DataUsageAppList[] newArray(int size) {
            return new DataUsageAppList[size];
        }
    };
    /**
     * Filled together by makeList, so index i of each list refers to the same UID.
     */
    private ArrayList<String> mUidList = new ArrayList<>();
    private ArrayList<String> mMobileList = new ArrayList<>();
    private ArrayList<String> mWlanList = new ArrayList<>();

    public DataUsageAppList() {
    }

    public DataUsageAppList(long startTime, long endTime) {
        mStartTime = startTime;
        mEndTime = endTime;
    }

    public DataUsageAppList(Parcel in) {
        mStartTime = in.readLong();
        mEndTime = in.readLong();
        // The class loader lets readHashMap rebuild the Item values stored in the map.
        mList = in.readHashMap(getClass().getClassLoader());
    }

    /**
     * Walks the map once and appends to all three lists in step, so the strings at one index
     * describe one entry. The order follows HashMap iteration. The getters call this only while
     * the list they return is empty and the map is not.
     */
    private void makeList() {
        Log.d(TAG, "makeList ");
        for (Map.Entry<Integer, Item> entry : mList.entrySet()) {
            mUidList.add(entry.getKey().toString());

            Item item = mList.get(entry.getKey());
            mMobileList.add(String.valueOf(item.getmMobile()));
            mWlanList.add(String.valueOf(item.getmWlan()));

            Log.d(TAG, "uid =" + entry.getKey() + " mobile =" + item.getmMobile() + " wlan =" + item.getmWlan());
        }
    }

    /**
     * Merges into an existing entry rather than replacing it, so repeated calls for a UID add up.
     * Example: addApplist(1000, 5, 0) and then addApplist(1000, 0, 7) leave Item(5, 7) under key
     * 1000.
     */
    public void addApplist(int uid, long mobile, long wlan) {
        Item item = mList.get(uid);
        if (item != null) {
            item.setmMobile(item.getmMobile() + mobile);
            item.setmWlan(item.getmWlan() + wlan);
        } else {
            item = new Item(mobile, wlan);
            mList.put(uid, item);
        }
    }

    /**
     * Passes zero WLAN bytes, so an existing WLAN count for the UID stays as it is.
     */
    public void addMobileAppList(int uid, long mobile) {
        addApplist(uid, mobile, 0L);
    }

    public void addWlanAppList(int uid, long wlan) {
        addApplist(uid, 0L, wlan);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Item get(int uid) {
        return mList.get(uid);
    }

    public long getEndTime() {
        return mEndTime;
    }

    /**
     * Returns the map field itself, so changes made through the result change this object.
     */
    public HashMap<Integer, Item> getList() {
        return mList;
    }


    public ArrayList<String> getMobileList() {
        // Built lazily from the map; once the list is non-empty it is not rebuilt when later adds
        // change the map.
        if (mMobileList.size() == 0 && mList.size() > 0){
            makeList();
        }
        return mMobileList;
    }


    public long getStartTime() {
        return mStartTime;
    }

    /**
     * Adds mobile plus WLAN for every UID. Example: entries (5, 7) and (3, 0) give 15.
     */
    public long getTotalByte() {
        long total = 0L;
        for (Map.Entry<Integer, Item> entry : mList.entrySet()) {
            total += entry.getValue().getmMobile() + entry.getValue().getmWlan();
        }
        return total;
    }


    public ArrayList<String> getUidList() {
        if (mUidList.size() == 0 && mList.size() > 0){
            makeList();
        }
        return mUidList;
    }

    public ArrayList<String> getWlanList() {
        if (mWlanList.size() == 0 && mList.size() > 0){
            makeList();
        }
        return mWlanList;
    }

    /**
     * Subtracts the old snapshot entry by entry. UIDs found only in old are logged and skipped,
     * and UIDs found only here keep their values. Example: current (10, 4) minus old (6, 4) leaves
     * (4, 0), which is kept. Old (10, 4) leaves (0, 0), and the UID is removed after the loop.
     */
    public void minusApplist(DataUsageAppList old) {
        if (old != null && old.getList() != null) {
            Iterator<Map.Entry<Integer, Item>> it = old.getList().entrySet().iterator();
            ArrayList<Integer> nullList = new ArrayList<>();

            while (it.hasNext()) {
                Map.Entry<Integer, Item> entry = it.next();
                Item item = mList.get(entry.getKey());
                if (item != null) {
                    long mobile = item.getmMobile() - entry.getValue().getmMobile();
                    long wlan = item.getmWlan() - entry.getValue().getmWlan();
                    item.setmMobile(mobile);
                    item.setmWlan(wlan);
                    // A zero or negative remainder means no net traffic since the snapshot, so the
                    // UID is queued for removal.
                    if (mobile + wlan <= 0L) {
                        nullList.add(entry.getKey());
                    }
                } else {
                    Log.i(TAG, "mList has not key " + entry.getKey());
                }
            }

            for (Integer i : nullList) {
                mList.remove(i);
            }
        }
    }

    public int size() {
        return mList.size();
    }


    public String toString() {
        return "DataUsageAppList : [ mStartTime = " + mStartTime + " mEndTime = " + mEndTime + " mList= " + mList + " ]";
    }

    /**
     * Writes only the times and the map; the derived string lists are not written.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mStartTime);
        dest.writeLong(mEndTime);
        dest.writeMap(mList);
    }

    /**
     * Byte counts for one UID, parceled as two longs, mobile first and then WLAN, and read back in
     * that order.
     */
    public static class Item implements Serializable, Parcelable {
        private long mMobile;
        private long mWlan;
        public static final Creator<Item> CREATOR = new Creator<Item>() {
            public DataUsageAppList.Item createFromParcel(Parcel source) {
                return new DataUsageAppList.Item(source);
            }

            public DataUsageAppList.Item[] newArray(int size) {
                return new DataUsageAppList.Item[size];
            }
        };

        public Item(long mobile, long wlan) {
            mMobile = mobile;
            mWlan = wlan;
        }

        public Item(Parcel in) {
            mMobile = in.readLong();
            mWlan = in.readLong();
        }

        public int describeContents() {
            return 0;
        }

        public long getmMobile() {
            return mMobile;
        }

        public long getmWlan() {
            return mWlan;
        }

        public void setmMobile(long mobile) {
            mMobile = mobile;
        }

        public void setmWlan(long wlan) {
            mWlan = wlan;
        }

        public String toString() {
            return "Item : [ mMobile = " + mMobile + " mWlan = " + mWlan + " ]";
        }

        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(mMobile);
            dest.writeLong(mWlan);
        }
    }
}
