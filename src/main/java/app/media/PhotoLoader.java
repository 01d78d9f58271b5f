/*
 * Loads photos from file paths into views off the main thread: grid thumbnails through
 * displayImage and full-size images through submitFullLoad. displayImage checks a shared thumbnail
 * cache, shows a placeholder on a miss and hands decoding to TaskRunner; the worker decodes,
 * caches and posts the bitmap back through the main-thread Handler, where the ImageView's tag
 * decides whether it still applies. Full loads keep one Future per path in pendingJobs, cancel an
 * older one for the same path, and post a thumbnail (HEIF only) and then the full bitmap to a
 * PhotoView. Decoding samples images toward a target size, applies the EXIF rotation and caps the
 * byte size; HEIF files go through SemHEIFCodec, others through BitmapFactory and ExifInterface.
 */
package app.media;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import com.samsung.android.media.SemHEIFCodec;
import com.samsung.android.sm.storage.common.ui.PhotoView;
import com.samsung.android.sm_cn.R;

import app.context.AppContextHolder;
import android.media.ExifInterface;
import app.util5.TaskRunner;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;

public abstract class PhotoLoader {
    private static final String TAG = "PhotoLoader";

    public static Drawable placeholderDrawable;
    /**
     * Read by the cache's eviction check on each put, so a change takes effect at the next insert;
     * each put evicts at most one entry, so lowering it shrinks a full cache only gradually.
     */
    public static int maxCacheSize = 200;

    /**
     * LinkedHashMap whose containsKey, get, put and remove lock on PhotoLoader.class, the same
     * monitor displayImage uses for the placeholder, so the UI thread and TaskRunner workers can
     * share it. Built with the default constructor it keeps insertion order, so eviction drops the
     * earliest-inserted path, not the least recently read one.
     */
    public abstract static class SyncLruMap extends LinkedHashMap {
        @Override
        public boolean containsKey(Object key) {
            boolean containsKey;
            synchronized (PhotoLoader.class) {
                containsKey = super.containsKey(key);
            }
            return containsKey;
        }

        @Override
        public Object get(Object key) {
            Object value;
            synchronized (PhotoLoader.class) {
                value = super.get(key);
            }
            return value;
        }

        @Override
        public Object put(Object key, Object value) {
            Object put;
            synchronized (PhotoLoader.class) {
                put = super.put(key, value);
            }
            return put;
        }

        @Override
        public Object remove(Object key) {
            Object remove;
            synchronized (PhotoLoader.class) {
                remove = super.remove(key);
            }
            return remove;
        }
    }

