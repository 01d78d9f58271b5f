/*
 * Loads app icons into list views off the main thread and caches them by the app's key in a capped
 * map, shared through one lazily built instance. loadIconIntoView tags the view with the key, then
 * either shows a cached drawable at once or submits a TaskRunner task. That task fetches the icon
 * from PkgUtils, scales it to the list icon size, posts it to the main thread and caches it.
 * getIcon is a blocking, cache-first path that stores the drawable unscaled.
 */
package app.util5;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import app.context.AppContextHolder;

import com.samsung.android.sm.common.data.PkgUid;
import com.samsung.android.sm_cn.R;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;

public class AppIconLoader {
    /**
     * Pending decode tasks by cache key, so a later request for the same key can cancel the
     * earlier one.
     */
    public ConcurrentHashMap futures;
    public final SynchronizedLruCache<String, Drawable> iconCache;
    public final Context context;
    public PkgUtils iconProvider;
    public Drawable defaultIcon;
    public Handler mainHandler;
    public int iconSize;

    public static AppIconLoader getInstance() {
        return AppIconLoader.SingletonHolder.instance;
    }

    public AppIconLoader() {
        this.futures = new ConcurrentHashMap();
        // removeEldestEntry runs after each put, so a 97th entry evicts one; the default
        // LinkedHashMap constructor keeps insertion order, so the oldest inserted goes, not the
        // least recently read.
        this.iconCache = new AppIconLoader.SynchronizedLruCache<String, Drawable>() {
            @Override
            public boolean removeEldestEntry(Map.Entry<String, Drawable> eldest) {
                return this.size() > 96;
            }
        };
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.context = AppContextHolder.getAppContext();
        this.iconProvider = new PkgUtils(this.context);
        this.defaultIcon = this.context.getDrawable(android.R.mipmap.sym_def_app_icon);
        this.initIconSize();
    }

    public void initIconSize() {
        this.iconSize = this.context.getResources().getDimensionPixelSize(R.dimen.dc_winset_list_app_icon_size);
        // Cached bitmaps were drawn at the old size, so re-reading the size must drop them.
        this.clearCache();
    }

    public void clearCache() {
        this.iconCache.clear();
    }

    public void loadIcon(PkgUid appId, ImageView v) {
        this.loadIconIntoView(appId, v, true);
    }

    public void loadIconIntoView(final PkgUid appId, final ImageView v, boolean cancelRequest) {
        if (appId == null) return;
        try {
            final String cacheKey = appId.getKey();
            // Set before any lookup so applyIcon can tell whether the view was bound to another
            // key since this request.
            v.setTag(cacheKey);
            final Drawable cachedData = this.iconCache.get(cacheKey);
            if (cachedData != null) {
                v.setImageDrawable(cachedData);
            } else {
                // With cancelRequest false, an in-flight task for the same key keeps running and
                // its future is just replaced in the map.
                if (cancelRequest) this.cancelRequest(cacheKey);

                futures.put(cacheKey, TaskRunner.getInstance().submit(() -> {
                    decodeAndShow(appId, v, cacheKey);
                }));
            }
        } catch (Exception e) {
            Log.e("DC.AppIconLoader", "loadAppIcon", e);
        }
    }

    private void decodeAndShow(PkgUid appId, ImageView v, String cacheKey) {
        final Drawable icon = iconProvider.getDrawable(appId);
        final Drawable scaledIcon = icon == null ? defaultIcon : scaleDrawable(icon, iconSize);
        // Views may only be touched on the main thread, hence the post; the cache is filled from
        // this worker thread.
        mainHandler.post(() -> applyIcon(v, cacheKey, scaledIcon, appId));
        iconCache.put(cacheKey, scaledIcon);
        futures.remove(cacheKey);
    }

    private void applyIcon(ImageView v, String cacheKey, Drawable scaledIcon, PkgUid appId) {
        try {
            // A view rebound to another key since the request keeps its newer icon.
            if (v.getTag().equals(cacheKey)) {
                // A wider view would stretch the scaled bitmap, so the unscaled drawable is
                // fetched again on the main thread; with iconSize 48, a 96-pixel-wide view takes
                // this branch.
                if (v.getWidth() <= iconSize) {
                    v.setImageDrawable(scaledIcon);
                } else {
                    // This will cause the app icon to be loaded once again directly in view.
                    Log.i("DC.AppIconLoader", "load icon directly, target view width = " + v.getWidth());
                    v.setImageDrawable(iconProvider.getDrawable(appId));
                }
            }
        } catch (Exception e) {
            Log.e("DC.AppIconLoader", "loadAppIcon setImageDrawable", e);
        }
    }

    /**
     * Cancels with interruption; the stale entry stays until the next put for the key replaces it.
     */
    public final void cancelRequest(final String cacheKey) {
        final Future future = (Future) futures.get(cacheKey);
        if (future != null && !future.isCancelled()) {
            future.cancel(true);
            Log.i("DC.AppIconLoader", cacheKey + " canceled");
        }
    }

    public Drawable getIcon(final PkgUid appId) {
        // The class lock keeps containsKey, get and put one step for concurrent callers. A null
        // drawable is cached too, so later calls return null without asking PkgUtils again.
        synchronized (AppIconLoader.class) {
            String cacheKey = appId.getKey();
            if (iconCache.containsKey(cacheKey)) {
                return this.iconCache.get(cacheKey);
            } else {
                Drawable icon = iconProvider.getDrawable(appId);
                this.iconCache.put(cacheKey, icon);
                return icon;
            }
        }
    }

    /**
     * Stretches the drawable into a square iconSize bitmap regardless of aspect ratio; a drawable
     * with no intrinsic size, such as a ColorDrawable reporting -1, gets a 1 by 1 bitmap.
     */
    public final Drawable scaleDrawable(final Drawable icon, int iconSize) {
        Bitmap bitmap;
        if (icon.getIntrinsicWidth() <= 0 || icon.getIntrinsicHeight() <= 0) {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        icon.draw(canvas);
        return new BitmapDrawable(this.context.getResources(), bitmap);
    }

    /**
     * All instances share the class object as lock; only these four methods are wrapped, while
     * size and clear are inherited as they are.
     */
    public static abstract class SynchronizedLruCache<K, V> extends LinkedHashMap<K, V> {
        public SynchronizedLruCache() {
        }

        @Override
        public boolean containsKey(Object key) {
            synchronized (SynchronizedLruCache.class) {
                return super.containsKey(key);
            }
        }

        @Override
        public V get(Object key) {
            synchronized (SynchronizedLruCache.class) {
                return super.get(key);
            }
        }

        @Override
        public V put(K key, V value) {
            synchronized (SynchronizedLruCache.class) {
                return super.put(key, value);
            }
        }

        @Override
        public V remove(Object key) {
            synchronized (SynchronizedLruCache.class) {
                return super.remove(key);
            }
        }
    }

    /**
     * The JVM initializes this holder on first access from getInstance, so the loader is built
     * once, on first use.
     */
    public static abstract class SingletonHolder {
        public static final AppIconLoader instance = new AppIconLoader();
    }
}
