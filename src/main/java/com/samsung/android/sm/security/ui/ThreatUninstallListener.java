/*
 * Single callback that SecurityAnimAdapter invokes with each entry it adds, before inserting that
 * entry into the list.
 */
package com.samsung.android.sm.security.ui;

import com.samsung.android.sm.common.data.PkgUid;

public interface ThreatUninstallListener {
    void onThreatAdded(PkgUid pkgUid);
}
