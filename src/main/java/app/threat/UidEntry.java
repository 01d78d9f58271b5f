/*
 * Mutable pairing of a user id and a PkgUid with plain accessors. Nothing checks that the user id
 * matches the PkgUid.
 */
package app.threat;

import com.samsung.android.sm.common.data.PkgUid;

// 数据类，封装了设备上应用程序的用户ID和PkgUid信息
public class UidEntry {
    // 用户ID，默认值为0
    public int userId = 0;
    // PkgUid对象，包含应用程序的包名和UID信息，默认值为null
    public PkgUid pkgUid = null;

    // 获取用户ID
    public int getUserId() {
        return this.userId;
    }

    // 获取PkgUid对象
    public PkgUid getPkgUid() {
        return this.pkgUid;
    }

    // 设置用户ID
    public void setUserId(int userId) {
        this.userId = userId;
    }

    // 设置PkgUid对象
    public void setPkgUid(PkgUid pkgUid) {
        this.pkgUid = pkgUid;
    }
}
