/*
 * Stand-in for the clean SDK's zenletra.sdk.PathHelper (not in the tree, not served by any registry), as
 * WxSandboxConfig calls it: the WeChat sandbox's secondary path config. The SDK's config format is not
 * available, so no secondary config is given and the sandbox reports itself not enabled (as the QQ one does).
 */
package zenletra.sdk;

public class PathHelper {
    public static boolean resolveRegion(boolean backDataDir) {
        return backDataDir;
    }

    public static String parseConfig(String path, String storageRoot) {
        return null;
    }

    public static String getConfig(boolean backDataDir) {
        return null;
    }

    public static boolean isAvailable() {
        return false;
    }
}
