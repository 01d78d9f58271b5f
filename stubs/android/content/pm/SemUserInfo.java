/*
 * Stand-in for the vendor framework's android.content.pm.SemUserInfo (absent from AOSP): the
 * public view of one user of the device.
 */
package android.content.pm;

import android.os.UserHandle;

public class SemUserInfo {
    private final UserHandle userHandle;

    public SemUserInfo(UserHandle userHandle) {
        this.userHandle = userHandle;
    }

    public UserHandle getUserHandle() {
        return userHandle;
    }
}
