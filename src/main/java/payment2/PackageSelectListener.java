package payment2;

import com.samsung.android.sm.common.data.PkgUid;

/**
 * Told about each package the scan list shows, as it is added.
 */
public interface PackageSelectListener {
    void onPackageSelected(PkgUid pkgUid);
}
