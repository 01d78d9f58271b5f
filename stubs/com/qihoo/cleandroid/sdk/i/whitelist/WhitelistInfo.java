/*
 * Stand-in for the clean SDK's com.qihoo.cleandroid.sdk.i.whitelist.WhitelistInfo (not served by
 * any registry): an item kept out of cleaning; value is a package name or a path fragment.
 */
package com.qihoo.cleandroid.sdk.i.whitelist;

public class WhitelistInfo {
    public int type;
    public String value;
}
