/*
 * Holds four content URIs on one provider authority: two table URIs and two update URIs, one each
 * for the setting table and the app list table.
 */
package app.highcpu.contract;

import android.net.Uri;

public abstract class IaftProvider {

    public static final Uri settingUri = Uri.parse("content://com.sec.android.iaft/SETTING_TB");
    public static final Uri appListUri = Uri.parse("content://com.sec.android.iaft/APPLIST_TB");
    public static final Uri aruxSettingUpdateUri = Uri.parse("content://com.sec.android.iaft/ARUX_SETTINGTB_UPDATE");
    public static final Uri aruxAppListUpdateUri = Uri.parse("content://com.sec.android.iaft/ARUX_APPLISTTB_UPDATE");
}
