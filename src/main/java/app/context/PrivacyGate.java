/*
 * Answers consent questions by reading flags and a notice version from the SecurityPrefs
 * singleton, and records the user's choices back into it. Storing the auto-clean choice also
 * stamps the version 20211104, which the outdated-notice check compares against.
 */
package app.context;

import android.content.Context;

import melvotia.MelvoTiaHelper;

public class PrivacyGate {
    public Context context;

    public PrivacyGate(Context context) {
        super();
        this.context = context;
    }

    /**
     * Either flag is enough. Only when both the runtime-permission flag and the
     * important-statement flag are false does this return false.
     */
    public boolean isAccepted() {
        return this.isRuntimePermissionChecked() || this.isStatementChecked();
    }

    public boolean isStatementChecked() {
        return SecurityPrefs.getInstance(this.context).isImportantStatementChecked();
    }

    public boolean isQihooNoticeNeeded() {
        return SecurityPrefs.getInstance(this.context).isQihooNoticeChecked() && !this.isQihooNoticeOutdated();
    }

    public boolean isRuntimePermissionChecked() {
        return SecurityPrefs.getInstance(context).isRuntimePermissionCheck();
    }

    /**
     * A version of 0 is outdated, and so is any version below 20211104 except -1. For example, 5
     * is outdated, while -1 and 20211104 itself are not. When no notice version was ever stored,
     * the read falls back to the important-statement version.
     */
    public boolean isQihooNoticeOutdated() {
        long qihooVersion = SecurityPrefs.getInstance(context).getQihooNoticeVersion();
        if (qihooVersion == 0L || 20211104L > qihooVersion && qihooVersion != -1L) {
            return true;
        }
        return false;
    }

    public void setAutoCleanJunkFile(boolean checked) {
        SecurityPrefs.getInstance(context).setQihooNoticeChecked(checked);
        // The same flag is also handed to MelvoTiaHelper under key_auto_clean_junk_file.
        new MelvoTiaHelper().putBoolean(context, "key_auto_clean_junk_file", checked);
        setQihooNoticeVersion(20211104L);
    }

    public final void setQihooNoticeVersion(long version) {
        SecurityPrefs.getInstance(context).setQihooNoticeVersion(version);
    }

    public void setRuntimePermissionCheck(boolean checked) {
        SecurityPrefs.getInstance(context).setRuntimePermissionCheck(checked);
    }
}
