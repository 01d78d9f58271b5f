package thumbnail;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import app.category.item.StorageDeleteFileTask;

import com.qihoo.cleandroid.cleanwx.sdk.model.CategoryInfo;
import com.qihoo.cleandroid.cleanwx.sdk.model.TrashInfo;
import com.samsung.android.sm.storage.imappclean.data.CategoryInfoSet;
import com.samsung.android.sm_cn.R;

import java.io.File;
import java.io.InputStream;

/**
 * File and media helpers of the chat-app clean screens. Display modes: 0 image grid, 1 file list,
 * 2 video grid. App subjects: 1 WeChat, 2 QQ.
 */
public class MediaFileUtils {

    public static int getCategoryIconRes(int displayMode, CategoryInfo category) {
        if (displayMode == 2) {
            return R.drawable.ic_video_thumb;
        }
        return displayMode == 0 ? R.drawable.image_backgound_default : R.drawable.ic_cache_files;
    }

    /** 0: the category keeps the name the clean SDK gives it. */
    public static int getCategoryNameRes(int displayMode, CategoryInfo category) {
        return 0;
    }

    /** Mode from the kind of the category's files: all images 0, all videos 2, else (or none) 1. */
    public static int getDisplayMode(CategoryInfo category, int intentMode) {
        if (category instanceof CategoryInfoSet) {
            for (Object inner : ((CategoryInfoSet) category).categorySet) {
                return getDisplayMode((CategoryInfo) inner, intentMode);
            }
        }
        if (category == null || category.k == null || category.k.isEmpty()) {
            return 1;
        }
        String kind = null;
        for (TrashInfo t : category.k) {
            String k = getMimeType(t.b).startsWith("image/") ? "image" : getMimeType(t.b).startsWith("video/") ? "video" : "";
            if (kind != null && !kind.equals(k)) {
                return 1;
            }
            kind = k;
        }
        return "image".equals(kind) ? 0 : "video".equals(kind) ? 2 : 1;
    }

    public static String getSubjectTitle(Context context, int appSubject) {
        String pkg = appSubject == 2 ? "com.tencent.mobileqq" : "com.tencent.mm";
        try {
            PackageManager pm = context.getPackageManager();
            return pm.getApplicationLabel(pm.getApplicationInfo(pkg, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return pkg;
        }
    }

    public static String getScreenId(Context context, int appSubject, String normalCategorySubject) {
        if (appSubject == 1) {
            return context.getString(R.string.screen_WechatCleanCache);
        }
        return appSubject == 2 ? context.getString(R.string.screen_QQCleanCache) : "";
    }

    public static String getSelectAllEventId(Context context, String screenId) {
        return context.getString(screenId.equals(context.getString(R.string.screen_QQCleanCache))
                ? R.string.event_QQCleanCacheSelectAll : R.string.event_WechatCleanCacheSelectAll);
    }

    public static String getDeleteEventId(Context context, String screenId) {
        return context.getString(screenId.equals(context.getString(R.string.screen_QQCleanCache))
                ? R.string.event_QQCleanCacheDelete : R.string.event_WechatCleanCacheDelete);
    }

    /** StorageDeleteFileTask type of a chat-app delete: 10 WeChat, 11 QQ (the progress dialog stays to the end). */
    public static int getDeleteType(int appSubject) {
        return appSubject == 2 ? 11 : 10;
    }

    public static int getDeleteDirs(int appSubject) {
        return getDeleteType(appSubject);
    }

    public static void showConfirmDialog(Context context, int titleRes, String message, StorageDeleteFileTask task) {
        new AlertDialog.Builder(context).setTitle(titleRes).setMessage(message)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(R.string.delete, (d, w) -> task.execute()).show();
    }

    /** Asks the media scanner to look at the shared storage again after files were deleted. */
    public static void refreshMedia(Context context) {
        MediaScannerConnection.scanFile(context,
                new String[] {Environment.getExternalStorageDirectory().getAbsolutePath()}, null, null);
    }

    public static void notifyFilesDeleted(Context context) {
        refreshMedia(context);
    }

    public static String getMimeType(String path) {
        String ext = MimeTypeMap.getFileExtensionFromUrl(path == null ? "" : path.replace(' ', '_'));
        String type = ext == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
        return type == null ? "" : type;
    }

    public static boolean canOpen(String path) {
        return path != null && new File(path).canRead();
    }

    public static boolean isReadable(Context context, String path) {
        return canOpen(path) && new File(path).length() > 0;
    }

    public static boolean isAppFile(String path) {
        return path != null && path.toLowerCase().endsWith(".apk");
    }

    public static int getFileTypeIcon(String path) {
        String type = getMimeType(path);
        if (type.startsWith("video/")) {
            return R.drawable.ic_video_thumb;
        }
        if (type.startsWith("audio/")) {
            return R.drawable.ic_audio_thumb;
        }
        return type.startsWith("image/") ? R.drawable.image_backgound_default : R.drawable.myfiles_list_etc;
    }

    public static Bitmap getVideoThumbnail(Context context, String path) {
        return ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
    }

    /** The image scaled down by powers of two to at most maxWidth pixels wide. */
    public static Bitmap getImageThumbnail(Context context, Uri uri, int maxWidth) {
        try {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, o);
            }
            o.inJustDecodeBounds = false;
            o.inSampleSize = 1;
            while (maxWidth > 0 && o.outWidth / (o.inSampleSize * 2) >= maxWidth) {
                o.inSampleSize *= 2;
            }
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, o);
            }
        } catch (Exception e) {
            return null;
        }
    }

    public static Drawable getAppIcon(String path, Context context) {
        PackageManager pm = context.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(path, 0);
        if (info == null || info.applicationInfo == null) {
            return null;
        }
        ApplicationInfo ai = info.applicationInfo;
        ai.sourceDir = path;
        ai.publicSourceDir = path;
        return ai.loadIcon(pm);
    }

    /** The bitmap turned upright as the file's EXIF orientation says. */
    public static Bitmap correctOrientation(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) {
            return bitmap;
        }
        int degrees;
        try {
            int o = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            degrees = o == ExifInterface.ORIENTATION_ROTATE_90 ? 90 : o == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : o == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        } catch (Exception e) {
            return bitmap;
        }
        if (degrees == 0) {
            return bitmap;
        }
        Matrix m = new Matrix();
        m.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
    }
}
