/*
 * Stand-in for the clean SDK's com.qihoo.cleandroid.sdk.i.whitelist.IWhitelist (not served by any
 * registry): the persistent whitelist (ClearSDKUtils.getWhitelistImpl).
 */
package com.qihoo.cleandroid.sdk.i.whitelist;

public interface IWhitelist {
    /** Prepares the list of the given type. */
    void init(int type);
    boolean insert(WhitelistInfo info);
    boolean remove(WhitelistInfo info);
}
