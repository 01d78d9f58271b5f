/*
 * Stand-in for the photo SDK's media-scan service interface (not served by any registry):
 * com.qihoo.cleandroid.sdk.PritaNia.queryInterface hands out MediaScanManager for it.
 */
package pritania.sdk;

public interface MediaService {
}
