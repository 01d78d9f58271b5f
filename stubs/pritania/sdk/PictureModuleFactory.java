/*
 * Stand-in for the photo SDK's module-factory interface (not served by any registry):
 * com.qihoo.cleandroid.sdk.PritaNia.queryInterface hands out SimilarModuleFactory for it.
 */
package pritania.sdk;

public interface PictureModuleFactory {
}
