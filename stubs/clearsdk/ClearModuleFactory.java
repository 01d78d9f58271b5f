// Stand-in for the clean SDK's module factory (not served by any registry). Like the SDK, it
// creates the clear module only for a valid authorization code, checked by the SDK's
// authorization-code checker; that checker accepts no code here, so creation is refused with the
// SDK's messages ("authorization code error" / "out of date") and no module is handed out.
package clearsdk;

import android.content.Context;

import com.qihoo.cleandroid.sdk.i.IClearModule;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import zenletra.sdk.AuthCodeChecker;

public final class ClearModuleFactory {
    private ClearModuleFactory() {
    }

    public static IClearModule create(Context context, Object functionManager, String authorizationCode) {
        int result = AuthCodeChecker.check(context, authorizationCode);
        if (result == 0) {
            throw new SecurityException("authorization code error");
        }
        if (result == 2) {
            throw new SecurityException("authorization code out of date");
        }
        final Map<String, String> options = new ConcurrentHashMap<>();
        return new IClearModule() {
            @Override
            public void setOption(String key, String value) {
                if (key != null && value != null) {
                    options.put(key, value);
                }
            }

            @Override
            public String getOption(String key) {
                return options.get(key);
            }

            @Override
            public String getSDKVersionName() {
                return "stand-in";
            }
        };
    }
}
