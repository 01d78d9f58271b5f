/*
 * Stand-in for the clean SDK's com.qihoo.cleandroid.sdk.i.IUpdate (not served by any registry):
 * updater of the junk-rule database.
 */
package com.qihoo.cleandroid.sdk.i;

public interface IUpdate {
    /** Returns 1 or 3 when new rules were installed. */
    int doUpdate();

    void setAutoUpdate(boolean auto);
}
