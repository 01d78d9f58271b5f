/*
 * Keeps a list of similar-photo groups in memory, saves it to a checked binary cache file in the
 * app's files directory, and replays it to a scan callback. Groups arrive through addItem or
 * loadCache; saveCache writes them on a background thread to a timestamped temporary file and then
 * renames it over the real name. start2 starts a HandlerThread whose single message runs runScan,
 * and stop quits that thread, drops the listener and empties the list. The shown code touches
 * photoItems only while holding the static fileLock. The file name and an embedded JSON copy come
 * from the scan option, so each distinct option gets its own cache.
 */
package pritania.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.qihoo.cleandroid.sdk.PritaNia;
import com.qihoo.cleandroid.sdk.i.IPhotoSimilar;
import com.qihoo.cleandroid.sdk.utils.JavaProcessLock;
import com.qihoo360.mobilesafe.opti.photosimilar.PhotoSimilarAssist;
import com.qihoo360.mobilesafe.opti.photosimilar.PhotoSimilarAssist.SimilarGroup;
import com.qihoo360.mobilesafe.opti.photosimilar.PhotoSimilarAssist.SimilarGroup.PhotoEntry;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;

import org.json.JSONObject;

public class PhotoSimilarCacheManager {

    private static final String logTag = "j";
    /**
     * Magic bytes written at offset 0 of every cache file; readCache moves past them with
     * position(4).
     */
    private static final byte[] header = new byte[]{'t', 'c', 'c', 's'};

    /**
     * Option may be null: the plain base file name is then used, and readCache accepts only a file
     * whose stored option length is zero.
     */
    public PhotoSimilarCacheManager(Context context, PhotoSimilarAssist.ScanCallback scanListener,
                                    IPhotoSimilar.PhotoSimilarOption option) {
        this.context = context;
        listener = scanListener;
        this.option = option;
        running = false;
    }

    /**
     * 停止批处理模式
     */
    public void stop() {
        // Pending batch messages are removed before the looper quits; a runScan already executing
        // keeps going but reads listener afresh on each step, so after the next assignment it
        // makes no further callbacks.
        try {
            if (scanHandler != null) {
                scanHandler.removeMessages(MSG_BATCH);
            }
            if (scanThread != null) {
                scanThread.quit();
            }
        } catch (Throwable e) {

        }
        listener = null;
        // The list is cleared under fileLock so this does not interleave with addItem, readCache,
        // writeCache or runScan's snapshot.
        acquireLock(fileLock);
        photoItems.clear();
        running = false;
        releaseLock(fileLock);
    }

