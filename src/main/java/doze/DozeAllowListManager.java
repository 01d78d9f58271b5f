/*
 * Loads a resource-defined list of package names once, then adds a given package to the power-save
 * allow list only if it appears in that list.
 */
package doze;

import android.content.Context;
import android.util.Log;

import com.samsung.android.sm.wrapper.PowerAllowListBackend;
import com.samsung.android.sm_cn.R;

import java.util.ArrayList;
import java.util.Collections;

public class DozeAllowListManager {
    public ArrayList allowList = new ArrayList();

    public DozeAllowListManager(Context context) {
        Collections.addAll(allowList, context.getResources().getStringArray(R.array.need_to_add_doze_when_installed_app_list));
    }

    public void addAppToAllowList(String packageName) {
        // Exact string match against the loaded names; any exception from the backend is logged
        // and swallowed, so callers do not see it.
        if (allowList.contains(packageName)) {
            try {
                PowerAllowListBackend.getInstance().addPowerSaveAllowListApp(packageName);
            } catch (Exception e) {
                Log.e("DozeAllowListConfigManager", "onPkgAdd", e);
            }
        }
    }
}
