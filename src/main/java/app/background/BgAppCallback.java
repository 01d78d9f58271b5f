/*
 * Receives the app map from a scan or kill task along with the set of uids using audio, which kill
 * tasks pass as null.
 */
package app.background;

import com.samsung.android.sm.common.data.BgAppData;
import com.samsung.android.sm.common.data.PkgUid;

import java.util.HashSet;
import java.util.Map;

public interface BgAppCallback {
    void onResult(Map<PkgUid, BgAppData> apps, HashSet<Integer> usingAudioApps);
}
