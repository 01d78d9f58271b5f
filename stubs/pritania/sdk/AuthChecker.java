/*
 * Stand-in for the clean SDK's authorization check used by com.qihoo.cleandroid.sdk.PritaNia (not
 * served by any registry). It accepts no code: it always answers 0, the value PritaNia treats as
 * "authorization code error", so queryInterface stays refused.
 */
package pritania.sdk;

import android.content.Context;

public class AuthChecker {
    public static int checkAuth(Context context, String authorCode) {
        return 0;
    }
}