    public static void setBitmapIfTagMatches(Context context, ImageView imageView, String path, Bitmap bitmap) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                Log.e(TAG, "activity Destroyed");
                return;
            }
        }
        // displayImage sets the tag to the path; if the view has since been reused for another
        // path its tag differs, so it keeps its newer image and this bitmap is dropped.
        if (imageView.getTag().equals(path)) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageBitmap(bitmap);
        }
    }

    /**
     * Both wrap the bitmap with the application's resources rather than an activity's, and differ
     * only in the boolean passed to PhotoView.setPhoto.
     */
    public static void showFullImage(PhotoView photoView, Bitmap bitmap) {
        photoView.setPhoto(new BitmapDrawable(AppContextHolder.getAppContext().getResources(), bitmap), false);
    }

    public static void showThumbnail(PhotoView photoView, Bitmap bitmap) {
        photoView.setPhoto(new BitmapDrawable(AppContextHolder.getAppContext().getResources(), bitmap), true);
    }

    public static boolean isHeifFile(String path) {
        if (path == null) {
            return false;
        }
        // Both checks must pass: a .HEIC name in any case and EXIF data readable through
        // SemHEIFCodec; anything else takes the BitmapFactory path.
        return path.toUpperCase(Locale.getDefault()).endsWith(".HEIC") && SemHEIFCodec.getExifData(path) != null;
    }

    // Rotates, then shrinks bitmaps above 100 MB to about 90 MB; on failure returns the last bitmap produced
    public static Bitmap rotateAndLimitSize(Bitmap bitmap, int degrees) {
        Bitmap bitmap2 = bitmap;
        Bitmap result = bitmap;
        try {
            if (degrees != 0) {
                result = rotateBitmap(bitmap2, degrees);
                // The source is recycled only when a new bitmap was actually created and the
                // source is mutable, so a bitmap returned unchanged is never freed under the
                // caller.
                if (result != bitmap2 && bitmap2.isMutable()) {
                    bitmap2.recycle();
                }
                bitmap2 = result;
            }
            if (bitmap2 == null || bitmap2.getByteCount() <= 104857600) {
                return bitmap2;
            }
            // The factor scales each side, so the byte count falls by its square: an 8000x6000
            // ARGB_8888 bitmap has 192,000,000 bytes, factor 94371842/192000000 is about 0.4915,
            // giving 3932x2949, about 46 MB. If scaleBitmap returns null, null is returned.
            result = scaleBitmap(bitmap2, 9.4371842E7f / bitmap2.getByteCount());
            if (result != bitmap2 && bitmap2.isMutable()) {
                bitmap2.recycle();
            }
            return result;
        } catch (NullPointerException | IllegalStateException e) {
            Log.e(TAG, e.getMessage());
            return result;
        }
    }

    /**
     * Turns options left over from a bounds-only pass into options for a real decode; inMutable
     * lets rotateAndLimitSize recycle the decoded bitmap once it has a rotated or scaled copy.
     */
    public static void applyDecodeDefaults(BitmapFactory.Options options) {
        options.inJustDecodeBounds = false;
        options.inMutable = true;
        // vendor-only BitmapFactory.Options.semIsPreview dropped
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
    }

    /**
     * Bitmap.getConfig can return null, and createBlankBitmap needs a concrete config, so
     * ARGB_8888 is used in that case.
     */
    public static Bitmap.Config getConfigOrDefault(Bitmap bitmap) {
        Bitmap.Config config = bitmap.getConfig();
        return config == null ? Bitmap.Config.ARGB_8888 : config;
    }

    /**
     * Two-pass decode: the bounds pass fills outWidth and outHeight, which calculateInSampleSize
     * turns into a power-of-two sample size against a fixed 1024x1024 target; width and height
     * only decide whether to decode at all, giving null when either is zero or negative.
     */
    public static Bitmap decodeScaledHeif(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (width <= 0 || height <= 0) {
            return null;
        }
        options.inJustDecodeBounds = true;
        SemHEIFCodec.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options.outWidth, options.outHeight, 1024, 1024);
        options.inJustDecodeBounds = false;
        return SemHEIFCodec.decodeFile(path, options);
    }

    /**
     * A null input yields the placeholder bitmap instead of null, so a failed decode passed
     * through here still gives the view something to draw.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        Bitmap bitmap2;
        if (bitmap == null) {
            return createPlaceholderBitmap();
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        try {
            bitmap2 = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        } catch (OutOfMemoryError unused) {
            System.gc();
            bitmap2 = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        }
        return bitmap2;
    }

    // Maps the EXIF orientation value to a rotation in degrees
    public static int getExifRotation(ExifInterface exifReader) {
        // A missing tag reads as ORIENTATION_NORMAL. Only ROTATE_180, ROTATE_90 and ROTATE_270
        // rotate, so normal and mirrored orientations all give 0.
        if (exifReader != null) {
            int orientation = exifReader.getAttributeInt("Orientation", ExifInterface.ORIENTATION_NORMAL);
            // -1 can only come from a tag that holds it, since a missing tag falls back to
            // ORIENTATION_NORMAL.
            if (orientation != -1) {
                if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                    return 180;
                }
                if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                    return 90;
                }
                if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                    return 270;
                }
            }
        }
        return 0;
    }

    /**
     * For HEIF the EXIF block comes from SemHEIFCodec as bytes; any failure there, including a
     * null block, leaves the reader null and the rotation 0. For other files an unreadable file
     * raises IOException, which also gives 0.
     */
    public static int readExifRotation(String path, boolean heif) {
        ExifInterface exifReader;
        try {
            if (heif) {
                try {
                    exifReader = new ExifInterface(new ByteArrayInputStream(SemHEIFCodec.getExifData(path)));
                } catch (Exception e) {
                    Log.w(TAG, "SemHEIFCodec#getExifFromHeif failed, e=" + e.getMessage());
                    exifReader = null;
                }
            } else {
                exifReader = new ExifInterface(path);
            }
            return getExifRotation(exifReader);
        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
            return 0;
        }
    }

    /**
     * Views already showing cached bitmaps keep them; only later lookups miss.
     */
    public static void clearThumbnailCache() {
        Log.i(TAG, "mThumbnailCache cleared");
        thumbnailCache.clear();
    }

    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Maps a path to the Future of its full-image load; submitFullLoad adds and cancels entries
     * and decodeAndShow removes its own when it finishes.
     */
    public static ConcurrentHashMap pendingJobs = new ConcurrentHashMap<>();
    public static final SyncLruMap thumbnailCache = new SyncLruMap() {
        @Override
        public boolean removeEldestEntry(Map.Entry entry) {
            // Checked after each put; returning true removes the single oldest entry, so the map
            // holds at most maxCacheSize entries once full.
            return size() > PhotoLoader.getMaxCacheSize();
        }
    };

    public static int getMaxCacheSize() {
        return maxCacheSize;
    }

    /**
     * Renders the default background drawable into a new bitmap at its intrinsic size; a drawable
     * without one (size 0 or -1) gets a 1x1 bitmap, since createBitmap rejects non-positive sizes.
     */
    public static Bitmap createPlaceholderBitmap() {
        Bitmap bitmap;
        Drawable drawable = AppContextHolder.getAppContext().getDrawable(R.drawable.image_backgound_default);
        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            bitmap = createBlankBitmap(1, 1, Bitmap.Config.ARGB_8888);
        } else {
            bitmap = createBlankBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Each side is rounded after multiplying by scale and the source is drawn through a scaled
     * Canvas, e.g. 1000x750 at 0.5 becomes 500x375. Returns the same instance when rounding leaves
     * the size unchanged and null when a side rounds to 0, so callers compare the result with the
     * source before recycling.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, float scale) {
        int round = Math.round(bitmap.getWidth() * scale);
        int round2 = Math.round(bitmap.getHeight() * scale);
        if (round <= 0 || round2 <= 0) {
            Log.w(TAG, "invalid image size..width = " + round + "  height = " + round2);
            return null;
        } else if (round == bitmap.getWidth() && round2 == bitmap.getHeight()) {
            return bitmap;
        } else {
            Bitmap createBlankBitmap = createBlankBitmap(round, round2, getConfigOrDefault(bitmap));
            Canvas canvas = new Canvas(createBlankBitmap);
            canvas.scale(scale, scale);
            canvas.drawBitmap(bitmap, 0.0f, 0.0f, new Paint(6));
            return createBlankBitmap;
        }
    }

    // Doubles the sample size while both halved dimensions stay at or above 70% of the requested size
    public static int calculateInSampleSize(int width, int height, int reqWidth, int reqHeight) {
        int sampleSize = 1;
        int maxWidth = (int) (reqWidth * 0.7f);
        int maxHeight = (int) (reqHeight * 0.7f);
        if (height > maxHeight || width > maxWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            // For a 4000x3000 image and a 1024 request the thresholds are 716x716 and the halves
            // 2000x1500: 1500/1 and 1500/2 pass, 1500/4 = 375 fails, so the result is 4 and the
            // decode is 1000x750. An 800x600 image enters the branch but its half height 300 is
            // below 716, so it keeps 1.
            while (halfHeight / sampleSize >= maxHeight && halfWidth / sampleSize >= maxWidth) {
                sampleSize *= 2;
            }
        }
        return sampleSize;
    }

    /**
     * Reads only the dimensions, then resets the same options for a full mutable ARGB_8888 decode;
     * the caller sets inSampleSize from outWidth and outHeight before decoding with them.
     */
    public static BitmapFactory.Options decodeImageBounds(String path, boolean heif) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        if (heif) {
            SemHEIFCodec.decodeFile(path, options);
        } else {
            BitmapFactory.decodeFile(path, options);
        }
        applyDecodeDefaults(options);
        return options;
    }

    public static Bitmap loadThumbnail(boolean heif, String path, int size) {
        // The requested size is raised to at least the grid item height, so a view measured as 0
        // before layout still gets a usable thumbnail.
        int dimension = (int) AppContextHolder.getAppContext().getResources().getDimension(R.dimen.grid_image_item_height);
        if (size < dimension) {
            size = dimension;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        if (!heif) {
            Bitmap bitmap;
            int rotation;
            try {
                ExifInterface exifReader = new ExifInterface(path);
                // An embedded EXIF thumbnail is used when present, which avoids decoding the whole
                // file; otherwise a sampled decode targets size by size.
                Bitmap thumbnail = exifReader.getThumbnailBitmap();
                int exifRotation = getExifRotation(exifReader);
                if (thumbnail == null) {
                    BitmapFactory.decodeFile(path, options);
                    options.inSampleSize = calculateInSampleSize(options.outWidth, options.outHeight, size, size);
                    options.inJustDecodeBounds = false;
                    thumbnail = BitmapFactory.decodeFile(path, options);
                    StringBuilder sb = new StringBuilder();
                    sb.append("decodeFile ?");
                    sb.append(thumbnail == null);
                    Log.i(TAG, sb.toString());
                }
                bitmap = thumbnail;
                rotation = exifRotation;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            return rotateBitmap(bitmap, rotation);
        }
        // HEIF uses the same two-pass pattern on SemHEIFCodec's thumbnail: bounds first, then a
        // sampled decode, with the rotation read separately from the EXIF block.
        SemHEIFCodec.getThumbnail(path, options);
        options.inSampleSize = calculateInSampleSize(options.outWidth, options.outHeight, size, size);
        options.inJustDecodeBounds = false;
        return rotateBitmap(SemHEIFCodec.getThumbnail(path, options), readExifRotation(path, true));
    }

    /**
     * Runs on a TaskRunner worker through submitFullLoad, so decoding stays off the UI thread and
     * each result is posted to the view's thread. For HEIF a thumbnail decoded with default
     * options is posted first, so the view shows something before the slower full decode, which is
     * sampled toward 1024x1024 and size-capped.
     */
    public static void decodeAndShow(String path, PhotoView photoView) {
        if (path != null) {
            boolean isHeifFile = isHeifFile(path);
            Log.i(TAG, "isHeciFile " + isHeifFile);
            BitmapFactory.Options decodeImageBounds = decodeImageBounds(path, isHeifFile);
            int readExifRotation = readExifRotation(path, isHeifFile);
            if (isHeifFile) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = false;
                Bitmap thumbnail = rotateAndLimitSize(SemHEIFCodec.getThumbnail(path, options), readExifRotation);
                photoView.post(() -> showThumbnail(photoView, thumbnail));
            }
            decodeImageBounds.inSampleSize = calculateInSampleSize(decodeImageBounds.outWidth, decodeImageBounds.outHeight, 1024, 1024);
            Bitmap fullImage = rotateAndLimitSize(isHeifFile ? SemHEIFCodec.decodeFile(path, decodeImageBounds) : BitmapFactory.decodeFile(path, decodeImageBounds), readExifRotation);
            photoView.post(() -> showFullImage(photoView, fullImage));
            // Removes its own entry, so a later submitFullLoad for this path finds nothing left to
            // cancel.
            pendingJobs.remove(path);
        }
    }

    /**
     * Worker-thread half of displayImage: decodes at the view's measured width, caches the result
     * under the path, and posts it to the front of the main queue so it is applied ahead of other
     * pending UI work, subject to the tag check.
     */
    public static void loadAndCacheThumbnail(Context context, boolean heif, String path, ImageView imageView) {
        if (context == null) {
            Log.e(TAG, "context null");
            return;
        }
        Bitmap loadThumbnail = loadThumbnail(heif, path, imageView.getMeasuredWidth());
        thumbnailCache.put(path, loadThumbnail);
        mainHandler.postAtFrontOfQueue(() -> setBitmapIfTagMatches(context, imageView, path, loadThumbnail));
    }

    public static void displayImage(Context context, String path, ImageView imageView) {
        boolean isHeifFile = isHeifFile(path);
        // The tag is set first, so a result still in flight for a path this view showed earlier
        // fails the check in setBitmapIfTagMatches.
        imageView.setTag(path);
        // A null value, including one cached after a failed load, counts as a miss and starts a
        // new load.
        Bitmap bitmap = (Bitmap) thumbnailCache.get(path);
        if (bitmap != null) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageBitmap(bitmap);
            return;
        }
        // Double-checked under PhotoLoader.class, so the placeholder drawable is created once and
        // shared by every view.
        if (placeholderDrawable == null) {
            synchronized (PhotoLoader.class) {
                if (placeholderDrawable == null) {
                    placeholderDrawable = context.getDrawable(R.drawable.image_backgound_default);
                }
            }
        }
        // CENTER shows the placeholder unscaled; cached and loaded bitmaps switch the view to
        // CENTER_CROP.
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        imageView.setImageDrawable(placeholderDrawable);
        TaskRunner.getInstance().execute(() -> loadAndCacheThumbnail(context, isHeifFile, path, imageView));
    }

    /**
     * Replaces any pending full load for the same path: the old Future is cancelled with
     * interruption before the new one is stored. Exceptions from the lookup or the submission are
     * only logged, and no load starts then.
     */
    public static void submitFullLoad(String path, PhotoView photoView) {
        try {
            Future future = (Future) pendingJobs.get(path);
            if (future != null) {
                Log.i(TAG, "pending job canceled " + path);
                future.cancel(true);
            }
            pendingJobs.put(path, TaskRunner.getInstance().submit(() -> decodeAndShow(path, photoView)));
        } catch (Exception e) {
            Log.e(TAG, "load photo", e);
        }
    }

    /**
     * Shared allocation point for the placeholder and scaled bitmaps.
     */
    public static Bitmap createBlankBitmap(int width, int height, Bitmap.Config config) {
        return Bitmap.createBitmap(width, height, config);
    }
}
