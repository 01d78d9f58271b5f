/*
 * Tells whether a package name is on a fixed allow list: three exact names kept in a set, plus any
 * name starting with one of three prefixes. A single instance is built lazily through a holder
 * class on the first getInstance call. The set is not changed after construction.
 */
package com.samsung.android.sm.wrapper;

import android.util.ArraySet;

public class SamsungImportantAppAllowList {
    private final String TAG = "SamsungImportantAppAllowList";
    private final ArraySet<String> mSamsungImportantAppAllowListApps = new ArraySet<>();

    private SamsungImportantAppAllowList() {
        mSamsungImportantAppAllowListApps.add("com.samsung.android.rampart");
        mSamsungImportantAppAllowListApps.add("com.samsung.android.wallpaper.magician");
        mSamsungImportantAppAllowListApps.add("com.samsung.android.scs");
    }

    /**
     * The JVM initializes this holder, and so builds INSTANCE, only when getInstance first reaches
     * it.
     */
    public static class SingleTonHolder {
        private static final SamsungImportantAppAllowList INSTANCE = new SamsungImportantAppAllowList();

        private SingleTonHolder() {
        }
    }

    public static SamsungImportantAppAllowList getInstance() {
        return SingleTonHolder.INSTANCE;
    }

    /**
     * Prefixes are checked first, so e.g. com.samsung.SMT.lang followed by any suffix matches
     * without a set entry. Null gives false, and any other name matches only as an exact set
     * entry.
     */
    public boolean isInSamsungImportantAppAllowList(String pkgName) {
        if (pkgName == null) return false;

        if (pkgName.startsWith("com.samsung.SMT.lang")) {
            return true;
        }

        if(pkgName.startsWith("com.samsung.android.nmt.apps.t2t.languagepack")) {
            return true;
        }

        if(pkgName.startsWith("com.samsung.android.welnetix.ondevice")) {
            return true;
        }

        return (mSamsungImportantAppAllowListApps != null && mSamsungImportantAppAllowListApps.contains(pkgName));
    }
}
