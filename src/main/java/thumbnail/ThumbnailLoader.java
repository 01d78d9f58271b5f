/*
 * Loads thumbnails into image views off the main thread and keeps decoded bitmaps in one shared
 * LRU cache keyed by Uri and bounded in bytes. display builds a LoadRequest from a path and hands
 * it to loadBitmap2, which serves a cache hit directly or starts a BitmapLoadTask. The view's tag
 * holds its current task, so a newer request for the same view can cancel an older one, and a
 * finished task paints only a view whose tag is still set. Started requests sit in pendingTasks
 * under LOCK until their task finishes or is cancelled.
 */
package thumbnail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.LruCache;
import android.widget.ImageView;

import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import app.util5.SafUtils;

public class ThumbnailLoader {
    public final LruCache cache;
    /**
     * Holds the LoadRequest objects of started tasks, not the tasks; every add and remove runs
     * while holding LOCK.
     */
    public final List pendingTasks;

    /**
     * Loads one request's bitmap in the background and posts it to the request's view unless the
     * view was detached meanwhile.
     */
    public static class BitmapLoadTask extends AsyncTask<LoadRequest, String, Object> {
        public final Context context;

        public final LoadRequest request;

        public BitmapLoadTask(Context context, LoadRequest request) {
            this.context = context;
            this.request = request;
        }

        /**
         * Uses the task's own request and ignores params. A cache hit is returned without
         * decoding; otherwise the bitmap comes from a video thumbnail, an image thumbnail bounded
         * by the app_clean_max_image_width dimension, or the app icon for app files, and a
         * non-null result is cached under the uri. A null uri loads nothing and yields null.
         */
        public Object loadImage(LoadRequest... params) {
            LoadRequest request = this.request;
            LruCache memoryCache = ThumbnailLoader.cacheOf(ThumbnailLoader.getInstance());
            List pendingTasks = ThumbnailLoader.pendingTasksOf(ThumbnailLoader.getInstance());
            Bitmap bitmap = null;
            Uri uri = LoadRequest.getUri(request);
            if (uri != null) {
                bitmap = (Bitmap) memoryCache.get(uri);
            }
            // A cancelled task returns before decoding, and onCancelled then removes its pending
            // request instead of the lines below.
            if (isCancelled()) {
                return null;
            }
            if (!(uri == null || bitmap != null)) {
                SemLog.secD("Cleanner/ImageLoader", "need to load image from thumbnailUri : " + Thread.currentThread() + ", uri = " + uri);
                if (request.isVideo()) {
                    Bitmap videoBitmap = MediaFileUtils.getVideoThumbnail(this.context, uri.getPath());
                    bitmap = videoBitmap;
                    if (videoBitmap != null) {
                        memoryCache.put(LoadRequest.getUri(request), videoBitmap);
                    }
                } else if (!MediaFileUtils.isAppFile(uri.getPath())) {
                    bitmap = MediaFileUtils.getImageThumbnail(this.context, uri, this.context.getResources().getDimensionPixelSize(R.dimen.app_clean_max_image_width));
                    if (bitmap != null) {
                        memoryCache.put(LoadRequest.getUri(request), bitmap);
                    }
                } else {
                    Drawable icon = MediaFileUtils.getAppIcon(uri.getPath(), this.context);
                    if (icon != null) {
                        try {
                            if (icon instanceof BitmapDrawable) {
                                bitmap = ((BitmapDrawable) icon).getBitmap();
                            } else {
                                // Render non-bitmap icons into a new bitmap
                                bitmap = Bitmap.createBitmap(icon.getIntrinsicWidth(), icon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                                Canvas canvas = new Canvas(bitmap);
                                icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                                icon.draw(canvas);
                            }
                            if (bitmap != null) {
                                memoryCache.put(LoadRequest.getUri(request), bitmap);
                            }
                        } catch (Exception e) {
                            // A failure while converting or caching the icon is only printed;
                            // bitmap keeps whatever value it had reached.
                            e.printStackTrace();
                        }
                    }
                }
            }
            // Same lock as the add in loadBitmap2, so the shared list is never changed by two
            // threads at once.
            synchronized (ThumbnailLoader.getLock()) {
                pendingTasks.remove(this.request);
            }
            SemLog.secD("Cleanner/ImageLoader", "Load image " + bitmap);
            return bitmap;
        }

        /**
         * Compares string forms, treating a null uri on either side as an empty string, so two
         * null uris match; a task without a request never matches.
         */
        public boolean isSameUri(Object uri) {
            String currentUri = "";
            LoadRequest request = this.request;
            if (request != null) {
                String requestUri;
                if (LoadRequest.getUri(request) != null) {
                    requestUri = LoadRequest.getUri(this.request).toString();
                } else {
                    requestUri = "";
                }
                if (uri != null) {
                    currentUri = uri.toString();
                }
                return requestUri.equals(currentUri);
            }
            return false;
        }

        @Override
        public Object doInBackground(LoadRequest... params) {
            return loadImage(params);
        }

        public void updateProgress(String... message) {
        }

        @Override
        public void onProgressUpdate(String... values) {
            updateProgress(values);
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
            // Drops the pending entry and detaches the view, so this task can no longer paint it;
            // a cancelled task gets no onPostExecute.
            synchronized (ThumbnailLoader.getLock()) {
                ThumbnailLoader.pendingTasksOf(ThumbnailLoader.getInstance()).remove(this.request);
            }
            if (LoadRequest.getView(this.request) != null) {
                LoadRequest.getView(this.request).setTag(null);
                LoadRequest.setView(this.request, null);
            }
        }

        @Override
        public void onPostExecute(Object result) {
            // A null view or tag means the request was cancelled or replaced, so the result is
            // dropped. Otherwise the tag is cleared to mark loading as done, and the bitmap is
            // rotated using the file path before replacing the placeholder with CENTER_CROP
            // scaling.
            if (LoadRequest.getView(this.request) != null && LoadRequest.getView(this.request).getTag() != null) {
                LoadRequest.getView(this.request).setTag(null);
                if (result != null) {
                    LoadRequest.getView(this.request).setScaleType(ImageView.ScaleType.CENTER_CROP);
                    if (result instanceof Bitmap) {
                        LoadRequest.getView(this.request).setTag(null);
                        LoadRequest.getView(this.request).setImageBitmap(MediaFileUtils.correctOrientation((Bitmap) result, LoadRequest.getPath(this.request)));
                    } else if (result instanceof LayerDrawable) {
                        LoadRequest.getView(this.request).setImageDrawable((Drawable) result);
                    }
                }
            }
        }

        public static LoadRequest getRequest(BitmapLoadTask task) {
            return task.request;
        }
    }

