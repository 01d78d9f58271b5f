/*
 * Stand-in for the clean SDK's authorization-code check used by app.clean.sdk.ZenleTraSdk (not
 * served by any registry). It accepts no code: it always answers 0, the value ZenleTraSdk treats
 * as "authorization code error", so module creation stays refused.
 */
package zenletra.sdk;

import android.content.Context;

public class AuthCodeChecker {
    public static int check(Context context, String authCode) {
        return 0;
    }
}
