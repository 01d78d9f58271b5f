/*
 * Storage and media helpers: usage-access checks and toggling through app ops, and byte counts for
 * internal and removable storage via StatFs. Also rounds the device capacity up to a power-of-two
 * size, formats durations from two string formats, deletes MediaStore rows in batches and sets
 * size text whose non-numeric chars get a lighter style. Methods read state on each call and keep
 * no mutable fields. StatFs failures return -1, so callers must treat negative sizes as unknown.
 */
package app.util5;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteException;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.text.style.TypefaceSpan;
import android.util.Log;
import android.widget.TextView;

import com.samsung.android.sm.wrapper.FWApiWrapper;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.highcpu.contract.MediaImagesProvider;
import app.util6.DeviceFeatures;
import app.util6.SepGlobalCompat;

public abstract class StorageUtils {

    /**
     * Format resources for formatDuration: index 0 is used for minutes and seconds, index 1 for
     * hours, minutes and seconds.
     */
    public static final int[] DETAIL_TIME_FORMATS = new int[]{R.string.details_ms, R.string.details_hms};

    /**
     * Allowed only when the op check returns 0, the allowed mode. A missing package or a null
     * service leaves the result false.
     */
    public static boolean hasUsageAccess(Context context) {
        boolean allowed = false;

        try {
            ApplicationInfo info = context.getPackageManager().
                    getApplicationInfo(context.getPackageName(), 0);
            allowed = ((AppOpsManager) context.getSystemService("appops")).
                    checkOpNoThrow("android:get_usage_stats",
                            info.uid, info.packageName) == 0;
        } catch (PackageManager.NameNotFoundException e) {
        } catch (NullPointerException e) {
        }

        return allowed;
    }

    public static int getStorageMountUserId(Context context) {
        return FWApiWrapper.storageManager_getMountUserId(context);
    }

    /**
     * Gives a decimal gigabyte (10^9 bytes) when the device feature is supported and a binary one
     * (2^30 bytes) otherwise.
     */
    public static long getBinaryUnitSize() {
        boolean supported = DeviceFeatures.isSupported();
        return supported ? 1000000000L : 1073741824L;
    }

    /**
     * Adds the external volume's total to the root partition's total and rounds up. With a 10^9
     * unit and 100 GB combined, 4, 8, 16, 32 and 64 units are too small, so it returns 128 units.
     */
    public static long getTotalStorageCapacity() {
        String externalPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        int exponent = 2;
        String rootPath = Environment.getRootDirectory().getPath();
        long unitSize = getBinaryUnitSize();
        File externalDir = new File(externalPath);

        long totalBytes;
        long capacity;
        try {
            totalBytes = externalDir.getTotalSpace();
            StatFs rootStat = new StatFs(rootPath);
            totalBytes += rootStat.getTotalBytes();
            capacity = unitSize * (long) (Math.pow(2.0D, (double) exponent));
        } catch (IllegalArgumentException e) {
            Log.e("StorageUtils", "Invalid path of data directory : " + rootPath);
            return -1L;
        }

        // Round up to the smallest power-of-two multiple of the unit size, at least four units
        for (int nextExponent = exponent + 1; totalBytes > capacity; ++nextExponent) {
            capacity = unitSize * (long) (Math.pow(2.0D, (double) nextExponent));
        }

        return capacity;
    }

    public static long getExternalTotalBytes() {
        String externalPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        return new File(externalPath).getTotalSpace();
    }

    /**
     * Used space is the rounded capacity minus the external volume's free bytes, so space lost to
     * rounding and to the root partition counts as used.
     */
    public static long getUsedExternalBytes() {
        String path = Environment.getExternalStorageDirectory().getPath();
        StatFs stat;

        try {
            stat = new StatFs(path);
        } catch (IllegalArgumentException e) {
            Log.e("StorageUtils", "Invalid path of data directory : " + path);
            return -1L;
        }

        long available = stat.getAvailableBytes();
        return getTotalStorageCapacity() - available;
    }

