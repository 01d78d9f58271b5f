/*
 * Copies one app's network snapshot (uid, package, name, mobile and WLAN byte totals, and the
 * per-network allow flags) into a searchable list entry whose search text is the app name.
 */
package com.samsung.android.sm.datausage.entity;

import com.samsung.android.sm.common.search.SearchableItem;
import com.samsung.android.sm.datausage.wrapper.AppNetInfo;

public class AppNetInfoItem extends SearchableItem {
    public long dataTotal;
    public boolean dataAllowed;
    public String appName;
    public boolean mobileDataOnly;
    public String pkgName;
    public long wlanTotal;
    public boolean wlanAllowed;
    public int uid;

    public AppNetInfoItem( AppNetInfo appNetInfo ) {
        wlanAllowed = appNetInfo.isWlanAllowed;
        dataAllowed = appNetInfo.isDataAllowed;
        uid = appNetInfo.uid;
        appName = appNetInfo.appName;

        dataTotal = appNetInfo.dataTotal;
        wlanTotal = appNetInfo.wlanTotal;
        pkgName = appNetInfo.pkgName;
        mobileDataOnly = appNetInfo.isMobileDataOnly;

        // This runs after appName is assigned, so the search text is the copied app name and not
        // the field's default null.
        setText( appName );
    }
}
