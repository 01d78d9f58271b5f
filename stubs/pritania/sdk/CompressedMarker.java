/*
 * Stand-in for the photo SDK's compress marker (not served by any registry), as
 * pritania.sdk.PhotoCompressManager uses it: a compressed copy carries the original's EXIF plus a
 * UserComment "NID:SIZE:<original size>:TIME:<millis>".
 */
package pritania.sdk;

import android.media.ExifInterface;

import java.io.File;

public class CompressedMarker {
    private static final String TIME = ":TIME:";

    public static String readUserComment(String path) {
        try {
            return new ExifInterface(path).getAttribute(ExifInterface.TAG_USER_COMMENT);
        } catch (Exception e) {
            return null;
        }
    }

    public static long readCompressTime(ExifInterface exif) {
        String comment = exif.getAttribute(ExifInterface.TAG_USER_COMMENT);
        int at = comment == null ? -1 : comment.indexOf(TIME);
        try {
            return at < 0 ? 0L : Long.parseLong(comment.substring(at + TIME.length()));
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /** Copies the original's orientation and date to the compressed file and marks it. */
    public static void writeMarker(String originalPath, String compressedPath, String mark) throws Exception {
        ExifInterface out = new ExifInterface(compressedPath);
        if (new File(originalPath).exists()) {
            ExifInterface in = new ExifInterface(originalPath);
            for (String tag : new String[]{ExifInterface.TAG_ORIENTATION, ExifInterface.TAG_DATETIME}) {
                if (in.getAttribute(tag) != null) {
                    out.setAttribute(tag, in.getAttribute(tag));
                }
            }
        }
        out.setAttribute(ExifInterface.TAG_USER_COMMENT, mark + TIME + System.currentTimeMillis());
        out.saveAttributes();
    }
}
