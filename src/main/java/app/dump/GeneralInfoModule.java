package app.dump;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;

/**
 * General section: the app's package version and the platform SDK level.
 */
public class GeneralInfoModule implements DumpModule {
    @Override
    public ArrayList collect(Context context) {
        ArrayList<DumpRecord> entries = new ArrayList<>(3);
        String version;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = info.versionName + " (" + info.getLongVersionCode() + ")";
        } catch (PackageManager.NameNotFoundException e) {
            version = "unknown";
        }
        entries.add(DumpEntryFactory.createEntry("General", "package : " + context.getPackageName()));
        entries.add(DumpEntryFactory.createEntry("General", "version : " + version));
        entries.add(DumpEntryFactory.createEntry("General", "sdk : " + Build.VERSION.SDK_INT));
        return entries;
    }
}