    /**
     * writeCache fills aTmpFileName: index 1 is the temp file, index 0 the final name, set only
     * when the write fully succeeded. The rename happens only then, under its own lock with a
     * 20-second timeout, because writeCache has already released the lock. The final delete
     * removes a temp left by a skipped or failed write; after a successful rename nothing exists
     * at that path.
     */
    public void saveCache(final long scanTime, final long ignoreTime) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                File[] aTmpFileName = new File[2];
                aTmpFileName[0] = null;
                aTmpFileName[1] = null;
                JavaProcessLock lock = null;
                try {
                    System.currentTimeMillis();
                    writeCache(scanTime, ignoreTime, aTmpFileName);
                    if (aTmpFileName[0] != null && aTmpFileName[1] != null) {
                        lock = getFileLock();
                        lock.timedLock(getContext(PhotoSimilarCacheManager.this), false,
                                20000);
                        aTmpFileName[1].renameTo(aTmpFileName[0]);
                    }
                } catch (Throwable e) {
                    PritaNia.handleException(getContext(PhotoSimilarCacheManager.this),
                            1,
                            65535,
                            6, e);
                } finally {
                    if (lock != null) {
                        lock.unlock();
                    }
                }
                if (aTmpFileName[1] != null) {
                    aTmpFileName[1].delete();
                }
            }
        }).start();
    }

    /**
     * Static accessor the anonymous Runnable and ScanHandler use to reach the context.
     */
    public static Context getContext(PhotoSimilarCacheManager o) {
        return o.context;
    }

    public static void writeCacheFrom(PhotoSimilarCacheManager o, long scanTime,
                                      long ignoreTime, File[] aTmpFileName) {
        o.writeCache(scanTime, ignoreTime, aTmpFileName);
    }

    public static JavaProcessLock getFileLock() {
        return fileLock;
    }

    /**
     * 开始扫描
     */
    public boolean start2() {
        running = true;
        scanThread = new HandlerThread("s_ms-psi-fastscan");
        scanThread.start();
        scanHandler = new ScanHandler(scanThread.getLooper());
        scanHandler.sendEmptyMessage(MSG_BATCH);
        return true;
    }

    /**
     * Any failed read deletes the cache file if it exists, including the case checkTime == false
     * or caching turned off, so such a call also discards the cache. Returns true only when at
     * least one group was loaded.
     */
    public boolean loadCache(boolean checkTime, long ignoreTime) {
        File[] aCacheFileName = new File[1];
        aCacheFileName[0] = null;
        boolean b = readCache(checkTime, ignoreTime, aCacheFileName);
        if (!b) {
            if (aCacheFileName[0] != null && aCacheFileName[0].isFile()) {
                aCacheFileName[0].delete();
            }
            return false;
        }
        return b;
    }

    /**
     * Record body in native byte order: id, type, level, flag, then photo count and, per photo,
     * path, width, height, size, time. With a null photos list no count is written. unmarshalItem
     * reads each path as an int length followed by UTF-8 bytes.
     */
    private boolean marshalItem(SimilarGroup item, DocumentCreator stream) {
        try {
            ByteOrder defaultByteOrder = ByteOrder.nativeOrder();
            stream.writeInt(item.id, defaultByteOrder);
            stream.writeInt(item.type, defaultByteOrder);
            stream.writeInt(item.level, defaultByteOrder);
            stream.writeInt(item.flag, defaultByteOrder);
            if (item.photos != null) {
                stream.writeInt(item.photos.size(), defaultByteOrder);
                for (SimilarGroup.PhotoEntry info : item.photos) {
                    stream.writeString(info.path, defaultByteOrder);
                    stream.writeInt(info.width, defaultByteOrder);
                    stream.writeInt(info.height, defaultByteOrder);
                    stream.writeLong(info.size, defaultByteOrder);
                    stream.writeLong(info.time, defaultByteOrder);
                }
            }
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Expected layout: a 36-byte header (4 magic, 8 timestamp, 4 option length, 4 extra length, 8
     * header CRC, 8 content CRC), then the option JSON, then extra bytes, then length-prefixed
     * group records. aCacheFileName[0] hands the path back so loadCache can delete a bad file.
     */
    private boolean readCache(boolean checkTime, long ignoreTime, File[] aCacheFileName) {
        boolean ret;
        JavaProcessLock lock = fileLock;
        RandomAccessFile randomAccessFile = null;
        try {
            acquireLock(lock);
            // Receives the current option's JSON for comparison with the stored copy; stays ""
            // when option is null.
            String[] outOption = new String[]{""};
            byte[] optionJsonData = buildOptionJson(outOption);
            String cacheFileName = cacheFileName(optionJsonData);
            aCacheFileName[0] = (new File(context.getFilesDir(), cacheFileName));
            if (!aCacheFileName[0].isFile()) {
                return false;
            }
            if (!PritaNia.isPhotoSimilarUseCache()) {
                return false;
            }
            if (!checkTime) {
                return false;
            }
            randomAccessFile = new RandomAccessFile(aCacheFileName[0], "r");
            // Anything shorter than the header cannot be a valid cache.
            if (randomAccessFile.length() < 36L) {
                return false;
            }
            CRC32 crcHeader = new CRC32();
            CRC32 crcContent = new CRC32();
            ByteBuffer byteBuffer = ByteBuffer.allocate(36);
            randomAccessFile.readFully(byteBuffer.array());
            byteBuffer.order(ByteOrder.nativeOrder());
            byteBuffer.rewind();
            byteBuffer.position(4);
            long timestamp = byteBuffer.getLong();
            int optionLen = byteBuffer.getInt();
            int extraLen = byteBuffer.getInt();
            long crcValueHeader = byteBuffer.getLong();
            long crcValueContent = byteBuffer.getLong();
            // Bytes 0–19 cover magic, timestamp and both lengths, the same span writeCache hashes
            // before storing the value.
            crcHeader.update(byteBuffer.array(), 0, 20);
            if (crcValueHeader != crcHeader.getValue()) {
                throw new RuntimeException("crc32_header check failed!!!");
            }
            ByteBuffer byteBuffer2 = byteBuffer;
            final int byteBufferSize = 8192;
            byteBuffer2 = ByteBuffer.allocate(byteBufferSize);
            int len;
            // After the header readFully the pointer is at 36, so this hashes everything from the
            // option JSON to end of file, matching writeCache's content CRC.
            while ((len = randomAccessFile.read(byteBuffer2.array())) > 0) {
                crcContent.update(byteBuffer2.array(), 0, len);
            }
            if (crcValueContent != crcContent.getValue()) {
                throw new RuntimeException("crc32_content check failed!!!");
            }
            // Return to the start of the body after the CRC pass consumed the file.
            randomAccessFile.seek(36L);
            if (optionLen > 0) {
                ByteBuffer opt2 = byteBuffer2;
                // The 8 KiB scratch buffer is reused unless the option JSON is larger.
                if (optionLen > byteBufferSize) {
                    opt2 = ByteBuffer.allocate(optionLen);
                }
                randomAccessFile.readFully(opt2.array(), 0, optionLen);
                String cacheOption = new String(opt2.array(), 0, optionLen, "UTF-8");
                if (!outOption[0].equals(cacheOption)) {
                    throw new RuntimeException("json option check failed!!!");
                }
            } else {
                // A file written without an option does not match a manager that has one; the
                // reverse case fails above because "" differs from any stored JSON.
                if (option != null) {
                    throw new RuntimeException("json option check failed 1!!!");
                }
            }
            // Age check in both directions: timestamp 1,000,000, now 1,500,000, ignoreTime 300,000
            // gives 500,000 > 300,000, so the file counts as expired.
            if (Math.abs(System.currentTimeMillis() - timestamp) > ignoreTime) {
                throw new RuntimeException("expire check failed!!!");
            }
            if (extraLen > 0) {
                // Extra data is skipped, never parsed.
                randomAccessFile.seek(randomAccessFile.getFilePointer() + extraLen);
            }
            photoItems.clear();
            // Each record starts with the 4-byte length from marshalItemWithLength; the loop stops
            // at end of file or at a trailing fragment shorter than 4 bytes. byteBuffer is still
            // in native order from above.
            while (randomAccessFile.read(byteBuffer.array(), 0, 4) == 4) {
                byteBuffer.rewind();
                int blockLen = byteBuffer.getInt();

                ByteBuffer buffer = byteBuffer2;
                // Records over 8 KiB get their own buffer.
                if (blockLen > byteBufferSize) buffer = ByteBuffer.allocate(blockLen);
                randomAccessFile.readFully(buffer.array(), 0, blockLen);
                buffer.rewind();
                // A record that unmarshalItem cannot parse gives null and is left out.
                SimilarGroup poi = unmarshalItem(buffer);
                if (poi != null) {
                    photoItems.add(poi);
                }
            }
            // A file with no records counts as a failure, so loadCache deletes it.
            ret = (photoItems.size() > 0);
        } catch (Throwable e) {
            // The CRC, option and expiry checks throw, so they end here too and give false.
            PritaNia.handleException(context,
                    1,
                    65535,
                    1, e);
            ret = false;
        } finally {

            // Runs on the early returns too, so the file is closed and the lock always released.
            AssetStreams.close(randomAccessFile);
            releaseLock(lock);
        }
        return ret;
    }

    private void releaseLock(JavaProcessLock lock) {
        if (lock != null) {
            lock.unlock();
        }
    }

    /**
     * Deletes the existing cache before doing anything else, so when writing is skipped or fails
     * no cache remains under the real name. Index 1 is set before the skip checks so saveCache can
     * clean it up.
     */
    private void writeCache(long scanTime, long ignoreTime, File[] aTmpFileName) {
        JavaProcessLock lock = fileLock;
        RandomAccessFile randomAccessFile = null;
        aTmpFileName[1] = null;
        aTmpFileName[0] = null;
        DocumentCreator byteStream = null;
        try {
            acquireLock(lock);
            // Initial capacity is 1 KiB above the 256 KiB flush threshold used below.
            byteStream = new DocumentCreator(256 * 1024 + 1024);
            byte[] optionBytes = buildOptionJson(null);
            String cacheFileName = cacheFileName(optionBytes);
            File cacheFile = new File(context.getFilesDir(), cacheFileName);
            // 拖延10毫秒,保证取的时候不同
            SystemClock.sleep(10);
            aTmpFileName[1] = (new File(cacheFile.getAbsolutePath()
                    + "." + System.currentTimeMillis()));
            if (cacheFile.isFile()) {
                cacheFile.delete();
            }
            if (!PritaNia.isPhotoSimilarUseCache()) {
                return;
            }
            // Outside an active scan, a recent scan suppresses the write: scanTime = now − 60,000
            // with ignoreTime 300,000 returns here. scanTime <= 0 disables this check.
            if (!running) {
                if (scanTime > 0) {
                    long nowTime = System.currentTimeMillis();
                    if (Math.abs(nowTime - scanTime) < ignoreTime) {
                        return;
                    }
                }
            }
            if (photoItems.isEmpty()) {
                return;
            }
            // "rwd" mode writes file content through to storage on each write.
            randomAccessFile = new RandomAccessFile(aTmpFileName[1], "rwd");
            CRC32 crcHeader = new CRC32();
            CRC32 crcContent = new CRC32();
            byte[] extraInfo = getExtraData();
            ByteBuffer byteBuffer = ByteBuffer.allocate(36);
            byteBuffer.order(ByteOrder.nativeOrder());
            byteBuffer.put(header);
            byteBuffer.putLong(System.currentTimeMillis());
            byteBuffer.putInt(optionBytes != null ? optionBytes.length : 0);
            byteBuffer.putInt(extraInfo != null ? extraInfo.length : 0);
            // The three puts fill bytes 0–19; their CRC is stored at 20–27.
            crcHeader.update(byteBuffer.array(), 0, 20);
            byteBuffer.putLong(crcHeader.getValue());
            // Placeholder at 28–35 for the content CRC, which is known only after the body is
            // written.
            byteBuffer.putLong(0);
            randomAccessFile.write(byteBuffer.array());
            if (optionBytes != null) {
                crcContent.update(optionBytes);
                randomAccessFile.write(optionBytes);
            }
            if (extraInfo != null) {
                crcContent.update(extraInfo);
                randomAccessFile.write(extraInfo);
            }
            for (SimilarGroup item : photoItems) {
                boolean ret = marshalItemWithLength(item, byteStream);
                if (!ret) {
                    throw new RuntimeException("marshalPhotoSameItem failed!!!");
                }
                // Once over 256 KiB the buffered records are added to the CRC, written and the
                // buffer reset, keeping memory near one flush.
                if (byteStream.size() > 256 * 1024) {
                    crcContent.update(byteStream.getBuffer(), 0,
                            byteStream.size());
                    randomAccessFile.write(byteStream.getBuffer(), 0,
                            byteStream.size());
                    byteStream.reset();
                }
            }
            if (byteStream.size() > 0) {
                crcContent.update(byteStream.getBuffer(), 0,
                        byteStream.size());
                randomAccessFile.write(byteStream.getBuffer(), 0,
                        byteStream.size());
                byteStream.reset();
            }
            // 28 = 4 + 8 + 4 + 4 + 8, the content CRC slot; the whole header is then rewritten at
            // offset 0.
            byteBuffer.position(28);
            byteBuffer.putLong(crcContent.getValue());
            randomAccessFile.seek(0);
            randomAccessFile.write(byteBuffer.array());
            // Setting the final name tells saveCache the temp file is complete and may be renamed.
            aTmpFileName[0] = (cacheFile);
        } catch (Throwable e) {
        } finally {
            AssetStreams.close(randomAccessFile);
            AssetStreams.close(byteStream);
            releaseLock(lock);
        }
    }

    /**
     * Returning null makes writeCache store an extra length of 0.
     */
    private byte[] getExtraData() {
        return null;
    }

    /**
     * Snapshots photoItems under the lock, then runs callbacks without it so a slow listener does
     * not block addItem or stop. Progress is 1-based per group. Groups with a null or empty photo
     * list are not reported, and onFinish(-1, 0) ends every run. listener is re-read into a local
     * each time because stop may null it from another thread.
     */
    public void runScan() {
        List<SimilarGroup> copy = new ArrayList<SimilarGroup>();
        try {
            acquireLock(fileLock);
            copy.addAll(photoItems);
        } catch (Throwable e) {

        }
        // Released outside the try so it runs even if the copy throws.
        releaseLock(fileLock);
        int size = copy.size();

        for (int i = 0; i < size; i++) {
            SimilarGroup item = copy.get(i);

            PhotoSimilarAssist.ScanCallback progressListener = listener;
            if (progressListener != null) {
                progressListener.onProgress(i + 1, size);
            }

            if (item.photos != null) {
                for (int z = item.photos.size() - 1; z >= 0; z--) {
                    PhotoEntry pi = item.photos.get(z);
                }
                if (!item.photos.isEmpty()) {
                    // 这些级别的分组少于两张照片时不回调
                    if (item.level == 0
                            || item.level == 2
                            || item.level == 3) {
                        if (item.photos.size() < 2) {
                            continue;
                        }
                    }
                    PhotoSimilarAssist.ScanCallback groupListener = listener;
                    if (groupListener != null) {
                        groupListener.onGroupFound(item);
                    }
                }
            }
        }
        PhotoSimilarAssist.ScanCallback finishListener = listener;
        if (finishListener != null) {
            finishListener.onFinish(-1, 0);
        }
    }

    /**
     * Ignored while running is true, that is between start2 and stop, so the list does not change
     * during a replay.
     */
    public void addItem(SimilarGroup item) {
        if (running) {
            return;
        }
        JavaProcessLock lock = null;
        try {
            lock = fileLock;
            acquireLock(lock);
            photoItems.add(item);
        } catch (Throwable e) {

        }
        releaseLock(lock);

    }

    /**
     * With a null option it returns null and leaves retOption untouched. Each list becomes one
     * comma-joined string, and an empty list leaves its key out; scanPaths ["/a", "/b"] gives
     * "scanPaths":"/a,/b". Any exception returns null, which then selects the base file name. The
     * same bytes both name the cache and are stored inside it.
     */
    private byte[] buildOptionJson(String[] retOption) {
        byte[] optionBytes = null;
        if (option == null) return optionBytes;
        try {
            JSONObject json = new JSONObject();
            json.put("scanType", option.getScanMode());
            StringBuilder sb = new StringBuilder();
            for (String path : option.scanPaths) {
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(path);
            }
            if (sb.length() > 0) {
                json.put("scanPaths", sb.toString());
            }
            sb.setLength(0);
            for (String path : option.scanImagePaths) {
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(path);
            }
            if (sb.length() > 0) {
                json.put("scanImagePaths", sb.toString());
            }
            sb.setLength(0);

            for (IPhotoSimilar.EnumPhotoSimilarType map : option.scanTypes) {
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(map.getFlag());
            }
            if (sb.length() > 0) {
                json.put("scanTypes", sb.toString());
            }
            sb.setLength(0);

            String jsonStr = json.toString();
            if (retOption != null) {
                retOption[0] = jsonStr;
            }
            optionBytes = jsonStr.getBytes("UTF-8");
        } catch (Throwable e) {
        }
        return optionBytes;
    }

    /**
     * Reserves a 4-byte zero, marshals, then patches in the body length: position 100 and size 160
     * afterwards give len = 160 − 100 − 4 = 56 written at offset 100. On failure the count is cut
     * back to position, dropping the partial record.
     */
    private boolean marshalItemWithLength(SimilarGroup item, DocumentCreator byteStream)
            throws Throwable {
        int position = byteStream.size();
        byteStream.writeInt(0, ByteOrder.nativeOrder());
        boolean ret = marshalItem(item, byteStream);
        if (ret) {
            int len = byteStream.size() - position - 4;
            StorageVolumeRegistry.putInt(byteStream.getBuffer(), position, len,
                    ByteOrder.nativeOrder());
        } else {
            byteStream.setCount(position);
        }
        return true;
    }

    /**
     * Switches the buffer to native order for reading and restores the caller's order on both
     * exits. Any underflow or bad data returns null; a path length of 0 or less yields "".
     */
    private SimilarGroup unmarshalItem(ByteBuffer byteBuffer) {
        SimilarGroup item = new SimilarGroup();
        ByteOrder defaultByteOrder = byteBuffer.order();
        try {
            byteBuffer.order(ByteOrder.nativeOrder());
            item.photos = new ArrayList<PhotoEntry>();
            item.id = byteBuffer.getInt();
            item.type = byteBuffer.getInt();
            item.level = byteBuffer.getInt();
            item.flag = byteBuffer.getInt();

            int size = byteBuffer.getInt();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    SimilarGroup.PhotoEntry info = new SimilarGroup.PhotoEntry();
                    int len = byteBuffer.getInt();
                    byte[] buffer;
                    if (len > 0) {
                        buffer = new byte[len];
                        byteBuffer.get(buffer);
                        info.path = new String(buffer, "UTF-8");
                    } else {
                        info.path = "";
                    }
                    info.width = byteBuffer.getInt();
                    info.height = byteBuffer.getInt();
                    info.size = byteBuffer.getLong();
                    info.time = byteBuffer.getLong();
                    item.photos.add(info);
                }
            }
            byteBuffer.order(defaultByteOrder);
            return item;
        } catch (Throwable e) {
        }
        byteBuffer.order(defaultByteOrder);
        return null;
    }

    /**
     * A non-null option JSON gives the base name plus the hex of its digest; a null option or a
     * null digest gives the plain base name.
     */
    private String cacheFileName(byte[] optionBytes) {
        if (optionBytes != null) {

            byte[] digest = DigestUtils.computeDigest(optionBytes);

            if (digest != null) {
                return "p_c_s_s.dat." + StorageVolumeRegistry.toHex(digest);
            }
        }
        return "p_c_s_s.dat";
    }

    /**
     * Runs runScan on the scan thread for MSG_BATCH; exceptions are reported here instead of
     * leaving handleMessage.
     */
    public class ScanHandler extends Handler {
        public ScanHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case MSG_BATCH:
                        runScan();
                        break;
                }
            } catch (Throwable e) {
                PritaNia.handleException(getContext(PhotoSimilarCacheManager.this),
                        1,
                        65535,
                        1, e);
            }
        }
    }

    /**
     * Waits up to 90,000 ms; a null lock is skipped.
     */
    private void acquireLock(JavaProcessLock lock) {
        if (lock != null) {
            lock.timedLock(context, false, 90000);
        }
    }

    /**
     * Static, so every instance shares it; it guards both the file and photoItems.
     */
    private static JavaProcessLock fileLock = new JavaProcessLock("p_c_s_s.dat.locker");

    /**
     * Set by start2 and cleared by stop; it blocks addItem and removes writeCache's recent-scan
     * skip.
     */
    public boolean running;
    private IPhotoSimilar.PhotoSimilarOption option;
    private Context context;
    private PhotoSimilarAssist.ScanCallback listener;
    private List<SimilarGroup> photoItems = new ArrayList<SimilarGroup>();

    private static final int MSG_BATCH = 1;
    private HandlerThread scanThread;
    private ScanHandler scanHandler;
}
