/*
 * Stand-in for the clean SDK's cloud query item (not in the tree, not served by any registry): no caller
 * fills one; CleanCloudClient passes a null list of them.
 */
package zenletra.sdk;

public class CloudItem {
    public static class Entry {
    }
}
