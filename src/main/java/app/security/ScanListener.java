/*
 * Callbacks a scan source drives: status and progress updates, and per-package completion.
 */
package app.security;

import com.samsung.android.sm.common.data.PkgUid;

public interface ScanListener {
    void onStatusChanged(int status, int percent);
    void onPackageChecked(PkgUid pkg);
}