    public static long getExternalAvailableBytes() {
        String path = Environment.getExternalStorageDirectory().getPath();
        StatFs stat;

        try {
            stat = new StatFs(path);
        } catch (IllegalArgumentException e) {
            Log.e("StorageUtils", "err", e);
            return -1L;
        }

        return stat.getAvailableBytes();
    }

    /**
     * Falls back to the primary external storage directory when no removable volume is found.
     */
    public static String getSdCardPath(Context context) {
        String path;
        StorageVolume volume;
        if ((volume = getSdCardVolume(context)) == null) {
            Log.i("StorageUtils", "sd card volume is null");
            path = Environment.getExternalStorageDirectory().toString();
        } else {
            path = SepGlobalCompat.getVolumePath(volume);
        }

        return path;
    }

    /**
     * Splits the duration into whole hours, minutes and seconds. 125000 ms gives 0 h, 2 min, 5 s
     * and uses formats[0]; 3725000 ms gives 1 h, 2 min, 5 s and uses formats[1]. A null context
     * returns an empty string.
     */
    public static String formatDuration(Context context, int durationMillis, int[] formats) {
        if (context == null) {
            Log.e("StorageUtils", "null context");
            return "";
        }

        TimeUnit millis = TimeUnit.MILLISECONDS;
        long duration = durationMillis;
        long hours = millis.toHours(duration);
        TimeUnit hourUnit = TimeUnit.HOURS;
        long minutes = millis.toMinutes(duration - hourUnit.toMillis(hours));
        long seconds = millis.toSeconds(duration - hourUnit.toMillis(hours) - TimeUnit.MINUTES.toMillis(minutes));
        if (hours == 0L) {
            String format = context.getString(formats[0]);
            // Single-digit minutes drop the leading zero of the format
            String minuteFormat = minutes < 10L ? format.replaceFirst("0", "") : format;
            return String.format(minuteFormat, Long.valueOf(minutes), Long.valueOf(seconds));
        }

        return String.format(context.getString(formats[1]), Long.valueOf(hours), Long.valueOf(minutes),
                Long.valueOf(seconds));
    }

    /**
     * Builds "prefix IN (?,?,...)" selections and deletes one batch per query; e.g. 250 paths run
     * as batches of 100, 100 and 50. An empty list or null context does nothing, and each element
     * must be a String or the cast throws.
     */
    public static void deleteMediaStoreFiles(Context context, List paths, Uri uri, String selectionPrefix) {
        int remaining = paths.size();
        if (remaining != 0 && context != null) {
            String selection = selectionPrefix + " IN (";
            StringBuilder placeholders = new StringBuilder();
            ArrayList selectionArgs = new ArrayList();
            int current = 100;
            int left = 0;

            // Delete in batches of at most 100 entries per query
            for (; remaining > 0; left += current) {
                selectionArgs.clear();
                placeholders.setLength(0);
                if (current > remaining) {
                    current = remaining;
                }

                remaining -= current;
                int endPos = left + current;

                for (int i = left; i < endPos; ++i) {
                    placeholders.append("?,");
                    selectionArgs.add((String) paths.get(i));
                }

                // Drops the trailing comma left by the placeholder loop so the IN list parses.
                placeholders.setLength(placeholders.length() - 1);
                placeholders.append(")");
                String batchSelection = selection + placeholders.toString();
                String[] argArray = (String[]) selectionArgs.toArray(new String[selectionArgs.size()]);

                try {
                    context.getContentResolver().
                            delete(uri, batchSelection, argArray);
                } catch (NullPointerException | SQLiteException e) {
                    Log.e("StorageUtils", "UpdateMediaStore issue, selection: "
                            + batchSelection, e);
                }
            }

            LogUtils.logAsync("USER_DELETE_FILES_MANUAL", "URI = " + uri.toString() + " size = " + remaining, System.currentTimeMillis());
        }

    }

    /**
     * True only if at least one row of the external images table matched the _data path; resolver
     * errors return false.
     */
    public static boolean deleteMediaFile(Context context, String path) {
        boolean deleted = false;

        try {
            int count = context.getContentResolver().delete(MediaImagesProvider.externalImagesUri, "_data=?", new String[]{path});
            if (count > 0) {
                deleted = true;
            }
        } catch (NullPointerException | SQLiteException e) {
            Log.e("StorageUtils", " + delete error", e);
        }

        return deleted;
    }

