/*
 * Stand-in for the clean SDK's com.qihoo.cleandroid.sdk.i.IClearModule (not served by any
 * registry): the module ClearSDKUtils hands out after setClearModule; it holds the global options
 * the junk engine (TrashClearSDKHelper2) reads.
 */
package com.qihoo.cleandroid.sdk.i;

public interface IClearModule {
    void setOption(String key, String value);

    String getOption(String key);

    String getSDKVersionName();
}
