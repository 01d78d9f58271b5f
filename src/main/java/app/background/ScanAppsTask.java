/*
 * Collects running apps with code 1000, which filterApps returns unfiltered. It then fills their
 * memory figures with updatePss, gathers the uids currently using audio, and hands both to the
 * callback.
 */
package app.background;

import com.samsung.android.sm.common.data.BgAppData;
import com.samsung.android.sm.common.data.PkgUid;

import java.util.HashSet;
import java.util.Map;

import app.filter.UsingAudioAppFilter;

public class ScanAppsTask implements Runnable{
    public BackgroundRunningAppFactory scanner;
    public BgAppCallback callback;

    public ScanAppsTask(BackgroundRunningAppFactory factory, BgAppCallback callback) {
        this.scanner = factory;
        this.callback = callback;
    }

    @Override
    public void run() {
        Map<PkgUid, BgAppData> apps = scanner.getRunningApps(1000);
        scanner.updatePss(apps);
        UsingAudioAppFilter audioFilter = new UsingAudioAppFilter();
        HashSet<Integer> categories = audioFilter.collectActiveAudioUids();
        callback.onResult(apps, categories);
    }
}
