/*
 * Stand-in for the photo SDK's media-cache service interface (not served by any registry):
 * com.qihoo.cleandroid.sdk.PritaNia.queryInterface hands out MediaCacheManager for it.
 */
package pritania.sdk;

public interface CleanService {
}