    /**
     * True only when the removable volume's state is exactly "mounted". A missing service, volume
     * or state each return false with a log line.
     */
    public static boolean isSdCardMounted(Context context) {
        if ((StorageManager) context.getSystemService("storage") == null) {
            Log.i("StorageUtils", "mStorageManager null");
            return false;
        } else {
            StorageVolume volume = getSdCardVolume(context);
            if (volume == null) {
                Log.i("StorageUtils", "SDCard StorageVolume null");
                return false;
            } else {
                String state;
                if ((state = volume.getState()) == null) {
                    Log.i("StorageUtils", "SDCard StorageVolume getState null");
                    return false;
                } else {
                    Log.i("StorageUtils", "SDCard StorageVolume getState : " + state);
                    return "mounted".equals(state);
                }
            }
        }
    }

    /**
     * Scans every volume and keeps the last removable one whose subsystem matches, so with several
     * matches the later one wins; null if none match.
     */
    public static StorageVolume getSdCardVolume(Context context) {
        StorageVolume sdCardVolume = null;
        List<StorageVolume> volumes;
        int count = (volumes = ((StorageManager) context.getSystemService("storage")).getStorageVolumes()).size();

        for (int i = 0; i < count; ++i) {
            if (volumes.get(i).isRemovable() && "".equals(SepGlobalCompat.getVolumeSubSystem(volumes.get(i)))) {
                sdCardVolume = volumes.get(i);
            }
        }

        return sdCardVolume;
    }

    public static long getSdCardTotalBytes(Context context) {
        String path = getSdCardPath(context);

        StatFs stat;
        try {
            stat = new StatFs(path);
        } catch (IllegalArgumentException e) {
            Log.e("StorageUtils", "err ", e);
            return -1L;
        }

        return stat.getTotalBytes();
    }

    public static long getAvailableBytesOnSdCard(Context context) {
        String path = getSdCardPath(context);

        StatFs stat;
        try {
            stat = new StatFs(path);
        } catch (IllegalArgumentException e) {
            Log.e("StorageUtils", "err", e);
            return -1L;
        }

        return stat.getAvailableBytes();
    }

    /**
     * Inserts the formatted size into the resource string, then styles each char that is not a
     * digit or '.'; in "12.5 GB" only " GB" gets the light typeface and subtitle appearance. Flag
     * 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so each span covers just its own char.
     */
    public static void setStorageSizeText(Context context, TextView view, long size, int stringResId) {
        String sizeText = FileSizeFormatter.formatSizeWithFlags(context, size, 1);
        String text;
        SpannableString spannable = new SpannableString(text = context.getString(stringResId, sizeText));
        // If the resource text lacks the size string, the text is set with no styling.
        if (text.contains(sizeText)) {
            Typeface typeface = Typeface.create("sec-roboto-light", 0);
            // Style every character that is neither a digit nor a decimal point
            for (int i = 0; i < text.length(); ++i) {
                if ((text.charAt(i) < '0' || text.charAt(i) > '9') && text.charAt(i) != '.') {
                    spannable.setSpan(new TypefaceSpan(typeface), i, i + 1, 33);
                    spannable.setSpan(new TextAppearanceSpan(context, R.style.SecondDepthSubTitleTextStyle), i, i + 1, 33);
                }
            }
        }

        view.setText(spannable);
    }

    /**
     * Passes mode 0 to enable and 1 to disable for this app's uid. Nothing is set if the package
     * info lookup fails or the op code is negative.
     */
    public static void setUsageAccessEnabled(Context context, boolean enabled) {
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            SemLog.e("StorageUtils", "setUsageAccessEnable", e);
            packageInfo = null;
        }

        if (packageInfo != null && FWApiWrapper.appOpsManager_OP_GET_USAGE_STATS() >= 0) {
            FWApiWrapper.appOpsManager_setMode(context, FWApiWrapper.appOpsManager_OP_GET_USAGE_STATS(), packageInfo.applicationInfo.uid, packageInfo.packageName, !enabled ? 1 : 0);
        }
    }
}
