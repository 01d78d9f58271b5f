/*
 * Stand-in for the contacts SDK's DataBus (outside SDK, not served by any registry): the shared
 * values the SDK parts read and write. Nothing is known about the device until someone sets it.
 */
package com.calrorix.android.contacts.common;

public class DataBus {
    public static String DID = "";
    public static int CID = -1;
    public static String MAC = "";
    public static String USER_CITY_CODE = "";
    public static String APP_VERSION = "";
    public static boolean sIsAllowAccessNet = false;
}
