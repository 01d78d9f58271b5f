/*
 * Stand-in for the clean SDK's zenletra.sdk.StorageVolumeRegistry (not in the tree, not served by
 * any registry): the device's mounted storage volumes from StorageManager, with lower-case paths
 * (callers match lower-cased file paths against them).
 */
package zenletra.sdk;

import android.content.Context;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class StorageVolumeRegistry {
    public static class StorageVolume2 {
        public String path;
        public boolean emulated;
        public String uuid;

        @Override
        public String toString() {
            return "StorageVolume2{path=" + path + ", emulated=" + emulated + ", uuid=" + uuid + "}";
        }
    }

    private StorageVolumeRegistry() {
    }

    public static List<StorageVolume2> getVolumes(Context context) {
        List<StorageVolume2> list = new ArrayList<>();
        StorageManager sm = context.getSystemService(StorageManager.class);
        for (StorageVolume v : sm == null ? new ArrayList<StorageVolume>() : sm.getStorageVolumes()) {
            File dir = v.getDirectory();
            if (dir != null) {
                StorageVolume2 v2 = new StorageVolume2();
                v2.path = dir.getAbsolutePath().toLowerCase(Locale.US);
                v2.emulated = v.isEmulated();
                v2.uuid = v.getUuid();
                list.add(v2);
            }
        }
        return list;
    }
}
