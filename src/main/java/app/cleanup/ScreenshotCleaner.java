package app.cleanup;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import app.util5.StorageUtils;
import app.util5.TaskRunner;
import riskmodel.RiskAppItem;
import riskmodel.RiskItem;
import riskmodel.RiskListItem;

/**
 * The device's screenshots grouped by day, newest first: category 7 holds every screenshot,
 * category 10 the chat screenshots a classifier service (another app, bound over AIDL) picks out.
 * No classifier is present here, so category 10 stays empty and isChatSupported is false. Each
 * list mixes a RiskListItem day header with its RiskAppItem entries (packageName2 path, updatedAt
 * size, timestamp date, showFlag selection; showCount/restrictLevel the header's position,
 * openCount/restrictCount the group index). Listeners hear every reload on the main thread.
 */
public class ScreenshotCleaner {
    public static final int CATEGORY_ALL = 7;
    public static final int CATEGORY_CHAT = 10;
    private static ScreenshotCleaner instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArrayList<ScreenshotListener> listeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<RiskItem> allList = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<RiskItem> chatList = new CopyOnWriteArrayList<>();
    private boolean pendingUpdate;

    private ScreenshotCleaner(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ScreenshotCleaner getInstance(Context context) {
        if (instance == null) {
            instance = new ScreenshotCleaner(context);
        }
        return instance;
    }

    public void addListener(ScreenshotListener listener) {
        listeners.addIfAbsent(listener);
    }

    public void removeListener(ScreenshotListener listener) {
        listeners.remove(listener);
    }

    public boolean isChatSupported() {
        return false;
    }

    /** True when the chat-screenshot tip was last acknowledged more than 7 days ago. */
    public boolean isCacheOutdated() {
        long last = context.getSharedPreferences("screenshot_clean", Context.MODE_PRIVATE).getLong("last_check", 0L);
        return System.currentTimeMillis() - last > 7L * 24 * 60 * 60 * 1000;
    }

    public void setLastCheck(long time) {
        context.getSharedPreferences("screenshot_clean", Context.MODE_PRIVATE).edit().putLong("last_check", time).apply();
    }

    /** Connects to the classifier when there is one, then loads the screenshots. */
    public void bindAidl() {
        loadAsync(CATEGORY_ALL);
    }

    public void loadAsync(int category) {
        TaskRunner.getInstance().execute(() -> {
            load();
            notifyUpdate(category);
        });
    }

    public CopyOnWriteArrayList<RiskItem> getList(int category) {
        return category == CATEGORY_CHAT ? chatList : allList;
    }

    public int getCount(int category) {
        int count = 0;
        for (RiskItem item : getList(category)) {
            count += item instanceof RiskAppItem ? 1 : 0;
        }
        return count;
    }

    /** The entries of one day group of a category. */
    public List<RiskAppItem> getItems(int category, int groupIndex) {
        int group = 0;
        for (RiskItem item : getList(category)) {
            if (item instanceof RiskListItem && group++ == groupIndex) {
                return new ArrayList<>(((RiskListItem) item).items);
            }
        }
        return new ArrayList<>();
    }

    public int indexOfEntry(int category, RiskAppItem entry, int groupIndex) {
        return getItems(category, groupIndex).indexOf(entry);
    }

    /** Re-sends the last update to the listeners when one arrived while none was listening. */
    public void flushPending() {
        if (pendingUpdate) {
            notifyUpdate(CATEGORY_ALL);
        }
    }

    public void resetFlagsAsync() {
        TaskRunner.getInstance().execute(() -> {
            for (RiskItem item : allList) {
                if (item instanceof RiskAppItem) {
                    ((RiskAppItem) item).showFlag = false;
                }
            }
        });
    }

    /** Deletes the selected screenshots of a category, then reloads. */
    public void deleteGroupAsync(int category) {
        List<String> paths = new ArrayList<>();
        for (RiskItem item : getList(category)) {
            if (item instanceof RiskAppItem && ((RiskAppItem) item).showFlag) {
                paths.add(((RiskAppItem) item).packageName2);
            }
        }
        deleteAsync(paths, category);
    }

    public void deleteEntryAsync(int groupIndex, RiskAppItem entry) {
        List<String> paths = new ArrayList<>();
        paths.add(entry.packageName2);
        deleteAsync(paths, CATEGORY_ALL);
    }

    private void deleteAsync(List<String> paths, int category) {
        TaskRunner.getInstance().execute(() -> {
            StorageUtils.deleteMediaStoreFiles(context, paths, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.MediaColumns.DATA);
            ScreenshotCacheDb.getInstance(context).deleteByPaths(paths);
            load();
            notifyUpdate(category);
        });
    }

    private synchronized void load() {
        List<RiskItem> flat = new ArrayList<>();
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.US);
        String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.DATE_MODIFIED};
        try (Cursor c = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                MediaStore.MediaColumns.DATA + " LIKE ?", new String[]{"%/Screenshots/%"},
                MediaStore.MediaColumns.DATE_MODIFIED + " DESC")) {
            RiskListItem header = null;
            int group = -1;
            while (c != null && c.moveToNext()) {
                long time = c.getLong(2) * 1000L;
                int dayId = Integer.parseInt(day.format(new Date(time)));
                if (header == null || header.uid != dayId) {
                    header = new RiskListItem();
                    header.uid = dayId;
                    header.items = new ArrayList<>();
                    flat.add(header);
                    group++;
                }
                RiskAppItem entry = new RiskAppItem();
                entry.packageName2 = c.getString(0);
                entry.updatedAt = c.getLong(1);
                entry.timestamp = time;
                entry.showCount = flat.indexOf(header);
                entry.openCount = group;
                header.items.add(entry);
                flat.add(entry);
            }
        } catch (RuntimeException e) {
            android.util.Log.w("ScreenshotCleaner", "query failed: " + e.getMessage());
        }
        allList.clear();
        allList.addAll(flat);
    }

    private void notifyUpdate(int category) {
        long size = 0;
        for (RiskItem item : getList(category)) {
            size += item instanceof RiskAppItem ? ((RiskAppItem) item).updatedAt : 0;
        }
        long total = size;
        int count = getCount(category);
        mainHandler.post(() -> {
            pendingUpdate = listeners.isEmpty();
            for (ScreenshotListener listener : listeners) {
                listener.onUpdate(category, total, count);
            }
        });
    }
}
