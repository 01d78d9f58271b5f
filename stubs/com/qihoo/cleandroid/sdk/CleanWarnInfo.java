/*
 * Stand-in for the clean SDK's com.qihoo.cleandroid.sdk.CleanWarnInfo (not served by any
 * registry): bytes of one warning kind that a clean would remove (built by BaseClearHelper).
 */
package com.qihoo.cleandroid.sdk;

public class CleanWarnInfo {
    public int type;
    public long size;
}
