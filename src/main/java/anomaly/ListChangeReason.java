/*
 * Holds the reason strings for additions to and deletions from an app list in one public array,
 * with "default" at index 0.
 */
package anomaly;

public abstract class ListChangeReason {
    public static String[] reasons = {"default", "added_from_mars_auto", "added_from_user_manual", "added_from_anomaly_auto", "added_from_anomaly_manual", "added_from_pre_o", "added_from_policy_in_china", "added_from_unknown", "deleted_from_mars_auto", "deleted_from_user_manual", "deleted_from_post_o", "deleted_from_whitelist", "deleted_from_policy_in_china", "deleted_from_unknown", "added_from_mars_auto_specific"};
}