    /**
     * One thumbnail load: the uri used as cache key, the file path for orientation correction, the
     * target view, the video flag and an optional placeholder shown while loading.
     */
    public static class LoadRequest {
        public Drawable placeholder;
        public String path;
        public final Uri uri;
        public ImageView view;
        public boolean video;

        public LoadRequest(Uri uri, String path, ImageView view, boolean video) {
            this.uri = uri;
            this.path = path;
            this.view = view;
            this.video = video;
        }

        public LoadRequest withPlaceholder(Drawable placeholder) {
            this.placeholder = placeholder;
            return this;
        }

        public boolean isVideo() {
            return this.video;
        }

        public static ImageView getView(LoadRequest request) {
            return request.view;
        }

        public static Drawable getPlaceholder(LoadRequest request) {
            return request.placeholder;
        }

        public static String getPath(LoadRequest request) {
            return request.path;
        }

        public static Uri getUri(LoadRequest request) {
            return request.uri;
        }

        public static void setView(LoadRequest request, ImageView imageView) {
            request.view = imageView;
        }

        public static void setPlaceholder(LoadRequest request, Drawable placeholder) {
            request.placeholder = placeholder;
        }
    }

    /**
     * Creates the single instance on first use of this holder, which getInstance triggers.
     */
    public abstract static class InstanceHolder {
        public static final ThumbnailLoader INSTANCE = new ThumbnailLoader();
    }

    public static final Object LOCK = new Object();

    public static LruCache cacheOf(ThumbnailLoader loader) {
        return loader.getCache();
    }

    public static List pendingTasksOf(ThumbnailLoader loader) {
        return loader.getPendingTasks();
    }

    public static Object getLock() {
        return LOCK;
    }

    /**
     * Decides whether a new request may start a load for its view. It returns false for a null
     * request, or when the view's task is not finished and loads the same uri, so that load goes
     * on. Otherwise an older task is cancelled after its view tag is cleared and its view
     * detached, so it can no longer paint, and true is returned.
     */
    public static synchronized boolean cancelPotentialWork(LoadRequest request) {
        if (request != null) {
            BitmapLoadTask bitmapLoadTask = (BitmapLoadTask) getBitmapTask(LoadRequest.getView(request));
            if (bitmapLoadTask != null) {
                // A running task that already loads the same uri is kept
                if (bitmapLoadTask.getStatus() != AsyncTask.Status.FINISHED && bitmapLoadTask.isSameUri(LoadRequest.getUri(request))) {
                    return false;
                }
                LoadRequest.getView(BitmapLoadTask.getRequest(bitmapLoadTask)).setTag(null);
                LoadRequest.setView(BitmapLoadTask.getRequest(bitmapLoadTask), null);
                bitmapLoadTask.cancel(true);
            }
            return true;
        }
        return false;
    }

    /**
     * Any tag value other than an AsyncTask counts as no task.
     */
    public static AsyncTask getBitmapTask(ImageView imageView) {
        if (imageView != null) {
            Object drawable = imageView.getTag();
            if (drawable != null && (drawable instanceof AsyncTask)) {
                return (AsyncTask) drawable;
            }
        }
        return null;
    }

