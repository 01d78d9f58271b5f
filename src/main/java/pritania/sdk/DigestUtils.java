/*
 * Computes digests of byte arrays, strings, streams and files through PhotoSimilarAssist and
 * renders them as hex with StorageVolumeRegistry.toHex. The streaming methods follow a fixed order
 * of calls. f15 returns a handle, where 0 means unavailable; f16 is fed each chunk of up to 1024
 * bytes; the value from f17 becomes the digest; f18 releases the handle in finally. An opened
 * handle is therefore released even when reading fails, and failures return null instead of
 * throwing.
 */
package pritania.sdk;

import com.qihoo360.mobilesafe.opti.photosimilar.PhotoSimilarAssist;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.NoSuchAlgorithmException;

public class DigestUtils {

    /**
     * Null input gives null; otherwise the whole array is passed to f19 in a single call.
     */
    public static byte[] computeDigest(byte[] data) {
        if (data == null)
            return null;

        return PhotoSimilarAssist.f19(data, 0, data.length);
    }

    public static String computeDigestHex(byte[] vdata) {
        byte[] dgdata = computeDigest(vdata);
        return StorageVolumeRegistry.toHex(dgdata);
    }

    public static String computeTextDigestHex(String content) {
        // Encodes with the platform default charset, so the same text can hash differently on
        // devices whose default charset differs.
        return computeDigestHex(content.getBytes());
    }

    public static String computeFileDigestHex(String filepath) {
        byte[] ret = computeFileDigestBytes(filepath);
        if (ret == null)
            return null;

        String hex = StorageVolumeRegistry.toHex(ret);
        return hex;
    }

    /**
     * Closing the BufferedInputStream in finally also closes the caller's stream, so the caller
     * must not reuse it afterwards.
     */
    public static String computeStreamDigestHex(InputStream inputStream) {
        byte[] digest = null;
        byte[] buffer = new byte[1024];
        long md = 0;
        BufferedInputStream bis = null;
        try {
            md = PhotoSimilarAssist.f15();
            // A zero handle counts as the algorithm being unavailable; the throw goes to the
            // catch, so the method returns null.
            if (md == 0)
                throw new NoSuchAlgorithmException();
            bis = new BufferedInputStream(inputStream);
            int len;
            while ((len = bis.read(buffer)) != -1) {
                PhotoSimilarAssist.f16(md, buffer, 0, len);
            }

            digest = PhotoSimilarAssist.f17(md);
        } catch (Exception e) {
            digest = null;
        } finally {
            if (md != 0) {
                PhotoSimilarAssist.f18(md);
            }

            try {
                if (bis != null) {
                    bis.close();
                }
            } catch (Exception e) {
            }
        }

        if (digest == null)
            return null;
        String hex = StorageVolumeRegistry.toHex(digest);
        return hex;
    }

    public static byte[] computeFileDigest(File file) {
        byte[] digest = null;
        byte[] buffer = new byte[1024];
        long md = 0;
        BufferedInputStream bis = null;
        try {
            md = PhotoSimilarAssist.f15();
            if (md == 0)
                throw new NoSuchAlgorithmException();
            bis = new BufferedInputStream(new FileInputStream(file));
            int len;
            while ((len = bis.read(buffer)) != -1) {
                PhotoSimilarAssist.f16(md, buffer, 0, len);
            }
            // The stream is closed and cleared before the digest is finished, so finally does not
            // close it a second time.
            bis.close();
            bis = null;
            digest = PhotoSimilarAssist.f17(md);
        } catch (Exception e) {
            digest = null;
        } finally {
            if (md != 0) {
                PhotoSimilarAssist.f18(md);
            }

            try {
                if (bis != null) {
                    bis.close();
                }
            } catch (Exception e) {
            }
        }
        return digest;
    }

    /**
     * A missing or unreadable file gives null.
     */
    public static byte[] computeFileDigestBytes(String filepath) {
        return computeFileDigest(new File(filepath));
    }
}
