/*
 * Stand-in for the clean SDK's com.qihoo360.mobilesafe.opti.photosimilar.PhotoSimilarAssist (not
 * served by any registry; native in the real SDK). A query runs on its own thread over the images
 * of the given paths: each image is decoded small (HEIF through PritaNia.sHeifDecode when set),
 * reduced to a 32x32 grey copy, and described by a 64-bit average hash, its brightness, contrast and
 * sharpness. Images whose hashes differ in at most (1 - thd) * 64 bits are grouped (taken within
 * 3 s of each other: CONTINUOUS_SHOOTING, else MORE_SHOOTING); screenshots, blurred, too dark or
 * bright and plain images each form one group. The sharpest image of a group is its best one.
 * f15..f19 are an MD5 digest; getDesKey gives no key (no encrypted config ships with this).
 */
package com.qihoo360.mobilesafe.opti.photosimilar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.qihoo.cleandroid.sdk.PritaNia;

import java.io.File;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class PhotoSimilarAssist {
    public interface ScanCallback {
        void onProgress(int done, int total);

        void onGroupFound(SimilarGroup group);

        void onFinish(int result, int sessionId);
    }

    /** Query-level callback; a cached SimilarGroup reaches it as a QueryResult. */
    public interface QueryCallback extends ScanCallback {
        void onQueryResult(QueryResult result);

        /** result: number of groups, or -1 when the query was paused or stopped. */
        void onQueryFinished(int result, int sessionId);

        void onQueryProgress(int processed, int total);

        default void onProgress(int done, int total) {
            onQueryProgress(done, total);
        }

        default void onGroupFound(SimilarGroup group) {
            onQueryResult(QueryResult.from(group));
        }

        default void onFinish(int result, int sessionId) {
            onQueryFinished(result, sessionId);
        }
    }

    /** id: query session; type: IPhotoSimilar.EnumPhotoSimilarType flag; level = type; flag: index of the best photo. */
    public static class SimilarGroup {
        public int id;
        public int type;
        public int level;
        public int flag;
        public List<PhotoEntry> photos = new ArrayList<>();

        public static class PhotoEntry {
            public String path;
            public int width;
            public int height;
            public long size;
            public long time;
        }
    }

    public static class QueryResult extends SimilarGroup {
        public int groupId;
        public long time;
        public List<ResultItem> items = new ArrayList<>();

        /** flags: 1 too dark, 2 too bright (DARK_BRIGHT groups). */
        public static class ResultItem extends SimilarGroup.PhotoEntry {
            public long fileSize;
            public int bestIndex;
            public int flags;
        }

        static QueryResult from(SimilarGroup g) {
            if (g instanceof QueryResult) {
                return (QueryResult) g;
            }
            QueryResult r = new QueryResult();
            r.id = g.id;
            r.groupId = g.id;
            r.type = g.type;
            r.level = g.level;
            r.flag = g.flag;
            for (SimilarGroup.PhotoEntry p : g.photos) {
                ResultItem item = new ResultItem();
                item.path = p.path;
                item.width = p.width;
                item.height = p.height;
                item.size = p.size;
                item.fileSize = p.size;
                item.time = p.time;
                item.bestIndex = g.flag;
                r.items.add(item);
                r.time = Math.max(r.time, p.time);
            }
            r.photos.addAll(r.items);
            return r;
        }
    }

    public static class FileEntry {
        public String name;
        boolean dir;

        public boolean isDirectory() {
            return dir;
        }
    }

    private static volatile boolean sLoaded;
    private static final Map<Long, MessageDigest> DIGESTS = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT_DIGEST = new AtomicLong(1);

    private final Context context;
    private final QueryCallback callback;
    private volatile boolean cancelled;

    public PhotoSimilarAssist(Context context, QueryCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /** No native library is needed: the comparison is done in Java. */
    public static boolean tryLoadNativeLib(Context context) {
        sLoaded = true;
        return true;
    }

    public static boolean isNativeLibLoaded() {
        return sLoaded;
    }

    public static String getDesKey(Context context) {
        return null;
    }

    /** Entries of a directory, or null when it cannot be listed. */
    public static List<FileEntry> listFiles(Context context, String path) {
        File[] files = new File(path).listFiles();
        if (files == null) {
            return null;
        }
        List<FileEntry> list = new ArrayList<>();
        for (File f : files) {
            FileEntry e = new FileEntry();
            e.name = f.getName();
            e.dir = f.isDirectory();
            list.add(e);
        }
        return list;
    }

    public static long f15() {
        try {
            long handle = NEXT_DIGEST.getAndIncrement();
            DIGESTS.put(handle, MessageDigest.getInstance("MD5"));
            return handle;
        } catch (Exception e) {
            return 0;
        }
    }

    public static void f16(long handle, byte[] data, int offset, int length) {
        DIGESTS.get(handle).update(data, offset, length);
    }

    public static byte[] f17(long handle) {
        return DIGESTS.get(handle).digest();
    }

    public static void f18(long handle) {
        DIGESTS.remove(handle);
    }

    public static byte[] f19(byte[] data, int offset, int length) {
        long handle = f15();
        f16(handle, data, offset, length);
        byte[] digest = f17(handle);
        f18(handle);
        return digest;
    }

    /**
     * paths: ";"-separated directories or image files, a "|2" suffix marks a camera folder, and
     * "{}thd:<0.75..1>" sets the similarity threshold. flags: 1 MORE_SHOOTING, 2 CONTINUOUS, 8
     * SNAPSHOT, 0x10 BLUR/DARK_BRIGHT/SIMPLE, 0 all. queryParent is not needed: the caller
     * already lists every directory.
     */
    public void query(int sessionId, String paths, int flags, boolean queryParent) {
        start(sessionId, paths, flags, 0, false);
    }

    /** Like query, for images changed since the last finished query; detailScan also compares them with older ones. */
    public void queryNewPhotos(int sessionId, String paths, boolean detailScan) {
        long since = context.getSharedPreferences("photo_similar_assist", 0).getLong("last_query", 0);
        start(sessionId, paths, 0, since, detailScan);
    }

    public void pause() {
        cancelled = true;
    }

    public void stop() {
        cancelled = true;
    }

    private void start(int sessionId, String paths, int flags, long since, boolean withOld) {
        cancelled = false;
        new Thread(() -> run(sessionId, paths == null ? "" : paths, flags, since, withOld), "s_ms-psa").start();
    }

    private static final class Photo {
        File file;
        long hash;
        double brightness;
        double contrast;
        double sharpness;
        boolean isNew;
        int width;
        int height;
    }

    private void run(int sessionId, String paths, int flags, long since, boolean withOld) {
        long startTime = System.currentTimeMillis();
        double thd = 0.85;
        int cut = paths.indexOf("{}thd:");
        if (cut >= 0) {
            thd = Double.parseDouble(paths.substring(cut + 6));
            paths = paths.substring(0, cut);
        }
        List<File> images = new ArrayList<>();
        for (String entry : paths.split(";")) {
            File f = new File(entry.endsWith("|2") ? entry.substring(0, entry.length() - 2) : entry);
            File[] list = f.isDirectory() ? f.listFiles() : new File[]{f};
            for (int i = 0; list != null && i < list.length; i++) {
                String n = list[i].getName().toLowerCase(Locale.US);
                if (list[i].isFile() && !images.contains(list[i])
                        && n.matches(".*\\.(jpe?g|png|webp|heic|heif|bmp)$")) {
                    images.add(list[i]);
                }
            }
        }
        images.sort((a, b) -> Long.compare(a.lastModified(), b.lastModified()));
        List<Photo> photos = new ArrayList<>();
        for (int i = 0; i < images.size() && !cancelled; i++) {
            File f = images.get(i);
            boolean isNew = f.lastModified() > since;
            if (isNew || withOld) {
                Photo p = describe(f);
                if (p != null) {
                    p.isNew = isNew;
                    photos.add(p);
                }
            }
            callback.onQueryProgress(i + 1, images.size());
        }
        int groups = 0;
        boolean all = flags == 0;
        List<Photo> shots = new ArrayList<>();
        List<Photo> blur = new ArrayList<>();
        List<Photo> dark = new ArrayList<>();
        List<Photo> plain = new ArrayList<>();
        List<Photo> rest = new ArrayList<>();
        for (Photo p : photos) {
            if (p.file.getPath().toLowerCase(Locale.US).contains("screenshot")) {
                shots.add(p);
            } else if (p.brightness < 40 || p.brightness > 215) {
                dark.add(p);
            } else if (p.contrast < 6) {
                plain.add(p);
            } else if (p.sharpness < 2.5) {
                blur.add(p);
            } else {
                rest.add(p);
            }
        }
        boolean[] used = new boolean[rest.size()];
        int maxDistance = (int) Math.round((1 - thd) * 64);
        for (int i = 0; i < rest.size() && !cancelled; i++) {
            if (used[i]) {
                continue;
            }
            List<Photo> group = new ArrayList<>();
            group.add(rest.get(i));
            used[i] = true;
            for (int j = i + 1; j < rest.size(); j++) {
                if (!used[j] && Long.bitCount(rest.get(i).hash ^ rest.get(j).hash) <= maxDistance) {
                    group.add(rest.get(j));
                    used[j] = true;
                }
            }
            boolean burst = true;
            for (int k = 1; k < group.size(); k++) {
                burst &= group.get(k).file.lastModified() - group.get(k - 1).file.lastModified() <= 3000;
            }
            int type = burst ? 2 : 3;
            if (group.size() > 1 && (all || (flags & (burst ? 2 : 1)) != 0)) {
                groups += emit(sessionId, groups, type, group);
            }
        }
        if (all || (flags & 8) != 0) {
            groups += emit(sessionId, groups, 7, shots);
        }
        if (all || (flags & 0x10) != 0) {
            groups += emit(sessionId, groups, 4, blur);
            groups += emit(sessionId, groups, 5, dark);
            groups += emit(sessionId, groups, 6, plain);
        }
        if (!cancelled) {
            context.getSharedPreferences("photo_similar_assist", 0).edit().putLong("last_query", startTime).apply();
        }
        callback.onQueryFinished(cancelled ? -1 : groups, sessionId);
    }

    /** Reports one group (only if it holds a newly found photo); returns 1 if reported. */
    private int emit(int sessionId, int groupId, int type, List<Photo> group) {
        boolean hasNew = false;
        int best = 0;
        for (int i = 0; i < group.size(); i++) {
            hasNew |= group.get(i).isNew;
            Photo b = group.get(best);
            Photo p = group.get(i);
            if (p.sharpness > b.sharpness || p.sharpness == b.sharpness && p.file.length() > b.file.length()) {
                best = i;
            }
        }
        if (group.isEmpty() || !hasNew || cancelled) {
            return 0;
        }
        QueryResult r = new QueryResult();
        r.id = sessionId;
        r.groupId = groupId;
        r.type = type;
        r.level = type;
        r.flag = best;
        for (Photo p : group) {
            QueryResult.ResultItem item = new QueryResult.ResultItem();
            item.path = p.file.getPath();
            item.size = p.file.length();
            item.fileSize = item.size;
            item.time = p.file.lastModified();
            item.width = p.width;
            item.height = p.height;
            item.bestIndex = best;
            item.flags = type == 5 ? (p.brightness < 40 ? 1 : 2) : 0;
            r.items.add(item);
            r.time = Math.max(r.time, item.time);
        }
        r.photos.addAll(r.items);
        callback.onQueryResult(r);
        return 1;
    }

    /** Decodes through a buffered stream (not a file descriptor). */
    private static Bitmap decode(File f, BitmapFactory.Options o) throws java.io.IOException {
        try (java.io.InputStream in = new java.io.BufferedInputStream(new java.io.FileInputStream(f))) {
            return BitmapFactory.decodeStream(in, null, o);
        }
    }

    private Photo describe(File f) {
        Bitmap bitmap = null;
        BitmapFactory.Options o = new BitmapFactory.Options();
        String name = f.getName().toLowerCase(Locale.US);
        try {
            if ((name.endsWith(".heic") || name.endsWith(".heif")) && PritaNia.sHeifDecode != null) {
                bitmap = PritaNia.sHeifDecode.decode(f.getPath(), 256, 256);
            } else {
                o.inJustDecodeBounds = true;
                decode(f, o);
                o.inJustDecodeBounds = false;
                o.inSampleSize = Math.max(1, Math.min(o.outWidth, o.outHeight) / 128);
                bitmap = decode(f, o);
            }
        } catch (Throwable e) {
            return null;
        }
        if (bitmap == null) {
            return null;
        }
        Photo p = new Photo();
        p.file = f;
        p.width = o.outWidth > 0 ? o.outWidth : bitmap.getWidth();
        p.height = o.outHeight > 0 ? o.outHeight : bitmap.getHeight();
        Bitmap small = Bitmap.createScaledBitmap(bitmap, 32, 32, true);
        double[] grey = new double[32 * 32];
        for (int i = 0; i < grey.length; i++) {
            int c = small.getPixel(i % 32, i / 32);
            grey[i] = 0.299 * ((c >> 16) & 0xff) + 0.587 * ((c >> 8) & 0xff) + 0.114 * (c & 0xff);
            p.brightness += grey[i] / grey.length;
        }
        double[] block = new double[64];
        for (int i = 0; i < grey.length; i++) {
            block[(i / 32 / 4) * 8 + (i % 32) / 4] += grey[i] / 16;
            p.contrast += (grey[i] - p.brightness) * (grey[i] - p.brightness) / grey.length;
        }
        p.contrast = Math.sqrt(p.contrast);
        double mean = 0;
        for (double v : block) {
            mean += v / 64;
        }
        for (int i = 0; i < 64; i++) {
            p.hash |= block[i] > mean ? 1L << i : 0;
        }
        for (int y = 1; y < 31; y++) {
            for (int x = 1; x < 31; x++) {
                int i = y * 32 + x;
                p.sharpness += Math.abs(4 * grey[i] - grey[i - 1] - grey[i + 1] - grey[i - 32] - grey[i + 32]) / 900;
            }
        }
        if (small != bitmap) {
            small.recycle();
        }
        bitmap.recycle();
        return p;
    }
}
