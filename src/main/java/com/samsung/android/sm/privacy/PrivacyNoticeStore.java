/*
 * Stores and checks acceptance of two notices, the access notice and the privacy policy, in
 * SecurityPrefs. Accepting a notice writes its flag together with a fixed version constant, and
 * the expiry checks compare the stored version with that constant. Each call fetches
 * SecurityPrefs.getInstance afresh and keeps no state besides the context.
 */
package com.samsung.android.sm.privacy;

import android.content.Context;

import app.context.SecurityPrefs;

public class PrivacyNoticeStore {
    /**
     * Written as the stored version on acceptance and compared in the expiry checks; raising it
     * makes every lower stored version count as expired.
     */
    private static final long ACCESS_NOTICE_TIMESTAMP = 20211104L;
    private static final long PRIVACY_POLICY_TIMESTAMP = 20211104L;

    private Context context;

    public PrivacyNoticeStore(Context context) {
        this.context = context;
    }

    public void setAccessNoticeAccepted(boolean accepted) {
        SecurityPrefs.getInstance(context).setQihooNoticeChecked(accepted);
        // The version is written even when accepted is false.
        setAccessNoticeTimestamp(ACCESS_NOTICE_TIMESTAMP);
    }

    public void setPrivacyPolicyAccepted(boolean accepted) {
        SecurityPrefs.getInstance(context).setTeddyNoticeChecked(accepted);
        setPrivacyPolicyTimestamp(PRIVACY_POLICY_TIMESTAMP);
    }

    private void setAccessNoticeTimestamp(long accepted) {
        SecurityPrefs.getInstance(context).setQihooNoticeVersion(accepted);
    }

    private void setPrivacyPolicyTimestamp(long accepted) {
        SecurityPrefs.getInstance(context).setTeddyNoticeVersion(accepted);
    }

    public boolean isAccessNoticeAccepted() {
        // The result comes from SecurityPrefs' important-statement flag.
        return SecurityPrefs.getInstance(context).isImportantStatementChecked();
    }

    public boolean shouldShowAccessNotice() {
        // True only when the notice flag is set and the stored version has not expired.
        return SecurityPrefs.getInstance(context).isQihooNoticeChecked() && !isAccessNoticeExpired();
    }

    public boolean isPrivacyPolicyAccepted() {
        return SecurityPrefs.getInstance(context).isRuntimePermissionCheck();
    }

    public boolean shouldShowPrivacyPolicy() {
        return SecurityPrefs.getInstance(context).isTeddyNoticeChecked() && !isPrivacyPolicyExpired();
    }

    public boolean isAccessNoticeExpired() {
        long timestamp = SecurityPrefs.getInstance(context).getQihooNoticeVersion();
        // && binds tighter than ||. A stored 0 is expired, a stored -1 never is, and any other
        // value below the constant is expired; for example, a stored 5 against a larger constant
        // is expired, while a stored value equal to the constant is not.
        return timestamp == 0 || ACCESS_NOTICE_TIMESTAMP > timestamp && timestamp != -1;
    }

    public void setRuntimePermissionGranted(boolean accepted) {
        SecurityPrefs.getInstance(context).setRuntimePermissionCheck(accepted);
    }

    public boolean isPrivacyPolicyExpired() {
        long timestamp = SecurityPrefs.getInstance(context).getTeddyNoticeVersion();
        // Uses the same expiry rule as the access notice, applied to the privacy-policy version.
        return timestamp == 0 || PRIVACY_POLICY_TIMESTAMP > timestamp && timestamp != -1;
    }
}
