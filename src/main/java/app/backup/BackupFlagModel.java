/*
 * Holds a single enabled flag, which starts false.
 */
package app.backup;

public class BackupFlagModel {
    public boolean enabled = false;
}
