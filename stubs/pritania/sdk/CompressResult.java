/*
 * Stand-in for the photo SDK's compress result (not served by any registry): compressedSize is
 * the bytes freed (-1/-2 stop the run), errorCode 1 means success, previewPath the kept copy.
 */
package pritania.sdk;

public class CompressResult {
    public long compressedSize;
    public int errorCode;
    public String previewPath;
}