    public ThumbnailLoader() {
        // Cache budget: an eighth of the maximum heap, measured in bytes
        int maxMemory = (int) Runtime.getRuntime().maxMemory() / 8;
        // Example: a 256 MB heap gives a budget of 33,554,432 bytes; a non-positive result falls
        // back to 20.
        if (maxMemory <= 0) {
            maxMemory = 20;
        }
        this.cache = new LruCache<Object, Bitmap>(maxMemory) {
            @Override
            protected int sizeOf(Object key, Bitmap value) {
                // A 1000 by 500 ARGB_8888 bitmap has 4000-byte rows and so costs 2,000,000 bytes
                // of the budget.
                return value.getRowBytes() * value.getHeight();
            }
        };
        this.pendingTasks = new ArrayList();
    }

    /**
     * Returns the holder's single instance, so every task and caller shares one cache and one
     * pending list.
     */
    public static synchronized ThumbnailLoader getInstance() {
        ThumbnailLoader thumbnailLoader;
        synchronized (ThumbnailLoader.class) {
            thumbnailLoader = InstanceHolder.INSTANCE;
        }
        return thumbnailLoader;
    }

    public void clearCache() {
        this.cache.evictAll();
    }

    public final LruCache getCache() {
        return this.cache;
    }

    public final List getPendingTasks() {
        return this.pendingTasks;
    }

    /**
     * Does nothing without a target view or when cancelPotentialWork keeps an earlier load for the
     * same uri. A cached bitmap is shown at once and the placeholder cleared; otherwise a task is
     * started with the application context, after showing any placeholder with CENTER scaling when
     * needCenterScaleType is true and FIT_CENTER otherwise.
     */
    public void loadBitmap2(LoadRequest request, Context context, boolean needCenterScaleType) {
        if (LoadRequest.getView(request) != null) {
            SemLog.secD("Cleanner/ImageLoader", "loadBitmap() - uri -  " + LoadRequest.getUri(request));
            if (cancelPotentialWork(request)) {
                Bitmap bitmap;
                if (LoadRequest.getUri(request) != null) {
                    bitmap = (Bitmap) this.cache.get(LoadRequest.getUri(request));
                } else {
                    bitmap = null;
                }
                if (bitmap != null) {
                    LoadRequest.getView(request).setScaleType(ImageView.ScaleType.CENTER_CROP);
                    LoadRequest.getView(request).setImageBitmap(MediaFileUtils.correctOrientation(bitmap, LoadRequest.getPath(request)));
                    LoadRequest.setPlaceholder(request, null);
                }
                if (bitmap == null) {
                    SemLog.secD("Cleanner/ImageLoader", "load the bitmap");
                    BitmapLoadTask task = new BitmapLoadTask(context.getApplicationContext(), request);
                    if (LoadRequest.getPlaceholder(request) != null) {
                        if (needCenterScaleType) {
                            LoadRequest.getView(request).setScaleType(ImageView.ScaleType.CENTER);
                        } else {
                            LoadRequest.getView(request).setScaleType(ImageView.ScaleType.FIT_CENTER);
                        }
                        LoadRequest.getView(request).setImageDrawable(LoadRequest.getPlaceholder(request));
                    }
                    // Set before the task starts, since onPostExecute paints only a view with a
                    // non-null tag and cancelPotentialWork finds the running task through it.
                    LoadRequest.getView(request).setTag(task);
                    // Use the parallel pool only while it is below 40% of its capacity
                    ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
                    // Example: a maximum pool size of 20 gives a limit of 8, so with 8 or more
                    // active threads the task waits on the serial executor behind earlier serial
                    // tasks.
                    int maxThreadCount = threadPoolExecutor.getMaximumPoolSize();
                    if (threadPoolExecutor.getActiveCount() < (int) (maxThreadCount * 0.4F)) {
                        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
                    } else {
                        task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, request);
                    }
                    synchronized (LOCK) {
                        this.pendingTasks.add(request);
                    }
                }
            }
        }
    }

    /**
     * A SAF path becomes a document uri and any other path a file uri. The file-type icon serves
     * as the placeholder, and the request is marked as video only when that icon is
     * ic_video_thumb.
     */
    public void display(Context context, String uri, ImageView imageView) {
        Uri fileUri = SafUtils.isSafPath(uri) ? SafUtils.toDocumentUri(uri) : Uri.fromFile(new File(uri));
        int iconId = MediaFileUtils.getFileTypeIcon(uri);
        System.out.println(iconId);
        LoadRequest loadRequest = new LoadRequest(fileUri, uri, imageView, R.drawable.ic_video_thumb == iconId);
        loadBitmap2(loadRequest.withPlaceholder(context.getDrawable(iconId)), context, false);
    }
}
