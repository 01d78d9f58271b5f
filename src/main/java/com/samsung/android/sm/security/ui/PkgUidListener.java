/*
 * Callback contract that receives a single PkgUid value from its caller.
 */
package com.samsung.android.sm.security.ui;

import com.samsung.android.sm.core.data.PkgUid;

public interface PkgUidListener {
    void onPkgUid(PkgUid pkgUid);
}
